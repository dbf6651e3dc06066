// Stand-in for Minecraft's BlockWithEntity (class_2237), for running this mod outside the game; not Minecraft's code.
package net.minecraft;

import com.mojang.serialization.MapCodec;

/** A block with a block entity; drawn by its block entity renderer unless it says otherwise. */
public abstract class class_2237 extends class_2248 implements class_2343 {

    protected class_2237(class_4970.class_2251 settings) {
        super(settings);
    }

    @Override
    protected abstract MapCodec<? extends class_2237> method_53969();

    /** A block with an entity opens its entity's screen, if it has one. */
    @Override
    protected class_3908 screenFactory(class_2680 state, class_1937 world, class_2338 pos) {
        return world.method_8321(pos) instanceof class_3908 factory ? factory : null;
    }

    @Override
    protected class_2464 method_9604(class_2680 state) {
        return class_2464.field_11455;
    }
}
