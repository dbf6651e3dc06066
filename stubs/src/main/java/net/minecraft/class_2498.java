// Stand-in for Minecraft's BlockSoundGroup (class_2498), for running this mod outside the game; not Minecraft's code.
package net.minecraft;

/** The sounds of a block, by the name of the group. */
public class class_2498 {
    /** STONE */
    public static final class_2498 field_11544 = new class_2498("stone");
    /** ANCIENT_DEBRIS */
    public static final class_2498 field_22151 = new class_2498("ancient_debris");

    private final String name;

    private class_2498(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
