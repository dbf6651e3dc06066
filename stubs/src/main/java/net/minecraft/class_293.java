// Stand-in for Minecraft's VertexFormat (class_293), for running this mod outside the game; not Minecraft's code.
package net.minecraft;

public class class_293 {
    private final String name;

    public class_293(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }

    /** DrawMode */
    public enum class_5596 {
        /** QUADS */
        field_27382;
    }
}
