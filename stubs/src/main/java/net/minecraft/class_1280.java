// Stand-in for Minecraft's DamageUtil (class_1280), for running this mod outside the game; not Minecraft's code.
package net.minecraft;

public class class_1280 {
    /** getDamageLeft: what the wearer's armor and toughness leave of a hit (no Breach enchantment here). */
    public static float method_5496(class_1309 armorWearer, float damageAmount, class_1282 damageSource, float armor, float armorToughness) {
        float f = 2.0F + armorToughness / 4.0F;
        float reduced = class_3532.method_15363(armor - damageAmount / f, armor * 0.2F, 20.0F);
        return damageAmount * (1.0F - reduced / 25.0F);
    }
}
