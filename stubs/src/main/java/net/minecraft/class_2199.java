// Stand-in for Minecraft's AnvilBlock (class_2199), for running this mod outside the game; not Minecraft's code.
package net.minecraft;

import com.mojang.serialization.MapCodec;

/** The anvil: using it opens the anvil screen, bound to its position. */
public class class_2199 extends class_2248 {
    private static final MapCodec<class_2199> CODEC = method_54094(class_2199::new);

    public class_2199(class_4970.class_2251 settings) {
        super(settings);
    }

    @Override
    protected MapCodec<? extends class_2199> method_53969() {
        return CODEC;
    }

    /** onUse: the server opens the anvil's screen for the player. */
    @Override
    public class_1269 method_55766(class_2680 state, class_1937 world, class_2338 pos, class_1657 player, class_3965 hit) {
        if (world.field_9236) return class_1269.field_5812;
        player.method_17355(state.method_26196(world, pos));
        return class_1269.field_21466;
    }

    /** createScreenHandlerFactory */
    @Override
    protected class_3908 screenFactory(class_2680 state, class_1937 world, class_2338 pos) {
        return new class_3908() {
            @Override
            public class_2561 method_5476() {
                return class_2561.method_43471("container.repair");
            }

            @Override
            public class_1703 createMenu(int syncId, class_1661 playerInventory, class_1657 player) {
                return new class_1706(syncId, playerInventory, class_3914.method_17392(world, pos));
            }
        };
    }
}
