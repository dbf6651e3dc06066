// Stand-in for Minecraft's IllagerEntityModel (class_575), for running this mod outside the game; not Minecraft's code.
package net.minecraft;

public class class_575<T extends class_1543> {
    private final class_630 root;

    public class_575(class_630 root) {
        this.root = root;
    }

    public class_630 getPart() {
        return root;
    }
}
