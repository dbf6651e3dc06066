// Stand-in for Minecraft's Block (class_2248), for running this mod outside the game; not Minecraft's code.
package net.minecraft;

import java.util.List;
import java.util.Map;

import com.mojang.serialization.MapCodec;

/** A block: its settings and its default state; it drops what its loot table gives. */
public class class_2248 extends class_4970 implements class_1935 {
    private static final MapCodec<class_2248> CODEC = method_54094(class_2248::new);
    private class_2680 defaultState;

    public class_2248(class_4970.class_2251 settings) {
        super(settings);
    }

    @Override
    protected MapCodec<? extends class_2248> method_53969() {
        return CODEC;
    }

    /** The properties of the default state (a crop adds "age" = 0). */
    protected Map<String, Integer> defaultProperties() {
        return Map.of();
    }

    /** getDefaultState */
    public class_2680 method_9564() {
        if (defaultState == null) defaultState = new class_2680(this, defaultProperties());
        return defaultState;
    }

    /** asItem */
    @Override
    public class_1792 method_8389() {
        return class_1792.method_7867(this);
    }

    /**
     * getDroppedStacks: what the block's loot table (data/<ns>/loot_table/blocks/<id>.json) gives
     * when broken with a tool by an entity; nothing when the settings drop nothing, the block's own
     * item when there is no table.
     */
    public static List<class_1799> getDroppedStacks(class_2680 state, class_3218 world, class_2338 pos, class_2586 blockEntity, class_1297 entity, class_1799 tool) {
        return standin.Loot.blockDrops(state, world, pos, entity, tool);
    }

    /** dropStacks: drops the block's loot as item entities (experience orbs are not modelled). */
    public static void method_9511(class_2680 state, class_1937 world, class_2338 pos, class_2586 blockEntity, class_1297 entity, class_1799 tool) {
        if (world instanceof class_3218 serverWorld) {
            for (class_1799 stack : getDroppedStacks(state, serverWorld, pos, blockEntity, entity, tool)) method_9577(world, pos, stack);
        }
    }

    /** dropStack: an item entity at the block's position. */
    public static void method_9577(class_1937 world, class_2338 pos, class_1799 stack) {
        if (world.field_9236 || stack.method_7960()) return;
        double x = pos.method_10263() + 0.5 + (world.field_9229.method_43057() - 0.5) * 0.5;
        double y = pos.method_10264() + 0.5 + (world.field_9229.method_43057() - 0.5) * 0.5 - 0.125;
        double z = pos.method_10260() + 0.5 + (world.field_9229.method_43057() - 0.5) * 0.5;
        class_1542 item = new class_1542(world, x, y, z, stack);
        world.method_8649(item);
    }

    @Override
    public String toString() {
        return "Block{" + class_7923.field_41175.method_10221(this) + "}";
    }
}
