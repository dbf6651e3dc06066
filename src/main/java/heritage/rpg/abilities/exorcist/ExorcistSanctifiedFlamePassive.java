package heritage.rpg.abilities.exorcist;

import heritage.rpg.RpgAbilityBlock;
import heritage.rpg.RpgData;
import heritage.rpg.RpgStarGate;
import heritage.rpg.data.PlayerRpgData;

import net.minecraft.class_3222;

/**
 * Exorcist slot-3 passive. Its rank drives the resistance reduction and the shortening of
 * beneficial effects applied by the Banishment mark (ExorcistPassiveMark), and it lengthens the
 * harmful effects the exorcist applies (DebuffAttributeUtil).
 */
public final class ExorcistSanctifiedFlamePassive {
    /**
     * Outgoing debuff duration bonus by active rank, index 0 meaning inactive. Rank 3 turns a
     * 100-tick debuff into 110 ticks before the target's resistance.
     */
    private static final double[] DEBUFF_DURATION_BONUS_PCT = {0.0, 0.05, 0.075, 0.10, 0.125, 0.15};

    private ExorcistSanctifiedFlamePassive() {
    }

    /**
     * Nothing to register: the passive has no state of its own and is read on demand.
     */
    public static void init() {
    }

    /**
     * 0 when inactive: not an exorcist, fewer than 3 stars, passives blocked or rank 0. Otherwise
     * the slot-3 rank, 1..5.
     */
    public static int getActiveRank(class_3222 player) {
        if (player == null) return 0;
        PlayerRpgData data = RpgData.get(player);
        if (!"exorcist".equals(data.getClassId())) return 0;
        if (!RpgStarGate.hasStars(player, 3)) return 0;
        if (RpgAbilityBlock.isPassiveAbilitiesBlocked(player)) return 0;
        return Math.max(0, Math.min(5, data.getRank(RpgData.E3_SANCTIFIED_FLAME)));
    }

    /**
     * A fraction, 0 when inactive.
     */
    public static double getOutgoingDebuffDurationBonusPct(class_3222 player) {
        return DEBUFF_DURATION_BONUS_PCT[getActiveRank(player)];
    }
}
