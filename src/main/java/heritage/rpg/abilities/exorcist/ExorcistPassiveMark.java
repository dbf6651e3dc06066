package heritage.rpg.abilities.exorcist;

import heritage.ModEffects;
import heritage.mixin.EntityDamageCooldownAccessor;
import heritage.mixin.LivingEntityHurtTimeAccessor;
import heritage.rpg.RpgData;
import heritage.util.FriendlyFireUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_1291;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_2398;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_4081;
import net.minecraft.class_6880;
import net.minecraft.server.MinecraftServer;

public final class ExorcistPassiveMark {

    /**
     * 120 ticks is 6 seconds at 20 ticks per second. Each stack expires on its own, 120 ticks
     * after the hit that added it.
     */
    public static final int BANISHMENT_DURATION_TICKS = 120; // 6s exactos

    private static final int STACKS_TO_DETONATE = 4;
    private static final int DETONATION_DELAY_TICKS = 6; // 0.3s de aviso amplio.
    private static final int DETONATION_VULNERABILITY_TICKS = 40; // 2s en los que la reducción de resistencia sigue activa tras la detonación.

    /**
     * Rank arrays are indexed by rank directly. clampRank keeps index 0 out of use for these,
     * while the Sanctified Flame arrays accept 0 through clampStoredRank, meaning no reduction.
     */
    private static final int[] INTERNAL_COOLDOWN_TICKS = {
        0,
        80,  // 4.0s
        70,  // 3.5s
        60,  // 3.0s
        45,  // 2.25s
        30   // 1.5s
    };

    private static final float[] BURST_MELEE_RATIO = {
        0f, 0.80f, 0.85f, 0.90f, 0.95f, 1.00f
    };

    private static final float[] BURST_RANGED_RATIO = {
        0f, 0.60f, 0.63f, 0.67f, 0.71f, 0.75f
    };

    private static final float[] DOT_MELEE_RATIO = {
        0f, 0.12f, 0.14f, 0.16f, 0.18f, 0.20f
    };

    private static final float[] DOT_RANGED_RATIO = {
        0f, 0.09f, 0.105f, 0.12f, 0.135f, 0.15f
    };

    /**
     * Soporte de Sanctified Flame.
     * Reducción de resistencia por stack según el rango de Sanctified Flame (A3); en rango 0 no hay reducción.
     */
    private static final double[] A3_RESISTANCE_REDUCTION_PER_STACK = {
        0.0, 0.03, 0.0375, 0.045, 0.0525, 0.06
    };

    /**
     * Soporte de Sanctified Flame.
     * Fracción de la duración actual de cada efecto beneficioso que se elimina en cada golpe que aplica la marca.
     */
    private static final double[] A3_BENEFICIAL_REDUCTION_CURRENT_DURATION_PCT = {
        0.0, 0.02, 0.025, 0.03, 0.035, 0.04
    };

    /**
     * Keyed per caster and target, so the cooldown only blocks that caster on that same target.
     * Another target can be marked at once, even though syncVisibleCooldown shows one shared
     * cooldown.
     */
    private static final Map<HitKey, Long> NEXT_READY_TICK = new HashMap<>();
    /**
     * One state per caster and target. Several casters build their stacks separately, and readers
     * sum or merge them per target.
     */
    private static final Map<MarkKey, MarkState> ACTIVE_MARKS = new HashMap<>();
    private static final List<DamageTask> DAMAGE_TASKS = new ArrayList<>();

    private ExorcistPassiveMark() {
    }

    public static void init() {
        ServerTickEvents.END_SERVER_TICK.register(ExorcistPassiveMark::tick);
    }

    public static int getCooldownTicks(int rank) {
        rank = clampRank(rank);
        return INTERNAL_COOLDOWN_TICKS[rank];
    }

    public static boolean isReady(class_3222 player, class_1309 target, int rank) {
        if (player == null || target == null) return false;
        long now = player.method_51469().method_8510();
        // No entry means the pair has never been on cooldown, or was pruned, so it is ready.
        return now >= NEXT_READY_TICK.getOrDefault(new HitKey(player.method_5667(), target.method_5667()), 0L);
    }

    public static void onSuccessfulHit(
        class_3222 player,
        class_1309 target,
        int rank,
        float attackDamage,
        boolean rangedAttack
    ) {
        if (player == null || target == null) return;
        if (!player.method_5805() || !target.method_5805()) return;
        if (attackDamage <= 0f) return;
        if (ModEffects.EXORCIST_MAGIC_MARK == null) return;

        rank = clampRank(rank);

        if (!isReady(player, target, rank)) return;

        class_3218 world = player.method_51469();
        long now = world.method_8510();
        int cooldownTicks = getCooldownTicks(rank);

        // The cooldown starts on every accepted hit, including one that detonates.
        NEXT_READY_TICK.put(new HitKey(player.method_5667(), target.method_5667()), now + cooldownTicks);
        syncVisibleCooldown(player, cooldownTicks);

        MarkKey markKey = new MarkKey(player.method_5667(), target.method_5667());
        MarkState state = ACTIVE_MARKS.computeIfAbsent(markKey, ignored -> new MarkState(world));
        state.world = world;
        state.a2Rank = rank;
        // The Sanctified Flame rank is captured at hit time and drives resistance reduction until
        // this caster's next hit on the target.
        state.a3Rank = ExorcistSanctifiedFlamePassive.getActiveRank(player);
        // Pruning first keeps expired stacks from counting toward the 4 needed to detonate.
        state.pruneExpiredStacks(now);

        state.stackExpireTicks.add(now + BANISHMENT_DURATION_TICKS);
        reduceBeneficialEffects(target, state.a3Rank);

        int stacks = state.getActiveStacks(now);

        // Example: a detonating hit at tick 1000 bursts at 1006 and deals DoT at 1026 and 1046.
        // Resistance still counts 4 stacks through tick 1046 inclusive, although the formal stacks
        // are already cleared.
        if (stacks >= STACKS_TO_DETONATE) {
            state.stackExpireTicks.clear();
            state.detonationStacks = STACKS_TO_DETONATE;
            // The window ends exactly at burstTick + 40, the tick of the last DoT scheduled in
            // scheduleDetonation. Change DETONATION_VULNERABILITY_TICKS and those offsets
            // together, or the resistance reduction will stop before the damage does, or outlast
            // it.
            state.detonationVulnerabilityUntilTick = now + DETONATION_DELAY_TICKS + DETONATION_VULNERABILITY_TICKS;

            scheduleDetonation(player, target, rank, attackDamage, rangedAttack, now + DETONATION_DELAY_TICKS);
            // La detonación sigue causando su daño completo, pero durante el breve aviso
            // el objetivo ya no muestra la marca como si siguiera formalmente marcado.
            removeVisibleBanishmentIfNoActiveStacks(target, now);
            spawnDetonationStartFx(world, target);
        } else {
            updateVisibleBanishment(target, now);
            spawnStackFx(world, target, stacks);
        }
    }

    /**
     * Variante Scepter de la marca.
     *
     * Aplica 4 stacks de duración completa al golpear, con la misma regla de detonación
     * que la pasiva base.
     *
     * IMPORTANTE:
     * - No respeta el ICD visible de la pasiva.
     * - Debe seguir respetando el daño de la pasiva final en caso de detonación.
     */
    public static void applyScepterBanishment(
        class_3222 player,
        class_1309 target,
        int rank,
        float attackDamage,
        boolean rangedAttack
    ) {
        if (player == null || target == null) return;
        if (!player.method_5805() || !target.method_5805()) return;
        if (ModEffects.EXORCIST_MAGIC_MARK == null) return;

        rank = clampRank(rank);

        class_3218 world = player.method_51469();
        long now = world.method_8510();

        MarkKey markKey = new MarkKey(player.method_5667(), target.method_5667());
        MarkState state = ACTIVE_MARKS.computeIfAbsent(markKey, ignored -> new MarkState(world));
        state.world = world;
        state.a2Rank = rank;
        state.a3Rank = ExorcistSanctifiedFlamePassive.getActiveRank(player);
        state.pruneExpiredStacks(now);

        // Scepter: un solo golpe suma 4 stacks de duración completa de 6s.
        for (int i = 0; i < STACKS_TO_DETONATE; i++) {
            state.stackExpireTicks.add(now + BANISHMENT_DURATION_TICKS);
        }

        int stacks = state.getActiveStacks(now);

        if (stacks >= STACKS_TO_DETONATE) {
            // Misma regla que la pasiva: limpia los stacks formales, manteniendo sólo
            // la ventana de "detonación en curso" para la reducción de resistencia.
            state.stackExpireTicks.clear();
            state.detonationStacks = STACKS_TO_DETONATE;
            state.detonationVulnerabilityUntilTick = now + DETONATION_DELAY_TICKS + DETONATION_VULNERABILITY_TICKS;

            // Negative damage is clamped to 0 here, and zero-damage tasks are dropped when due
            // without hitting.
            scheduleDetonation(player, target, rank, Math.max(0f, attackDamage), rangedAttack, now + DETONATION_DELAY_TICKS);
            // La marca no debe seguir reflejándose durante el breve delay previo al golpe final.
            removeVisibleBanishmentIfNoActiveStacks(target, now);
            spawnDetonationStartFx(world, target);
        } else {
            updateVisibleBanishment(target, now);
            spawnStackFx(world, target, stacks);
        }
    }

    /**
     * Reducción de resistencia mágica según los stacks de Exorcist Magic Mark
     * y el rango de Sanctified Flame (A3) de cada lanzador.
     */
    public static double getMagicResistanceReductionPct(class_1309 target) {
        return getResistanceReductionPct(target);
    }

    /**
     * Reducción de resistencia a efectos según los stacks de Exorcist Magic Mark
     * y el rango de Sanctified Flame (A3) de cada lanzador.
     */
    public static double getEffectResistanceReductionPct(class_1309 target) {
        return getResistanceReductionPct(target);
    }

    /**
     * Cantidad de stacks efectivos de Exorcist Magic Mark sobre este objetivo, sumando todos los lanzadores.
     * Se expone para habilidades que consumen la marca o dependen de ella,
     * sin depender directamente del efecto visible.
     */
    public static int getBanishmentStackCount(class_1309 target) {
        if (target == null) return 0;

        long now = target.method_37908().method_8510();
        int stacks = 0;
        UUID targetId = target.method_5667();

        for (Map.Entry<MarkKey, MarkState> entry : ACTIVE_MARKS.entrySet()) {
            if (!entry.getKey().targetId.equals(targetId)) continue;

            MarkState state = entry.getValue();
            stacks += state.getEffectiveStacks(now);
        }

        return stacks;
    }

    private static double getResistanceReductionPct(class_1309 target) {
        if (target == null) return 0.0D;

        long now = target.method_37908().method_8510();
        double reduction = 0.0D;
        UUID targetId = target.method_5667();

        for (Map.Entry<MarkKey, MarkState> entry : ACTIVE_MARKS.entrySet()) {
            if (!entry.getKey().targetId.equals(targetId)) continue;

            MarkState state = entry.getValue();
            int a3Rank = clampStoredRank(state.a3Rank);
            if (a3Rank <= 0) continue;

            int stacks = state.getEffectiveStacks(now);
            if (stacks <= 0) continue;

            // Example: Sanctified Flame rank 5 with 4 stacks gives 0.06 × 4 = 0.24. Casters are
            // summed with no upper cap here; the Math.max below only guards against negatives.
            reduction += A3_RESISTANCE_REDUCTION_PER_STACK[a3Rank] * stacks;
        }

        return Math.max(0.0D, reduction);
    }

    private static void scheduleDetonation(
        class_3222 player,
        class_1309 target,
        int rank,
        float attackDamage,
        boolean rangedAttack,
        long burstTick
    ) {
        UUID casterId = player.method_5667();
        UUID targetId = target.method_5667();
        class_3218 world = player.method_51469();

        float burstRatio = rangedAttack ? BURST_RANGED_RATIO[rank] : BURST_MELEE_RATIO[rank];
        float dotRatio = rangedAttack ? DOT_RANGED_RATIO[rank] : DOT_MELEE_RATIO[rank];
        // Example: 10 melee damage at rank 3 gives a 9.0 burst, then 1.6 at +20 ticks and again at
        // +40 ticks.
        float burstDamage = Math.max(0f, attackDamage * burstRatio);
        float dotDamage = Math.max(0f, attackDamage * dotRatio);

        DAMAGE_TASKS.add(new DamageTask(casterId, targetId, world, burstTick, burstDamage, true));
        DAMAGE_TASKS.add(new DamageTask(casterId, targetId, world, burstTick + 20L, dotDamage, false));
        DAMAGE_TASKS.add(new DamageTask(casterId, targetId, world, burstTick + 40L, dotDamage, false));
    }

    private static void tick(MinecraftServer server) {
        // Due damage is applied before marks are pruned in the same tick.
        tickDamageTasks(server);
        tickMarks(server);
    }

    private static void tickDamageTasks(MinecraftServer server) {
        Iterator<DamageTask> iterator = DAMAGE_TASKS.iterator();
        while (iterator.hasNext()) {
            DamageTask task = iterator.next();
            if (!task.tick(server)) {
                iterator.remove();
            }
        }
    }

    private static void tickMarks(MinecraftServer server) {
        Iterator<Map.Entry<MarkKey, MarkState>> iterator = ACTIVE_MARKS.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<MarkKey, MarkState> entry = iterator.next();
            MarkState state = entry.getValue();
            long now = state.world.method_8510();

            int before = state.stackExpireTicks.size();
            state.pruneExpiredStacks(now);

            // A state with no stacks is kept alive until its detonation window has passed. The
            // strict > matches the inclusive <= in getEffectiveStacks.
            if (state.stackExpireTicks.isEmpty() && now > state.detonationVulnerabilityUntilTick) {
                class_1309 target = findTarget(server, entry.getKey().targetId);
                if (target != null && target.method_6059(ModEffects.EXORCIST_MAGIC_MARK)) {
                    removeVisibleBanishmentIfNoActiveStacks(target, now);
                }
                iterator.remove();
                continue;
            }

            // The visible effect is refreshed only when some stack of this state expired this
            // tick.
            if (before != state.stackExpireTicks.size()) {
                class_1309 target = findTarget(server, entry.getKey().targetId);
                if (target != null) updateVisibleBanishment(target, now);
            }
        }

        // Limpia los cooldowns caducados usando el tiempo del mundo del primer lanzador encontrado.
        long nowAnyWorld = -1L;
        Iterator<Map.Entry<HitKey, Long>> cooldownIterator = NEXT_READY_TICK.entrySet().iterator();
        while (cooldownIterator.hasNext()) {
            Map.Entry<HitKey, Long> entry = cooldownIterator.next();
            if (nowAnyWorld < 0L) {
                class_3222 player = server.method_3760().method_14602(entry.getKey().casterId);
                nowAnyWorld = player == null ? server.method_30002().method_8510() : player.method_51469().method_8510();
            }
            // Expired cooldowns are pruned using one time value, read from the caster of the first
            // entry iterated. If that caster is not online, the overworld time is used instead.
            // Entries are kept until 120 ticks after their ready tick; a removed entry reads as
            // ready anyway, through the default 0.
            if (entry.getValue() + 120L < nowAnyWorld) {
                cooldownIterator.remove();
            }
        }
    }

    private static class_1309 findTarget(MinecraftServer server, UUID targetId) {
        // Every world is searched, because the target may be in a different dimension from the
        // stored state.
        for (class_3218 world : server.method_3738()) {
            class_1297 entity = world.method_14190(targetId);
            if (entity instanceof class_1309 living) return living;
        }
        return null;
    }

    private static void updateVisibleBanishment(class_1309 target, long now) {
        if (target == null || ModEffects.EXORCIST_MAGIC_MARK == null) return;

        int stacks = 0;
        long maxExpireTick = 0L;
        UUID targetId = target.method_5667();

        for (Map.Entry<MarkKey, MarkState> entry : ACTIVE_MARKS.entrySet()) {
            if (!entry.getKey().targetId.equals(targetId)) continue;

            MarkState state = entry.getValue();
            // This also prunes the other casters' states for this target as a side effect.
            state.pruneExpiredStacks(now);
            stacks += state.stackExpireTicks.size();
            for (Long expireTick : state.stackExpireTicks) {
                maxExpireTick = Math.max(maxExpireTick, expireTick);
            }
        }

        if (stacks <= 0 || maxExpireTick <= now) {
            target.method_6016(ModEffects.EXORCIST_MAGIC_MARK);
            return;
        }

        // Example: stacks expiring at 1050 and 1100 with now at 1000 give duration 100 and
        // amplifier 1. Amplifier is stacks − 1, capped to 0..3.
        int duration = Math.max(1, (int) (maxExpireTick - now));
        int amplifier = Math.max(0, Math.min(3, stacks - 1));
        target.method_6092(new class_1293(
            ModEffects.EXORCIST_MAGIC_MARK,
            duration,
            amplifier,
            false,
            true,
            true
        ));
    }

    /**
     * Quita el efecto visible de la marca si el objetivo ya no tiene stacks activos de ningún lanzador;
     * si aún los tiene, actualiza el efecto visible.
     */
    private static void removeVisibleBanishmentIfNoActiveStacks(class_1309 target, long now) {
        if (target == null || ModEffects.EXORCIST_MAGIC_MARK == null) return;

        UUID targetId = target.method_5667();
        for (Map.Entry<MarkKey, MarkState> entry : ACTIVE_MARKS.entrySet()) {
            if (!entry.getKey().targetId.equals(targetId)) continue;

            // Any caster still holding active stacks keeps the effect and refreshes it.
            // Detonation-window stacks alone do not keep it.
            if (entry.getValue().getActiveStacks(now) > 0) {
                updateVisibleBanishment(target, now);
                return;
            }
        }

        target.method_6016(ModEffects.EXORCIST_MAGIC_MARK);
    }

    private static void reduceBeneficialEffects(class_1309 target, int a3Rank) {
        a3Rank = clampStoredRank(a3Rank);
        if (target == null || a3Rank <= 0) return;

        double reductionPct = A3_BENEFICIAL_REDUCTION_CURRENT_DURATION_PCT[a3Rank];
        if (reductionPct <= 0.0D) return;

        // The list is copied because effects are removed and re-added inside the loop.
        List<class_1293> effects = new ArrayList<>(target.method_6026());
        for (class_1293 effect : effects) {
            if (effect == null || effect.method_5579().comp_349().method_18792() != class_4081.field_18271) {
                continue;
            }

            // Ciertos beneficios quedan protegidos y la marca no reduce su duración.
            if (isBanishmentDispelProtectedBeneficialEffect(effect.method_5579())) {
                continue;
            }

            int duration = effect.method_5584();
            if (duration <= 0) continue;

            // Example: 200 ticks at 0.04 removes 8 ticks, leaving 192. At least 1 tick is always
            // removed, so a 1-tick effect is dropped entirely.
            int reduceTicks = Math.max(1, (int) Math.ceil(duration * reductionPct));
            int newDuration = duration - reduceTicks;

            // The effect is removed and re-added with the same amplifier and flags, carrying the
            // shorter duration; it is re-added only while that duration stays positive. Health and
            // absorption are then put back, so that re-adding Absorption does not refill its shield
            // and removing Health Boost does not cut health.
            float health = target.method_6032();
            float absorption = target.method_6067();
            target.method_6016(effect.method_5579());
            if (newDuration > 0) {
                target.method_6092(new class_1293(
                    effect.method_5579(),
                    newDuration,
                    effect.method_5578(),
                    effect.method_5591(),
                    effect.method_5581(),
                    effect.method_5592()
                ));
                target.method_6033(health);
                target.method_6073(absorption);
            }
        }
    }

    /**
     * Efectos beneficiosos cuya duración no reduce la marca.
     * Reutilizable por otros sistemas que apliquen efectos beneficiosos sobre el objetivo.
     */
    public static boolean isBanishmentDispelProtectedBeneficialEffect(class_6880<class_1291> entry) {
        return entry != null && (
            entry.equals(ModEffects.SAMURAI_ECHO_STRIKES)
                || entry.equals(class_1294.field_5907)
                || entry.equals(class_1294.field_5910)
                || entry.equals(ModEffects.VALKYRIE_IMMORTAL_LEGION)
        );
    }

    private static void syncVisibleCooldown(class_3222 player, int cooldownTicks) {
        RpgData.setCooldownAndGrantClassExperience(
            player,
            "heritage:exorcist_magic_mark",
            cooldownTicks,
            Math.max(0, Math.min(5, RpgData.get(player).getRank("heritage:exorcist_magic_mark")))
        );
        RpgData.markDirty(player);
        RpgData.sync(player);
    }

    private static void spawnStackFx(class_3218 world, class_1309 target, int stacks) {
        world.method_14199(
            class_2398.field_23114,
            target.method_23317(),
            target.method_23323(0.65D),
            target.method_23321(),
            4 + stacks * 3,
            0.22D,
            0.22D,
            0.22D,
            0.015D
        );
        world.method_8396(
            null,
            target.method_24515(),
            class_3417.field_14970,
            class_3419.field_15248,
            0.25F + stacks * 0.05F,
            1.55F
        );
    }

    private static void spawnDetonationStartFx(class_3218 world, class_1309 target) {
        world.method_14199(
            class_2398.field_22246,
            target.method_23317(),
            target.method_23323(0.60D),
            target.method_23321(),
            24,
            0.35D,
            0.35D,
            0.35D,
            0.03D
        );
        world.method_8396(
            null,
            target.method_24515(),
            class_3417.field_14858,
            class_3419.field_15248,
            0.75F,
            0.85F
        );
    }

    /**
     * A rank of 0 or below is treated as 1, so the damage and cooldown tables never read index 0.
     */
    public static int clampRank(int rank) {
        return Math.max(1, Math.min(5, rank));
    }

    /**
     * 0 is allowed here, meaning Sanctified Flame is inactive.
     */
    private static int clampStoredRank(int rank) {
        return Math.max(0, Math.min(5, rank));
    }

    private record HitKey(UUID casterId, UUID targetId) {
    }

    private record MarkKey(UUID casterId, UUID targetId) {
    }

    private static final class MarkState {
        private class_3218 world;
        private int a2Rank;
        private int a3Rank;
        private final List<Long> stackExpireTicks = new ArrayList<>();
        private int detonationStacks;
        private long detonationVulnerabilityUntilTick;

        private MarkState(class_3218 world) {
            this.world = world;
        }

        private int getActiveStacks(long now) {
            pruneExpiredStacks(now);
            return stackExpireTicks.size();
        }

        /**
         * Durante la ventana de detonación los stacks detonados siguen contando para la reducción
         * de resistencias, aunque ya no queden stacks activos.
         */
        private int getEffectiveStacks(long now) {
            int active = getActiveStacks(now);
            int detonation = now <= detonationVulnerabilityUntilTick ? this.detonationStacks : 0;
            // This is the maximum of the two counts, not their sum. With 2 new stacks during a
            // 4-stack detonation window, the count is 4, not 6.
            return Math.max(active, detonation);
        }

        private void pruneExpiredStacks(long now) {
            // A stack whose expiry tick equals now is already gone.
            stackExpireTicks.removeIf(expireTick -> expireTick <= now);
            if (now > detonationVulnerabilityUntilTick) {
                detonationStacks = 0;
            }
        }
    }

    private record DamageTask(
        UUID casterId,
        UUID targetId,
        class_3218 world,
        long triggerTick,
        float damage,
        boolean burst
    ) {
        /** Devuelve true mientras la tarea deba seguir pendiente. */
        private boolean tick(MinecraftServer server) {
            if (world == null || world.method_8608()) return false;
            if (world.method_8510() < triggerTick) return true;
            if (damage <= 0f) return false;

            class_3222 caster = server.method_3760().method_14602(casterId);
            // A task whose caster is offline or dead, or whose target is missing or dead, is
            // dropped, not retried. Later DoT tasks check again on their own.
            if (caster == null || !caster.method_5805()) return false;

            class_1297 entity = world.method_14190(targetId);
            if (!(entity instanceof class_1309 target) || !target.method_5805()) return false;
            // Friendly-fire protection is checked at the moment each task fires, not when it was
            // scheduled.
            if (FriendlyFireUtil.isProtected(caster, target)) return false;

            ((EntityDamageCooldownAccessor) target).heritage$setTimeUntilRegen(0);
            ((LivingEntityHurtTimeAccessor) target).heritage$setHurtTime(0);
            ((LivingEntityHurtTimeAccessor) target).heritage$setMaxHurtTime(0);
            // The three accessor calls above clear the target's damage-immunity and hurt timers,
            // so the burst and DoT ticks still land within the window left by a recent hit. The
            // burst comes only 6 ticks after the triggering attack.
            target.method_5643(caster.method_48923().method_48831(), damage);

            world.method_14199(
                burst ? class_2398.field_38908 : class_2398.field_22246,
                target.method_23317(),
                target.method_23323(0.60D),
                target.method_23321(),
                burst ? 1 : 10,
                burst ? 0.0D : 0.25D,
                burst ? 0.0D : 0.25D,
                burst ? 0.0D : 0.25D,
                burst ? 0.0D : 0.01D
            );
            return false;
        }
    }
}
