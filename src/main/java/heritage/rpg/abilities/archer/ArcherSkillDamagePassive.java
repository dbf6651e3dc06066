package heritage.rpg.abilities.archer;

import heritage.rpg.ModAttributes;
import heritage.rpg.RpgAbilityBlock;
import heritage.rpg.RpgData;
import heritage.rpg.RpgStarGate;
import heritage.rpg.data.PlayerRpgData;

import net.minecraft.class_3222;

/**
 * Archer slot-3 passive: raises the damage of the archer's skills. Archer skills read their whole
 * skill multiplier here, so this also carries the skill damage attribute.
 */
public final class ArcherSkillDamagePassive {
    /**
     * Bonus by rank, index 0 unused. Rank 5 with a skill damage attribute of 1.0 gives 1.17.
     */
    private static final double[] PCT = {0.00, 0.10, 0.11, 0.125, 0.145, 0.17};

    private ArcherSkillDamagePassive() {
    }

    /**
     * Skill damage attribute × (1 + passive bonus). The bonus needs the archer class, 3 stars, a
     * learned rank and passives not blocked; otherwise only the attribute counts.
     */
    public static float getTotalSkillMultiplier(class_3222 player) {
        double multiplier = player.method_45325(ModAttributes.SKILL_DAMAGE);
        return (float) (multiplier * (1.0D + PCT[getActiveRank(player)]));
    }

    private static int getActiveRank(class_3222 player) {
        PlayerRpgData data = RpgData.get(player);
        if (!"archer".equals(data.getClassId())) return 0;
        if (!RpgStarGate.hasStars(player, 3)) return 0;
        if (RpgAbilityBlock.isPassiveAbilitiesBlocked(player)) return 0;
        return Math.max(0, Math.min(5, data.getRank("heritage:archer_skill_damage")));
    }
}
