package heritage.rpg;

import net.minecraft.class_3222;

/**
 * Weapon damage scaling from the player's weapon damage multipliers. Each multiplier is the
 * attribute's value: 1.0 by default, raised by talent modifiers and lowered by weakness.
 */
public final class WeaponDamageAttributeUtil {
    private WeaponDamageAttributeUtil() {
    }

    public static float getMeleeWeaponDamageMultiplier(class_3222 player) {
        return (float) player.method_45325(ModAttributes.MELEE_WEAPON_DAMAGE);
    }

    public static float getRangedWeaponDamageMultiplier(class_3222 player) {
        return (float) player.method_45325(ModAttributes.RANGED_WEAPON_DAMAGE);
    }

    /**
     * 10 damage at a multiplier of 1.2 gives 12.
     */
    public static float scaleMeleeDamage(class_3222 player, float damage) {
        return damage * getMeleeWeaponDamageMultiplier(player);
    }

    public static float scaleRangedDamage(class_3222 player, float damage) {
        return damage * getRangedWeaponDamageMultiplier(player);
    }
}
