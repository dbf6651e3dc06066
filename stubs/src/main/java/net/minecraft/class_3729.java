// Stand-in for Minecraft's IllagerEntityRenderer (class_3729), for running this mod outside the game; not Minecraft's code.
package net.minecraft;

public abstract class class_3729<T extends class_1543> extends class_927<T, class_575<T>> {
    protected class_3729(class_5617.class_5618 ctx, class_575<T> model, float shadowRadius) {
        super(ctx, model, shadowRadius);
    }
}
