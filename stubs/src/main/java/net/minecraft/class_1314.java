// Stand-in for Minecraft's PathAwareEntity (class_1314), for running this mod outside the game; not Minecraft's code.
package net.minecraft;

/** A mob that walks by path finding (the stand-in walks straight, see class_1408). */
public abstract class class_1314 extends class_1308 {
    protected class_1314(class_1299<? extends class_1314> type, class_1937 world) {
        super(type, world);
    }
}
