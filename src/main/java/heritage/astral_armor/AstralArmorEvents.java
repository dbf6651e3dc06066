package heritage.astral_armor;

import heritage.ModItems;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_1282;
import net.minecraft.class_1304;
import net.minecraft.class_1309;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_8111;
import net.minecraft.server.MinecraftServer;

/**
 * A full Astral set gives three things: a spell shield that negates one directed skill and then
 * recharges, a "ready" attack whose next hit deals extra damage and then recharges, and less
 * damage from magic. Like PhoenixEvents, the recharge times are kept in world time in these maps,
 * so a restart makes both ready again.
 */
public final class AstralArmorEvents {

    private AstralArmorEvents() {}

    /**
     * 300 ticks is 15 seconds between negated skills.
     */
    private static final int SKILL_SHIELD_COOLDOWN_TICKS = 300;
    /**
     * 160 ticks is 8 seconds between empowered hits.
     */
    private static final int READY_ATTACK_COOLDOWN_TICKS = 160;
    /**
     * Added to the hit's additive multiplier, so 1.0 becomes 1.35.
     */
    private static final float READY_ATTACK_BONUS_MULTIPLIER = 0.35f;
    /**
     * Magic damage keeps 85% of its amount.
     */
    private static final float MAGIC_DAMAGE_MULTIPLIER = 0.85f;
    private static final int READY_PARTICLE_INTERVAL_TICKS = 20;

    private static final Map<UUID, Long> skillShieldReadyAt = new HashMap<>();
    private static final Map<UUID, Long> readyAttackReadyAt = new HashMap<>();

    /**
     * Once a second, a wearer whose spell shield is ready shows a faint ring of particles.
     */
    public static void tick(MinecraftServer server) {
        for (class_3222 player : server.method_3760().method_14571()) {
            if (!(player.method_37908() instanceof class_3218 world)) continue;
            long now = world.method_8510();
            if (now % READY_PARTICLE_INTERVAL_TICKS != 0) continue;
            if (!isWearingFullAstral(player)) continue;
            if (!isReady(skillShieldReadyAt, player.method_5667(), now)) continue;

            class_243 pos = player.method_19538();
            world.method_14199(class_2398.field_11207, pos.field_1352, pos.field_1351 + 1.0, pos.field_1350, 6, 0.5, 0.6, 0.5, 0.0);
        }
    }

    /**
     * True when the target wears a full Astral set and its spell shield is ready; the shield is
     * then spent. The caller drops the skill's effect on this target.
     */
    public static boolean tryIgnoreDirectedSkill(class_1309 target) {
        if (target == null || !isWearingFullAstral(target)) return false;
        if (!(target.method_37908() instanceof class_3218 world)) return false;

        long now = world.method_8510();
        if (!isReady(skillShieldReadyAt, target.method_5667(), now)) return false;

        skillShieldReadyAt.put(target.method_5667(), now + SKILL_SHIELD_COOLDOWN_TICKS);

        class_243 pos = target.method_19538();
        world.method_14199(class_2398.field_11207, pos.field_1352, pos.field_1351 + 1.0, pos.field_1350, 30, 0.6, 0.8, 0.6, 0.08);
        world.method_43128(null, pos.field_1352, pos.field_1351, pos.field_1350, class_3417.field_15119, class_3419.field_15248, 1.0f, 1.4f);
        return true;
    }

    /**
     * The attacker's ready attack: returns the bonus and starts the recharge, or 0 while it is
     * recharging or without a full set.
     */
    public static float consumeReadyAttackBonusMultiplier(class_3222 attacker, class_1309 target) {
        if (attacker == null || target == null || !isWearingFullAstral(attacker)) return 0.0f;

        long now = attacker.method_37908().method_8510();
        if (!isReady(readyAttackReadyAt, attacker.method_5667(), now)) return 0.0f;

        readyAttackReadyAt.put(attacker.method_5667(), now + READY_ATTACK_COOLDOWN_TICKS);
        return READY_ATTACK_BONUS_MULTIPLIER;
    }

    public static float onIncomingDamage(class_3222 player, class_1282 source, float amount) {
        if (amount <= 0.0f || source == null || !isWearingFullAstral(player)) return amount;

        if (source.method_49708(class_8111.field_42349) || source.method_49708(class_8111.field_42329)) {
            return amount * MAGIC_DAMAGE_MULTIPLIER;
        }
        return amount;
    }

    private static boolean isReady(Map<UUID, Long> readyAt, UUID id, long now) {
        Long at = readyAt.get(id);
        return at == null || now >= at;
    }

    private static boolean isWearingFullAstral(class_1309 entity) {
        // All four slots must match; one missing piece turns every effect off.
        return entity.method_6118(class_1304.field_6169).method_31574(ModItems.ASTRAL_HELMET)
                && entity.method_6118(class_1304.field_6174).method_31574(ModItems.ASTRAL_CHESTPLATE)
                && entity.method_6118(class_1304.field_6172).method_31574(ModItems.ASTRAL_LEGGINGS)
                && entity.method_6118(class_1304.field_6166).method_31574(ModItems.ASTRAL_BOOTS);
    }
}
