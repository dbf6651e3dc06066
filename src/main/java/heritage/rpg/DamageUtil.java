/*
 * Estimates the melee damage of the attacker's held item against one target: the base attack
 * attribute plus the single largest enchantment bonus that applies. Enchantment entries are
 * resolved from the world's registry on every call, and a missing one throws.
 */
package heritage.rpg;

import heritage.enchant.HeritageEnchantmentEffects;

import net.minecraft.class_1309;
import net.minecraft.class_1799;
import net.minecraft.class_1887;
import net.minecraft.class_1890;
import net.minecraft.class_1893;
import net.minecraft.class_3218;
import net.minecraft.class_3483;
import net.minecraft.class_5134;
import net.minecraft.class_5321;
import net.minecraft.class_6880;
import net.minecraft.class_7924;

public final class DamageUtil {

    private DamageUtil() {}

    public static double getHandDamageWithEnchantments(class_3218 world, class_1309 attacker, class_1309 target) {
        final double base = attacker.method_45325(class_5134.field_23721);
        final class_1799 s = attacker.method_6047();

        final class_6880<class_1887> sharp =
                entry(world, class_1893.field_9118);
        final class_6880<class_1887> smite =
                entry(world, class_1893.field_9123);
        final class_6880<class_1887> bane =
                entry(world, class_1893.field_9112);

        final int sharpLvl = class_1890.method_8225(sharp, s);
        final int smiteLvl = class_1890.method_8225(smite, s);
        final int baneLvl = class_1890.method_8225(bane, s);

        double bonus = 0.0;
        // On mod melee weapons, Sharpness adds the mod's fraction of base damage. Otherwise it
        // adds the flat 0.5 × level + 0.5, so level 3 gives 2.0.
        if (sharpLvl > 0) {
            double modSharpnessBonus = base * HeritageEnchantmentEffects.getSharpnessDamageBonus(sharpLvl);
            double vanillaSharpnessBonus = 0.5 * sharpLvl + 0.5;
            bonus = HeritageEnchantmentEffects.isModMeleeWeapon(s) ? modSharpnessBonus : vanillaSharpnessBonus;
        }
        // Smite and Bane replace the bonus only when they are larger, so they never stack with
        // Sharpness. For example, Sharpness 3 (2.0) plus Smite 2 (5.0) on a matching target yields
        // 5.0.
        if (target.method_5864().method_20210(class_3483.field_46232) && smiteLvl > 0) {
            bonus = Math.max(bonus, 2.5 * smiteLvl);
        }
        if (target.method_5864().method_20210(class_3483.field_48289) && baneLvl > 0) {
            bonus = Math.max(bonus, 2.5 * baneLvl);
        }

        return base + bonus;
    }

    /**
     * Resolves the key to a registry entry. If the entry is absent it throws IllegalStateException
     * naming the key, instead of returning null.
     */
    private static class_6880<class_1887> entry(class_3218 world, class_5321<class_1887> key) {
        return world.method_30349()
                .method_30530(class_7924.field_41265)
                .method_40264(key)
                .orElseThrow(() -> new IllegalStateException("Missing enchantment: " + key.method_29177()));
    }
}
