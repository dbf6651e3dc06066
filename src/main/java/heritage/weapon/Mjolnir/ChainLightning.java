/*
 * Chains up to three damaging discharges from the attacking player through nearby living entities,
 * drawing a particle arc and playing a sound for each hop. trigger walks the chain: each hop
 * checks the current target, records its UUID, damages it with a shrinking multiplier, may charge
 * a creeper, then asks findNext for the closest unhit entity in a cube around it. The UUID set is
 * created per call and shared with findNext, so no entity is struck twice in one chain.
 */
package heritage.weapon.Mjolnir;

import heritage.ModEnchants;
import heritage.util.FriendlyFireUtil;

import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_1538;
import net.minecraft.class_1548;
import net.minecraft.class_238;
import net.minecraft.class_2390;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;

import org.joml.Vector3f;

public final class ChainLightning {
    /**
     * Hop cap: the loop in trigger runs at most this many times, so one chain strikes at most
     * three entities.
     */
    private static final int MAX_TARGETS = 3;
    /**
     * Half-size of the cube findNext searches around the last struck entity, so the box spans 8
     * blocks per axis and its corners reach farther than 4 blocks.
     */
    private static final double RADIUS = 4.0D;

    // Базовый удар (на "основную" цель) — сильнее
    private static final double FIRST_HIT_MULT = 1.75D;

    // Каждый последующий — слабее
    private static final double JUMP_DAMAGE_REDUCTION = 0.50D;

    // Громкость разрядов (1 = базовый, дальше тише)
    private static final float[] VOLUMES = new float[] { 1.0F, 0.70F, 0.50F };

    private ChainLightning() {
    }

    /**
     * Пытается сработать "цепь": первый прыжок (до 3 разрядов).
     * @param player атакующий
     * @param first первая цель (считаем её самым приоритетным разрядом)
     * @param baseDamage базовый урон
     * @return true, если хотя бы один разряд нанёс урон
     */
    public static boolean trigger(class_3222 player, class_1309 first, float baseDamage) {
        // Only proceeds on the server world; the pattern binding supplies the typed world used for
        // sounds, particles and damage sources below.
        if (!(player.method_37908() instanceof class_3218 world)) {
            return false;
        }
        
        // Первая цель должна существовать и быть живой
        if (first == null || !first.method_5805()) {
            return false;
        }
        // A protected first target cancels the whole chain rather than letting it jump past to
        // other entities.
        if (isProtectedTarget(player, first)) {
            return false;
        }


        // The Storm-caller level is read from the held stack once; any positive level enables
        // creeper charging on every hop.
        int stormLvl = ModEnchants.getStormcallerLevel(world, player.method_6047());
        boolean stormcaller = stormLvl > 0;

        // Уникальные ID, чтобы не бить одну цель повторно
        Set<UUID> hit = new HashSet<>();

        // стартовая точка (от игрока)
        class_243 prevPos = player.method_19538().method_1031(0, player.method_5751(), 0);

        class_1309 current = first;
        boolean didDamage = false;

        // 0..2 => три разряда; dmg уменьшается
        for (int i = 0; i < MAX_TARGETS; i++) {
            // A dead or missing entity ends the chain; findNext returns null when nothing
            // qualifies, and the loop stops here on the next pass.
            if (current == null || !current.method_5805()) {
                break;
            }
            if (isProtectedTarget(player, current)) {
                break;
            }
            // Set.add returns false for a UUID already struck, which stops the loop; findNext
            // already filters struck entities, so this is a second guard.
            if (!hit.add(current.method_5667())) {
                // защита от зацикливаний
                break;
            }

            // Позиция цели (центр корпуса)
            class_243 curPos = current.method_19538().method_1031(0, current.method_17682() * 0.6, 0);

            // Визуал разряда
            spawnLightningArc(world, prevPos, curPos);

            // Звук (чуть слабее на каждом следующем)
            float vol = VOLUMES[Math.min(i, VOLUMES.length - 1)];
            // The volume index is clamped to the last entry, so any hop past the third would reuse
            // 0.5; pitch stays fixed at 1.35.
            world.method_43128(null, curPos.field_1352, curPos.field_1351, curPos.field_1350,
                    class_3417.field_14880, class_3419.field_15248, vol, 1.35F);

            // Урон (первый сильнее) — считаем от baseDamage и degrade
            float mult = (float) (FIRST_HIT_MULT * Math.pow(JUMP_DAMAGE_REDUCTION, i));
            // Worked example: with baseDamage 8 the multipliers are 1.75, 0.875 and 0.4375, giving
            // 14, 7 and 3.5 damage on hops 0, 1 and 2.
            float dmg = baseDamage * mult;

            // didDamage stays true once any hop's damage call reports success, even if later hops
            // fail.
            didDamage |= current.method_5643(world.method_48963().method_48831(), dmg);

            // Чарджинг (Громовержец)
            if (stormcaller && current instanceof class_1548 creeper) {
                chargeCreeper(world, player, creeper);
            }

            // Ищем следующую цель рядом с текущей
            prevPos = curPos;
            // The next arc starts from this target's body point, so arcs link hop to hop instead
            // of each starting at the player.
            current = findNext(world, current, player, hit);
        }

        return didDamage;
    }

    private static boolean isProtectedTarget(class_3222 owner, class_1309 target) {
        return FriendlyFireUtil.isProtected(owner, target);
    }

    /**
     * Spawns a bolt at the creeper's feet with the flag the code marks as no-damage, credits it to
     * the player, adds it to the world, then passes it to the creeper's strike handler; a null
     * bolt from the factory skips everything.
     */
    private static void chargeCreeper(class_3218 world, class_3222 player, class_1548 creeper) {
        class_1538 bolt = class_1299.field_6112.method_5883(world);
        if (bolt == null) {
            return;
        }

        class_243 pos = creeper.method_19538();
        bolt.method_24203(pos.field_1352, pos.field_1351, pos.field_1350);
        bolt.method_29498(true); // "без урона"
        bolt.method_6961(player);
        world.method_8649(bolt);
        creeper.method_5800(world, bolt);
    }

    private static class_1309 findNext(class_3218 world, class_1309 from, class_3222 player, Set<UUID> hit) {
        class_243 p = from.method_19538();
        class_238 box = new class_238(
                p.field_1352 - RADIUS, p.field_1351 - RADIUS, p.field_1350 - RADIUS,
                p.field_1352 + RADIUS, p.field_1351 + RADIUS, p.field_1350 + RADIUS
        );

        // Candidates must be alive, not the player, not the source entity, not already struck and
        // not protected by FriendlyFireUtil.
        List<class_1309> list = world.method_8390(class_1309.class, box,
                e -> e.method_5805()
                        && e != player
                        && e != from
                        && !hit.contains(e.method_5667())
                        && !isProtectedTarget(player, e)
        );

        class_1309 best = null;
        double bestD2 = Double.MAX_VALUE;

        // Keeps the candidate with the smallest squared distance to the source; ties keep the
        // earlier list entry, and an empty list yields null.
        for (class_1309 e : list) {
            double d2 = e.method_5858(from);
            if (d2 < bestD2) {
                bestD2 = d2;
                best = e;
            }
        }

        return best;
    }

    /**
     * Визуал разряда: искры и чередующиеся цветные dust-частицы вдоль линии.
     */
    private static void spawnLightningArc(class_3218 world, class_243 from, class_243 to) {
        class_243 delta = to.method_1020(from);
        double len = delta.method_1033();
        // Endpoints closer than 0.001 skip the arc, which avoids normalizing a near-zero vector.
        if (len < 0.001D) return;

        class_243 dir = delta.method_1029();
        // Ten samples per block with a floor of eight: a 3-block hop gives 30 steps and 31 points
        // because the loop includes both ends, while a 0.5-block hop still gets 8 steps.
        int steps = Math.max(8, (int)(len * 10.0D));
        double step = len / steps;

        // Жёлтый / голубой / синий (чередуем)
        net.minecraft.class_2390 yellow = new net.minecraft.class_2390(new org.joml.Vector3f(1.0F, 0.90F, 0.20F), 1.2F);
        net.minecraft.class_2390 cyan   = new net.minecraft.class_2390(new org.joml.Vector3f(0.30F, 1.0F, 1.0F), 1.1F);
        net.minecraft.class_2390 blue   = new net.minecraft.class_2390(new org.joml.Vector3f(0.25F, 0.45F, 1.0F), 1.1F);

        for (int i = 0; i <= steps; i++) {
            class_243 p = from.method_1019(dir.method_1021(step * i));

            // Небольшое случайное смещение для "электрического" вида
            double jitter = 0.08D;
            // Each axis shifts by at most 0.04 either way (half of the 0.08 jitter), drawn from
            // the world's random source.
            double x = p.field_1352 + (world.field_9229.method_43058() - 0.5D) * jitter;
            double y = p.field_1351 + (world.field_9229.method_43058() - 0.5D) * jitter;
            double z = p.field_1350 + (world.field_9229.method_43058() - 0.5D) * jitter;

            // белая искра
            world.method_14199(class_2398.field_29644, x, y, z,
                    1, 0.0D, 0.0D, 0.0D, 0.0D);

            // цветные точки
            net.minecraft.class_2390 dust = switch (i % 3) {
                                case 0 -> yellow;
                                case 1 -> cyan;
                                default -> blue;
                            };

            // Each point gets one white spark plus one dust particle cycling yellow, cyan, blue by
            // step index, all with zero spread and speed.
            world.method_14199(dust, x, y, z,
                    1, 0.0D, 0.0D, 0.0D, 0.0D);
        }
    }
}
