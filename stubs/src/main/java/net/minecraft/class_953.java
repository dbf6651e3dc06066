// Stand-in for Minecraft's FlyingItemEntityRenderer (class_953), for running this mod outside the game; not Minecraft's code.
package net.minecraft;

/** Renders a thrown item entity as its item sprite (from the block/item atlas). */
public class class_953<T extends class_1297> extends class_897<T> {
    private static final class_2960 ATLAS = class_2960.method_60656("textures/atlas/blocks.png");

    public class_953(class_5617.class_5618 ctx) {
        super(ctx);
    }

    @Override
    public class_2960 method_3931(T entity) {
        return ATLAS;
    }
}
