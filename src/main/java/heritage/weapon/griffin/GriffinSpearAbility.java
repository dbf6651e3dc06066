/*
 * Server-side Griffin Spear skill: tryActivate checks the held item and a per-player cooldown,
 * pushes the player forward along their horizontal look direction, then damages and marks every
 * living entity that passes the friendly-fire check around the player's current position.
 * Cooldowns are world-time deadlines in a static map keyed by player UUID. tryActivate writes them
 * and getRemainingTicks reads them. On success it also notifies the talent system and sends the
 * full cooldown length to the client.
 */
package heritage.weapon.griffin;

import heritage.ModEffects;
import heritage.ModItems;
import heritage.enchant.HeritageEnchantmentEffects;
import heritage.network.GriffinSpearCooldownPayload;
import heritage.talents.one.OneTalentBonuses;
import heritage.util.FriendlyFireUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1293;
import net.minecraft.class_1309;
import net.minecraft.class_238;
import net.minecraft.class_243;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_5134;

/**
 * Active ability for the Griffin Spear: a short forward dash that hits nearby targets.
 */
public final class GriffinSpearAbility {
    /**
     * 240 ticks is twelve seconds at 20 ticks per second; both the stored deadline and the client
     * payload use it.
     */
    private static final int COOLDOWN_TICKS = 240;
    private static final int MISS_DURATION = 40;
    private static final float DAMAGE_MULT = 1.2f;
    private static final double DASH_DISTANCE = 1.9;
    private static final double HIT_RADIUS = 2.0;

    /**
     * Holds the world time at which each player's cooldown ends; each successful use overwrites
     * the entry and reads never clear it.
     */
    private static final Map<UUID, Long> COOLDOWN_END = new HashMap<>();

    private GriffinSpearAbility() {
    }

    /**
     * Returns false with no side effects when the spear is not in the main hand or the deadline is
     * still ahead; only a completed activation returns true.
     */
    public static boolean tryActivate(class_3222 player) {
        if (!player.method_6047().method_31574(ModItems.GRIFFIN_SPEAR)) return false;

        long now = player.method_51469().method_8510();
        Long end = COOLDOWN_END.get(player.method_5667());
        if (end != null && end > now) return false;

        class_3218 world = player.method_51469();

        class_243 looking = player.method_5828(1.0f);
        class_243 horizontal = new class_243(looking.field_1352, 0, looking.field_1350);
        // Looking straight up or down leaves a near-zero horizontal vector that cannot be
        // normalized, so the dash is skipped but the strike still happens. Example: look (0.6,
        // -0.8, 0) flattens to (0.6, 0, 0), normalizes to (1, 0, 0) and becomes velocity (1.9,
        // 0.1, 0).
        if (horizontal.method_1027() > 1.0E-6) {
            class_243 dash = horizontal.method_1029().method_1021(DASH_DISTANCE);
            player.method_18800(dash.field_1352, 0.1, dash.field_1350);
            // Flags the new velocity so it reaches the client, and clears fall distance so the
            // dash doesn't carry fall damage accumulated before it.
            player.field_6037 = true;
            player.field_6017 = 0f;
        }

        // Damage and apply Griffin Blind Entry to every damageable living target in the strike area.
        float attackDamage = HeritageEnchantmentEffects.applyModMeleeSharpnessToBase(
                player.method_6047(),
                (float) player.method_45325(class_5134.field_23721)
        );
        // Example: an attack value of 8 after sharpness gives 8 × 1.2 = 9.6; the clamp keeps a
        // negative attribute result from becoming negative damage.
        float finalDamage = Math.max(0f, attackDamage * DAMAGE_MULT);

        // The box comes from the bounding box before the dash velocity has moved the player, so it
        // reaches 2 blocks on every side of the starting spot.
        class_238 box = player.method_5829().method_1014(HIT_RADIUS);
        List<class_1309> targets = world.method_8390(
                class_1309.class,
                box,
                candidate -> candidate.method_5805() && FriendlyFireUtil.canDamage(player, candidate));

        for (class_1309 e : targets) {
            e.method_5643(world.method_48963().method_48802(player), finalDamage);
            // 40 ticks at amplifier 0, not ambient, with particles and icon shown, credited to the
            // player as source.
            e.method_37222(new class_1293(ModEffects.GRIFFIN_BLIND_ENTRY, MISS_DURATION, 0, false, true, true), player);
        }

        world.method_43128(null, player.method_23317(), player.method_23318(), player.method_23321(), class_3417.field_14706, class_3419.field_15248, 1.0f, 1.1f);
        // The deadline is written only after the strike, so an early return leaves the previous
        // cooldown untouched.
        COOLDOWN_END.put(player.method_5667(), now + COOLDOWN_TICKS);
        OneTalentBonuses.onSkillUsed(player);
        ServerPlayNetworking.send(player, new GriffinSpearCooldownPayload(COOLDOWN_TICKS));

        return true;
    }

    public static int getRemainingTicks(class_3222 player) {
        long now = player.method_51469().method_8510();
        Long end = COOLDOWN_END.get(player.method_5667());
        if (end == null) return 0;
        // Example: deadline 1240 at time 1100 gives 140; an expired deadline clamps to 0, and a
        // player with no entry also gets 0.
        return (int) Math.max(0L, end - now);
    }

    private static boolean isOwnedBy(class_3222 player, class_1309 entity) {
        return FriendlyFireUtil.isProtected(player, entity);
    }
}
