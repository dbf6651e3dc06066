/*
 * An arrow that cannot be picked up and drops nothing, carrying damage snapshots set by the
 * shooter. When it hits a living entity on the server that the shooter does not protect, it burns
 * the target, both as a visible effect and as a PhoenixDots damage-over-time scaled by the pull
 * snapshot. On a 35% roll it also deals burst damage equal to the snapshot to every other living
 * entity in a cube around the target and burns them the same way. The target's own burst share is
 * scheduled through DelayedPhoenixPrimaryHit to land six ticks later.
 */
package heritage.weapon.PhoenixBow;

import heritage.ModEffects;
import heritage.util.FriendlyFireUtil;

import java.util.List;

import net.minecraft.class_1291;
import net.minecraft.class_1293;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1665;
import net.minecraft.class_1667;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_238;
import net.minecraft.class_243;
import net.minecraft.class_3218;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3966;
import net.minecraft.class_6880;

public class PhoenixArrowEntity extends class_1667 {
    // Snapshot der Schussstärke (Physischer Schaden)
    private float pullDamageSnapshot = 0.0f;

    private float fullMaxBowDamageSnapshot = 0.0f;

    // ---- Burst-Parameter ----
    private static final float  BURST_CHANCE      = 0.35f;  // 35%
    private static final float  BURST_PERCENT     = 1.00f;  // 100% der Bogen-Schussstärke
    private static final double BURST_RADIUS      = 3d;     // AoE um Primär-Ziel
    private static final int    BURN_DURATION_TICKS = 60;   // 3s
    private static final float  BURN_PERCENT_PER_SEC = 0.08f;

    public PhoenixArrowEntity(class_1299<? extends class_1667> type, class_1937 world) {
        super(type, world);
        this.field_7572 = class_1665.class_1666.field_7592; // Nicht aufsammelbar
    }

    // Nicht als Pfeil einsammelbar.
    @Override protected boolean method_34713(class_1657 player) { return false; }

    // Keinen Pfeil droppen.
    @Override protected class_1799 method_7445() { return class_1799.field_8037; }

    // Übernimmt eine Kopie (Anzahl 1) des Geschoss-Stacks.
    public void applyProjectileStack(class_1799 stack) {
        if (stack != null && !stack.method_7960()) {
            this.method_57313(stack.method_46651(1));
        }
    }

    // ---- Snapshot-API ----

    public void setPullDamageSnapshot(float dmg) {
        // Negative input is clamped to 0, which later makes the burst stop at its zero check.
        this.pullDamageSnapshot = Math.max(0f, dmg);
    }
    public float getPullDamageSnapshot() {
        return pullDamageSnapshot;
    }

    public void setFullMaxBowDamageSnapshot(float dmg) {
        this.fullMaxBowDamageSnapshot = Math.max(0f, dmg);
    }

    public float getFullMaxBowDamageSnapshot() {
        return fullMaxBowDamageSnapshot;
    }

    // ---- Primär-Treffer: Burn sofort + später Schaden; Burst nur selten ----

    @Override
    protected void method_7454(class_3966 hit) {
        // The parent's hit handling runs before the server and protection checks, so it also
        // happens for protected targets.
        super.method_7454(hit);
        if (!(this.method_37908() instanceof class_3218 sw)) return;

        if (!(hit.method_17782() instanceof class_1309 primary)) return;
        // Skippe Schaden/AoE für geschützte Ziele
        class_1297 owner = this.method_24921();
        // A shooter that is missing or not a living entity skips this check, and the hit goes on.
        if (owner instanceof class_1309 lo && FriendlyFireUtil.isProtected(lo, primary)) {
            return;
        }

        // 1) Status (Burn) SOFORT aufs Primärziel anwenden
        applyBurnVisible(primary, owner);
        // Each burn site in these files clears the PhoenixDots burn state before applying a new
        // one, with the pull snapshot as the damage base.
        PhoenixDots.clearBurn(primary);
        PhoenixDots.applyBurn(sw, primary, (owner instanceof class_1309 lo ? lo : null),
                pullDamageSnapshot, BURN_DURATION_TICKS, BURN_PERCENT_PER_SEC);

        // 2) Burst-Chance (35%)
        if (sw.field_9229.method_43057() >= BURST_CHANCE) return;

        // 3) Burst-Schaden (100% Schussstärke, magisch)
        float burstMagic = Math.max(0f, pullDamageSnapshot * BURST_PERCENT);
        // With a snapshot of 12.5 the burst is 12.5; a zero snapshot ends here with no sound, area
        // hit or delayed hit.
        if (burstMagic <= 0f) return;

        // Sound am Primärzeitpunkt abspielen
        class_243 at = primary.method_19538();
        sw.method_43128(null, at.field_1352, at.field_1351, at.field_1350, class_3417.field_14917, class_3419.field_15248, 0.9f, 1.1f);

        // Burst-AoE um das Ziel
        class_238 aoe = new class_238(
                at.field_1352 - BURST_RADIUS, at.field_1351 - BURST_RADIUS, at.field_1350 - BURST_RADIUS,
                at.field_1352 + BURST_RADIUS, at.field_1351 + BURST_RADIUS, at.field_1350 + BURST_RADIUS
        );
        List<class_1309> around = sw.method_8390(class_1309.class, aoe, class_1309::method_5805);

        for (class_1309 e : around) {
            // The primary target gets its burst damage from the delayed hit scheduled below, not
            // here.
            if (e == primary) continue; // Primärziel nicht doppelt
            if (owner instanceof class_1309 lo && FriendlyFireUtil.isProtected(lo, e)) continue;

            // Burst-Schaden + Status
            e.method_5643(sw.method_48963().method_48831(), burstMagic);
            applyBurnVisible(e, owner);
            PhoenixDots.clearBurn(e);
            PhoenixDots.applyBurn(sw, e, (owner instanceof class_1309 lo ? lo : null),
                    pullDamageSnapshot, BURN_DURATION_TICKS, BURN_PERCENT_PER_SEC);
        }

        // Geplanter "Delayed" Schaden – kommt 6 Ticks später
        DelayedPhoenixPrimaryHit.schedule(sw, primary, (owner instanceof class_1309 lo ? lo : null), burstMagic, 6);
    }

    // ---- Helpers ----

    private static void applyBurnVisible(class_1309 e, class_1297 owner) {
        class_6880<class_1291> burn = ModEffects.PHOENIX_BURN;
        // With a living shooter the effect is applied with the shooter as its source; otherwise it
        // has none.
        if (owner instanceof class_1309 lo) {
            e.method_37222(new class_1293(burn, BURN_DURATION_TICKS, 0, false, true, true), lo);
        } else {
            e.method_6092(new class_1293(burn, BURN_DURATION_TICKS, 0, false, true, true));
        }
    }
}
