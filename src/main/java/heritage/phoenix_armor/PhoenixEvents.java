/*
 * Gives a full phoenix armor set a revive that replaces a lethal hit, plus a periodic aura. Damage
 * and death hooks check whether a hit would kill and whether the per-player cooldown allows a
 * revive. The revive resets health, clears and reapplies effects, and blasts nearby enemies. The
 * tick method, called once per server tick from outside, reapplies the queued revive health and
 * runs the aura once per second.
 */
package heritage.phoenix_armor;

import heritage.ModItems;
import heritage.util.FriendlyFireUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.minecraft.class_1280;
import net.minecraft.class_1282;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1296;
import net.minecraft.class_1304;
import net.minecraft.class_1309;
import net.minecraft.class_1421;
import net.minecraft.class_1799;
import net.minecraft.class_238;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_5134;
import net.minecraft.class_8103;
import net.minecraft.server.MinecraftServer;

public final class PhoenixEvents {

    private PhoenixEvents() {}

    /**
     * Holds the world time of each player's last revive, keyed by UUID. canRevive reads it and
     * doRevive writes it, so the damage and death hooks share one cooldown.
     */
    private static final Map<UUID, Long> lastReviveTick = new HashMap<>();
    // Health to re-apply on the next server tick after a revive
    private static final Map<UUID, Float> pendingHeal = new HashMap<>();
    private static final int REVIVE_COOLDOWN_TICKS = 700;

    public static void register() {
        ServerLivingEntityEvents.ALLOW_DAMAGE.register((entity, source, amount) -> {
            if (!(entity instanceof class_3222 player)) return true;
            if (!isWearingFullPhoenix(player)) return true;

            if (!canRevive(player)) return true;

            float hp = player.method_6032();
            float abs = player.method_6067();

            // The hit is judged after armor, as it will land. For example, hp 6, abs 2 and a hit
            // that armor leaves at 9 gives -1, so the revive fires. One left at 8 gives exactly 0,
            // which also counts as lethal.
            float dealt = source.method_48789(class_8103.field_42241) ? amount
                    : class_1280.method_5496(player, amount, source,
                            (float) player.method_45325(class_5134.field_23724),
                            (float) player.method_45325(class_5134.field_23725));
            if (hp + abs - dealt > 0.0f) return true;

            doRevive(player, source);
            return false;
        });

        // Catches deaths that the damage hook let through, for example when its estimate fell
        // short. Both hooks read the same cooldown, so a revive in either blocks the other until
        // it expires.
        ServerLivingEntityEvents.ALLOW_DEATH.register((entity, source, amount) -> {
            if (!(entity instanceof class_3222 player)) return true;
            if (!isWearingFullPhoenix(player)) return true;

            if (!canRevive(player)) return true;

            doRevive(player, source);
            return false;
        });
    }

    public static void tick(MinecraftServer server) {
        for (class_3222 player : server.method_3760().method_14571()) {
            // Removing the entry means each queued value is applied once, on the first tick after
            // the revive. The cap keeps it within current max health.
            Float target = pendingHeal.remove(player.method_5667());
            if (target != null) {
                player.method_6033(Math.min(target, player.method_6063()));
            }

            // Runs when the world time divides by 20, so once per second: time 40 fires, 41 does
            // not.
            if (player.method_37908().method_8510() % 20 == 0) {
                tickPhoenixAura(player);
            }
        }
    }

    private static boolean canRevive(class_3222 player) {
        long now = player.method_37908().method_8510();
        Long last = lastReviveTick.get(player.method_5667());
        // Example: a revive at time 1000 blocks until 1700. At 1699 the gap is 699 and fails; at
        // 1700 it passes.
        return last == null || (now - last) >= REVIVE_COOLDOWN_TICKS;
    }

    private static final int AURA_INTERVAL_TICKS = 20;
    private static final double AURA_RADIUS = 4.0;
    private static final double AURA_RADIUS_SQ = AURA_RADIUS * AURA_RADIUS;
    private static final float AURA_MISSING_HEALTH_DAMAGE = 0.15f;
    private static final float REVIVE_HEALTH_PERCENT = 0.35f;
    private static final float REVIVE_BLAST_MAX_HEALTH_DAMAGE = 0.45f;
    private static final int REVIVE_FIRE_RESISTANCE_TICKS = 200;

    private static void tickPhoenixAura(class_3222 player) {
        if (!isWearingFullPhoenix(player)) return;
        if (!(player.method_37908() instanceof class_3218 world)) return;

        // Example: max 20 and health 8 leave 12 missing, giving 1.8 damage per pulse. At full
        // health the damage is 0 and the aura stops here.
        float missingHealth = Math.max(0.0f, player.method_6063() - player.method_6032());
        float damage = missingHealth * AURA_MISSING_HEALTH_DAMAGE;
        if (damage <= 0.0f) {
            return;
        }

        damageEnemiesAround(world, player, player.method_19538(), damage, false);
    }

    private static void doRevive(class_3222 player, class_1282 source) {
        if (!(player.method_37908() instanceof class_3218 world)) return;

        long now = player.method_37908().method_8510();
        lastReviveTick.put(player.method_5667(), now);

        // Effects are cleared before the new ones are added; reversing the order would strip the
        // revive's own effects.
        player.method_6012();

        // Health is 35% of max but at least 1, so max 20 gives 7. The same value is queued so that
        // tick sets it again.
        float targetHealth = Math.max(1.0f, player.method_6063() * REVIVE_HEALTH_PERCENT);
        player.method_6033(targetHealth);
        pendingHeal.put(player.method_5667(), targetHealth);

        // Fall distance is reset and downward speed is zeroed, with the velocity flag set so the
        // change reaches the client. This keeps a revive in mid-fall from ending in a fall hit.
        player.field_6017 = 0.0f;

        class_243 velocity = player.method_18798();
        if (velocity.field_1351 < 0.0D) {
            player.method_18800(velocity.field_1352, 0.0D, velocity.field_1350);
            player.field_6037 = true;
        }

        // Fire resistance lasts 200 ticks. The other two effects last 40 ticks at amplifiers 4 and
        // 1, all marked ambient with particles shown.
        player.method_6092(new class_1293(class_1294.field_5918, REVIVE_FIRE_RESISTANCE_TICKS, 0, true, true));
        player.method_6092(new class_1293(class_1294.field_5907, 40, 4, true, true));
        player.method_6092(new class_1293(class_1294.field_5924, 40, 1, true, true));

        // Max 20 gives a 9-point blast. Passing true makes the pulse appear even when nothing is
        // hit.
        float blastDamage = Math.max(0.0f, player.method_6063() * REVIVE_BLAST_MAX_HEALTH_DAMAGE);
        damageEnemiesAround(world, player, player.method_19538(), blastDamage, true);
    }

    private static void damageEnemiesAround(class_3218 world, class_3222 owner, class_243 center, float damage, boolean reviveBlast) {
        if (damage <= 0.0f) {
            return;
        }

        // The box gathers candidates cheaply, then the predicate trims them to a sphere: squared
        // distance to the center at most 16, which is radius 4.
        class_238 box = new class_238(
                center.field_1352 - AURA_RADIUS, center.field_1351 - AURA_RADIUS, center.field_1350 - AURA_RADIUS,
                center.field_1352 + AURA_RADIUS, center.field_1351 + AURA_RADIUS, center.field_1350 + AURA_RADIUS
        );

        boolean hit = false;
        for (class_1309 target : world.method_8390(class_1309.class, box, e -> e.method_5805() && e.method_5707(center) <= AURA_RADIUS_SQ)) {
            if (target == owner) continue;
            if (isProtectedTarget(owner, target)) continue;
            if (isPeacefulMob(target)) continue;

            // hit turns true only when some target actually took the damage, so an aura that hurts
            // nothing shows no pulse.
            if (target.method_5643(world.method_48963().method_48831(), damage)) {
                hit = true;
            }
        }

        if (hit || reviveBlast) {
            spawnPhoenixPulse(world, center, reviveBlast);
        }
    }

    private static void spawnPhoenixPulse(class_3218 world, class_243 center, boolean reviveBlast) {
        int flameCount = reviveBlast ? 90 : 24;
        int smokeCount = reviveBlast ? 35 : 8;
        float volume = reviveBlast ? 1.0f : 0.35f;
        float pitch = reviveBlast ? 0.85f : 1.45f;

        world.method_14199(class_2398.field_11240, center.field_1352, center.field_1351 + 1.0, center.field_1350, flameCount, 1.8, 0.7, 1.8, reviveBlast ? 0.12 : 0.03);
        world.method_14199(class_2398.field_11251, center.field_1352, center.field_1351 + 0.8, center.field_1350, smokeCount, 1.4, 0.35, 1.4, reviveBlast ? 0.08 : 0.02);
        // A null player sends the sound to everyone nearby, the wearer included.
        world.method_43128(null, center.field_1352, center.field_1351, center.field_1350,
                reviveBlast ? class_3417.field_14970 : class_3417.field_14993,
                class_3419.field_15248, volume, pitch);
    }

    private static boolean isProtectedTarget(class_3222 owner, class_1309 target) {
        return FriendlyFireUtil.isProtected(owner, target);
    }

    private static boolean isPeacefulMob(class_1309 target) {
        return target instanceof class_1296 || target instanceof class_1421;
    }

    private static boolean isWearingFullPhoenix(class_3222 player) {
        class_1799 head = player.method_6118(class_1304.field_6169);
        class_1799 chest = player.method_6118(class_1304.field_6174);
        class_1799 legs = player.method_6118(class_1304.field_6172);
        class_1799 feet = player.method_6118(class_1304.field_6166);

        // All four worn slots must hold the matching phoenix piece; any other item or an empty
        // slot fails.
        return head.method_31574(ModItems.PHOENIX_HELMET)
                && chest.method_31574(ModItems.PHOENIX_CHESTPLATE)
                && legs.method_31574(ModItems.PHOENIX_LEGGINGS)
                && feet.method_31574(ModItems.PHOENIX_BOOTS);
	    }
}
