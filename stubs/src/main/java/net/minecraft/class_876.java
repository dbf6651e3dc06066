// Stand-in for Minecraft's ProjectileEntityRenderer (class_876), for running this mod outside the game; not Minecraft's code.
package net.minecraft;

/** Renders an arrow-like projectile with the arrow model and the texture the subclass names. */
public abstract class class_876<T extends class_1665> extends class_897<T> {
    protected class_876(class_5617.class_5618 ctx) {
        super(ctx);
    }
}
