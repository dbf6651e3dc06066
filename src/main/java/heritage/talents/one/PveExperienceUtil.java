package heritage.talents.one;

import heritage.mob_scaling.MobScaling;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.class_1308;
import net.minecraft.class_1311;
import net.minecraft.class_3222;

/**
 * Entry point for every PvE experience source. Sources give fractional amounts, while
 * OneTalentState stores whole points, so the fraction is carried per player until it adds up.
 */
public final class PveExperienceUtil {
    /**
     * PvE experience per point of the mob's max health, before mob scaling.
     */
    private static final float MOB_KILL_EXPERIENCE_PER_HEALTH = 0.25F;

    /**
     * Kept in memory only, like the bonus remainders of OneTalentState.
     */
    private static final Map<UUID, Float> REMAINDERS = new ConcurrentHashMap<>();

    private PveExperienceUtil() {
    }

    /**
     * Adds the whole part of amount plus the carried fraction, keeps the new fraction, and syncs
     * when the state took anything. Example: 2.5 then 2.5 adds 2, then 3. Returns whether
     * experience was added.
     */
    public static boolean grant(class_3222 player, float amount) {
        if (player == null || player.method_5682() == null || amount <= 0.0F) {
            return false;
        }

        UUID uuid = player.method_5667();
        float total = amount + REMAINDERS.getOrDefault(uuid, 0.0F);
        int whole = (int) Math.floor(total);
        float remainder = total - whole;
        // Float noise below 0.0001 is dropped rather than stored.
        if (remainder > 0.0001F) {
            REMAINDERS.put(uuid, remainder);
        } else {
            REMAINDERS.remove(uuid);
        }

        if (whole <= 0) {
            return false;
        }

        OneTalentState state = OneTalentState.get(player.method_5682());
        boolean changed = state.addPveExperience(player, whole);
        if (changed) {
            state.sync(player);
        }
        return changed;
    }

    /**
     * Monsters only: a quarter of the max health they had without mob scaling (a zombie gives 5).
     * Any other mob gives 0.
     */
    public static float getMobKillPveExperience(class_1308 mob) {
        if (mob == null || mob.method_5864().method_5891() != class_1311.field_6302) {
            return 0.0F;
        }
        return MobScaling.getMaxHealthWithoutMobScaling(mob) * MOB_KILL_EXPERIENCE_PER_HEALTH;
    }
}
