// Stand-in for Minecraft's Element (class_364), for running this mod outside the game; not Minecraft's code.
package net.minecraft;

/** Something on a screen that takes mouse and keyboard input; by default it takes none. */
public interface class_364 {
    /** mouseScrolled */
    default boolean method_25401(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        return false;
    }

    /** mouseClicked */
    default boolean method_25402(double mouseX, double mouseY, int button) {
        return false;
    }

    /** keyPressed */
    default boolean method_25404(int keyCode, int scanCode, int modifiers) {
        return false;
    }

    /** isMouseOver */
    default boolean isMouseOver(double mouseX, double mouseY) {
        return false;
    }
}
