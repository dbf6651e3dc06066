// Stand-in for Minecraft's SoundCategory (class_3419), for running this mod outside the game; not Minecraft's code.
package net.minecraft;

public enum class_3419 {
    /** MASTER */
    field_15250("master"),
    /** HOSTILE */
    field_15251("hostile"),
    /** NEUTRAL */
    field_15254("neutral"),
    /** BLOCKS */
    field_15245("block"),
    /** PLAYERS */
    field_15248("player");

    private final String categoryName;

    class_3419(String categoryName) {
        this.categoryName = categoryName;
    }

    /** The category's name, as in "player". */
    public String categoryName() {
        return categoryName;
    }

    @Override
    public String toString() {
        return categoryName;
    }
}
