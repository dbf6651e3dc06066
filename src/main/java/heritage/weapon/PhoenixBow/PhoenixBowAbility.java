/*
 * Runs the bow's right-click skill over 40 server ticks. tryActivate checks that the held stack is
 * the Phoenix bow and that the player's 300-tick cooldown has ended. It then queues a task, starts
 * the cooldown, pushes the player backwards and plays a sound. tick advances each task once per
 * call: it draws a particle fan over the ground for 20 ticks and lifts the player for 14. It then
 * holds the player still until tick 20, when doSectorHit damages each eligible living entity in a
 * 9-block, 80-degree horizontal sector and applies or swaps burn effects, and keeps them held
 * until tick 40.
 */
package heritage.weapon.PhoenixBow;

import heritage.ModEffects;
import heritage.ModItems;
import heritage.ModParticles;
import heritage.enchant.HeritageEnchantmentEffects;
import heritage.talents.one.OneTalentBonuses;
import heritage.util.FriendlyFireUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.class_1291;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_1887;
import net.minecraft.class_1890;
import net.minecraft.class_2338;
import net.minecraft.class_238;
import net.minecraft.class_243;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_5321;
import net.minecraft.class_6880;
import net.minecraft.class_7924;
import net.minecraft.server.MinecraftServer;

/**
 * Phoenix Bow – RMB:
 * - Sektor-Treffer vor dem Spieler:
 * * Ohne BURN: PHOENIX BURN (4s).
 * * Mit BURN:  entfernt BURN, wendet CLEANSING FLAME (4s) an.
 */
public final class PhoenixBowAbility {
    private PhoenixBowAbility() {}

    // ---- Timings ----
    private static final int COOLDOWN_TICKS    = 300;

    private static final int LIFT_TICKS        = 14;
    private static final int HIT_DELAY_TICKS   = 20;
    private static final int SECTOR_DRAW_TICKS = 20; // wird als Vorheizfenster bis zum Hit genutzt

    // Nach dem Hit noch kurz in der Luft bleiben.
    private static final int HOVER_AFTER_HIT_TICKS = 20; // ~1s

    /**
     * max(14, 20) + 20 = 40, so a task acts on ticks 0 to 39 and is removed when it reaches 40.
     */
    private static final int TOTAL_TASK_TICKS = Math.max(LIFT_TICKS, HIT_DELAY_TICKS) + HOVER_AFTER_HIT_TICKS;


    // ---- Effekt-Dauern globaler Status ----
    private static final int    DURATION_4S = 80;
    private static final float  BASE_BOW_DAMAGE_FULL = 12.5f;

    private static final float  PHYS_PERCENT         = 1.0f; // 100%

    // ---- Persistente DoT-Raten ----
    private static final float  BURN_PERCENT_PER_SEC          = 0.08f;
    private static final float  CLEANSING_PERCENT_PER_SEC     = 0.3f;

    // ---- Sektor / Ausbreitung ----
    private static final double RANGE = 9.0;
    private static final double HALF_ANGLE_DEG = 40.0;
    /**
     * cos(40°) ≈ 0.766; a direction is inside the sector when its dot product with the horizontal
     * look direction is at least this value.
     */
    private static final double COS_LIMIT = Math.cos(Math.toRadians(HALF_ANGLE_DEG));

    // ---- Lift ----
    // Steiggeschwindigkeit pro Tick während des Lifts
    private static final double LIFT_VY_PER_TICK = 5.0d / LIFT_TICKS;

    // 2) Kleiner Rückdash beim Cast
    private static final double BACK_KNOCKBACK_BLOCKS = 2.0/3.0;


    /**
     * Maps each player's UUID to the server tick at which their cooldown ends; the next use
     * overwrites the entry.
     */
    private static final Map<UUID, Long> COOLDOWN_END = new HashMap<>();

    private static boolean isOnCooldown(class_3222 p, long now) {
        Long end = COOLDOWN_END.get(p.method_5667());
        return end != null && end > now;
    }

    // === PUBLIC: verbleibende Cooldown-Ticks ===
    public static int getRemainingTicks(class_3222 p, long now) {
        Long end = COOLDOWN_END.get(p.method_5667());
        if (end == null) return 0;
        // If the skill was activated at tick 1000, the end is 1300; at tick 1150 this returns 150,
        // and from 1300 on it returns 0.
        long rem = end - now;
        return (int) Math.max(0L, rem);
    }
    private static void startCooldown(class_3222 p, long now) {
        COOLDOWN_END.put(p.method_5667(), now + COOLDOWN_TICKS);
    }


    // ---- Task-Status pro Spieler ----
    private static final class Task {
        final UUID playerId;
        int ticks = 0;
        boolean hitDone = false;
        Task(UUID playerId) { this.playerId = playerId; }
    }
    private static final List<Task> TASKS = new ArrayList<>();

    //=====Public Angriff=====
    public static void doStrike(class_3222 player){
        tryActivate(player);
    }

    //=====Public Start=====

    public static void tryActivate(class_3222 player) {
        if (!player.method_6047().method_31574(ModItems.PHOENIX_BOW)) return;
        MinecraftServer server = player.method_5682();
        if (server == null) return;
        long now = server.method_3780();
        // Tasks are only added past this check, and the 300-tick cooldown outlasts a 40-tick task,
        // so a player holds at most one task from here.
        if (isOnCooldown(player, now)) return;

        TASKS.add(new Task(player.method_5667()));
        OneTalentBonuses.onSkillUsed(player);
        startCooldown(player, now);

        class_243 look = player.method_5828(1.0f);
        // The dash is opposite the look direction in the horizontal plane only; when looking
        // almost straight up or down this is near zero and the dash is skipped.
        class_243 back = new class_243(-look.field_1352, 0.0, -look.field_1350);
        if (back.method_1027() > 1e-6) {
            back = back.method_1029().method_1021(BACK_KNOCKBACK_BLOCKS);
            // Vertical velocity is set to 0, and the horizontal part is 2/3 of a block along the
            // normalized back direction.
            player.method_18800(back.field_1352, 0.0, back.field_1350);
            player.field_6037 = true;
            player.field_6017 = 0f;
        }
        player.method_37908().method_43128(null, player.method_23317(), player.method_23318(), player.method_23321(),
                class_3417.field_14970, class_3419.field_15248, 0.8f, 1.15f);


    }

    // --- tick(): Anheben + Partikelfächer + Hit nach Delay, danach Schweben ---
    public static void tick(MinecraftServer server) {
        if (TASKS.isEmpty()) return;
        Iterator<Task> it = TASKS.iterator();
        while (it.hasNext()) {
            Task t = it.next();
            class_3222 player = server.method_3760().method_14602(t.playerId);
            // An offline or dead player drops the task at once, ending the lift, hit and hover.
            if (player == null || !player.method_5805()) { it.remove(); continue; }

            if (!(player.method_37908() instanceof class_3218 w)) { it.remove(); continue; }

            // --- Partikelfächer VOR dem Hit einblenden ---
            if (t.ticks < SECTOR_DRAW_TICKS) {
                // The origin is recomputed each tick at the player's current mid-height, so the
                // fan follows the player as they rise and turn.
                class_243 origin = player.method_19538().method_1031(0, player.method_17682() * 0.5, 0);
                class_243 look = player.method_5828(1.0f).method_1029();
                spawnSectorParticles(w, origin, look);
            }

            if (t.ticks < LIFT_TICKS) {
                // Aufsteigen bis LIFT_TICKS
                player.method_18800(player.method_18798().field_1352, LIFT_VY_PER_TICK, player.method_18798().field_1350);
                player.field_6037 = true;
                player.field_6017 = 0f;
            } else if (t.ticks < HIT_DELAY_TICKS) {
                // bis HIT_DELAY_TICKS: Position halten
                player.method_18800(0, 0, 0);
                player.field_6037 = true;
                player.field_6017 = 0f;
            } else if (t.ticks == HIT_DELAY_TICKS) {
                // genau im Tick des Hits: Position halten + Hit auslösen
                player.method_18800(0, 0, 0);
                player.field_6037 = true;
                player.field_6017 = 0f;

                if (!t.hitDone) {
                    doSectorHit(w, player);
                    t.hitDone = true;
                }
            } else {
                // NACH dem Hit: Weiter schweben, bis TOTAL_TASK_TICKS erreicht
                if (t.ticks >= TOTAL_TASK_TICKS) {
                    it.remove();
                    continue;
                }
                // Position halten (kein Gravity-Pull)
                player.method_18800(0, 0, 0);
                player.field_6037 = true;
                player.field_6017 = 0f;
            }

            t.ticks++;
        }
    }




    private static void doSectorHit(class_3218 world, class_3222 player) {
        // The stack is read at hit time, 20 ticks after activation, not the one checked in
        // tryActivate.
        class_1799 bow = player.method_6047();

        // 1) Bogenstärke (kann Mods/Zauberbuchformeln enthalten)
        float full = computeFullPullDamage(world, bow, player);
        float physDmg = Math.max(0f, full * PHYS_PERCENT);

        final class_6880<class_1291> BURN = ModEffects.PHOENIX_BURN;
        final class_6880<class_1291> CLEANSING = ModEffects.CLEANSING_FLAME;

        class_243 origin = player.method_19538().method_1031(0, player.method_17682() * 0.5, 0);
        class_243 look = player.method_5828(1.0f).method_1029();
        // The query box grows the player's box by 9 horizontally and 6 vertically; the cone test
        // then narrows it by horizontal distance and angle only.
        class_238 box = player.method_5829().method_1009(RANGE, 6.0, RANGE);
        List<class_1309> targets = world.method_8390(class_1309.class, box,
                e -> e.method_5805() && FriendlyFireUtil.canDamage(player, e));

        boolean hit = false;

        for (class_1309 le : targets) {
            if (!isInConeHorizontal(origin, look, le.method_19538(), RANGE)) continue;
            hit = true;

            // Schaden als Spielerangriff
            le.method_5643(world.method_48963().method_48802(player), physDmg);

            // Whether the target is already burning decides the branch: burning targets lose the
            // burn and get cleansing flame at a rate of 0.3 per second against burn's 0.08. Both
            // damage-over-time effects use the full pull damage as their base.
            boolean hasBurn = le.method_6059(BURN);

            if (hasBurn) {
                le.method_6016(BURN);
                PhoenixDots.clearBurn(le);
                // Both PhoenixDots states are cleared before either is applied, in both branches.
                PhoenixDots.clearCleansing(le);
                le.method_37222(new class_1293(CLEANSING, DURATION_4S, 0, false, true, true), player);
                PhoenixDots.applyCleansing(world, le, player, full, DURATION_4S, CLEANSING_PERCENT_PER_SEC);
            } else {
                PhoenixDots.clearCleansing(le);
                PhoenixDots.clearBurn(le);
                le.method_37222(new class_1293(BURN, DURATION_4S, 0, false, true, true), player);
                PhoenixDots.applyBurn(world, le, player, full, DURATION_4S, BURN_PERCENT_PER_SEC);
            }
        }

        // The sound plays once per cast, and only if at least one target was inside the sector.
        if (hit) {
            world.method_43128(null, player.method_23317(), player.method_23318(), player.method_23321(),
                    class_3417.field_14706, class_3419.field_15248, 0.9f, 1.0f);
        }
    }

    private static boolean isOwnedBy(class_3222 player, class_1309 entity) {
        return FriendlyFireUtil.isProtected(player, entity);
    }

    /**
     * Compares horizontal offsets only, so height differences are ignored. Example with look (1,
     * 0, 0): an offset of (5, y, 2) has distance 5.39 and cosine 5 / 5.39 ≈ 0.93, so it is inside.
     * An offset of (3, y, 3) has cosine 0.707 (45°), so it is outside.
     */
    private static boolean isInConeHorizontal(class_243 fanCenter, class_243 look, class_243 target, double range) {
        class_243 rel = target.method_1020(fanCenter);
        class_243 relH = new class_243(rel.field_1352, 0, rel.field_1350);
        double dist = relH.method_1033();
        // A target directly above or below the origin, or beyond the range, is excluded; this also
        // keeps the division by dist below away from zero.
        if (dist <= 1e-6 || dist > range) return false;

        class_243 lookH = new class_243(look.field_1352, 0, look.field_1350);
        // When looking straight up or down there is no horizontal direction, so nothing is hit.
        if (lookH.method_1027() <= 1e-9) return false;
        lookH = lookH.method_1029();

        class_243 dirH = relH.method_1021(1.0 / dist);
        double cos = lookH.method_1026(dirH);
        return cos >= COS_LIMIT;
    }


    /**
     * Zeichnet den Sektor als Boden-Partikel um den Spieler.
     * Jeder "Boden"-Treffer bekommt eine Partikel knapp über der Oberfläche.
     */
    private static void spawnSectorParticles(class_3218 world, class_243 origin, class_243 look) {
        final double radius = RANGE;
        final double half = Math.toRadians(HALF_ANGLE_DEG);
        final int stepsAngle = 24;   // Winkelauflösung
        final int stepsRad = 8;    // Radiale Auflösung

        // Horizontale Blickrichtung
        double baseYaw = Math.atan2(look.field_1350, look.field_1352);

        // Eight rings spaced 9 / 8 = 1.125 blocks apart out to 9 blocks, times 25 angles from −40°
        // to +40° in steps of about 3.33°, give 200 columns per call, repeated on each of the
        // first 20 ticks.
        for (int r = 1; r <= stepsRad; r++) {
            double dist = radius * (r / (double) stepsRad);
            for (int i = 0; i <= stepsAngle; i++) {
                double fraction = i / (double) stepsAngle;
                double ang = baseYaw - half + 2 * half * fraction;

                double x = origin.field_1352 + Math.cos(ang) * dist;
                double z = origin.field_1350 + Math.sin(ang) * dist;

                // Ermittele Bodenhöhe relativ zum Spieler
                int blockX = (int) Math.floor(x);
                int blockZ = (int) Math.floor(z);

                // Scanne von leicht über dem Spieler bis unter die Füße, um Stufen zu erfassen
                for (int yOffset = 3; yOffset >= -6; yOffset--) {
                    int blockY = (int) Math.floor(origin.field_1351) + yOffset;
                    class_2338 pos = new class_2338(blockX, blockY, blockZ);

                    // Erster Block, der keine Luft ist, bestimmt die Höhe
                    if (!world.method_8320(pos).method_26215()) {
                        double px = blockX + 0.5;
                        double py = blockY + 1.02; // leicht über dem Block
                        double pz = blockZ + 0.5;
                        world.method_14199(ModParticles.WHITE_SECTOR, px, py, pz, 1, 0, 0, 0, 0.0);
                        break;
                    }
                }
            }
        }
    }
// ---- Schaden berechnen ----
private static float computeFullPullDamage(class_3218 world, class_1799 bow, class_1657 shooter) {
    // Mod-Verzauberungen auf den Grundschaden
    float dmg = HeritageEnchantmentEffects.applyModRangedPower(bow, BASE_BOW_DAMAGE_FULL);

    // Spieler-Statuseffekte (+3 pro Stufe Stärke, -4 pro Stufe Schwäche)
    class_1293 str = shooter.method_6112(class_1294.field_5910);
    // Levels count from amplifier + 1, so amplifier 1 adds 6, which makes 12.5 into 18.5 if the
    // enchantment step left it unchanged.
    if (str != null) dmg += 3f * (str.method_5578() + 1);

    class_1293 weak = shooter.method_6112(class_1294.field_5911);
    // Amplifier 3 subtracts 16, taking 12.5 below zero, so the clamp below returns 0.
    if (weak != null) dmg -= 4f * (weak.method_5578() + 1);

    return Math.max(0f, dmg);
}

private static int getEnchantLevel(class_3218 w, class_1799 st, class_5321<class_1887> key) {
    Optional<class_6880.class_6883<class_1887>> opt = w.method_30349().method_30530(class_7924.field_41265).method_40264(key);
    if (opt.isEmpty()) return 0;
    return class_1890.method_8225(opt.get(), st);
}
}
