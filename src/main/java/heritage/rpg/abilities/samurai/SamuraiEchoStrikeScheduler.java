/*
 * Queues delayed echo hits: while the attacker has the echo strikes effect, each successful melee
 * hit schedules a second hit on the same target 20 ticks later, dealing a rank-scaled share of the
 * damage. The caller must drive tick once per server tick for queued echoes to fire. With the
 * scepter upgrade, the echo behaves like a real melee hit: it can consume and re-apply a critical
 * mark, roll a precise hit, run weapon after-hit hooks and refresh a haste buff. Without the
 * scepter, the echo deals plain damage inside contexts that suppress weapon and samurai damage
 * passives.
 */
package heritage.rpg.abilities.samurai;

import heritage.ModEffects;
import heritage.api.PreciseHitUtil;
import heritage.rpg.RpgData;
import heritage.util.FriendlyFireUtil;
import heritage.weapon.WeaponMeleePassiveHooks;

import java.util.Iterator;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraft.class_1293;
import net.minecraft.class_1309;
import net.minecraft.class_2398;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.server.MinecraftServer;

public final class SamuraiEchoStrikeScheduler {
    private SamuraiEchoStrikeScheduler() {
    }

    private static final int DELAY_TICKS = 20;
    private static final int SCEPTER_ATTACK_BUFF_TICKS = 20;

    /**
     * Holds UUIDs rather than entities, so the player and target are looked up again when the echo
     * fires. Base damage and the multiplier are kept apart because the Blade Discipline bonus
     * needs both.
     */
    private static final class Task {
        private final UUID playerId;
        private final UUID targetId;
        private final float baseDamage;
        private final float echoMultiplier;
        private final boolean scepterEcho;
        private final long executeAtTick;

        private Task(UUID playerId, UUID targetId, float baseDamage, float echoMultiplier, boolean scepterEcho, long executeAtTick) {
            this.playerId = playerId;
            this.targetId = targetId;
            this.baseDamage = baseDamage;
            this.echoMultiplier = echoMultiplier;
            this.scepterEcho = scepterEcho;
            this.executeAtTick = executeAtTick;
        }
    }

    /**
     * Iteration works over a snapshot, so tasks can be removed during tick without breaking the
     * loop.
     */
    private static final CopyOnWriteArrayList<Task> TASKS = new CopyOnWriteArrayList<>();

    public static void onSuccessfulMeleeAttack(class_3222 player, class_1309 target, float attackDamage) {
        if (player == null || target == null || attackDamage <= 0.0F || player.method_5682() == null) {
            return;
        }

        class_1293 effect = ModEffects.SAMURAI_ECHO_STRIKES == null
                ? null
                : player.method_6112(ModEffects.SAMURAI_ECHO_STRIKES);
        if (effect == null) {
            return;
        }

        // Effect amplifier 0..4 maps back to rank 1..5, matching how
        // SamuraiEchoStrikesAbility.cast sets it.
        int rank = Math.max(1, Math.min(5, effect.method_5578() + 1));
        boolean hasScepter = RpgData.isConeSlashUpgradeUnlocked(player);
        // The haste buff is granted on the triggering hit, and again after each successful scepter
        // echo.
        if (hasScepter) {
            applyScepterAttackBuff(player);
        }

        scheduleEcho(player, target, attackDamage, rank, hasScepter);
    }

    private static void applyScepterAttackBuff(class_3222 player) {
        if (ModEffects.SAMURAI_SCEPTER_ECHO_HASTE == null) {
            return;
        }

        player.method_37222(new class_1293(
                ModEffects.SAMURAI_SCEPTER_ECHO_HASTE,
                SCEPTER_ATTACK_BUFF_TICKS,
                0,
                false,
                true,
                true
        ), player);
    }

    /**
     * Example: rank 4 and attack 8 gives 8 * 0.375 = 3 echo damage, due at the current server tick
     * plus 20.
     */
    private static void scheduleEcho(class_3222 player, class_1309 target, float attackDamage, int rank, boolean scepterEcho) {
        float echoMultiplier = SamuraiEchoStrikesAbility.getEchoDamageMultiplier(rank);
        float echoDamage = Math.max(0.0F, attackDamage * echoMultiplier);
        if (echoDamage <= 0.0F) {
            return;
        }

        long at = player.method_5682().method_3780() + DELAY_TICKS;
        TASKS.add(new Task(player.method_5667(), target.method_5667(), attackDamage, echoMultiplier, scepterEcho, at));
    }

    public static void tick(MinecraftServer server) {
        if (TASKS.isEmpty()) {
            return;
        }

        long now = server.method_3780();
        Iterator<Task> iterator = TASKS.iterator();
        while (iterator.hasNext()) {
            Task task = iterator.next();
            // Tasks that are not due yet stay queued for a later tick.
            if (task.executeAtTick > now) {
                continue;
            }

            // Removed before validation, so an echo whose player or target is gone is dropped
            // rather than retried.
            TASKS.remove(task);
            class_3222 player = server.method_3760().method_14602(task.playerId);
            if (player == null || !player.method_5805()) {
                continue;
            }

            class_1309 target = findTarget(server, task.targetId);
            if (target == null || !target.method_5805() || FriendlyFireUtil.isProtected(player, target)) {
                continue;
            }

            // Example: base 10 and multiplier 0.3 give 3; with a Blade Discipline multiplier of
            // 0.25 the bonus adds 10 * 0.25 * 0.3 = 0.75, for 3.75.
            float damage = Math.max(0.0F, task.baseDamage * task.echoMultiplier);
            damage += SamuraiBladeDisciplinePassive.getMovementDamageBonus(player, task.baseDamage, task.echoMultiplier);

            boolean consumedMark = false;
            if (task.scepterEcho) {
                // The mark bonus is taken from damage that already includes the movement bonus, so
                // 3.75 on a rank-5 mark adds another 3.75.
                float markBonus = SamuraiCriticalMarkPassive.consumeMarkAndGetBonus(player, target, damage);
                consumedMark = markBonus > 0.0F;
                damage += markBonus;
            }

            boolean precise = false;
            boolean preciseReplacedByWeaponPassive = false;
            if (task.scepterEcho) {
                precise = PreciseHitUtil.rollPreciseMelee(player);
            }
            // A weapon passive may take over the precise hit entirely; only if it does not is the
            // precise bonus applied to the damage here.
            if (precise) {
                preciseReplacedByWeaponPassive = WeaponMeleePassiveHooks.tryHandlePreciseMeleeReplacement(player, target, damage);
                if (!preciseReplacedByWeaponPassive) {
                    damage = PreciseHitUtil.applyBonus(damage, player);
                }
            }

            if (damage <= 0.0F) {
                continue;
            }

            final float finalDamage = damage;
            boolean damaged;
            // A precise hit handled by the weapon passive counts as landed without dealing damage
            // here.
            if (preciseReplacedByWeaponPassive) {
                damaged = true;
            } else if (task.scepterEcho) {
                damaged = target.method_5643(player.method_48923().method_48802(player), finalDamage);
            } else {
                // Без скипетра эхо-удар наносится с подавленными пассивами оружия и урона самурая.
                damaged = SamuraiDamageContext.damageSuppressed(() ->
                        WeaponMeleePassiveHooks.weaponPassivesSuppressed(() ->
                                target.method_5643(player.method_48923().method_48802(player), finalDamage)
                        )
                );
            }
            // A rejected hit skips the buff, precise effects, hooks and particles.
            if (!damaged) {
                continue;
            }

            if (task.scepterEcho) {
                applyScepterAttackBuff(player);
            }

            if (precise) {
                PreciseHitUtil.sendHudToast(player);
                PreciseHitUtil.playPreciseFx(target, player);
            }

            if (task.scepterEcho && !preciseReplacedByWeaponPassive) {
                // Если точный удар уже обработан пассивом оружия, хуки после удара повторно не вызываем.
                WeaponMeleePassiveHooks.afterSuccessfulMeleeHit(player, target, finalDamage, precise);
            }
            // Passing consumedMark stops a mark broken by this echo from being re-rolled on the
            // same hit.
            if (task.scepterEcho) {
                SamuraiCriticalMarkPassive.afterSuccessfulMeleeAttack(player, target, consumedMark);
            }

            class_3218 world = player.method_51469();
            world.method_14199(class_2398.field_11227, target.method_23317(), target.method_23323(0.6), target.method_23321(), 1, 0.0, 0.0, 0.0, 0.0);
            world.method_14199(class_2398.field_11209, target.method_23317(), target.method_23323(0.55), target.method_23321(), 8, 0.24, 0.22, 0.24, 0.0);
            world.method_8396(null, target.method_24515(), class_3417.field_14706, class_3419.field_15248, 0.55F, 1.45F);
        }
    }

    /**
     * Searches every loaded world by UUID and returns the first living entity found, or null if
     * none is loaded.
     */
    private static class_1309 findTarget(MinecraftServer server, UUID targetId) {
        for (class_3218 world : server.method_3738()) {
            if (world.method_14190(targetId) instanceof class_1309 living) {
                return living;
            }
        }
        return null;
    }
}
