/*
 * Queues a delayed magic hit and slow that follow an arrow hit. schedule validates the call and
 * appends a Task holding both UUIDs, the caster's world and a trigger tick DELAY_TICKS after that
 * world's current method_8510 value. tick must be called with the server on later ticks. It walks
 * the static TASKS list, keeps tasks whose time has not come, and removes each task once its own
 * tick returns false, so a task fires at most once.
 */
package heritage.rpg.abilities.archer;

import heritage.ModEffects;
import heritage.mixin.EntityDamageCooldownAccessor;
import heritage.mixin.LivingEntityHurtTimeAccessor;
import heritage.rpg.RpgAbilityBlock;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

import net.minecraft.class_1291;
import net.minecraft.class_1293;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_6880;
import net.minecraft.server.MinecraftServer;

/**
 * Queues delayed magical damage after an Archer arrow hit.
 * Damage is 1 plus R1-R5 5%/6%/7.5%/9%/12% of arrow damage, and the target is slowed for ~1.25s.
 */
public final class ArcherArrowAfterhitPassive {
    private static final int DELAY_TICKS = 6;
    private static final int SLOW_TICKS = 25;
    private static final float BASE_MAGIC_DAMAGE = 1.0f;
    /**
     * Indexed by rank, and index 0 is a placeholder. Valid ranks are therefore 1 to 5, and
     * schedule rejects 0 and anything from 6 up.
     */
    private static final float[] MAGIC_RATIO = {0.0f, 0.05f, 0.06f, 0.075f, 0.09f, 0.12f};
    private static final List<Task> TASKS = new ArrayList<>();

    private ArcherArrowAfterhitPassive() {
    }

    /**
     * Overload that passes a multiplier of 1.
     */
    public static void schedule(class_3222 caster, class_1309 target, int rank, float currentArrowDamage) {
        schedule(caster, target, rank, currentArrowDamage, 1.0f);
    }

    /**
     * Drops the request silently for a null caster or target, blocked passives, an out-of-range
     * rank or non-positive arrow damage. A negative multiplier is stored as 0; that later gives
     * zero damage but still applies the slow.
     */
    public static void schedule(class_3222 caster, class_1309 target, int rank, float currentArrowDamage, float multiplier) {
        if (caster == null || target == null) {
            return;
        }
        if (RpgAbilityBlock.isPassiveAbilitiesBlocked(caster)) {
            return;
        }
        if (rank <= 0 || rank >= MAGIC_RATIO.length) {
            return;
        }
        if (currentArrowDamage <= 0.0f) {
            return;
        }
        class_3218 world = caster.method_51469();
        TASKS.add(new Task(
                caster.method_5667(),
                target.method_5667(),
                world,
                rank,
                currentArrowDamage,
                Math.max(0.0f, multiplier),
                world.method_8510() + DELAY_TICKS
        ));
    }

    /**
     * Entries are removed through the iterator, so the list can be shortened while it is walked
     * without ConcurrentModificationException.
     */
    public static void tick(MinecraftServer server) {
        Iterator<Task> iterator = TASKS.iterator();
        while (iterator.hasNext()) {
            Task task = iterator.next();
            if (!task.tick(server)) {
                iterator.remove();
            }
        }
    }

    private record Task(
            UUID casterId,
            UUID targetId,
            class_3218 world,
            int rank,
            float currentArrowDamage,
            float multiplier,
            long triggerTick
    ) {
        /**
         * Returns true to keep waiting and false to discard. Every path past the trigger tick
         * returns false, the successful one included. The task is discarded when the world is null
         * or method_8608 is true, when the caster is absent from the server's player list or not
         * method_5805, when passives became blocked, or when the target is missing, not a
         * class_1309, not method_5805 or allied.
         */
        private boolean tick(MinecraftServer server) {
            if (world == null || world.method_8608()) {
                return false;
            }
            if (world.method_8510() < triggerTick) {
                return true;
            }
            class_3222 caster = server.method_3760().method_14602(casterId);
            if (caster == null || !caster.method_5805()) {
                return false;
            }
            if (RpgAbilityBlock.isPassiveAbilitiesBlocked(caster)) {
                return false;
            }
            class_1297 entity = world.method_14190(targetId);
            if (!(entity instanceof class_1309 target) || !target.method_5805()) {
                return false;
            }
            if (ArcherCombatUtil.isAllied(caster, target)) {
                return false;
            }

            // Dealing the delayed hit ends the caster's active phantom veil.
            if (ArcherPhantomVeilAbility.isActive(caster)) {
                ArcherPhantomVeilAbility.breakStealth(caster);
            }

            // The rank index is clamped to 1 to 5. Example: rank 3, arrow damage 10, multiplier 1
            // and a skill multiplier of 1 give (1 + 10 × 0.075) = 1.75 damage.
            float bonusMagicDamage = (BASE_MAGIC_DAMAGE
                    + currentArrowDamage * MAGIC_RATIO[Math.max(1, Math.min(5, rank))])
                    * Math.max(0.0f, multiplier)
                    * ArcherSkillDamagePassive.getTotalSkillMultiplier(caster);
            // The three counters are zeroed just before the hit so that it can land even though
            // the arrow struck only DELAY_TICKS earlier.
            if (bonusMagicDamage > 0.0f) {
                ((EntityDamageCooldownAccessor) target).heritage$setTimeUntilRegen(0);
                ((LivingEntityHurtTimeAccessor) target).heritage$setHurtTime(0);
                ((LivingEntityHurtTimeAccessor) target).heritage$setMaxHurtTime(0);
                target.method_5643(caster.method_48923().method_48831(), bonusMagicDamage);
            }
            // The slow is applied whether or not damage was dealt, and its strength is chosen by
            // rank.
            target.method_37222(new class_1293(slowEffectForRank(rank), SLOW_TICKS, 0, false, true, true), caster);
            return false;
        }
    }

    /**
     * Any rank other than 1 to 4 falls to the strongest slow, which covers rank 5.
     */
    private static class_6880<class_1291> slowEffectForRank(int rank) {
        return switch (rank) {
            case 1 -> ModEffects.ARCHER_SLOW_13;
            case 2 -> ModEffects.ARCHER_SLOW_15;
            case 3 -> ModEffects.ARCHER_SLOW_17;
            case 4 -> ModEffects.ARCHER_SLOW_19;
            default -> ModEffects.ARCHER_SLOW_21;
        };
    }
}
