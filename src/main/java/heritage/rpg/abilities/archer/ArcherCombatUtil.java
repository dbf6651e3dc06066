/*
 * Combat helpers for archer abilities: an ally check that defers to FriendlyFireUtil, and an
 * estimate of the best single-shot damage of the stack from method_6047. The estimate picks a
 * formula by item. The phoenix bow and vanilla bows add enchantment and effect bonuses to a base
 * value. The heavenly gust crossbow runs a fixed 15 through applyModRangedPower. Vanilla crossbows
 * add only effect bonuses. Each of these results then passes through
 * WeaponDamageAttributeUtil.scaleRangedDamage.
 */
package heritage.rpg.abilities.archer;

import heritage.ModItems;
import heritage.enchant.HeritageEnchantmentEffects;
import heritage.rpg.WeaponDamageAttributeUtil;
import heritage.util.FriendlyFireUtil;

import java.util.Optional;

import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1309;
import net.minecraft.class_1753;
import net.minecraft.class_1764;
import net.minecraft.class_1799;
import net.minecraft.class_1887;
import net.minecraft.class_1890;
import net.minecraft.class_1893;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_5321;
import net.minecraft.class_6880;
import net.minecraft.class_7924;

public final class ArcherCombatUtil {
    private ArcherCombatUtil() {
    }

    public static boolean isAllied(class_3222 player, class_1309 entity) {
        return FriendlyFireUtil.isProtected(player, entity);
    }

    /**
     * The two mod items are tested before the instanceof checks, so they keep their own formulas
     * even if their item classes extend the vanilla bow or crossbow types. Any other item gives 0,
     * and the result is never negative.
     */
    public static float getHeldRangedWeaponMaxDamage(class_3222 player) {
        class_3218 world = player.method_51469();
        class_1799 stack = player.method_6047();

        float maxShotDamage = 0.0f;
        if (stack.method_31574(ModItems.PHOENIX_BOW)) {
            maxShotDamage = getPhoenixBowMaxShotDamage(world, stack, player);
        } else if (stack.method_31574(ModItems.HEAVENLY_GUST_CROSSBOW)) {
            maxShotDamage = WeaponDamageAttributeUtil.scaleRangedDamage(player, HeritageEnchantmentEffects.applyModRangedPower(stack, 15.0f));
        } else if (stack.method_7909() instanceof class_1753) {
            maxShotDamage = getVanillaBowMaxShotDamage(world, stack, player);
        } else if (stack.method_7909() instanceof class_1764) {
            maxShotDamage = getVanillaCrossbowMaxShotDamage(world, stack, player);
        }
        return Math.max(0.0f, maxShotDamage);
    }

    /**
     * Starts from a base of 12.5 plus the shared bow bonuses, with no velocity factor as the
     * vanilla bow has.
     */
    private static float getPhoenixBowMaxShotDamage(class_3218 world, class_1799 stack, class_3222 player) {
        float baseDamage = 12.5f;
        baseDamage = addCommonBowDamageBonuses(world, stack, player, baseDamage);
        return WeaponDamageAttributeUtil.scaleRangedDamage(player, Math.max(0.0f, baseDamage));
    }

    /**
     * Models a fully drawn arrow as base damage times speed 3. Example: a plain bow with Power 1
     * and no effects gives 2 + 1.0 = 3.0, times 3 = 9.0 before scaling.
     */
    private static float getVanillaBowMaxShotDamage(class_3218 world, class_1799 stack, class_3222 player) {
        float arrowBaseDamage = 2.0f;
        arrowBaseDamage = addCommonBowDamageBonuses(world, stack, player, arrowBaseDamage);
        float fullChargeVelocity = 3.0f;
        float finalShotDamage = Math.max(0.0f, arrowBaseDamage * fullChargeVelocity);
        return WeaponDamageAttributeUtil.scaleRangedDamage(player, finalShotDamage);
    }

    /**
     * Uses speed 3.15 and adds no Power bonus. Example: with one level of the field_5910 effect,
     * (2 + 3) × 3.15 = 15.75 before scaling.
     */
    private static float getVanillaCrossbowMaxShotDamage(class_3218 world, class_1799 stack, class_3222 player) {
        float arrowBaseDamage = 2.0f;
        arrowBaseDamage = addCrossbowDamageBonuses(stack, player, arrowBaseDamage);
        float chargedShotVelocity = 3.15f;
        float finalShotDamage = Math.max(0.0f, arrowBaseDamage * chargedShotVelocity);
        return WeaponDamageAttributeUtil.scaleRangedDamage(player, finalShotDamage);
    }

    /**
     * Power counts only when its level is above 0. Mod ranged weapons route it through
     * applyModRangedPower; other bows add level × 0.5 + 0.5. The field_5910 effect adds 3 per
     * level and field_5911 subtracts 4 per level, with the level being the method_5578 value plus
     * one. For example, a method_5578 value of 1 subtracts 8. The result is clamped at 0.
     */
    private static float addCommonBowDamageBonuses(class_3218 world, class_1799 stack, class_3222 player, float damage) {
        int power = getEnchantLevel(world, stack, class_1893.field_9103);
        if (power > 0) {
            if (HeritageEnchantmentEffects.isModRangedWeapon(stack)) {
                damage = HeritageEnchantmentEffects.applyModRangedPower(stack, damage);
            } else {
                damage += (float) (power * 0.5 + 0.5);
            }
        }
        class_1293 strength = player.method_6112(class_1294.field_5910);
        if (strength != null) {
            damage += 3.0f * (strength.method_5578() + 1);
        }
        class_1293 weakness = player.method_6112(class_1294.field_5911);
        if (weakness != null) {
            damage -= 4.0f * (weakness.method_5578() + 1);
        }
        return Math.max(0.0f, damage);
    }

    /**
     * Applies the same effect adjustments as for bows, without any enchantment term.
     */
    private static float addCrossbowDamageBonuses(class_1799 stack, class_3222 player, float damage) {
        class_1293 strength = player.method_6112(class_1294.field_5910);
        if (strength != null) {
            damage += 3.0f * (strength.method_5578() + 1);
        }
        class_1293 weakness = player.method_6112(class_1294.field_5911);
        if (weakness != null) {
            damage -= 4.0f * (weakness.method_5578() + 1);
        }
        return Math.max(0.0f, damage);
    }

    /**
     * Resolves the key to a registry entry through the world's method_30349 registries. If no
     * entry is found the level is 0; otherwise it is method_8225's level for the stack.
     */
    private static int getEnchantLevel(class_3218 world, class_1799 stack, class_5321<class_1887> key) {
        Optional<class_6880.class_6883<class_1887>> opt = world.method_30349().method_30530(class_7924.field_41265).method_40264(key);
        if (opt.isEmpty()) {
            return 0;
        }
        return class_1890.method_8225(opt.get(), stack);
    }
}
