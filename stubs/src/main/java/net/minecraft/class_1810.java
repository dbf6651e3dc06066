// Stand-in for Minecraft's PickaxeItem (class_1810), for running this mod outside the game; not Minecraft's code.
package net.minecraft;

/**
 * A pickaxe: the tool for the blocks in the data packs' block tag minecraft:mineable/pickaxe (no
 * tier tags are modelled), which it mines at its tier's speed.
 */
public class class_1810 extends class_1792 {
    private static final class_2960 MINEABLE = class_2960.method_60656("mineable/pickaxe");
    private final class_1832 material;

    public class_1810(class_1832 toolMaterial, class_1792.class_1793 settings) {
        super(settings.maxDamageIfAbsent(toolMaterial.durability()));
        this.material = toolMaterial;
    }

    @Override
    public int method_7837() {
        return material.enchantability();
    }

    @Override
    public boolean method_7856(class_1799 stack, class_2680 state) {
        return mineable(state);
    }

    @Override
    public float method_7865(class_1799 stack, class_2680 state) {
        return mineable(state) ? material.miningSpeed() : 1.0F;
    }

    private static boolean mineable(class_2680 state) {
        class_2370<class_2248> blocks = (class_2370<class_2248>) class_7923.field_41175;
        return blocks.isIn(MINEABLE, blocks.method_10221(state.method_26204()));
    }

    /** postMine: mining a block that is not instantly broken wears the pickaxe by 1. */
    @Override
    public boolean method_7879(class_1799 stack, class_1937 world, class_2680 state, class_2338 pos, class_1309 miner) {
        if (!world.field_9236 && state.method_26204().settings().hardness() != 0.0F) {
            stack.method_7970(1, miner, class_1304.field_6173);
        }
        return true;
    }

    /** postHit: a tool counts every hit (it then loses 2 durability in postDamageEntity). */
    @Override
    public boolean method_7873(class_1799 stack, class_1309 target, class_1309 attacker) {
        return true;
    }

    @Override
    public void postDamageEntity(class_1799 stack, class_1309 target, class_1309 attacker) {
        stack.method_7970(2, attacker, class_1304.field_6173);
    }
}
