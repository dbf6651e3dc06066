// Stand-in for Minecraft's StrayEntity (class_1627), for running this mod outside the game; not Minecraft's code.
package net.minecraft;

/** The stray (a skeleton kind, but not a SkeletonEntity). */
public class class_1627 extends class_1588 {
    public class_1627(class_1299<? extends class_1627> type, class_1937 world) {
        super(type, world);
    }
}
