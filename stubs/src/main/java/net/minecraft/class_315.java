// Stand-in for Minecraft's GameOptions (class_315), for running this mod outside the game; not Minecraft's code.
package net.minecraft;

public class class_315 {
    /** hudHidden (F1) */
    public boolean field_1842;

    private class_5498 perspective = class_5498.FIRST_PERSON;
    private final class_7172<Integer> menuBackgroundBlurriness = new class_7172<>("options.accessibility.menu_background_blurriness", 5);

    /** getPerspective */
    public class_5498 method_31044() {
        return perspective;
    }

    /** Switches the camera (F5). */
    public void setPerspective(class_5498 perspective) {
        this.perspective = perspective;
    }

    /** getMenuBackgroundBlurriness */
    public class_7172<Integer> method_57702() {
        return menuBackgroundBlurriness;
    }
}
