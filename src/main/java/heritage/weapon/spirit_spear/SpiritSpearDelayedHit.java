/*
 * Keeps delayed damage entries in one static list shared by all worlds, each tagged with its
 * world's key string. schedule adds an entry. tick is called once per world: it counts down only
 * that world's entries, and when one is due it looks up the target and owner by UUID in that
 * world. It deals the damage if the target is alive and not protected from the owner, then drops
 * the entry whether or not it hit.
 */
package heritage.weapon.spirit_spear;

import heritage.util.FriendlyFireUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_3218;

/**
 * Applies scheduled magic damage to a target after a delay.
 * Entries are counted down per world by tick().
 */
public final class SpiritSpearDelayedHit {
    private SpiritSpearDelayedHit() {}

    private static final List<Entry> ENTRIES = new ArrayList<>();

    /**
     * Stores UUIDs rather than entity references, so the hit resolves against whatever entity has
     * that UUID in the same world when it comes due. A null owner is stored as a null owner UUID.
     */
    public static void schedule(
            class_3218 world,
            class_1309 target,
            class_1309 owner,
            float damage,
            int delayTicks
    ) {
        ENTRIES.add(new Entry(
                world.method_27983().method_29177().toString(),
                target.method_5667(),
                owner == null ? null : owner.method_5667(),
                damage,
                delayTicks
        ));
    }

    /**
     * Ownerless variant. The due hit is then checked by FriendlyFireUtil with a null owner.
     */
    public static void schedule(
            class_3218 world,
            class_1309 target,
            float damage,
            int delayTicks
    ) {
        schedule(world, target, null, damage, delayTicks);
    }

    public static void tick(class_3218 world) {
        String worldId = world.method_27983().method_29177().toString();

        Iterator<Entry> iterator = ENTRIES.iterator();
        while (iterator.hasNext()) {
            Entry entry = iterator.next();
            // Entries of other worlds are not counted down here and wait for their own world's
            // tick.
            if (!entry.worldId.equals(worldId)) {
                continue;
            }

            // The decrement comes before the check, so delayTicks of 3 fires on the third tick
            // call for this world, and 1, 0 or a negative value all fire on the first.
            entry.remainingTicks--;
            if (entry.remainingTicks > 0) {
                continue;
            }

            class_1297 entity = world.method_14190(entry.targetUuid);
            class_1297 ownerEntity = entry.ownerUuid == null
                    ? null
                    : world.method_14190(entry.ownerUuid);
            // An owner that is not found or is not a living entity becomes null.
            class_1309 owner = ownerEntity instanceof class_1309 livingOwner ? livingOwner : null;

            if (
                    entity instanceof class_1309 living
                            && living.method_5805()
                            && !FriendlyFireUtil.isProtected(owner, living)
            ) {
                // The hit comes 6 ticks after the one that scheduled it, inside the target's hurt
                // cooldown, which would swallow it: a fresh hit window lets it land.
                ((heritage.mixin.EntityDamageCooldownAccessor) living).heritage$setTimeUntilRegen(0);
                living.method_5643(
                        world.method_48963().method_48831(),
                        entry.damage
                );
            }

            // Reached for every due entry, so a missing, dead or protected target loses its hit
            // instead of retrying later.
            iterator.remove();
        }
    }

    private static final class Entry {
        private final String worldId;
        private final UUID targetUuid;
        private final UUID ownerUuid;
        private final float damage;
        private int remainingTicks;

        private Entry(String worldId, UUID targetUuid, UUID ownerUuid, float damage, int remainingTicks) {
            this.worldId = worldId;
            this.targetUuid = targetUuid;
            this.ownerUuid = ownerUuid;
            this.damage = damage;
            this.remainingTicks = remainingTicks;
        }
    }
}
