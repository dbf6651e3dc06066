// Stand-in for Minecraft's EntityModelLayer (class_5601), for running this mod outside the game; not Minecraft's code.
package net.minecraft;

public class class_5601 {
    private final class_2960 id;
    private final String name;

    public class_5601(class_2960 id, String name) {
        this.id = id;
        this.name = name;
    }

    public class_2960 getId() {
        return id;
    }

    @Override
    public String toString() {
        return id + "#" + name;
    }
}
