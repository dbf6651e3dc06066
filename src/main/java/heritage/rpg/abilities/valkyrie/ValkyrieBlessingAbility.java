/*
 * Casts the valkyrie blessing. The caster and nearby living entities that friendly-fire rules
 * protect from the caster are blessed until a rank-based world tick. Each one the legion buffs
 * accept loses its removable harmful effects. Particles mark every accepted entity, with an extra
 * burst where effects were cleansed. The closing sound changes when anything was cleansed. Rank
 * tables are read with the rank clamped to 1..5.
 */
package heritage.rpg.abilities.valkyrie;

import heritage.ModEffects;
import heritage.talents.one.OneTalentBonuses;
import heritage.util.FriendlyFireUtil;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_1291;
import net.minecraft.class_1309;
import net.minecraft.class_238;
import net.minecraft.class_2398;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_4081;
import net.minecraft.class_6880;

public final class ValkyrieBlessingAbility {
    public static final double RADIUS = 6.0D;
    private static final int[] IMMORTAL_DURATION_TICKS = {0, 60, 70, 80, 90, 100};
    private static final int[] MANA_COST = {0, 30, 30, 30, 30, 30};
    /**
     * These are 600, 580, 560, 520 and 480 ticks, so rank 4 waits 520.
     */
    private static final int[] COOLDOWN_TICKS_BY_RANK = {0, 30 * 20, 29 * 20, 28 * 20, 26 * 20, 24 * 20};

    private ValkyrieBlessingAbility() {
    }

    public static int getCooldownTicks(int rank) {
        rank = Math.max(1, Math.min(5, rank));
        return COOLDOWN_TICKS_BY_RANK[rank];
    }

    public static int getManaCost(int rank) {
        rank = Math.max(1, Math.min(5, rank));
        return MANA_COST[rank];
    }

    public static void cast(class_3222 caster, int rank) {
        rank = Math.max(1, Math.min(5, rank));

        class_3218 world = caster.method_51469();
        // An absolute end tick: at rank 3 it is the current world time plus 80.
        long untilTick = world.method_8510() + IMMORTAL_DURATION_TICKS[rank];
        // The box reaches 6 horizontally and 3 vertically. The squared-distance filter then trims
        // it to a sphere of radius 6, so an entity 5 and 4 blocks away horizontally (41 > 36) is
        // left out.
        class_238 box = caster.method_5829().method_1009(RADIUS, 3.0D, RADIUS);

        List<class_1309> blessed = new ArrayList<>();
        // The caster goes first, and isBlessableAlly rejects the caster, so it is never listed
        // twice.
        blessed.add(caster);
        blessed.addAll(world.method_8390(class_1309.class, box, e -> isBlessableAlly(caster, e) && e.method_5858(caster) <= RADIUS * RADIUS));

        int totalCleansed = 0;
        for (class_1309 ally : blessed) {
            // A refused blessing skips that entity's cleanse and particles.
            if (!ValkyrieLegionBuffs.tryBless(ally, caster, untilTick)) continue;

            int cleansed = cleanseHarmfulEffects(ally);
            totalCleansed += cleansed;

            world.method_14199(class_2398.field_11220, ally.method_23317(), ally.method_23323(0.75D), ally.method_23321(), ally == caster ? 18 : 12, 0.35D, 0.45D, 0.35D, 0.05D);
            world.method_14199(class_2398.field_11207, ally.method_23317(), ally.method_23323(0.95D), ally.method_23321(), ally == caster ? 10 : 7, 0.28D, 0.38D, 0.28D, 0.025D);

            if (cleansed > 0) {
                // The burst grows with the count, capped at 18: one cleansed effect gives 6
                // particles and seven give 18.
                world.method_14199(class_2398.field_11211, ally.method_23317(), ally.method_23323(0.85D), ally.method_23321(), Math.min(18, 4 + cleansed * 2), 0.28D, 0.35D, 0.28D, 0.03D);
            }
        }

        world.method_14199(class_2398.field_11215, caster.method_23317(), caster.method_23323(0.95D), caster.method_23321(), 36, 0.70D, 0.70D, 0.70D, 0.12D);
        world.method_14199(class_2398.field_11220, caster.method_23317(), caster.method_23323(0.75D), caster.method_23321(), 28, 0.55D, 0.65D, 0.55D, 0.08D);

        OneTalentBonuses.onSkillUsed(caster);

        world.method_8396(null, caster.method_24515(), class_3417.field_14703, class_3419.field_15248, 0.85F, 1.35F);
        world.method_8396(null, caster.method_24515(), totalCleansed > 0 ? class_3417.field_15119 : class_3417.field_14931, class_3419.field_15248, 0.55F, totalCleansed > 0 ? 1.55F : 1.25F);
    }

    private static int cleanseHarmfulEffects(class_1309 entity) {
        int removed = 0;
        // Copying the keys lets effects be removed without changing the map being iterated.
        List<class_6880<class_1291>> effects = new ArrayList<>(entity.method_6088().keySet());
        for (class_6880<class_1291> effect : effects) {
            // Only effects in the harmful category are removed; null entries are skipped.
            if (effect == null || effect.comp_349().method_18792() != class_4081.field_18272) continue;
            if (isUndispellableEffect(effect)) continue;
            if (entity.method_6016(effect)) removed++;
        }
        return removed;
    }

    private static boolean isUndispellableEffect(class_6880<class_1291> effect) {
        // Compared by identity against two ModEffects entries, which are never removed.
        return effect == ModEffects.HEALER_SHADOW || effect == ModEffects.EXORCIST_FEAR;
    }

    private static boolean isBlessableAlly(class_3222 caster, class_1309 entity) {
        if (entity == caster) return false;
        if (!entity.method_5805()) return false;
        // An entity counts as an ally exactly when friendly-fire protection applies between it and
        // the caster.
        return FriendlyFireUtil.isProtected(caster, entity);
    }
}
