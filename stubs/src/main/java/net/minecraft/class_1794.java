// Stand-in for Minecraft's HoeItem (class_1794), for running this mod outside the game; not Minecraft's code.
package net.minecraft;

public class class_1794 extends class_1792 {
    private final class_1832 material;

    public class_1794(class_1832 toolMaterial, class_1792.class_1793 settings) {
        super(settings.maxDamageIfAbsent(toolMaterial.durability()));
        this.material = toolMaterial;
    }

    @Override
    public int method_7837() {
        return material.enchantability();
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
