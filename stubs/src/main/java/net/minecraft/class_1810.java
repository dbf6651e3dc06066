// Stand-in for Minecraft's PickaxeItem (class_1810), for running this mod outside the game; not Minecraft's code.
package net.minecraft;

/**
 * A pickaxe. The stand-in has no block tags: a pickaxe counts as the tool for every block that
 * needs one (whatever its tier), and mines those at its tier's speed.
 */
public class class_1810 extends class_1792 {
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
        return state.method_29291();
    }

    @Override
    public float method_7865(class_1799 stack, class_2680 state) {
        return state.method_29291() ? material.miningSpeed() : 1.0F;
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
