// Stand-in for Minecraft's BlazeEntityRenderer (class_878), for running this mod outside the game; not Minecraft's code.
package net.minecraft;

/** Renders a blaze (or a subclass of it) with the blaze model and texture. */
public class class_878 extends class_927<class_1545, class_630> {
    private static final class_2960 TEXTURE = class_2960.method_60656("textures/entity/blaze.png");

    public class_878(class_5617.class_5618 ctx) {
        super(ctx, null, 0.5F);
    }

    @Override
    public class_2960 method_3931(class_1545 blaze) {
        return TEXTURE;
    }
}
