package heritage.enchant;

import heritage.ModEnchants;

import java.util.UUID;

import net.minecraft.class_1799;
import net.minecraft.class_3222;

/**
 * Effects of the heritage curses that have a hook: Dullness, Misfortune and the Ethereal curse.
 * Levels are read the same way as in HeritageEnchantmentEffects, so any level above 0 counts.
 */
public final class HeritageCurseEffects {

    /**
     * Dullness keeps 80% of the damage, so 10 becomes 8.
     */
    private static final float DULLNESS_DAMAGE_MULTIPLIER = 0.80f;

    /**
     * Share of kills, out of 100, whose rewards Misfortune takes away.
     */
    private static final int MISFORTUNE_SUPPRESS_PERCENT = 25;

    /**
     * The Ethereal curse doubles every durability loss.
     */
    private static final int ETHEREAL_DURABILITY_MULTIPLIER = 2;

    private HeritageCurseEffects() {
    }

    public static float applyDullnessDamagePenalty(class_1799 weaponStack, float damage) {
        if (HeritageEnchantmentEffects.getLevel(weaponStack, ModEnchants.DULLNESS_KEY) <= 0) {
            return damage;
        }

        return damage * DULLNESS_DAMAGE_MULTIPLIER;
    }

    /**
     * True when the killer's main-hand item carries Misfortune and this victim falls in the
     * unlucky share. The roll is taken from the victim's UUID instead of a random source, so the
     * loot hook and the experience hook of one kill always get the same answer.
     */
    public static boolean shouldSuppressMobRewards(class_3222 player, UUID victimUuid) {
        if (player == null || victimUuid == null) {
            return false;
        }

        if (HeritageEnchantmentEffects.getLevel(player.method_6047(), ModEnchants.MISFORTUNE_KEY) <= 0) {
            return false;
        }

        long bits = victimUuid.getMostSignificantBits() ^ victimUuid.getLeastSignificantBits();
        return Math.floorMod(bits, 100L) < MISFORTUNE_SUPPRESS_PERCENT;
    }

    /**
     * Zero or negative amounts (no loss, or a repair) pass through unchanged.
     */
    public static int applyEtherealDurabilityLoss(class_1799 stack, int amount) {
        if (amount <= 0) {
            return amount;
        }

        if (HeritageEnchantmentEffects.getLevel(stack, ModEnchants.ETHEREAL_CURSE_KEY) <= 0) {
            return amount;
        }

        return amount * ETHEREAL_DURABILITY_MULTIPLIER;
    }
}
