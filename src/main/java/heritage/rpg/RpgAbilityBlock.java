/*
 * Reports whether a player's class abilities or passive abilities are locked, based on whether the
 * player has the matching mod status effect.
 */
package heritage.rpg;

import heritage.ModEffects;

import net.minecraft.class_1291;
import net.minecraft.class_1309;
import net.minecraft.class_3222;
import net.minecraft.class_6880;
import net.minecraft.class_7923;

/**
 * Status-based locks for RPG abilities.
 *
 * - ClassAbilityBlock blocks class abilities.
 * - Exhaustion blocks passive abilities.
 */
public final class RpgAbilityBlock {
    private RpgAbilityBlock() {}

    /**
     * Class abilities are locked while ClassAbilityBlock is present.
     */
    public static boolean isClassAbilitiesBlocked(class_3222 player) {
        return has(player, ModEffects.CLASS_ABILITY_BLOCK);
    }

    /**
     * Passive abilities are locked only by Exhaustion.
     */
    public static boolean isPassiveAbilitiesBlocked(class_3222 player) {
        return has(player, ModEffects.EXHAUSTION);
    }

    /**
     * Accepts the effect either as a registry entry or as a bare effect. A bare effect is first
     * converted to its registry entry. A null argument, an unrecognised type, or a
     * ClassCastException while checking an entry all count as the effect being absent.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static boolean has(class_1309 entity, Object effectLike) {
        if (effectLike == null) return false;

        if (effectLike instanceof class_6880<?> entryRaw) {
            try {
                class_6880<class_1291> entry = (class_6880<class_1291>) entryRaw;
                return entity.method_6059(entry);
            } catch (ClassCastException ignored) {
                return false;
            }
        }

        if (effectLike instanceof class_1291 effect) {
            class_6880<class_1291> entry = class_7923.field_41174.method_47983(effect);
            return entity.method_6059(entry);
        }

        return false;
    }
}
