/*
 * Holds damage hits that land a set number of ticks after they are scheduled. schedule stores the
 * world id, target and owner UUIDs, amount and delay in one static list shared by all worlds. tick
 * must be called for each world, and it only counts down and fires that world's entries. When an
 * entry's count reaches zero, the target and owner are looked up again by UUID. The damage is
 * applied if the target is still a living entity that passes the protection check, and the entry
 * is dropped either way.
 */
package heritage.weapon.PhoenixBow;

import heritage.util.FriendlyFireUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_3218;

/**
 * Plant den "t0 -> t+N" Effekt für den Primärtreffer, ohne seinen Status anzuwenden.
 * KEIN AoE hier - reiner Burst/Schaden geplant in N Ticks.
 */
public final class DelayedPhoenixPrimaryHit {
    /**
     * Entries from every world sit in this one list, each matched back to its world by the world's
     * id string.
     */
    private static final List<Entry> ENTRIES = new ArrayList<>();
    private DelayedPhoenixPrimaryHit() {}

    public static void schedule(class_3218 world, class_1309 target, class_1309 owner, float physicalDamage, int delayTicks) {
        ENTRIES.add(new Entry(
                world.method_27983().method_29177().toString(),
                target.method_5667(),
                (owner == null ? null : owner.method_5667()),
                physicalDamage,
                delayTicks
        ));
    }
    /**
     * Without an owner, the protection check in tick receives null.
     */
    public static void schedule(class_3218 world, class_1309 target, float physicalDamage, int delayTicks) {
        schedule(world, target, null, physicalDamage, delayTicks);
    }

    public static void tick(class_3218 world) {
        String worldId = world.method_27983().method_29177().toString();
        Iterator<Entry> it = ENTRIES.iterator();
        while (it.hasNext()) {
            Entry e = it.next();
            // Entries of other worlds keep their count until their own world's tick call.
            if (!e.worldId.equals(worldId)) continue;
            e.remainingTicks--;
            // A delay of 6 fires on the sixth matching call (6, 5, 4, 3, 2, 1, 0); a delay of 0 or
            // below fires on the first.
            if (e.remainingTicks <= 0) {
                class_1297 te = world.method_14190(e.targetUuid);
                class_1297 oe = (e.ownerUuid == null ? null : world.method_14190(e.ownerUuid));
                class_1309 owner = (oe instanceof class_1309 le ? le : null);
                if (te instanceof class_1309 le && le.method_5805() && !FriendlyFireUtil.isProtected(owner, le)) {
                    // The hit comes 6 ticks after the one that scheduled it, inside the target's hurt
                    // cooldown, which would swallow it: a fresh hit window lets it land.
                    ((heritage.mixin.EntityDamageCooldownAccessor) le).heritage$setTimeUntilRegen(0);
                    // The damage source is built without any entity, so the owner only decides the
                    // protection check.
                    le.method_5643(world.method_48963().method_48831(), e.damage);
                }
                // Removal happens whether or not damage was dealt, so a target that left the world
                // or died loses the hit instead of getting it later.
                it.remove();
            }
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
