// Stand-in for Minecraft's EnchantingTableBlock (class_2331), for running this mod outside the game; not Minecraft's code.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

import com.mojang.serialization.MapCodec;

/** The enchanting table: bookshelves two blocks away power it when the space between is free. */
public class class_2331 extends class_2237 {
    private static final MapCodec<class_2331> CODEC = method_54094(class_2331::new);

    /** POWER_PROVIDER_OFFSETS: the ring two blocks out, at the table's height and one above. */
    public static final List<class_2338> field_36535 = offsets();

    public class_2331(class_4970.class_2251 settings) {
        super(settings);
    }

    private static List<class_2338> offsets() {
        List<class_2338> out = new ArrayList<>();
        for (int x = -2; x <= 2; x++) {
            for (int y = 0; y <= 1; y++) {
                for (int z = -2; z <= 2; z++) {
                    if (Math.abs(x) == 2 || Math.abs(z) == 2) out.add(new class_2338(x, y, z));
                }
            }
        }
        return List.copyOf(out);
    }

    /**
     * canAccessPowerProvider: a bookshelf at the offset, and the cell halfway toward the table
     * (air or a fluid, the power transmitters) free.
     */
    public static boolean method_40445(class_1937 world, class_2338 tablePos, class_2338 offset) {
        if (!world.method_8320(tablePos.method_10081(offset)).method_27852(class_2246.field_10504)) return false;
        class_2680 between = world.method_8320(tablePos.method_10069(offset.method_10263() / 2, offset.method_10264(), offset.method_10260() / 2));
        return between.method_26215() || !between.method_26227().method_15769();
    }

    @Override
    protected MapCodec<? extends class_2331> method_53969() {
        return CODEC;
    }

    @Override
    public class_2586 method_10123(class_2338 pos, class_2680 state) {
        return null;
    }

    @Override
    protected class_2464 method_9604(class_2680 state) {
        return class_2464.field_11458;
    }

    /** onUse: the server opens the table's screen for the player. */
    @Override
    public class_1269 method_55766(class_2680 state, class_1937 world, class_2338 pos, class_1657 player, class_3965 hit) {
        if (world.field_9236) return class_1269.field_5812;
        player.method_17355(state.method_26196(world, pos));
        return class_1269.field_21466;
    }

    /** createScreenHandlerFactory: the table's screen, bound to its position. */
    @Override
    protected class_3908 screenFactory(class_2680 state, class_1937 world, class_2338 pos) {
        return new class_3908() {
            @Override
            public class_2561 method_5476() {
                return class_2561.method_43471("container.enchant");
            }

            @Override
            public class_1703 createMenu(int syncId, class_1661 playerInventory, class_1657 player) {
                return new class_1718(syncId, playerInventory, class_3914.method_17392(world, pos));
            }
        };
    }
}
