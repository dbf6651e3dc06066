/*
 * Runs a three-phase boss whose phase follows only its health fraction: summoning and an aura
 * first, then single-target elemental spells, then delayed arcane strikes and a meteor. Each
 * server tick does upkeep first: summon pruning and decay, countdowns, pending strikes, lingering
 * zones, hovering, roof banish, the illusion and idle regen. Then come phase and mid-phase checks,
 * and finally casting and summoning. State shared between methods is the summon UUID set, two
 * lists of pending effects and many countdown fields, each lowered once per tick. The damage and
 * heal overrides pass hits on to summons and recheck the phase, and all of this state is saved to
 * and read back from NBT.
 */
package heritage.entity;

import heritage.ModItems;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.class_124;
import net.minecraft.class_1259;
import net.minecraft.class_1266;
import net.minecraft.class_1267;
import net.minecraft.class_1268;
import net.minecraft.class_1282;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1304;
import net.minecraft.class_1308;
import net.minecraft.class_1309;
import net.minecraft.class_1538;
import net.minecraft.class_1564;
import net.minecraft.class_1588;
import net.minecraft.class_1613;
import net.minecraft.class_1634;
import net.minecraft.class_1639;
import net.minecraft.class_1642;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_3213;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3532;
import net.minecraft.class_3730;
import net.minecraft.class_5132;
import net.minecraft.class_5134;
import net.minecraft.class_5425;
import net.minecraft.class_5819;
import net.minecraft.class_8111;

/**
 * Arena positions come from the absolute world coordinates in the constants below. Teleports,
 * guard spawns, distortion destinations and the return fallback therefore land around x 0.5, z 0.5
 * near y 202, wherever the boss itself stands.
 */
public class UpperNecromancerBossEntity extends class_1564 {
    /**
     * Per-type caps on live ordinary summons. createRandomSummon only offers a type still below
     * its cap, and trimExcessOrdinarySummons dismisses any beyond it on every tick.
     */
    private static final int MAX_ZOMBIE_SUMMONS = 3;
    private static final int MAX_SKELETON_SUMMONS = 3;

    /**
     * With this cap at zero, trimExcessOrdinarySummons dismisses every tracked ordinary class_1634
     * on the tick after it appears. The first one counted is already 1 > 0.
     */
    private static final int MAX_VEX_SUMMONS = 0;
    /**
     * summonWitherSkeletonGuardsAtArenaCenter tops the guard count up to this number and heals a
     * guard instead when it is already reached. trimExcessWitherSkeletonGuards dismisses any
     * class_1639 beyond it.
     */
    private static final int MAX_WITHER_SKELETON_GUARDS = 3;
    private static final int MAX_ARCANE_COPIES = 0;
    /**
     * The tag marks a copy in trimming, in counting and in isOrdinaryNecromancerSummon. The tag
     * check is what keeps a tagged class_1634 copy out of the ordinary class_1634 cap.
     */
    private static final String ARCANE_COPY_TAG = "heritage_necromancer_arcane_copy";

    /**
     * Added to the illusion spawned by the arcane mid ability. The illusion itself is found again
     * through arcaneMidIllusionUuid, not through this tag.
     */
    private static final String ARCANE_MID_ILLUSION_TAG =
            "heritage_necromancer_arcane_mid_illusion";

    /**
     * The summon timer is reset to 50 plus a random 0 to 17, so summons come every 50 to 67 ticks
     * while the necromancer phase lasts.
     */
    private static final int SUMMON_COOLDOWN_TICKS = 50;
    private static final int HEAL_COOLDOWN_TICKS = 130;

    /**
     * The aura pulses on a fixed 20-tick period with no random part. Magic resets to 80 plus 0 to
     * 29.
     */
    private static final int NECROMANCER_AURA_TICKS = 20;
    private static final int NECROMANCER_MAGIC_COOLDOWN_TICKS = 80;
    /**
     * Each elemental spell resets its own timer to this base plus a random part. On top of that,
     * the shared lockout below keeps any two elemental casts apart.
     */
    private static final int LIGHTNING_COOLDOWN_TICKS = 76;
    private static final int FIRE_COOLDOWN_TICKS = 76;
    private static final int ICE_COOLDOWN_TICKS = 116;
    private static final int WIND_COOLDOWN_TICKS = 106;
    /**
     * After any elemental cast, every elemental spell waits 50 plus 0 to 15 ticks, even one whose
     * own cooldown is already zero.
     */
    private static final int ELEMENTAL_SPELL_LOCKOUT_TICKS = 50;
    private static final int ARCANE_DISCHARGE_COOLDOWN_TICKS = 48;

    /**
     * Arcane timers work like the elemental ones. The rift resets to 96 plus 0 to 29, distortion
     * to 190 plus 0 to 79, and the shared lockout to 28 plus 0 to 9.
     */
    private static final int ARCANE_COPIES_COOLDOWN_TICKS = 170;
    private static final int ARCANE_DISTORTION_COOLDOWN_TICKS = 190;
    private static final int ARCANE_RIFT_COOLDOWN_TICKS = 96;
    private static final int ARCANE_SPELL_LOCKOUT_TICKS = 28;

    /**
     * The illusion's next spell comes 42 plus 0 to 17 ticks after its last one.
     */
    private static final int ARCANE_MID_ILLUSION_SPELL_COOLDOWN_TICKS = 42;
    private static final float ARCANE_MID_ILLUSION_DAMAGE_MULTIPLIER = 0.60F;

    /**
     * Length of a roof banish in boss ticks. It runs from startRoofBanish until tickRoofBanish
     * counts it to zero.
     */
    private static final int ROOF_BANISH_TICKS = 200;

    /**
     * Delays from queueing a DelayedAreaStrike to its impact. Each boss tick takes one off, so a
     * rift lands 35 ticks after the cast.
     */
    private static final int DELAYED_LIGHTNING_TICKS = 25;
    private static final int DELAYED_RIFT_TICKS = 35;
    private static final int DELAYED_METEOR_TICKS = 55;

    /**
     * Once 24 points of real health loss build up during the necromancer phase, the boss runs from
     * its target for 70 ticks and neither casts nor summons meanwhile.
     */
    private static final int FLEE_TICKS = 70;
    private static final float FLEE_DAMAGE_THRESHOLD = 24.0F;

    /**
     * Phase limits as health fractions, compared with <=. With 450 maximum health, ELEMENTAL
     * starts at 300 health or less and ARCANE at 150 or less.
     */
    private static final float PHASE_TWO_PERCENT = 2.0F / 3.0F;
    private static final float PHASE_THREE_PERCENT = 1.0F / 3.0F;

    /**
     * Health fractions at or below which each phase's one-time mid ability fires. With 450 maximum
     * health they are 375, 225 and 75.
     */
    private static final float NECROMANCER_MID_PERCENT = 5.0F / 6.0F;
    private static final float ELEMENTAL_MID_PERCENT = 0.50F;
    private static final float ARCANE_MID_PERCENT = 1.0F / 6.0F;

    /**
     * Raw amounts handed to the target's damage call. The boss's own BOSS_MAGIC_DAMAGE_MULTIPLIER
     * only scales damage the boss receives, not these.
     */
    private static final float ELEMENTAL_LIGHTNING_DAMAGE = 9.0F;
    private static final float ELEMENTAL_FIRE_DAMAGE = 5.4F;
    private static final float ELEMENTAL_ICE_DAMAGE = 7.2F;
    private static final float ELEMENTAL_DELAYED_LIGHTNING_DAMAGE = 8.1F;

    private static final float NECROMANCER_AURA_DAMAGE = 2.7F;
    private static final float NECROMANCER_MAGIC_DAMAGE = 8.1F;
    private static final float NECROMANCER_AURA_HEAL = 3.5F;

    private static final float ARCANE_DISCHARGE_DAMAGE = 9.0F;
    private static final float ARCANE_RIFT_DAMAGE = 9.9F;
    private static final float ARCANE_DISTORTION_DAMAGE = 4.5F;
    private static final float ARCANE_METEOR_PHYSICAL_DAMAGE = 14.4F;
    private static final float ARCANE_METEOR_MAGIC_DAMAGE = 2.25F;

    private static final float MELEE_DAMAGE = ARCANE_METEOR_PHYSICAL_DAMAGE * 0.0F;

    /**
     * Magic hits on the boss are scaled by 0.70, so a 10-point magic hit becomes 7. While
     * banished, the same factor scales the amount shared to summons.
     */
    private static final float BOSS_MAGIC_DAMAGE_MULTIPLIER = 0.70F;

    /**
     * Idle regen starts once 600 ticks pass with health below maximum and no real damage. After
     * that it heals 10 every 21 ticks, because the 20-tick countdown must reach zero and then one
     * more tick heals.
     */
    private static final int IDLE_REGEN_DELAY_TICKS = 600;
    private static final int IDLE_REGEN_INTERVAL_TICKS = 20;
    private static final float IDLE_REGEN_AMOUNT = 10.0F;

    /**
     * Fractions of a summon's own maximum health taken each 20-tick decay pulse. A guard with 24
     * maximum health loses 1.2 per pulse during the necromancer phase. After that phase, zombies,
     * skeletons and guards lose 2.4.
     */
    private static final float WITHER_GUARD_NECROMANCER_DECAY_PERCENT = 0.05F;
    private static final float POST_NECROMANCER_SUMMON_DECAY_PERCENT = 0.10F;

    /**
     * Fixed arena geometry. Roof banish pins the boss at 211.5 above the centre, and distortions
     * pick destinations at most 17 blocks from the centre at no lower than floor plus 1.
     */
    private static final double ARENA_CENTER_X = 0.5D;
    private static final double ARENA_CENTER_Z = 0.5D;
    private static final double ARENA_FLOOR_Y = 202.0D;
    private static final double ARENA_ROOF_Y = 211.5D;
    private static final double ARENA_SAFE_RADIUS = 17.0D;

    /**
     * DelayedAreaStrike type codes. The same values also serve as roofBanishMode, where 0 means no
     * banish: 1 belongs to the necromancer mid ability, 2 to the elemental one and 3 to the arcane
     * one.
     */
    private static final int STRIKE_LIGHTNING = 1;
    private static final int STRIKE_ARCANE_RIFT = 2;
    private static final int STRIKE_ARCANE_METEOR = 3;

    /**
     * Phases from highest health to lowest. The name() of the current phase is written to NBT,
     * though loading recomputes the phase from health anyway.
     */
    private enum BossPhase {
        NECROMANCER,
        ELEMENTAL,
        ARCANE
    }

    /**
     * Server-side bar whose players are added and removed by the method_5837 and method_5742
     * overrides. Its progress and name are refreshed every server tick and after each heal.
     * sendMessageToNearbyPlayers also uses its player list as the audience.
     */
    private final class_3213 bossBar = new class_3213(
            class_2561.method_43471("entity.heritage.upper_necromancer_boss.phase.necromancer"),
            class_1259.class_1260.field_5783,
            class_1259.class_1261.field_5796
    );

    /**
     * UUIDs of everything the boss has spawned: ordinary summons, guards, copies and the mid
     * illusion. cleanupSummons drops dead or unresolvable entries. Boss damage skips members of
     * this set, and it is saved to NBT entry by entry.
     */
    private final Set<UUID> summons = new HashSet<>();
    /**
     * Pending strikes, walked from the end in tickDelayedAreaStrikes so that removing one by index
     * does not skip the next.
     */
    private final List<DelayedAreaStrike> delayedStrikes = new ArrayList<>();
    /**
     * Damage zones left by meteor impacts. They tick and expire in tickLingeringMagicZones.
     */
    private final List<LingeringMagicZone> lingeringMagicZones = new ArrayList<>();

    /**
     * Always reassigned from health in readNbt, and set by enterPhase when health crosses a
     * threshold.
     */
    private BossPhase phase = BossPhase.NECROMANCER;

    /**
     * Starting countdowns for a freshly created boss, in ticks. enterPhase and each cast replace
     * them with their own values.
     */
    private int summonCooldown = 25;
    private int healCooldown = 130;

    private int necromancerAuraCooldown = 20;
    private int necromancerMagicCooldown = 45;

    private int meleeTicks = 0;
    private int meleeHitCooldown = 0;
    /**
     * Set by the damage override and counted down in tickModesAndCooldowns. While it is above
     * zero, the tick only flees and skips casting and summoning.
     */
    private int fleeTicks = 0;

    private int lightningCooldown = 45;
    private int fireCooldown = 80;
    private int iceCooldown = 120;
    private int windCooldown = 100;
    /**
     * Zero here means the first elemental cast is limited only by its own cooldown. Normally
     * enterPhase sets 40 on entering ELEMENTAL.
     */
    private int elementalSpellLockout = 0;
    private int arcaneDischargeCooldown = 35;

    private int arcaneCopiesCooldown = 115;
    private int arcaneDistortionCooldown = 80;
    private int arcaneRiftCooldown = 70;
    private int arcaneSpellLockout = 0;

    /**
     * Above zero means the boss is banished. The tick then returns right after upkeep, and the
     * damage override refuses all positive hits.
     */
    private int roofBanishTicks = 0;
    /**
     * One of the STRIKE_* codes, choosing the banish particles and which periodic pulse runs:
     * summon healing for 1, delayed lightning for 2, and neither for 3.
     */
    private int roofBanishMode = 0;
    /**
     * Pulse countdowns used only while banished, lowered with the other timers in
     * tickModesAndCooldowns.
     */
    private int roofHealCooldown = 0;
    private int roofLightningPulseCooldown = 0;
    /**
     * Position captured when a banish starts and restored when it ends. The arena floor centre is
     * the default when NBT lacks these keys.
     */
    private double roofReturnX = ARENA_CENTER_X;
    private double roofReturnY = ARENA_FLOOR_Y;
    private double roofReturnZ = ARENA_CENTER_Z;

    /**
     * Real health lost since the last flee or phase change. It builds up in every phase, but only
     * the necromancer phase turns it into a flee.
     */
    private float damageTakenSinceFlee = 0.0F;

    /**
     * Each flag is set once its mid ability fires. refreshMidAbilityTriggersForCurrentHealth
     * clears it when health climbs back above that threshold, so healing past it lets the ability
     * fire again.
     */
    private boolean necromancerMidTriggered = false;
    private boolean elementalMidTriggered = false;
    private boolean arcaneMidTriggered = false;

    /**
     * Null when no illusion is being tracked. tickArcaneMidIllusion also sets it to null once the
     * entity cannot be found or is dead.
     */
    private java.util.UUID arcaneMidIllusionUuid = null;

    /**
     * Ticks until the illusion's next spell. spawnArcaneMidIllusion sets 12 and
     * dismissArcaneMidIllusion resets it to 20.
     */
    private int arcaneMidIllusionSpellCooldown = 20;

    /**
     * Picks the illusion spell with modulo 3, so casts cycle discharge, rift, distortion.
     */
    private int arcaneMidIllusionSpellIndex = 0;

    private boolean bonusLootDropped = false;

    /**
     * Ticks since health last actually fell from a hit. The damage override sets it to zero, and
     * idle regen starts once it reaches IDLE_REGEN_DELAY_TICKS.
     */
    private int ticksSinceLastRealDamage = 0;
    private int idleRegenTickCooldown = IDLE_REGEN_INTERVAL_TICKS;

    /**
     * The constructor applies the starting phase's name, colour and bar text right away, before
     * the first tick that would normally refresh them.
     */
    public UpperNecromancerBossEntity(class_1299<? extends UpperNecromancerBossEntity> entityType, class_1937 world) {
        super(entityType, world);
        this.field_6194 = 0;
        this.method_5971();
        this.method_5952(false);
        this.method_5875(true);
        refreshPhaseNameAndBossBar();
    }

    /**
     * The first attribute is the one whose base buffSummonedMinion raises before filling health,
     * so 450 is the maximum health that every phase fraction divides.
     */
    public static class_5132.class_5133 createAttributes() {
        return class_1564.method_26912()
                .method_26868(class_5134.field_23716, 450.0D)
                .method_26868(class_5134.field_23719, 0.23D)
                .method_26868(class_5134.field_23717, 46.0D)
                .method_26868(class_5134.field_23724, 8.0D)
                .method_26868(class_5134.field_23725, 4.0D)
                .method_26868(class_5134.field_23721, 0.0D)
                .method_26868(class_5134.field_23718, 0.7D);
    }

    /**
     * Natural spawning is refused for the class_1267.field_5801 difficulty and below block height
     * 55. Otherwise it defers to the class_1588 spawn check.
     */
    public static boolean canSpawn(
            class_1299<UpperNecromancerBossEntity> type,
            class_5425 world,
            class_3730 spawnReason,
            class_2338 pos,
            class_5819 random
    ) {
        return world.method_8407() != class_1267.field_5801
                && pos.method_10264() >= 55
                && class_1588.method_20680(type, world, spawnReason, pos, random);
    }

    /**
     * The order below matters. Upkeep runs first, and it runs even while banished, so summons,
     * strikes and zones keep working during a banish. After that come phase checks, then one
     * casting branch, then summoning.
     */
    @Override
    public void method_5958() {
        super.method_5958();

        // Stops after the superclass tick when the world's field_9236 flag is set. The damage and
        // heal overrides test the same flag before touching boss state.
        if (this.method_37908().field_9236) {
            return;
        }

        // Bar fill is health over maximum health, for example 300 / 450 gives about 0.667.
        bossBar.method_5408(this.method_6032() / this.method_6063());
        refreshPhaseNameAndBossBar();

        // Upkeep always runs before casting. Summons are pruned and capped before decay and
        // summoning count them, and timers drop before any cast reads them.
        cleanupSummons();
        stabilizeActiveSummons();
        tickSummonDecay();
        tickModesAndCooldowns();
        tickDelayedAreaStrikes();
        tickLingeringMagicZones();
        maintainHoverHeight();
        tickRoofBanish();
        tickArcaneMidIllusion();
        tickIdleRegenAfterNoDamage();

        // During a banish, phase checks, mid abilities, the aura, casting and summoning are all
        // skipped. Only upkeep and the staff check run.
        if (roofBanishTicks > 0) {
            equipCasterItem();
            return;
        }

        // The phase is settled before the mid-ability check, so that check sees the phase matching
        // current health.
        maybeEnterNextPhase();
        maybeTriggerPhaseMidAbility();
        maybeTickNecromancerAura();

        // With no living target the boss casts nothing, but maybeSummonMinions below still runs.
        if (this.method_5968() == null || !this.method_5968().method_5805()) {
            equipCasterItem();
        } else if (fleeTicks > 0) {
            fleeFromTarget();
            equipCasterItem();
            return;
        } else if (phase == BossPhase.NECROMANCER) {
            equipCasterItem();
            maybeCastNecromancerMagic();
        } else if (phase == BossPhase.ELEMENTAL) {
            equipCasterItem();
            maybeCastElementalMagic();
        } else {
            equipCasterItem();
            maybeCastArcaneMagic();
        }

        // Reached in every branch except fleeing. maybeSummonMinions itself does nothing outside
        // the necromancer phase.
        maybeSummonMinions();
    }

    /**
     * Lowers every countdown by one per server tick and stops at zero. Casting code treats zero as
     * ready, and values parked at 999999 stay out of reach for the length of a fight.
     */
    private void tickModesAndCooldowns() {
        if (summonCooldown > 0) {
            summonCooldown--;
        }
        if (healCooldown > 0) {
            healCooldown--;
        }

        meleeTicks = 0;
        if (meleeHitCooldown > 0) {
            meleeHitCooldown--;
        }

        if (fleeTicks > 0) {
            fleeTicks--;
        }

        if (lightningCooldown > 0) {
            lightningCooldown--;
        }
        if (fireCooldown > 0) {
            fireCooldown--;
        }
        if (iceCooldown > 0) {
            iceCooldown--;
        }
        if (windCooldown > 0) {
            windCooldown--;
        }
        if (elementalSpellLockout > 0) {
            elementalSpellLockout--;
        }

        if (necromancerAuraCooldown > 0) {
            necromancerAuraCooldown--;
        }
        if (necromancerMagicCooldown > 0) {
            necromancerMagicCooldown--;
        }

        if (arcaneDischargeCooldown > 0) {
            arcaneDischargeCooldown--;
        }
        if (arcaneCopiesCooldown > 0) {
            arcaneCopiesCooldown--;
        }
        if (arcaneDistortionCooldown > 0) {
            arcaneDistortionCooldown--;
        }
        if (arcaneRiftCooldown > 0) {
            arcaneRiftCooldown--;
        }
        if (arcaneSpellLockout > 0) {
            arcaneSpellLockout--;
        }

        if (roofLightningPulseCooldown > 0) {
            roofLightningPulseCooldown--;
        }
        if (roofHealCooldown > 0) {
            roofHealCooldown--;
        }

        if (arcaneMidIllusionSpellCooldown > 0) {
            arcaneMidIllusionSpellCooldown--;
        }
    }

    /**
     * Handles healing after a quiet spell. Dead or removed bosses are skipped.
     */
    private void tickIdleRegenAfterNoDamage() {
        if (this.method_31481() || !this.method_5805()) {
            return;
        }

        // At full health the counter still rises but stops at 600. If health later drops without
        // going through the damage override, regen can begin after the 21-tick interval alone.
        if (this.method_6032() >= this.method_6063()) {
            ticksSinceLastRealDamage = Math.min(
                    ticksSinceLastRealDamage + 1,
                    IDLE_REGEN_DELAY_TICKS
            );
            idleRegenTickCooldown = IDLE_REGEN_INTERVAL_TICKS;
            return;
        }

        // Below maximum health the counter rises without a cap until the damage override sets it
        // back to zero.
        ticksSinceLastRealDamage++;

        if (ticksSinceLastRealDamage < IDLE_REGEN_DELAY_TICKS) {
            idleRegenTickCooldown = IDLE_REGEN_INTERVAL_TICKS;
            return;
        }

        if (idleRegenTickCooldown > 0) {
            idleRegenTickCooldown--;
            return;
        }

        // The heal goes through the method_6025 override, which already rechecks the phase when
        // health rises. The call after it repeats that check.
        this.method_6025(IDLE_REGEN_AMOUNT);
        updatePhaseFromHealth();

        idleRegenTickCooldown = IDLE_REGEN_INTERVAL_TICKS;
    }

    private void maybeEnterMeleeMode() {
        meleeTicks = 0;
    }

    private void maybeEnterNextPhase() {
        updatePhaseFromHealth();
    }

    /**
     * Refreshes the mid-ability flags on every call, even when the phase stays. Health can move
     * the phase back as well: at 145/450 the boss is ARCANE, and regen to 155 (about 0.344)
     * returns it to ELEMENTAL through enterPhase.
     */
    private void updatePhaseFromHealth() {
        BossPhase desiredPhase = getPhaseForCurrentHealth();
        refreshMidAbilityTriggersForCurrentHealth();

        if (phase == desiredPhase) {
            return;
        }

        enterPhase(desiredPhase);
    }

    /**
     * The limits are inclusive. At exactly 150/450 the float ratio equals 1.0F / 3.0F, so the boss
     * is already ARCANE.
     */
    private BossPhase getPhaseForCurrentHealth() {
        float percent = this.method_6032() / this.method_6063();

        if (percent <= PHASE_THREE_PERCENT) {
            return BossPhase.ARCANE;
        }

        if (percent <= PHASE_TWO_PERCENT) {
            return BossPhase.ELEMENTAL;
        }

        return BossPhase.NECROMANCER;
    }

    /**
     * Comparisons here are strict, so at exactly 375/450 the necromancer flag is not cleared.
     */
    private void refreshMidAbilityTriggersForCurrentHealth() {
        float percent = this.method_6032() / this.method_6063();

        if (percent > NECROMANCER_MID_PERCENT) {
            necromancerMidTriggered = false;
        }

        if (percent > ELEMENTAL_MID_PERCENT) {
            elementalMidTriggered = false;
        }

        if (percent > ARCANE_MID_PERCENT) {
            arcaneMidTriggered = false;
        }
    }

    /**
     * Switches to a new phase. It clears any banish and the flee damage counter, parks the summon
     * timer outside the necromancer phase, spawns or schedules the phase-change effect, and gives
     * each phase its own starting cooldowns.
     */
    private void enterPhase(BossPhase nextPhase) {
        if (phase == nextPhase) {
            return;
        }

        BossPhase previousPhase = phase;

        phase = nextPhase;
        roofBanishTicks = 0;
        roofBanishMode = 0;
        damageTakenSinceFlee = 0.0F;

        // 999999 keeps summoning parked for the rest of a non-necromancer phase. It is restored to
        // 30 on re-entering NECROMANCER.
        summonCooldown = nextPhase == BossPhase.NECROMANCER ? 30 : 999999;

        // Leaving ARCANE removes the illusion. Entering either non-arcane phase, including through
        // healing back up, tops up or heals guards, while entering ARCANE queues a meteor at the
        // current target.
        if (this.method_37908() instanceof class_3218 serverWorld) {
            if (previousPhase == BossPhase.ARCANE && nextPhase != BossPhase.ARCANE) {
                dismissArcaneMidIllusion(serverWorld);
            }

            if (nextPhase != BossPhase.ARCANE) {
                summonWitherSkeletonGuardsAtArenaCenter(serverWorld);
            } else {
                scheduleArcaneMeteor(serverWorld);
            }

            spawnPhaseTransitionParticles(serverWorld, nextPhase);
        }

        // Fixed entry timers, so each phase's first spells come at set delays. ELEMENTAL's lockout
        // of 40, for example, holds every elemental spell back for at least 40 ticks.
        if (nextPhase == BossPhase.NECROMANCER) {
            necromancerMagicCooldown = 35;
            necromancerAuraCooldown = 10;
            summonCooldown = 30;
        } else if (nextPhase == BossPhase.ELEMENTAL) {
            lightningCooldown = 45;
            fireCooldown = 70;
            iceCooldown = 100;
            windCooldown = 115;
            elementalSpellLockout = 40;
        } else if (nextPhase == BossPhase.ARCANE) {
            arcaneDischargeCooldown = 25;
            // Copies stay parked for the whole arcane phase, since nothing in maybeCastArcaneMagic
            // consumes this timer.
            arcaneCopiesCooldown = 999999;
            arcaneDistortionCooldown = 120;
            arcaneRiftCooldown = 45;
            arcaneSpellLockout = 20;
        }

        refreshPhaseNameAndBossBar();

        this.method_5783(
                nextPhase == BossPhase.ARCANE ? class_3417.field_14879 : class_3417.field_14865,
                1.1F,
                0.85F
        );

        this.method_5783(class_3417.field_14908, 1.0F, 0.65F);
    }

    /**
     * Each mid ability fires only inside its own window and only in the phase matching it. If one
     * hit takes health from 380 to 290, the phase becomes ELEMENTAL first and the necromancer
     * window is skipped for good. At most one ability fires per tick because of the returns.
     */
    private void maybeTriggerPhaseMidAbility() {
        float percent = this.method_6032() / this.method_6063();

        if (phase == BossPhase.NECROMANCER
                && !necromancerMidTriggered
                && percent <= NECROMANCER_MID_PERCENT
                && percent > PHASE_TWO_PERCENT) {
            necromancerMidTriggered = true;
            triggerNecromancerMidAbility();
            return;
        }

        if (phase == BossPhase.ELEMENTAL
                && !elementalMidTriggered
                && percent <= ELEMENTAL_MID_PERCENT
                && percent > PHASE_THREE_PERCENT) {
            elementalMidTriggered = true;
            triggerElementalMidAbility();
            return;
        }

        if (phase == BossPhase.ARCANE
                && !arcaneMidTriggered
                && percent <= ARCANE_MID_PERCENT) {
            arcaneMidTriggered = true;
            triggerArcaneMidAbility();
        }
    }

    /**
     * Tops up or heals guards, heals all tracked summons by 10% of their maximum, then starts a
     * lightning-mode banish, which keeps healing summons while the boss is away.
     */
    private void triggerNecromancerMidAbility() {
        if (!(this.method_37908() instanceof class_3218 serverWorld)) {
            return;
        }

        summonWitherSkeletonGuardsAtArenaCenter(serverWorld);
        healActiveSummonsByPercent(serverWorld, 0.10F);
        startRoofBanish(STRIKE_LIGHTNING);

        serverWorld.method_14199(
                class_2398.field_22246,
                this.method_23317(),
                this.method_23323(0.8D),
                this.method_23321(),
                42,
                0.80D,
                0.75D,
                0.80D,
                0.040D
        );

        this.method_5783(class_3417.field_14792, 0.9F, 1.2F);
    }

    /**
     * Starts a rift-mode banish, during which tickRoofBanish queues a delayed lightning strike on
     * the target every 30 ticks. The banish starts even without a class_3218 world; only the
     * particles need one.
     */
    private void triggerElementalMidAbility() {
        startRoofBanish(STRIKE_ARCANE_RIFT);

        if (this.method_37908() instanceof class_3218 serverWorld) {
            serverWorld.method_14199(
                    class_2398.field_11207,
                    this.method_23317(),
                    this.method_23323(0.8D),
                    this.method_23321(),
                    42,
                    0.80D,
                    0.75D,
                    0.80D,
                    0.060D
            );
        }

        this.method_5783(class_3417.field_14865, 1.0F, 1.20F);
    }

    /**
     * Banishes in meteor mode and spawns the illusion, which fights on its own until the banish
     * ends and dismisses it.
     */
    private void triggerArcaneMidAbility() {
        if (!(this.method_37908() instanceof class_3218 serverWorld)) {
            return;
        }

        startRoofBanish(STRIKE_ARCANE_METEOR);
        spawnArcaneMidIllusion(serverWorld);

        serverWorld.method_14199(
                class_2398.field_11214,
                this.method_23317(),
                this.method_23323(0.8D),
                this.method_23321(),
                58,
                0.90D,
                0.85D,
                0.90D,
                0.10D
        );

        this.method_5783(class_3417.field_14941, 1.0F, 0.90F);
    }

    /**
     * Captures the return position before teleporting, because the return teleport at the end
     * needs the pre-banish spot. Navigation is stopped and velocity cleared so the boss stays
     * pinned at the roof above the arena centre. Any mode other than 1 or 2 gets the arcane
     * message.
     */
    private void startRoofBanish(int mode) {
        roofBanishTicks = ROOF_BANISH_TICKS;
        roofBanishMode = mode;
        roofHealCooldown = 40;
        roofLightningPulseCooldown = 10;
        roofReturnX = this.method_23317();
        roofReturnY = this.method_23318();
        roofReturnZ = this.method_23321();

        this.method_5942().method_6340();
        this.method_5859(
                ARENA_CENTER_X,
                ARENA_ROOF_Y,
                ARENA_CENTER_Z
        );

        this.method_18799(class_243.field_1353);
        this.field_6017 = 0.0F;
        this.field_6037 = true;

        sendMessageToNearbyPlayers(class_2561.method_43471(
                mode == STRIKE_LIGHTNING
                        ? "message.heritage.boss.roof_banish.necromancer"
                        : mode == STRIKE_ARCANE_RIFT
                        ? "message.heritage.boss.roof_banish.elemental"
                        : "message.heritage.boss.roof_banish.arcane"
        ));
    }

    /**
     * Re-pins the boss every banish tick against any movement. Over 200 ticks the lightning mode
     * heals summons on ticks 40, 80, 120, 160 and 200. The rift mode queues strikes on ticks 10,
     * 40, 70, 100, 130, 160 and 190, and the last of these lands after the banish ends.
     */
    private void tickRoofBanish() {
        if (roofBanishTicks <= 0) {
            return;
        }

        this.method_5942().method_6340();
        this.method_5859(
                ARENA_CENTER_X,
                ARENA_ROOF_Y,
                ARENA_CENTER_Z
        );

        this.method_18800(0.0D, 0.0D, 0.0D);
        this.field_6017 = 0.0F;
        this.field_6037 = true;

        if (this.method_37908() instanceof class_3218 serverWorld) {
            serverWorld.method_14199(
                    roofBanishMode == STRIKE_ARCANE_RIFT
                            ? class_2398.field_11207
                            : roofBanishMode == STRIKE_ARCANE_METEOR
                            ? class_2398.field_11214
                            : class_2398.field_23114,
                    this.method_23317(),
                    this.method_23323(0.75D),
                    this.method_23321(),
                    6,
                    0.35D,
                    0.45D,
                    0.35D,
                    0.020D
            );

            if (roofBanishMode == STRIKE_LIGHTNING && roofHealCooldown <= 0) {
                healActiveSummonsByPercent(serverWorld, 0.10F);
                roofHealCooldown = 40;
            }

            if (roofBanishMode == STRIKE_ARCANE_RIFT && roofLightningPulseCooldown <= 0) {
                class_1309 target = this.method_5968();

                if (target != null && target.method_5805()) {
                    scheduleDelayedLightning(
                            serverWorld,
                            target.method_23317(),
                            target.method_23318(),
                            target.method_23321()
                    );

                }

                // The pulse timer resets even when there was no living target, so a missing target
                // skips that pulse instead of retrying on the next tick.
                roofLightningPulseCooldown = 30;
            }
        }

        roofBanishTicks--;

        // On the final tick the boss returns to the saved position. A meteor-mode banish also ends
        // the illusion. Resetting the mode to 0 marks that no banish is active.
        if (roofBanishTicks <= 0) {
            this.method_5859(
                    roofReturnX,
                    roofReturnY,
                    roofReturnZ
            );

            this.method_18799(class_243.field_1353);
            this.field_6017 = 0.0F;

            if (roofBanishMode == STRIKE_ARCANE_METEOR
                    && this.method_37908() instanceof class_3218 serverWorld) {
                dismissArcaneMidIllusion(serverWorld);
            }

            roofBanishMode = 0;

            this.method_5783(class_3417.field_14879, 0.9F, 0.85F);
        }
    }

    /**
     * Drives the illusion each server tick. Its target falls back from the boss's target to a
     * world lookup within 36 blocks of the illusion. Beyond 30 blocks (a squared distance of 900)
     * it walks closer instead of casting. Within range it casts one spell in turn whenever its
     * countdown is zero.
     */
    private void tickArcaneMidIllusion() {
        if (!(this.method_37908() instanceof class_3218 serverWorld)) {
            return;
        }

        if (arcaneMidIllusionUuid == null) {
            return;
        }

        class_1297 entity = serverWorld.method_14190(arcaneMidIllusionUuid);

        // A stale UUID is dropped from both the summon set and the tracking field, so later ticks
        // stop looking it up.
        if (!(entity instanceof class_1308 illusion) || !illusion.method_5805()) {
            summons.remove(arcaneMidIllusionUuid);
            arcaneMidIllusionUuid = null;
            return;
        }

        class_1309 target = this.method_5968();

        if (target == null || !target.method_5805()) {
            target = serverWorld.method_18460(illusion, 36.0D);
        }

        if (target == null || !target.method_5805()) {
            return;
        }

        illusion.method_5980(target);
        illusion.method_5988().method_6226(target, 30.0F, 30.0F);

        if (illusion.method_5858(target) > 900.0D) {
            illusion.method_5942().method_6335(target, 0.95D);
            return;
        }

        if (arcaneMidIllusionSpellCooldown > 0) {
            return;
        }

        int spell = arcaneMidIllusionSpellIndex++ % 3;

        if (spell == 0) {
            castIllusionArcaneDischarge(serverWorld, illusion, target);
        } else if (spell == 1) {
            castIllusionArcaneRift(serverWorld, illusion, target);
        } else {
            castIllusionDistortion(serverWorld, illusion, target);
        }

        arcaneMidIllusionSpellCooldown =
                ARCANE_MID_ILLUSION_SPELL_COOLDOWN_TICKS
                        + this.field_5974.method_43048(18);
    }

    /**
     * Discharge at 60% strength: 9.0 × 0.60 = 5.4 damage, with both effects shorter than the
     * boss's own version.
     */
    private void castIllusionArcaneDischarge(
            class_3218 serverWorld,
            class_1309 caster,
            class_1309 target
    ) {
        target.method_5643(
                serverWorld.method_48963().method_48831(),
                ARCANE_DISCHARGE_DAMAGE * 0.60F
        );

        target.method_37222(new class_1293(
                class_1294.field_5912,
                60,
                0
        ), caster);

        target.method_37222(new class_1293(
                class_1294.field_5911,
                45,
                0
        ), caster);

        serverWorld.method_14199(
                class_2398.field_11207,
                target.method_23317(),
                target.method_23323(0.75D),
                target.method_23321(),
                18,
                0.32D,
                0.40D,
                0.32D,
                0.050D
        );

        serverWorld.method_14199(
                class_2398.field_11214,
                caster.method_23317(),
                caster.method_23323(0.65D),
                caster.method_23321(),
                16,
                0.30D,
                0.42D,
                0.30D,
                0.060D
        );

        caster.method_5783(class_3417.field_14858, 0.9F, 1.35F);
    }

    /**
     * Queues a boss-owned rift at the target's current spot with radius 2.8 and 9.9 × 0.60 = 5.94
     * damage. It resolves in tickDelayedAreaStrikes 35 ticks later, so moving away in time avoids
     * it.
     */
    private void castIllusionArcaneRift(
            class_3218 serverWorld,
            class_1309 caster,
            class_1309 target
    ) {
        delayedStrikes.add(new DelayedAreaStrike(
                STRIKE_ARCANE_RIFT,
                DELAYED_RIFT_TICKS,
                target.method_23317(),
                target.method_23318(),
                target.method_23321(),
                2.8D,
                ARCANE_RIFT_DAMAGE * 0.60F
        ));

        serverWorld.method_14199(
                class_2398.field_11214,
                target.method_23317(),
                target.method_23318() + 0.15D,
                target.method_23321(),
                30,
                0.95D,
                0.05D,
                0.95D,
                0.060D
        );

        serverWorld.method_14199(
                class_2398.field_11207,
                caster.method_23317(),
                caster.method_23323(0.75D),
                caster.method_23321(),
                18,
                0.35D,
                0.45D,
                0.35D,
                0.040D
        );

        caster.method_5783(class_3417.field_15045, 0.65F, 1.60F);
    }

    /**
     * Teleports the target to a random point 4 to 11 blocks from the arena centre, so the 17-block
     * limit never applies here. The destination height is at least 203. The hit then deals 4.5 ×
     * 0.60 = 2.7.
     */
    private void castIllusionDistortion(
            class_3218 serverWorld,
            class_1309 caster,
            class_1309 target
    ) {
        double angle = this.field_5974.method_43058() * Math.PI * 2.0D;
        double radius = 4.0D + this.field_5974.method_43058() * 7.0D;
        double x = ARENA_CENTER_X + Math.cos(angle) * Math.min(radius, ARENA_SAFE_RADIUS);
        double z = ARENA_CENTER_Z + Math.sin(angle) * Math.min(radius, ARENA_SAFE_RADIUS);
        double y = Math.max(target.method_23318(), ARENA_FLOOR_Y + 1.0D);

        serverWorld.method_14199(
                class_2398.field_11214,
                target.method_23317(),
                target.method_23323(0.70D),
                target.method_23321(),
                18,
                0.32D,
                0.42D,
                0.32D,
                0.080D
        );

        target.method_5859(x, y, z);
        target.field_6017 = 0.0F;

        target.method_5643(
                serverWorld.method_48963().method_48831(),
                ARCANE_DISTORTION_DAMAGE * 0.60F
        );

        target.method_37222(new class_1293(
                class_1294.field_5909,
                40,
                1
        ), caster);

        serverWorld.method_14199(
                class_2398.field_23190,
                x,
                y + 0.80D,
                z,
                20,
                0.32D,
                0.42D,
                0.32D,
                0.080D
        );

        caster.method_5783(class_3417.field_14879, 0.70F, 1.25F);
    }

    /**
     * Runs one summon attempt once the timer is zero in the necromancer phase. When both types are
     * at their caps, it heals the most injured ordinary summon instead. The timer resets whatever
     * happened, including when there was nothing to heal.
     */
    private void maybeSummonMinions() {
        if (phase != BossPhase.NECROMANCER) {
            return;
        }
        if (!(this.method_37908() instanceof class_3218 serverWorld)) {
            return;
        }

        if (summonCooldown > 0) {
            return;
        }

        boolean spawnedAny = false;
        boolean healedAny = false;
        int batchSize = 1;

        for (int i = 0; i < batchSize; i++) {
            class_1308 summon = createRandomSummon(serverWorld);
            if (summon == null) {
                healedAny |= healMostInjuredOrdinarySummon(serverWorld);
                continue;
            }

            // The steps follow a set order: place, initialise, clear the zombie's hand, mark,
            // target, buff, then add to the world and track. Each UUID is recorded only after its
            // entity is added.
            class_243 pos = findSummonPosition(i);
            summon.method_5808(pos.field_1352, pos.field_1351, pos.field_1350, this.field_5974.method_43057() * 360.0F, 0.0F);
            summon.method_5943(serverWorld, serverWorld.method_8404(summon.method_24515()), class_3730.field_16471, null);
            // Clears the main hand again after method_5943, since that call runs after
            // createRandomSummon's clearing.
            if (summon instanceof class_1642 zombie) {
                zombie.method_7217(false);
                zombie.method_5673(class_1304.field_6173, class_1799.field_8037);
                zombie.method_5946(class_1304.field_6173, 0.0F);
            }
            NecromancerSummonUtil.markSummon(summon, this);

            if (this.method_5968() != null && this.method_5968().method_5805()) {
                summon.method_5980(this.method_5968());
            }

            buffSummonedMinion(summon);
            serverWorld.method_8649(summon);
            summons.add(summon.method_5667());
            spawnedAny = true;

            serverWorld.method_14199(
                    class_2398.field_23114,
                    pos.field_1352,
                    pos.field_1351 + 0.60D,
                    pos.field_1350,
                    14,
                    0.25D,
                    0.35D,
                    0.25D,
                    0.030D
            );
        }

        if (spawnedAny) {
            this.method_5783(class_3417.field_15193, 1.0F, 0.65F);
        } else if (healedAny) {
            this.method_5783(class_3417.field_21949, 0.8F, 0.75F);
        }

        summonCooldown = SUMMON_COOLDOWN_TICKS + this.field_5974.method_43048(18);
    }

    /**
     * Builds the list of types still under their cap and picks one uniformly. With three zombies
     * alive only the skeleton remains. Null means both are capped or the entity could not be
     * created, and the caller falls back to healing.
     */
    private class_1308 createRandomSummon(class_3218 world) {
        List<Integer> available = new ArrayList<>();

        if (countActiveOrdinarySummons(world, class_1642.class) < MAX_ZOMBIE_SUMMONS) {
            available.add(0);
        }

        if (countActiveOrdinarySummons(world, class_1613.class) < MAX_SKELETON_SUMMONS) {
            available.add(1);
        }

        if (available.isEmpty()) {
            return null;
        }

        int roll = available.get(this.field_5974.method_43048(available.size()));

        if (roll == 1) {
            class_1613 skeleton = class_1299.field_6137.method_5883(world);
            if (skeleton != null) {
                skeleton.method_5673(class_1304.field_6173, new class_1799(class_1802.field_8102));
                skeleton.method_5946(class_1304.field_6173, 0.0F);
            }
            return skeleton;
        }

        class_1642 zombie = class_1299.field_6051.method_5883(world);
        if (zombie != null) {
            zombie.method_7217(false);
            zombie.method_5673(class_1304.field_6173, class_1799.field_8037);
            zombie.method_5946(class_1304.field_6173, 0.0F);
        }
        return zombie;
    }

    /**
     * Random angle plus the batch index in radians, at a radius of 2 to 4 blocks, at the boss's
     * own height, which hovers just above the ground.
     */
    private class_243 findSummonPosition(int index) {
        double angle = this.field_5974.method_43058() * Math.PI * 2.0D + index;
        double radius = 2.0D + this.field_5974.method_43058() * 2.0D;
        return new class_243(
                this.method_23317() + Math.cos(angle) * radius,
                this.method_23318(),
                this.method_23321() + Math.sin(angle) * radius
        );
    }

    /**
     * Every 20 ticks in the necromancer phase, affects everything living in the boss's box grown
     * by 6. Injured summons are healed 3.5; every other living thing, players and unrelated mobs
     * alike, takes 2.7 magic damage.
     */
    private void maybeTickNecromancerAura() {
        if (phase != BossPhase.NECROMANCER) {
            return;
        }
        if (!(this.method_37908() instanceof class_3218 serverWorld)) {
            return;
        }

        if (necromancerAuraCooldown > 0) {
            return;
        }

        necromancerAuraCooldown = NECROMANCER_AURA_TICKS;

        for (class_1309 living : serverWorld.method_18467(
                class_1309.class,
                this.method_5829().method_1014(6.0D)
        )) {
            if (living == this || !living.method_5805()) {
                continue;
            }

            // Summons are recognised by the local UUID set or by NecromancerSummonUtil's mark, so
            // marked summons the set has lost are still treated as allies.
            if (summons.contains(living.method_5667()) || NecromancerSummonUtil.isSummon(living)) {
                if (living.method_6032() < living.method_6063()) {
                    living.method_6025(NECROMANCER_AURA_HEAL);

                    serverWorld.method_14199(
                            class_2398.field_23114,
                            living.method_23317(),
                            living.method_23323(0.55D),
                            living.method_23321(),
                            5,
                            0.18D,
                            0.22D,
                            0.18D,
                            0.010D
                    );
                }
            } else {
                living.method_5643(
                        serverWorld.method_48963().method_48831(),
                        NECROMANCER_AURA_DAMAGE
                );

                serverWorld.method_14199(
                        class_2398.field_22246,
                        living.method_23317(),
                        living.method_23323(0.55D),
                        living.method_23321(),
                        8,
                        0.25D,
                        0.25D,
                        0.25D,
                        0.010D
                );
            }
        }

        serverWorld.method_14199(
                class_2398.field_11249,
                this.method_23317(),
                this.method_23323(0.65D),
                this.method_23321(),
                10,
                0.65D,
                0.35D,
                0.65D,
                0.015D
        );
    }

    /**
     * Needs a living target that passes method_6057 and is within 22 blocks, compared as a squared
     * distance against 484. Everything non-summon in the target's box grown by 3.5 is hit: 8.1 for
     * the target and 8.1 × 0.55 ≈ 4.46 for the rest.
     */
    private void maybeCastNecromancerMagic() {
        if (phase != BossPhase.NECROMANCER) {
            return;
        }
        if (!(this.method_37908() instanceof class_3218 serverWorld)) {
            return;
        }

        if (necromancerMagicCooldown > 0) {
            return;
        }

        class_1309 target = this.method_5968();
        if (target == null || !target.method_5805() || !this.method_6057(target)) {
            return;
        }

        if (this.method_5858(target) > 22.0D * 22.0D) {
            return;
        }

        // The cooldown is set before any damage is dealt, so the timer is spent even if nobody
        // else stands in the area.
        necromancerMagicCooldown = NECROMANCER_MAGIC_COOLDOWN_TICKS + this.field_5974.method_43048(30);

        class_1282 magic = serverWorld.method_48963().method_48831();

        for (class_1309 living : serverWorld.method_18467(
                class_1309.class,
                target.method_5829().method_1014(3.5D)
        )) {
            if (living == this || !living.method_5805()
                    || summons.contains(living.method_5667())
                    || NecromancerSummonUtil.isSummon(living)) {
                continue;
            }

            living.method_5643(
                    magic,
                    living == target ? NECROMANCER_MAGIC_DAMAGE : NECROMANCER_MAGIC_DAMAGE * 0.55F
            );

            living.method_37222(new class_1293(class_1294.field_5911, 80, 0), this);
            serverWorld.method_14199(
                    class_2398.field_11249,
                    living.method_23317(),
                    living.method_23323(0.65D),
                    living.method_23321(),
                    14,
                    0.28D,
                    0.34D,
                    0.28D,
                    0.020D
            );
            serverWorld.method_14199(
                    class_2398.field_23114,
                    living.method_23317(),
                    living.method_23323(0.55D),
                    living.method_23321(),
                    10,
                    0.22D,
                    0.26D,
                    0.22D,
                    0.020D
            );
        }

        serverWorld.method_14199(
                class_2398.field_23114,
                target.method_23317(),
                target.method_23323(0.85D),
                target.method_23321(),
                20,
                0.35D,
                0.45D,
                0.35D,
                0.030D
        );

        this.method_5783(class_3417.field_14858, 1.0F, 0.65F);
    }

    /**
     * Casts at most one elemental spell per call, checked in fixed priority order with shrinking
     * ranges: lightning within 24, fire within 18, ice within 16, wind within 12. At 20 blocks
     * only lightning can be chosen, so nothing is cast while it is cooling down.
     */
    private void maybeCastElementalMagic() {
        class_1309 target = this.method_5968();
        if (!(this.method_37908() instanceof class_3218 serverWorld)) {
            return;
        }
        if (target == null || !target.method_5805() || !this.method_6057(target)) {
            return;
        }

        if (elementalSpellLockout > 0) {
            return;
        }

        double distanceSq = this.method_5858(target);

        if (lightningCooldown <= 0 && distanceSq <= 24.0D * 24.0D) {
            castLightningStrike(serverWorld, target);
            lightningCooldown = LIGHTNING_COOLDOWN_TICKS + this.field_5974.method_43048(30);
            lockElementalSpells();
            return;
        }

        if (fireCooldown <= 0 && distanceSq <= 18.0D * 18.0D) {
            castBurningCurse(serverWorld, target);
            fireCooldown = FIRE_COOLDOWN_TICKS + this.field_5974.method_43048(30);
            lockElementalSpells();
            return;
        }

        if (iceCooldown <= 0 && distanceSq <= 16.0D * 16.0D) {
            castIceBurst(serverWorld, target);
            iceCooldown = ICE_COOLDOWN_TICKS + this.field_5974.method_43048(40);
            lockElementalSpells();
            return;
        }

        if (windCooldown <= 0 && distanceSq <= 12.0D * 12.0D) {
            castWindRupture(serverWorld, target);
            windCooldown = WIND_COOLDOWN_TICKS + this.field_5974.method_43048(35);
            lockElementalSpells();
        }
    }

    private void lockElementalSpells() {
        elementalSpellLockout = ELEMENTAL_SPELL_LOCKOUT_TICKS + this.field_5974.method_43048(16);
    }

    /**
     * The lightning entity is only spawned when creation succeeds. The 9.0 magic damage is applied
     * directly either way.
     */
    private void castLightningStrike(class_3218 serverWorld, class_1309 target) {
        class_1538 lightning = class_1299.field_6112.method_5883(serverWorld);
        if (lightning != null) {
            lightning.method_24203(target.method_23317(), target.method_23318(), target.method_23321());
            serverWorld.method_8649(lightning);
        }

        target.method_5643(
                serverWorld.method_48963().method_48831(),
                ELEMENTAL_LIGHTNING_DAMAGE
        );
        serverWorld.method_14199(
                class_2398.field_11207,
                target.method_23317(),
                target.method_23323(0.75D),
                target.method_23321(),
                18,
                0.22D,
                0.55D,
                0.22D,
                0.080D
        );
        this.method_5783(class_3417.field_14956, 0.9F, 1.1F);
    }

    private void castBurningCurse(class_3218 serverWorld, class_1309 target) {
        target.method_5643(
                serverWorld.method_48963().method_48831(),
                ELEMENTAL_FIRE_DAMAGE
        );

        // Only raises the value method_20802 reads to at least 120, so a longer existing burn is
        // kept.
        target.method_20803(Math.max(target.method_20802(), 120));
        target.method_37222(new class_1293(class_1294.field_5911, 80, 0), this);

        serverWorld.method_14199(
                class_2398.field_11240,
                target.method_23317(),
                target.method_23323(0.55D),
                target.method_23321(),
                24,
                0.32D,
                0.45D,
                0.32D,
                0.040D
        );

        this.method_5783(class_3417.field_14970, 0.9F, 0.85F);
    }

    private void castIceBurst(class_3218 serverWorld, class_1309 target) {
        target.method_5643(
                serverWorld.method_48963().method_48831(),
                ELEMENTAL_ICE_DAMAGE
        );

        target.method_37222(new class_1293(class_1294.field_5909, 110, 2), this);
        target.method_37222(new class_1293(class_1294.field_5901, 90, 0), this);

        serverWorld.method_14199(
                class_2398.field_11204,
                target.method_23317(),
                target.method_23323(0.55D),
                target.method_23321(),
                34,
                0.45D,
                0.45D,
                0.45D,
                0.050D
        );

        serverWorld.method_14199(
                class_2398.field_11207,
                target.method_23317(),
                target.method_23323(0.65D),
                target.method_23321(),
                14,
                0.35D,
                0.35D,
                0.35D,
                0.030D
        );

        this.method_5783(class_3417.field_15081, 0.8F, 0.65F);
    }

    /**
     * Adds 1.15 of horizontal push directly away from the boss plus 0.45 upward to the target's
     * current velocity. When the two stand on the same spot, a random horizontal direction is used
     * so normalising does not divide by nearly zero.
     */
    private void castWindRupture(class_3218 serverWorld, class_1309 target) {
        class_243 away = target.method_19538().method_1020(this.method_19538());
        if (away.method_1027() < 0.001D) {
            away = new class_243(this.field_5974.method_43058() - 0.5D, 0.0D, this.field_5974.method_43058() - 0.5D);
        }

        away = away.method_1029();
        target.method_18799(
                target.method_18798().method_1031(
                        away.field_1352 * 1.15D,
                        0.45D,
                        away.field_1350 * 1.15D
                )
        );

        target.method_37222(new class_1293(class_1294.field_5909, 60, 0), this);
        serverWorld.method_14199(
                class_2398.field_11204,
                target.method_23317(),
                target.method_23323(0.45D),
                target.method_23321(),
                26,
                0.55D,
                0.35D,
                0.55D,
                0.080D
        );

        this.method_5783(class_3417.field_14550, 0.8F, 1.35F);
    }

    /**
     * One arcane spell per call, by priority: the rift within 24 blocks, then distortion within
     * 24, then discharge within 28.
     */
    private void maybeCastArcaneMagic() {
        class_1309 target = this.method_5968();
        if (!(this.method_37908() instanceof class_3218 serverWorld)) {
            return;
        }
        if (target == null || !target.method_5805() || !this.method_6057(target)) {
            return;
        }

        if (arcaneSpellLockout > 0) {
            return;
        }

        double distanceSq = this.method_5858(target);

        if (arcaneRiftCooldown <= 0 && distanceSq <= 24.0D * 24.0D) {
            castArcaneRift(serverWorld, target);
            arcaneRiftCooldown = ARCANE_RIFT_COOLDOWN_TICKS + this.field_5974.method_43048(30);
            lockArcaneSpells();
            return;
        }

        if (arcaneDistortionCooldown <= 0 && distanceSq <= 24.0D * 24.0D) {
            castPositionDistortion(serverWorld, target);
            arcaneDistortionCooldown = ARCANE_DISTORTION_COOLDOWN_TICKS + this.field_5974.method_43048(80);
            lockArcaneSpells();
            return;
        }

        if (arcaneDischargeCooldown <= 0 && distanceSq <= 28.0D * 28.0D) {
            castArcaneDischarge(serverWorld, target);
            arcaneDischargeCooldown = ARCANE_DISCHARGE_COOLDOWN_TICKS + this.field_5974.method_43048(20);
            lockArcaneSpells();
        }
    }

    private void lockArcaneSpells() {
        arcaneSpellLockout = ARCANE_SPELL_LOCKOUT_TICKS + this.field_5974.method_43048(10);
    }

    /**
     * A direct 9.0 magic hit plus two short effects on the target.
     */
    private void castArcaneDischarge(class_3218 serverWorld, class_1309 target) {
        target.method_5643(
                serverWorld.method_48963().method_48831(),
                ARCANE_DISCHARGE_DAMAGE
        );

        target.method_37222(new class_1293(class_1294.field_5912, 80, 0), this);
        target.method_37222(new class_1293(class_1294.field_5911, 60, 0), this);

        serverWorld.method_14199(
                class_2398.field_11207,
                target.method_23317(),
                target.method_23323(0.75D),
                target.method_23321(),
                26,
                0.35D,
                0.45D,
                0.35D,
                0.060D
        );

        serverWorld.method_14199(
                class_2398.field_11214,
                target.method_23317(),
                target.method_23323(0.75D),
                target.method_23321(),
                18,
                0.25D,
                0.35D,
                0.25D,
                0.040D
        );

        this.method_5783(class_3417.field_14858, 1.0F, 1.25F);
    }

    private void castArcaneCopies(class_3218 serverWorld, class_1309 target) {
        // With no copy slots configured this spawns nothing.
        int freeSlots = MAX_ARCANE_COPIES - countActiveArcaneCopies(serverWorld);

        for (int i = 0; i < 3 && i < freeSlots; i++) {
            class_1634 copy = class_1299.field_6059.method_5883(serverWorld);
            if (copy == null) {
                continue;
            }

            double angle = (Math.PI * 2.0D / 3.0D) * i + this.field_5974.method_43058() * 0.45D;
            class_243 pos = this.method_19538().method_1031(
                    Math.cos(angle) * 4.0D,
                    0.0D,
                    Math.sin(angle) * 4.0D
            );

            copy.method_5808(pos.field_1352, pos.field_1351, pos.field_1350, this.field_5974.method_43057() * 360.0F, 0.0F);
            copy.method_5943(serverWorld, serverWorld.method_8404(copy.method_24515()), class_3730.field_16471, null);
            copy.method_5665(class_2561.method_43471("entity.heritage.arcane_copy").method_27692(class_124.field_1076));
            copy.method_5880(true);
            copy.method_5780(ARCANE_COPY_TAG);

            copy.method_6092(new class_1293(class_1294.field_5912, 400, 0, false, false));
            copy.method_6092(new class_1293(class_1294.field_5911, 400, 0, false, false));

            NecromancerSummonUtil.markSummon(copy, this);
            buffArcaneCopy(copy);
            copy.method_5980(target);
            serverWorld.method_8649(copy);
            summons.add(copy.method_5667());

            serverWorld.method_14199(
                    class_2398.field_11214,
                    pos.field_1352,
                    pos.field_1351 + 0.70D,
                    pos.field_1350,
                    24,
                    0.30D,
                    0.45D,
                    0.30D,
                    0.080D
            );
        }

        this.method_5783(class_3417.field_14941, 0.9F, 1.2F);
    }

    /**
     * Teleports the target to a random point 5 to 15 blocks from the arena centre, at least 203
     * high, then hits it for 4.5 and applies field_5909 for 50 ticks. Particles mark both the old
     * position and the new one.
     */
    private void castPositionDistortion(class_3218 serverWorld, class_1309 target) {
        double angle = this.field_5974.method_43058() * Math.PI * 2.0D;
        double radius = 5.0D + this.field_5974.method_43058() * 10.0D;
        double x = ARENA_CENTER_X + Math.cos(angle) * Math.min(radius, ARENA_SAFE_RADIUS);
        double z = ARENA_CENTER_Z + Math.sin(angle) * Math.min(radius, ARENA_SAFE_RADIUS);
        double y = Math.max(target.method_23318(), ARENA_FLOOR_Y + 1.0D);

        serverWorld.method_14199(
                class_2398.field_11214,
                target.method_23317(),
                target.method_23323(0.70D),
                target.method_23321(),
                24,
                0.35D,
                0.45D,
                0.35D,
                0.080D
        );

        target.method_5859(x, y, z);
        // field_6017 is zeroed for the moved target, as the boss does for itself whenever it
        // teleports.
        target.field_6017 = 0.0F;

        target.method_5643(
                serverWorld.method_48963().method_48831(),
                ARCANE_DISTORTION_DAMAGE
        );
        target.method_37222(new class_1293(class_1294.field_5909, 50, 1), this);

        serverWorld.method_14199(
                class_2398.field_23190,
                x,
                y + 0.80D,
                z,
                24,
                0.35D,
                0.45D,
                0.35D,
                0.080D
        );

        this.method_5783(class_3417.field_14879, 0.9F, 1.15F);
    }

    /**
     * The hit lands 35 ticks later in a 3.2-block radius at where the target stood at cast time.
     * The ring of particles is only a warning.
     */
    private void castArcaneRift(class_3218 serverWorld, class_1309 target) {
        delayedStrikes.add(new DelayedAreaStrike(
                STRIKE_ARCANE_RIFT,
                DELAYED_RIFT_TICKS,
                target.method_23317(),
                target.method_23318(),
                target.method_23321(),
                3.2D,
                ARCANE_RIFT_DAMAGE
        ));

        serverWorld.method_14199(
                class_2398.field_11214,
                target.method_23317(),
                target.method_23318() + 0.15D,
                target.method_23321(),
                42,
                1.10D,
                0.05D,
                1.10D,
                0.060D
        );

        serverWorld.method_14199(
                class_2398.field_11207,
                target.method_23317(),
                target.method_23318() + 0.25D,
                target.method_23321(),
                18,
                0.85D,
                0.05D,
                0.85D,
                0.030D
        );

        this.method_5783(class_3417.field_15045, 0.8F, 1.45F);
    }

    /**
     * Aims at the boss's target, else at a lookup within 64 blocks of the boss, else at the arena
     * floor centre. The impact height never goes below the floor. After 55 ticks it deals 14.4 in
     * a 9-block radius and leaves a lingering zone.
     */
    private void scheduleArcaneMeteor(class_3218 serverWorld) {
        class_1309 target = this.method_5968();
        if (target == null || !target.method_5805()) {
            target = serverWorld.method_18460(this, 64.0D);
        }

        double meteorX = target == null ? ARENA_CENTER_X : target.method_23317();
        double meteorY = target == null ? ARENA_FLOOR_Y : Math.max(target.method_23318(), ARENA_FLOOR_Y);
        double meteorZ = target == null ? ARENA_CENTER_Z : target.method_23321();

        delayedStrikes.add(new DelayedAreaStrike(
                STRIKE_ARCANE_METEOR,
                DELAYED_METEOR_TICKS,
                meteorX,
                meteorY,
                meteorZ,
                9.0D,
                ARCANE_METEOR_PHYSICAL_DAMAGE
        ));

        serverWorld.method_14199(
                class_2398.field_11240,
                meteorX,
                ARENA_ROOF_Y + 4.0D,
                meteorZ,
                96,
                1.8D,
                0.9D,
                1.8D,
                0.120D
        );

        serverWorld.method_14199(
                class_2398.field_11239,
                meteorX,
                ARENA_ROOF_Y + 3.0D,
                meteorZ,
                28,
                1.3D,
                0.55D,
                1.3D,
                0.030D
        );
        serverWorld.method_14199(
                class_2398.field_11251,
                meteorX,
                ARENA_ROOF_Y + 2.5D,
                meteorZ,
                64,
                1.6D,
                0.65D,
                1.6D,
                0.060D
        );

        sendMessageToNearbyPlayers(class_2561.method_43471("message.heritage.boss.arcane_meteor"));

        this.method_5783(
                class_3417.field_15152.comp_349(),
                0.9F,
                0.65F
        );
    }

    /**
     * Queues lightning with a 3-block radius and 8.1 damage that lands 25 ticks later, with
     * particles marking the spot until then.
     */
    private void scheduleDelayedLightning(class_3218 serverWorld, double x, double y, double z) {
        delayedStrikes.add(new DelayedAreaStrike(
                STRIKE_LIGHTNING,
                DELAYED_LIGHTNING_TICKS,
                x,
                y,
                z,
                3.0D,
                ELEMENTAL_DELAYED_LIGHTNING_DAMAGE
        ));

        serverWorld.method_14199(
                class_2398.field_11207,
                x,
                y + 0.15D,
                z,
                30,
                1.0D,
                0.05D,
                1.0D,
                0.040D
        );

        serverWorld.method_14199(
                class_2398.field_11204,
                x,
                y + 0.05D,
                z,
                12,
                0.8D,
                0.03D,
                0.8D,
                0.020D
        );
    }

    /**
     * Counts every pending strike down by one. Until impact it only shows particles; at zero it
     * resolves the strike and removes it. Damage reaches only living non-summons inside the boss's
     * box grown by 64, so a strike farther than that from the boss hits nobody.
     */
    private void tickDelayedAreaStrikes() {
        if (!(this.method_37908() instanceof class_3218 serverWorld)) {
            return;
        }
        if (delayedStrikes.isEmpty()) {
            return;
        }

        for (int i = delayedStrikes.size() - 1; i >= 0; i--) {
            DelayedAreaStrike strike = delayedStrikes.get(i);
            strike.ticks--;

            if (strike.ticks > 0) {
                if (strike.type == STRIKE_LIGHTNING) {
                    serverWorld.method_14199(
                            class_2398.field_11207,
                            strike.x,
                            strike.y + 0.15D,
                            strike.z,
                            4,
                            strike.radius * 0.35D,
                            0.02D,
                            strike.radius * 0.35D,
                            0.010D
                    );
                } else if (strike.type == STRIKE_ARCANE_METEOR) {
                    // The meteor visual falls as the countdown runs: 54 ticks left places it at
                    // 211.5 + 9.72, and from 5 ticks left it stays 1 block above the roof.
                    double fallY = ARENA_ROOF_Y + Math.max(1.0D, strike.ticks * 0.18D);
                    serverWorld.method_14199(
                            class_2398.field_11240,
                            strike.x,
                            fallY,
                            strike.z,
                            8,
                            0.35D,
                            0.25D,
                            0.35D,
                            0.060D
                    );
                    serverWorld.method_14199(
                            class_2398.field_11251,
                            strike.x,
                            fallY,
                            strike.z,
                            5,
                            0.30D,
                            0.20D,
                            0.30D,
                            0.030D
                    );
                } else {
                    serverWorld.method_14199(
                            class_2398.field_11214,
                            strike.x,
                            strike.y + 0.15D,
                            strike.z,
                            5,
                            strike.radius * 0.30D,
                            0.02D,
                            strike.radius * 0.30D,
                            0.020D
                    );
                }
                continue;
            }

            class_1282 source;

            if (strike.type == STRIKE_LIGHTNING) {
                class_1538 lightning = class_1299.field_6112.method_5883(serverWorld);

                if (lightning != null) {
                    lightning.method_24203(
                            strike.x,
                            strike.y,
                            strike.z
                    );

                    serverWorld.method_8649(lightning);
                }

                this.method_5783(class_3417.field_14956, 1.0F, 1.0F);

                source = serverWorld.method_48963().method_48831();
            } else if (strike.type == STRIKE_ARCANE_METEOR) {
                serverWorld.method_14199(
                        class_2398.field_11236,
                        strike.x,
                        strike.y + 0.70D,
                        strike.z,
                        5,
                        1.10D,
                        0.45D,
                        1.10D,
                        0.020D
                );
                serverWorld.method_14199(
                        class_2398.field_11240,
                        strike.x,
                        strike.y + 0.50D,
                        strike.z,
                        70,
                        strike.radius * 0.28D,
                        0.55D,
                        strike.radius * 0.28D,
                        0.080D
                );
                serverWorld.method_14199(
                        class_2398.field_11239,
                        strike.x,
                        strike.y + 0.60D,
                        strike.z,
                        24,
                        strike.radius * 0.22D,
                        0.35D,
                        strike.radius * 0.22D,
                        0.020D
                );
                this.method_5783(class_3417.field_15152.comp_349(), 1.1F, 0.75F);

                // Every meteor impact leaves a 140-tick, 8-block zone whose first pulse comes
                // after 10 ticks.
                lingeringMagicZones.add(new LingeringMagicZone(
                        140,
                        10,
                        strike.x,
                        strike.y,
                        strike.z,
                        8.0D,
                        ARCANE_METEOR_MAGIC_DAMAGE
                ));

                // Only the meteor's damage source is tied to the boss through method_48812. The
                // lightning and rift impacts use the same method_48831 source as the direct
                // spells.
                source = serverWorld.method_48963().method_48812(this);
            } else {
                serverWorld.method_14199(
                        class_2398.field_23190,
                        strike.x,
                        strike.y + 0.60D,
                        strike.z,
                        60,
                        strike.radius * 0.35D,
                        0.45D,
                        strike.radius * 0.35D,
                        0.100D
                );

                this.method_5783(class_3417.field_14879, 1.0F, 0.65F);

                source = serverWorld.method_48963().method_48831();
            }

            for (class_1309 living : serverWorld.method_18467(
                    class_1309.class,
                    this.method_5829().method_1014(64.0D)
            )) {
                if (living == this || !living.method_5805()
                        || summons.contains(living.method_5667())
                        || NecromancerSummonUtil.isSummon(living)) {
                    continue;
                }

                double dx = living.method_23317() - strike.x;
                double dz = living.method_23321() - strike.z;

                // The area is a vertical cylinder: horizontal distance within the radius, compared
                // squared, and height within 5 blocks of the strike's y.
                if (dx * dx + dz * dz > strike.radius * strike.radius) {
                    continue;
                }

                if (Math.abs(living.method_23318() - strike.y) > 5.0D) {
                    continue;
                }

                living.method_5643(source, strike.damage);

                if (strike.type == STRIKE_ARCANE_RIFT) {
                    living.method_37222(new class_1293(
                            class_1294.field_5909,
                            80,
                            1
                    ), this);
                }
            }

            delayedStrikes.remove(i);
        }
    }

    /**
     * Each zone pulses damage when its own counter reaches zero and then waits 20 ticks. A
     * 140-tick zone starting at 10 pulses on ticks 10, 30, ..., 130: seven hits of 2.25, or 15.75
     * raw. It is removed on tick 140.
     */
    private void tickLingeringMagicZones() {
        if (!(this.method_37908() instanceof class_3218 serverWorld)) {
            return;
        }
        if (lingeringMagicZones.isEmpty()) {
            return;
        }
        for (int i = lingeringMagicZones.size() - 1; i >= 0; i--) {
            LingeringMagicZone zone = lingeringMagicZones.get(i);
            zone.ticks--;
            zone.damageCooldown--;

            serverWorld.method_14199(
                    class_2398.field_11249,
                    zone.x,
                    zone.y + 0.25D,
                    zone.z,
                    5,
                    zone.radius * 0.28D,
                    0.08D,
                    zone.radius * 0.28D,
                    0.010D
            );
            serverWorld.method_14199(
                    class_2398.field_11214,
                    zone.x,
                    zone.y + 0.30D,
                    zone.z,
                    4,
                    zone.radius * 0.22D,
                    0.06D,
                    zone.radius * 0.22D,
                    0.020D
            );

            if (zone.damageCooldown <= 0) {
                zone.damageCooldown = 20;
                class_1282 magic = serverWorld.method_48963().method_48831();

                for (class_1309 living : serverWorld.method_18467(
                        class_1309.class,
                        this.method_5829().method_1014(64.0D)
                )) {
                    if (living == this || !living.method_5805()
                            || summons.contains(living.method_5667())
                            || NecromancerSummonUtil.isSummon(living)) {
                        continue;
                    }
                    double dx = living.method_23317() - zone.x;
                    double dz = living.method_23321() - zone.z;
                    if (dx * dx + dz * dz > zone.radius * zone.radius) {
                        continue;
                    }
                    if (Math.abs(living.method_23318() - zone.y) > 5.0D) {
                        continue;
                    }

                    living.method_5643(magic, zone.damage);
                    living.method_37222(new class_1293(class_1294.field_5911, 45, 0), this);
                }
            }

            if (zone.ticks <= 0) {
                lingeringMagicZones.remove(i);
            }
        }
    }

    private void chaseAndStrikeTarget() {
        class_1309 target = this.method_5968();
        if (target == null || !target.method_5805()) {
            return;
        }
        this.method_5942().method_6335(target, 1.12D);
        if (this.method_5858(target) <= 2.45D * 2.45D && meleeHitCooldown <= 0) {
            target.method_5643(this.method_37908().method_48963().method_48812(this), MELEE_DAMAGE);
            this.method_6104(class_1268.field_5808);
            this.method_5783(class_3417.field_14706, 0.8F, 0.85F);
            meleeHitCooldown = 22;
        }
    }

    /**
     * Moves toward a point 9 blocks directly away from the target at the boss's current height. It
     * is called again every flee tick, so the point keeps shifting as both sides move.
     */
    private void fleeFromTarget() {
        class_1309 target = this.method_5968();
        if (target == null) {
            return;
        }
        class_243 away = this.method_19538().method_1020(target.method_19538());
        if (away.method_1027() < 0.001D) {
            away = new class_243(this.field_5974.method_43058() - 0.5D, 0.0D, this.field_5974.method_43058() - 0.5D);
        }
        away = away.method_1029();

        class_243 dest = this.method_19538().method_1019(away.method_1021(9.0D));
        this.method_5942().method_6337(dest.field_1352, this.method_23318(), dest.field_1350, 0.85D);
    }

    /**
     * Replaces the main hand only when it is not already the staff, so the call repeated every
     * tick does not keep creating new stacks.
     */
    private void equipCasterItem() {
        class_1799 stack = this.method_6047();
        if (!stack.method_31574(ModItems.CRYSTAL_STAFF)) {
            this.method_5673(class_1304.field_6173, new class_1799(ModItems.CRYSTAL_STAFF));
            this.method_5946(class_1304.field_6173, 0.0F);
        }
    }

    @SuppressWarnings("unused")
    private void equipMeleeItem() {
        class_1799 stack = this.method_6047();
        if (!stack.method_31574(class_1802.field_8371)) {
            this.method_5673(class_1304.field_6173, new class_1799(class_1802.field_8371));
            this.method_5946(class_1304.field_6173, 0.0F);
        }
    }

    private int countActiveSummons(class_3218 world) {
        cleanupSummons(world);
        return summons.size();
    }

    private void cleanupSummons() {
        if (this.method_37908() instanceof class_3218 serverWorld) {
            cleanupSummons(serverWorld);
        }
    }

    /**
     * Keeps only UUIDs that the world lookup resolves to a living entity that is alive. Anything
     * that fails that check is forgotten for good.
     */
    private void cleanupSummons(class_3218 world) {
        summons.removeIf(uuid -> {
            class_1297 entity = world.method_14190(uuid);
            return !(entity instanceof class_1309 living) || !living.method_5805();
        });
    }

    /**
     * Reports the current phase without exposing the enum.
     */
    public boolean isNecromancerPhase() {
        return this.phase == BossPhase.NECROMANCER;
    }

    /**
     * Calls super.method_5665 so that the overriding setter, which calls back into this method, is
     * not re-entered. The same step forces the name visible.
     */
    private void refreshPhaseNameAndBossBar() {
        class_2561 phaseName = getPhaseDisplayName();

        super.method_5665(phaseName);
        this.method_5880(true);

        bossBar.method_5416(getPhaseBossBarColor());
        bossBar.method_5413(phaseName);
    }

    /**
     * Each phase has its own translatable name and colour, shown both as the entity name and as
     * the bar title.
     */
    private class_2561 getPhaseDisplayName() {
        if (phase == BossPhase.ELEMENTAL) {
            return class_2561.method_43471("entity.heritage.upper_necromancer_boss.phase.elemental")
                    .method_27692(class_124.field_1061);
        }

        if (phase == BossPhase.ARCANE) {
            return class_2561.method_43471("entity.heritage.upper_necromancer_boss.phase.arcane")
                    .method_27692(class_124.field_1076);
        }

        return class_2561.method_43471("entity.heritage.upper_necromancer_boss.phase.necromancer")
                .method_27692(class_124.field_1064);
    }

    private class_1259.class_1260 getPhaseBossBarColor() {
        if (phase == BossPhase.ELEMENTAL) {
            return class_1259.class_1260.field_5784;
        }

        if (phase == BossPhase.ARCANE) {
            return class_1259.class_1260.field_5788;
        }

        return class_1259.class_1260.field_5783;
    }

    /**
     * Runs every server tick. It caps summons first, then on each survivor applies method_5646,
     * clears the value castBurningCurse raises, and reapplies the long field_5918 effect if it is
     * missing. It also strips zombie hands and points every summon at the boss's current living
     * target.
     */
    private void stabilizeActiveSummons() {
        if (!(this.method_37908() instanceof class_3218 serverWorld)) {
            return;
        }

        trimExcessSummons(serverWorld);

        for (class_1309 summon : getActiveSummons(serverWorld)) {
            summon.method_5646();
            summon.method_20803(0);

            if (!summon.method_6059(class_1294.field_5918)) {
                summon.method_6092(new class_1293(
                        class_1294.field_5918,
                        72000,
                        0,
                        false,
                        false
                ));
            }

            if (summon instanceof class_1642 zombie) {
                zombie.method_7217(false);
                zombie.method_5673(class_1304.field_6173, class_1799.field_8037);
                zombie.method_5946(class_1304.field_6173, 0.0F);
            }

            if (summon instanceof class_1308 mob && this.method_5968() != null && this.method_5968().method_5805()) {
                mob.method_5980(this.method_5968());
            }
        }
    }

    /**
     * Pulses when field_6012 is a multiple of 20. After the necromancer phase, zombies, skeletons
     * and guards lose 10% of their maximum health per pulse. During it, only guards decay, at 5%.
     * Other summons, such as the illusion, never decay.
     */
    private void tickSummonDecay() {
        if (!(this.method_37908() instanceof class_3218 serverWorld)) {
            return;
        }
        if (this.field_6012 % 20 != 0) {
            return;
        }

        for (class_1309 summon : getActiveSummons(serverWorld)) {
            if (!summon.method_5805()) {
                continue;
            }

            float decay = 0.0F;

            if (phase != BossPhase.NECROMANCER
                    && (summon instanceof class_1642
                    || summon instanceof class_1613
                    || summon instanceof class_1639)) {
                decay = summon.method_6063() * POST_NECROMANCER_SUMMON_DECAY_PERCENT;
            } else if (phase == BossPhase.NECROMANCER
                    && summon instanceof class_1639) {
                decay = summon.method_6063() * WITHER_GUARD_NECROMANCER_DECAY_PERCENT;
            }

            if (decay <= 0.0F) {
                continue;
            }

            // A summon that a pulse would bring to 0.5 or less is removed directly. A 24-health
            // guard losing 2.4 per pulse is removed once at 2.9 or lower, instead of being hit.
            if (summon.method_6032() <= decay + 0.5F) {
                serverWorld.method_14199(
                        class_2398.field_11251,
                        summon.method_23317(),
                        summon.method_23323(0.55D),
                        summon.method_23321(),
                        10,
                        0.22D,
                        0.30D,
                        0.22D,
                        0.020D
                );
                summons.remove(summon.method_5667());
                summon.method_31472();
            } else {
                summon.method_5643(serverWorld.method_48963().method_48831(), decay);
                serverWorld.method_14199(
                        class_2398.field_23114,
                        summon.method_23317(),
                        summon.method_23323(0.55D),
                        summon.method_23321(),
                        6,
                        0.18D,
                        0.22D,
                        0.18D,
                        0.010D
                );
            }
        }
    }

    /**
     * Runs every cap check on each call. Extras are chosen in HashSet iteration order, so which of
     * the entities over the limit get dismissed is arbitrary.
     */
    private void trimExcessSummons(class_3218 world) {
        trimExcessOrdinarySummons(world, class_1642.class, MAX_ZOMBIE_SUMMONS);
        trimExcessOrdinarySummons(world, class_1613.class, MAX_SKELETON_SUMMONS);
        trimExcessOrdinarySummons(world, class_1634.class, MAX_VEX_SUMMONS);
        trimExcessWitherSkeletonGuards(world);
        trimExcessArcaneCopies(world);
    }

    /**
     * Counts only ordinary summons of the given class. Every one counted after the limit is
     * reached is dismissed.
     */
    private void trimExcessOrdinarySummons(
            class_3218 world,
            Class<? extends class_1309> summonClass,
            int limit
    ) {
        int count = 0;

        for (class_1309 summon : getActiveSummons(world)) {
            if (!summonClass.isInstance(summon) || !isOrdinaryNecromancerSummon(summon)) {
                continue;
            }

            count++;
            if (count > limit) {
                dismissExcessSummon(world, summon);
            }
        }
    }

    /**
     * Any tracked class_1639 counts here, whichever way it was spawned.
     */
    private void trimExcessWitherSkeletonGuards(class_3218 world) {
        int count = 0;

        for (class_1309 summon : getActiveSummons(world)) {
            if (!(summon instanceof class_1639)) {
                continue;
            }

            count++;
            if (count > MAX_WITHER_SKELETON_GUARDS) {
                dismissExcessSummon(world, summon);
            }
        }
    }

    private void trimExcessArcaneCopies(class_3218 world) {
        int count = 0;

        for (class_1309 summon : getActiveSummons(world)) {
            if (!summon.method_5752().contains(ARCANE_COPY_TAG)) {
                continue;
            }

            count++;
            if (count > MAX_ARCANE_COPIES) {
                dismissExcessSummon(world, summon);
            }
        }
    }

    /**
     * Untracks the UUID before removing the entity, so later passes in the same tick do not count
     * it.
     */
    private void dismissExcessSummon(class_3218 world, class_1309 summon) {
        world.method_14199(
                class_2398.field_11251,
                summon.method_23317(),
                summon.method_23323(0.55D),
                summon.method_23321(),
                12,
                0.22D,
                0.30D,
                0.22D,
                0.020D
        );
        summons.remove(summon.method_5667());
        summon.method_31472();
    }

    /**
     * Spawns enough guards to reach three, on a 2.2-block circle around the arena centre. Slots
     * continue from the existing count: with one guard alive, the new ones go at 120° and 240°.
     * When none are missing, the most injured guard is healed instead.
     */
    private void summonWitherSkeletonGuardsAtArenaCenter(class_3218 serverWorld) {
        int existing = countActiveWitherSkeletonGuards(serverWorld);
        int toSpawn = Math.max(0, MAX_WITHER_SKELETON_GUARDS - existing);
        if (toSpawn <= 0) {
            healMostInjuredWitherSkeletonGuard(serverWorld);
            return;
        }
        for (int i = 0; i < toSpawn; i++) {
            class_1639 guard = class_1299.field_6076.method_5883(serverWorld);
            if (guard == null) {
                continue;
            }
            double angle = (Math.PI * 2.0D / 3.0D) * (existing + i);
            double x = ARENA_CENTER_X + Math.cos(angle) * 2.2D;
            double z = ARENA_CENTER_Z + Math.sin(angle) * 2.2D;
            double y = ARENA_FLOOR_Y;

            guard.method_5808(x, y, z, this.field_5974.method_43057() * 360.0F, 0.0F);
            guard.method_5943(serverWorld, serverWorld.method_8404(guard.method_24515()), class_3730.field_16471, null);
            guard.method_5673(class_1304.field_6169, new class_1799(class_1802.field_8805));
            guard.method_5673(class_1304.field_6174, new class_1799(class_1802.field_8058));
            guard.method_5673(class_1304.field_6173, new class_1799(class_1802.field_8371));
            guard.method_5946(class_1304.field_6169, 0.0F);
            guard.method_5946(class_1304.field_6174, 0.0F);
            guard.method_5946(class_1304.field_6173, 0.0F);

            NecromancerSummonUtil.markSummon(guard, this);
            buffSummonedMinion(guard);

            if (this.method_5968() != null && this.method_5968().method_5805()) {
                guard.method_5980(this.method_5968());
            }

            serverWorld.method_8649(guard);
            summons.add(guard.method_5667());

            serverWorld.method_14199(
                    class_2398.field_22246,
                    x,
                    y + 0.90D,
                    z,
                    18,
                    0.32D,
                    0.50D,
                    0.32D,
                    0.030D
            );
        }
        // The sound plays even when every creation attempt returned null.
        this.method_5783(class_3417.field_14792, 0.85F, 1.25F);
    }

    /**
     * Only ELEMENTAL and ARCANE get transition particles. Returning to NECROMANCER shows none.
     */
    private void spawnPhaseTransitionParticles(class_3218 serverWorld, BossPhase nextPhase) {
        if (nextPhase == BossPhase.ELEMENTAL) {
            serverWorld.method_14199(
                    class_2398.field_11240,
                    this.method_23317(),
                    this.method_23323(0.80D),
                    this.method_23321(),
                    36,
                    0.65D,
                    0.75D,
                    0.65D,
                    0.040D
            );
            serverWorld.method_14199(
                    class_2398.field_11207,
                    this.method_23317(),
                    this.method_23323(0.90D),
                    this.method_23321(),
                    28,
                    0.55D,
                    0.65D,
                    0.55D,
                    0.030D
            );
            serverWorld.method_14199(
                    class_2398.field_11204,
                    this.method_23317(),
                    this.method_23323(0.50D),
                    this.method_23321(),
                    28,
                    0.55D,
                    0.45D,
                    0.55D,
                    0.030D
            );
        } else if (nextPhase == BossPhase.ARCANE) {
            serverWorld.method_14199(
                    class_2398.field_11214,
                    this.method_23317(),
                    this.method_23323(0.85D),
                    this.method_23321(),
                    70,
                    0.75D,
                    0.95D,
                    0.75D,
                    0.120D
            );
            serverWorld.method_14199(
                    class_2398.field_23190,
                    this.method_23317(),
                    this.method_23323(0.85D),
                    this.method_23321(),
                    45,
                    0.65D,
                    0.75D,
                    0.65D,
                    0.080D
            );
            serverWorld.method_14199(
                    class_2398.field_11207,
                    this.method_23317(),
                    this.method_23323(0.90D),
                    this.method_23321(),
                    35,
                    0.55D,
                    0.65D,
                    0.55D,
                    0.050D
            );
        }
    }

    /**
     * Returns a fresh list. Callers such as dismissExcessSummon and tickSummonDecay remove entries
     * from summons while looping over this list, and they could not do that over the set itself.
     */
    private List<class_1309> getActiveSummons(class_3218 world) {
        cleanupSummons(world);

        List<class_1309> active = new ArrayList<>();
        for (UUID uuid : summons) {
            class_1297 entity = world.method_14190(uuid);
            if (entity instanceof class_1309 living && living.method_5805()) {
                active.add(living);
            }
        }
        return active;
    }

    private int countActiveOrdinarySummons(
            class_3218 world,
            Class<? extends class_1309> summonClass
    ) {
        int count = 0;

        for (class_1309 summon : getActiveSummons(world)) {
            if (summonClass.isInstance(summon) && isOrdinaryNecromancerSummon(summon)) {
                count++;
            }
        }

        return count;
    }

    private int countActiveWitherSkeletonGuards(class_3218 world) {
        int count = 0;

        for (class_1309 summon : getActiveSummons(world)) {
            if (summon instanceof class_1639) {
                count++;
            }
        }

        return count;
    }

    private int countActiveArcaneCopies(class_3218 world) {
        int count = 0;

        for (class_1309 summon : getActiveSummons(world)) {
            if (summon.method_5752().contains(ARCANE_COPY_TAG)) {
                count++;
            }
        }

        return count;
    }

    /**
     * Ordinary means a zombie, skeleton or class_1634 that is neither a class_1639 guard nor
     * tagged as an arcane copy. The tag is what separates copies, which are also class_1634, from
     * ordinary ones.
     */
    private boolean isOrdinaryNecromancerSummon(class_1309 summon) {
        return !(summon instanceof class_1639)
                && !summon.method_5752().contains(ARCANE_COPY_TAG)
                && (summon instanceof class_1642
                || summon instanceof class_1613
                || summon instanceof class_1634);
    }

    /**
     * Picks the injured ordinary summon with the strictly lowest health ratio, keeping the first
     * found on a tie. It heals the larger of 4 and 20% of its maximum, which is 4.8 for a
     * 24-health summon. Returns false when no ordinary summon is injured.
     */
    private boolean healMostInjuredOrdinarySummon(class_3218 world) {
        class_1309 target = null;
        float lowestHealthRatio = 1.0F;

        for (class_1309 summon : getActiveSummons(world)) {
            if (!isOrdinaryNecromancerSummon(summon) || summon.method_6032() >= summon.method_6063()) {
                continue;
            }

            float ratio = summon.method_6032() / summon.method_6063();
            if (target == null || ratio < lowestHealthRatio) {
                target = summon;
                lowestHealthRatio = ratio;
            }
        }

        if (target == null) {
            return false;
        }

        target.method_6025(Math.max(4.0F, target.method_6063() * 0.20F));
        world.method_14199(
                class_2398.field_23114,
                target.method_23317(),
                target.method_23323(0.55D),
                target.method_23321(),
                16,
                0.25D,
                0.34D,
                0.25D,
                0.025D
        );
        world.method_14199(
                class_2398.field_11201,
                target.method_23317(),
                target.method_23323(0.85D),
                target.method_23321(),
                3,
                0.18D,
                0.20D,
                0.18D,
                0.010D
        );
        return true;
    }

    /**
     * Same selection among injured guards, with a 15% heal: for a 24-health guard, 3.6 is raised
     * to the minimum of 4.
     */
    private boolean healMostInjuredWitherSkeletonGuard(class_3218 world) {
        class_1309 target = null;
        float lowestHealthRatio = 1.0F;

        for (class_1309 summon : getActiveSummons(world)) {
            if (!(summon instanceof class_1639) || summon.method_6032() >= summon.method_6063()) {
                continue;
            }

            float ratio = summon.method_6032() / summon.method_6063();
            if (target == null || ratio < lowestHealthRatio) {
                target = summon;
                lowestHealthRatio = ratio;
            }
        }

        if (target == null) {
            return false;
        }

        target.method_6025(Math.max(4.0F, target.method_6063() * 0.15F));

        world.method_14199(
                class_2398.field_22246,
                target.method_23317(),
                target.method_23323(0.55D),
                target.method_23321(),
                14,
                0.22D,
                0.30D,
                0.22D,
                0.020D
        );

        return true;
    }

    /**
     * Heals every injured tracked summon by the given share of its own maximum. Guards and the
     * illusion are included: 10% gives 2.4 on 24 health and 3 on the illusion's 30.
     */
    private void healActiveSummonsByPercent(class_3218 world, float percent) {
        for (class_1309 summon : getActiveSummons(world)) {
            if (summon.method_6032() < summon.method_6063()) {
                summon.method_6025(summon.method_6063() * percent);

                world.method_14199(
                        class_2398.field_23114,
                        summon.method_23317(),
                        summon.method_23323(0.55D),
                        summon.method_23321(),
                        12,
                        0.22D,
                        0.30D,
                        0.22D,
                        0.020D
                );
            }
        }
    }

    /**
     * In the necromancer phase, splits an amount evenly over living tracked summons. For example,
     * 6 points over three summons is 2 each.
     */
    private void shareDamageToSummons(class_1282 source, float amount) {
        if (phase != BossPhase.NECROMANCER) {
            return;
        }
        if (!(this.method_37908() instanceof class_3218 serverWorld)) {
            return;
        }
        if (amount <= 0.0F) {
            return;
        }

        List<class_1309> activeSummons = getActiveSummons(serverWorld);
        if (activeSummons.isEmpty()) {
            return;
        }

        float each = amount / activeSummons.size();

        // The flag stays on for the whole split and the finally block clears it even if a hit
        // throws. The boss's own damage override checks this flag, so a hit reaching the boss
        // during the split is not shared again.
        NecromancerSummonUtil.beginDamageSharing();
        try {
            for (class_1309 summon : activeSummons) {
                if (summon.method_5805()) {
                    summon.method_5643(source, each);
                }
            }
        } finally {
            NecromancerSummonUtil.endDamageSharing();
        }
    }

    /**
     * Runs each tick except during a banish, which would otherwise pull the boss off the roof. It
     * searches up to 49 blocks below for the first block that method_22347 rejects and aims for
     * 1.05 above it. With no such block, vertical speed is zeroed so the boss holds its height.
     */
    private void maintainHoverHeight() {
        this.method_5875(true);
        this.field_6017 = 0.0F;

        if (roofBanishTicks > 0) {
            return;
        }
        class_2338 start = this.method_24515();
        Double desiredY = null;

        // Look for the first solid block below to hover just above it.
        for (int i = 0; i <= 48; i++) {
            class_2338 ground = start.method_10087(i + 1);
            if (!this.method_37908().method_22347(ground)) {
                desiredY = ground.method_10264() + 1.05D;
                break;
            }
        }

        if (desiredY == null) {
            class_243 velocity = this.method_18798();
            this.method_18800(velocity.field_1352, 0.0D, velocity.field_1350);
            this.field_6037 = true;
            return;
        }

        double diff = desiredY - this.method_23318();
        class_243 velocity = this.method_18798();

        // Gaps over 0.75 blocks are closed at once by teleport rather than by easing.
        if (Math.abs(diff) > 0.75D) {
            this.method_5859(this.method_23317(), desiredY, this.method_23321());
            this.method_18800(velocity.field_1352, 0.0D, velocity.field_1350);
            this.field_6037 = true;
            return;
        }

        // Eases at 40% of the gap, limited to ±0.08 per tick: a 0.5 gap moves 0.08, a 0.1 gap
        // moves 0.04, and gaps under 0.035 stop all vertical movement.
        double vertical = class_3532.method_15350(diff * 0.40D, -0.08D, 0.08D);
        if (Math.abs(diff) < 0.035D) {
            vertical = 0.0D;
        }

        this.method_18800(velocity.field_1352, vertical, velocity.field_1350);
        this.field_6037 = true;
    }

    @Override
    public boolean method_5643(class_1282 source, float amount) {
        // Immune while banished to the roof; in the necromancer phase the hit is passed to the summons instead.
        if (!this.method_37908().field_9236 && roofBanishTicks > 0 && amount > 0.0F) {
            if (!NecromancerSummonUtil.isDamageSharingActive() && phase == BossPhase.NECROMANCER) {
                // While banished, the whole magic-scaled amount goes to the summons and the boss
                // takes nothing: a 20-point hit sends 14 to be split.
                shareDamageToSummons(source, amount * BOSS_MAGIC_DAMAGE_MULTIPLIER);
            }
            return false;
        }

        // The magic reduction applies before sharing, so sharing divides the reduced amount.
        float adjustedAmount = applyBossMagicResistance(source, amount);

        float incoming = adjustedAmount;

        if (!this.method_37908().field_9236
                && phase == BossPhase.NECROMANCER
                && !NecromancerSummonUtil.isDamageSharingActive()
                && adjustedAmount > 0.0F) {
            // With summons present, the boss takes 70% and the summons split 30%. A 20-point magic
            // hit becomes 14, so the boss takes 9.8 and the summons 4.2 between them.
            if (this.method_37908() instanceof class_3218 serverWorld
                    && !getActiveSummons(serverWorld).isEmpty()) {
                incoming = adjustedAmount * 0.70F;
                shareDamageToSummons(source, adjustedAmount * 0.30F);
            }
        }

        float before = this.method_6032();
        boolean damaged = super.method_5643(source, incoming);

        if (!this.method_37908().field_9236 && damaged) {
            // Real damage is measured from health before and after, so any further reduction
            // inside the superclass is counted. Only an actual loss resets idle regen.
            float actualDamage = Math.max(0.0F, before - this.method_6032());
            if (actualDamage > 0.0F) {
                ticksSinceLastRealDamage = 0;
                idleRegenTickCooldown = IDLE_REGEN_INTERVAL_TICKS;
            }

            damageTakenSinceFlee += actualDamage;

            // The flee counter is cleared when a flee starts, so each flee needs a new 24 points.
            // enterPhase also clears it.
            if (damageTakenSinceFlee >= FLEE_DAMAGE_THRESHOLD && phase == BossPhase.NECROMANCER) {
                fleeTicks = FLEE_TICKS;
                damageTakenSinceFlee = 0.0F;
                this.method_5783(class_3417.field_14879, 0.8F, 0.7F);
            }
        }

        return damaged;
    }

    /**
     * Only positive amounts are scaled, and only for sources isMagicDamage matches. Everything
     * else passes unchanged.
     */
    private float applyBossMagicResistance(class_1282 source, float amount) {
        if (amount <= 0.0F) {
            return amount;
        }

        if (isMagicDamage(source)) {
            return amount * BOSS_MAGIC_DAMAGE_MULTIPLIER;
        }

        return amount;
    }

    /**
     * Null-tolerant. Matches either of the two class_8111 keys checked.
     */
    private boolean isMagicDamage(class_1282 source) {
        return source != null
                && (source.method_49708(class_8111.field_42349) || source.method_49708(class_8111.field_42329));
    }

    /**
     * Sets the summon's maximum-health base to 24 and fills health to it. Sets the field_23721
     * base to 10 for class_1639 and 8 for others. Applies the same long effect, method_5646 call
     * and method_20803 reset that stabilizeActiveSummons repeats every tick.
     */
    private void buffSummonedMinion(class_1308 minion) {
        if (minion == null) {
            return;
        }

        minion.method_5971();
        minion.method_5952(false);

        if (minion instanceof class_1642 zombie) {
            zombie.method_7217(false);
            zombie.method_5673(class_1304.field_6173, class_1799.field_8037);
            zombie.method_5946(class_1304.field_6173, 0.0F);
        }

        if (minion.method_5996(class_5134.field_23716) != null) {
            minion.method_5996(class_5134.field_23716).method_6192(24.0D);
            minion.method_6033(minion.method_6063());
        }

        if (minion.method_5996(class_5134.field_23721) != null) {
            minion.method_5996(class_5134.field_23721)
                    .method_6192(minion instanceof class_1639 ? 10.0D : 8.0D);
        }

        minion.method_6092(new class_1293(class_1294.field_5918, 72000, 0, false, false));
        minion.method_5646();
        minion.method_20803(0);
    }

    private void buffArcaneCopy(class_1308 copy) {
        copy.method_5971();
        copy.method_5952(false);

        if (copy.method_5996(class_5134.field_23716) != null) {
            copy.method_5996(class_5134.field_23716).method_6192(18.0D);
            copy.method_6033(copy.method_6063());
        }

        if (copy.method_5996(class_5134.field_23721) != null) {
            copy.method_5996(class_5134.field_23721).method_6192(4.0D);
        }

        copy.method_6092(new class_1293(class_1294.field_5918, 72000, 0, false, false));
        copy.method_5646();
    }

    /**
     * Keeps at most one illusion by dismissing any existing one first. The new class_1564 goes 4
     * blocks from the arena centre at height 203, with 30 health and three effects. It is tracked
     * both in the UUID field and in summons, so the boss's area spells skip it, and its first
     * spell follows after 12 ticks.
     */
    private void spawnArcaneMidIllusion(class_3218 serverWorld) {
        dismissArcaneMidIllusion(serverWorld);

        class_1564 illusion = class_1299.field_6090.method_5883(serverWorld);

        // If creation fails, nothing is tracked, since the dismissal above already cleared the
        // field.
        if (illusion == null) {
            return;
        }

        double angle = this.field_5974.method_43058() * Math.PI * 2.0D;

        double x = ARENA_CENTER_X + Math.cos(angle) * 4.0D;
        double z = ARENA_CENTER_Z + Math.sin(angle) * 4.0D;
        double y = ARENA_FLOOR_Y + 1.0D;

        illusion.method_5808(
                x,
                y,
                z,
                this.field_5974.method_43057() * 360.0F,
                0.0F
        );

        illusion.method_5943(
                serverWorld,
                serverWorld.method_8404(illusion.method_24515()),
                class_3730.field_16471,
                null
        );

        illusion.method_5665(
                class_2561.method_43471("entity.heritage.arcane_illusion")
                        .method_27692(class_124.field_1076)
        );

        illusion.method_5880(true);
        illusion.method_5780(ARCANE_MID_ILLUSION_TAG);
        illusion.method_5971();
        illusion.method_5952(false);

        if (illusion.method_5996(class_5134.field_23716) != null) {
            illusion.method_5996(class_5134.field_23716).method_6192(30.0D);
            illusion.method_6033(30.0F);
        }

        if (illusion.method_5996(class_5134.field_23724) != null) {
            illusion.method_5996(class_5134.field_23724).method_6192(8.0D);
        }

        if (illusion.method_5996(class_5134.field_23725) != null) {
            illusion.method_5996(class_5134.field_23725).method_6192(4.0D);
        }

        if (illusion.method_5996(class_5134.field_23718) != null) {
            illusion.method_5996(class_5134.field_23718).method_6192(0.7D);
        }

        illusion.method_6092(new class_1293(
                class_1294.field_5907,
                240,
                0,
                false,
                false
        ));

        illusion.method_6092(new class_1293(
                class_1294.field_5918,
                72000,
                0,
                false,
                false
        ));

        illusion.method_6092(new class_1293(
                class_1294.field_5912,
                240,
                0,
                false,
                false
        ));

        NecromancerSummonUtil.markSummon(illusion, this);

        if (this.method_5968() != null && this.method_5968().method_5805()) {
            illusion.method_5980(this.method_5968());
        }

        serverWorld.method_8649(illusion);

        arcaneMidIllusionUuid = illusion.method_5667();
        arcaneMidIllusionSpellCooldown = 12;
        arcaneMidIllusionSpellIndex = 0;

        summons.add(illusion.method_5667());

        serverWorld.method_14199(
                class_2398.field_11214,
                x,
                y + 0.80D,
                z,
                50,
                0.45D,
                0.65D,
                0.45D,
                0.100D
        );
    }

    /**
     * Removes the illusion if it is still alive. The tracking and the spell rotation are always
     * cleared, even if the entity is already gone.
     */
    private void dismissArcaneMidIllusion(class_3218 serverWorld) {
        if (arcaneMidIllusionUuid == null) {
            return;
        }

        class_1297 entity = serverWorld.method_14190(arcaneMidIllusionUuid);

        if (entity instanceof class_1309 living && living.method_5805()) {
            serverWorld.method_14199(
                    class_2398.field_23190,
                    living.method_23317(),
                    living.method_23323(0.55D),
                    living.method_23321(),
                    38,
                    0.45D,
                    0.55D,
                    0.45D,
                    0.080D
            );

            living.method_31472();
        }

        summons.remove(arcaneMidIllusionUuid);
        arcaneMidIllusionUuid = null;
        arcaneMidIllusionSpellCooldown = 20;
        arcaneMidIllusionSpellIndex = 0;
    }

    private void sendMessageToNearbyPlayers(class_2561 message) {
        // The players in the boss bar are the ones near the boss.
        for (class_3222 player : bossBar.method_14092()) {
            player.method_7353(message, false);
        }
    }

    /**
     * A queued hit whose position is fixed when it is scheduled. Only the countdown changes
     * afterwards.
     */
    private static final class DelayedAreaStrike {
        private final int type;
        private int ticks;

        private final double x;
        private final double y;
        private final double z;
        private final double radius;
        private final float damage;

        private DelayedAreaStrike(
                int type,
                int ticks,
                double x,
                double y,
                double z,
                double radius,
                float damage
        ) {
            this.type = type;
            this.ticks = ticks;
            this.x = x;
            this.y = y;
            this.z = z;
            this.radius = radius;
            this.damage = damage;
        }
    }

    /**
     * A damage area whose lifetime and pulse countdown both change each tick, while its centre,
     * radius and damage stay fixed.
     */
    private static final class LingeringMagicZone {
        private int ticks;
        private int damageCooldown;

        private final double x;
        private final double y;
        private final double z;
        private final double radius;
        private final float damage;

        private LingeringMagicZone(
                int ticks,
                int damageCooldown,
                double x,
                double y,
                double z,
                double radius,
                float damage
        ) {
            this.ticks = ticks;
            this.damageCooldown = damageCooldown;
            this.x = x;
            this.y = y;
            this.z = z;
            this.radius = radius;
            this.damage = damage;
        }
    }

    /**
     * Rechecks the phase and refreshes the bar only when health actually rose on the server, so a
     * heal at full health changes nothing else. A big enough heal can move the phase back, for
     * example from ARCANE to ELEMENTAL.
     */
    @Override
    public void method_6025(float amount) {
        float before = this.method_6032();

        super.method_6025(amount);

        if (!this.method_37908().field_9236
                && amount > 0.0F
                && this.method_6032() > before) {
            updatePhaseFromHealth();
            bossBar.method_5408(this.method_6032() / this.method_6063());
            refreshPhaseNameAndBossBar();
        }
    }

    /**
     * The player passed here joins the bar and so also receives sendMessageToNearbyPlayers
     * messages. The player passed to method_5742 leaves it.
     */
    @Override
    public void method_5837(class_3222 player) {
        super.method_5837(player);
        bossBar.method_14088(player);
    }

    @Override
    public void method_5742(class_3222 player) {
        super.method_5742(player);
        bossBar.method_14089(player);
    }

    /**
     * Any name set from outside is replaced right away by the phase name through the refresh.
     */
    @Override
    public void method_5665(class_2561 name) {
        super.method_5665(name);
        refreshPhaseNameAndBossBar();
    }

    /**
     * On death, only the illusion is removed here. Other tracked summons are left as they are.
     */
    @Override
    public void method_6078(class_1282 damageSource) {
        super.method_6078(damageSource);

        if (!this.method_37908().field_9236
                && this.method_37908() instanceof class_3218 serverWorld
        ) {
            dismissArcaneMidIllusion(serverWorld);
        }
    }

    /**
     * The staff is equipped through the same check the tick uses.
     */
    @Override
    protected void method_5964(class_5819 random, class_1266 localDifficulty) {
        super.method_5964(random, localDifficulty);
        equipCasterItem();
    }

    /**
     * Summons are saved as numbered UUID keys plus a count, and readNbt rebuilds the set from
     * these. The illusion UUID is written only when one is tracked.
     */
    @Override
    public void method_5652(class_2487 nbt) {
        super.method_5652(nbt);

        nbt.method_10582("UpperNecromancerPhase", phase.name());

        nbt.method_10569("UpperNecromancerSummonCooldown", summonCooldown);
        nbt.method_10569("UpperNecromancerHealCooldown", healCooldown);

        nbt.method_10569("UpperNecromancerAuraCooldown", necromancerAuraCooldown);
        nbt.method_10569("UpperNecromancerMagicCooldown", necromancerMagicCooldown);

        nbt.method_10569("UpperNecromancerMeleeTicks", meleeTicks);
        nbt.method_10569("UpperNecromancerFleeTicks", fleeTicks);

        nbt.method_10569("UpperNecromancerLightningCooldown", lightningCooldown);
        nbt.method_10569("UpperNecromancerFireCooldown", fireCooldown);
        nbt.method_10569("UpperNecromancerIceCooldown", iceCooldown);
        nbt.method_10569("UpperNecromancerWindCooldown", windCooldown);
        nbt.method_10569("UpperNecromancerElementalSpellLockout", elementalSpellLockout);
        nbt.method_10569("UpperNecromancerArcaneDischargeCooldown", arcaneDischargeCooldown);

        nbt.method_10569("UpperNecromancerArcaneCopiesCooldown", arcaneCopiesCooldown);
        nbt.method_10569("UpperNecromancerArcaneDistortionCooldown", arcaneDistortionCooldown);
        nbt.method_10569("UpperNecromancerArcaneRiftCooldown", arcaneRiftCooldown);
        nbt.method_10569("UpperNecromancerArcaneSpellLockout", arcaneSpellLockout);

        nbt.method_10569("UpperNecromancerRoofBanishTicks", roofBanishTicks);
        nbt.method_10569("UpperNecromancerRoofBanishMode", roofBanishMode);

        nbt.method_10549("UpperNecromancerRoofReturnX", roofReturnX);
        nbt.method_10549("UpperNecromancerRoofReturnY", roofReturnY);
        nbt.method_10549("UpperNecromancerRoofReturnZ", roofReturnZ);

        nbt.method_10556("UpperNecromancerNecroMidTriggered", necromancerMidTriggered);
        nbt.method_10556("UpperNecromancerElementalMidTriggered", elementalMidTriggered);
        nbt.method_10556("UpperNecromancerArcaneMidTriggered", arcaneMidTriggered);

        nbt.method_10556("UpperNecromancerBonusLootDropped", bonusLootDropped);
        nbt.method_10569("UpperNecromancerArcaneIllusionSpellCooldown", arcaneMidIllusionSpellCooldown);
        nbt.method_10569("UpperNecromancerArcaneIllusionSpellIndex", arcaneMidIllusionSpellIndex);

        nbt.method_10569("UpperNecromancerTicksSinceLastRealDamage", ticksSinceLastRealDamage);
        nbt.method_10569("UpperNecromancerIdleRegenTickCooldown", idleRegenTickCooldown);

        int summonIndex = 0;
        for (UUID uuid : summons) {
            nbt.method_25927("UpperNecromancerSummon" + summonIndex, uuid);
            summonIndex++;
        }
        nbt.method_10569("UpperNecromancerSummonCount", summonIndex);

        if (arcaneMidIllusionUuid != null) {
            nbt.method_25927("UpperNecromancerArcaneIllusion", arcaneMidIllusionUuid);
        }
    }

    /**
     * Loads saved state. It accepts an older boolean phase key and clamps each timer into a range,
     * so a parked summon timer of 999999 loads as 100 and copies as 250. Missing numeric keys load
     * as 0, and missing return coordinates fall back to the arena floor centre.
     */
    @Override
    public void method_5749(class_2487 nbt) {
        super.method_5749(nbt);

        if (nbt.method_10545("UpperNecromancerPhase")) {
            try {
                phase = BossPhase.valueOf(
                        nbt.method_10558("UpperNecromancerPhase")
                );
            } catch (IllegalArgumentException ignored) {
                phase = BossPhase.NECROMANCER;
            }
        } else if (nbt.method_10577("UpperNecromancerElementalPhase")) {
            phase = BossPhase.ELEMENTAL;
        } else {
            phase = BossPhase.NECROMANCER;
        }

        summonCooldown = class_3532.method_15340(nbt.method_10550("UpperNecromancerSummonCooldown"), 0, 100);
        healCooldown = class_3532.method_15340(nbt.method_10550("UpperNecromancerHealCooldown"), 0, HEAL_COOLDOWN_TICKS);

        necromancerAuraCooldown = class_3532.method_15340(nbt.method_10550("UpperNecromancerAuraCooldown"), 0, NECROMANCER_AURA_TICKS);
        necromancerMagicCooldown = class_3532.method_15340(nbt.method_10550("UpperNecromancerMagicCooldown"), 0, 120);

        meleeTicks = 0;
        fleeTicks = class_3532.method_15340(nbt.method_10550("UpperNecromancerFleeTicks"), 0, FLEE_TICKS);

        lightningCooldown = class_3532.method_15340(nbt.method_10550("UpperNecromancerLightningCooldown"), 0, LIGHTNING_COOLDOWN_TICKS + 35);
        fireCooldown = class_3532.method_15340(nbt.method_10550("UpperNecromancerFireCooldown"), 0, FIRE_COOLDOWN_TICKS + 30);
        iceCooldown = class_3532.method_15340(nbt.method_10550("UpperNecromancerIceCooldown"), 0, ICE_COOLDOWN_TICKS + 45);
        windCooldown = class_3532.method_15340(nbt.method_10550("UpperNecromancerWindCooldown"), 0, WIND_COOLDOWN_TICKS + 35);
        elementalSpellLockout = class_3532.method_15340(nbt.method_10550("UpperNecromancerElementalSpellLockout"), 0, ELEMENTAL_SPELL_LOCKOUT_TICKS + 12);
        arcaneDischargeCooldown = class_3532.method_15340(nbt.method_10550("UpperNecromancerArcaneDischargeCooldown"), 0, ARCANE_DISCHARGE_COOLDOWN_TICKS + 50);

        arcaneCopiesCooldown = class_3532.method_15340(nbt.method_10550("UpperNecromancerArcaneCopiesCooldown"), 0, ARCANE_COPIES_COOLDOWN_TICKS + 80);
        arcaneDistortionCooldown = class_3532.method_15340(nbt.method_10550("UpperNecromancerArcaneDistortionCooldown"), 0, ARCANE_DISTORTION_COOLDOWN_TICKS + 80);
        arcaneRiftCooldown = class_3532.method_15340(nbt.method_10550("UpperNecromancerArcaneRiftCooldown"), 0, ARCANE_RIFT_COOLDOWN_TICKS + 80);
        arcaneSpellLockout = class_3532.method_15340(nbt.method_10550("UpperNecromancerArcaneSpellLockout"), 0, ARCANE_SPELL_LOCKOUT_TICKS + 20);

        roofBanishTicks = class_3532.method_15340(nbt.method_10550("UpperNecromancerRoofBanishTicks"), 0, ROOF_BANISH_TICKS);
        roofBanishMode = class_3532.method_15340(nbt.method_10550("UpperNecromancerRoofBanishMode"), 0, STRIKE_ARCANE_METEOR);

        roofReturnX = nbt.method_10545("UpperNecromancerRoofReturnX")
                ? nbt.method_10574("UpperNecromancerRoofReturnX")
                : ARENA_CENTER_X;

        roofReturnY = nbt.method_10545("UpperNecromancerRoofReturnY")
                ? nbt.method_10574("UpperNecromancerRoofReturnY")
                : ARENA_FLOOR_Y;

        roofReturnZ = nbt.method_10545("UpperNecromancerRoofReturnZ")
                ? nbt.method_10574("UpperNecromancerRoofReturnZ")
                : ARENA_CENTER_Z;

        necromancerMidTriggered = nbt.method_10577("UpperNecromancerNecroMidTriggered");
        elementalMidTriggered = nbt.method_10577("UpperNecromancerElementalMidTriggered");
        arcaneMidTriggered = nbt.method_10577("UpperNecromancerArcaneMidTriggered");

        bonusLootDropped = nbt.method_10577("UpperNecromancerBonusLootDropped");
        arcaneMidIllusionSpellCooldown = class_3532.method_15340(nbt.method_10550("UpperNecromancerArcaneIllusionSpellCooldown"), 0, ARCANE_MID_ILLUSION_SPELL_COOLDOWN_TICKS + 40);
        arcaneMidIllusionSpellIndex = Math.max(0, nbt.method_10550("UpperNecromancerArcaneIllusionSpellIndex"));

        ticksSinceLastRealDamage = class_3532.method_15340(
                nbt.method_10550("UpperNecromancerTicksSinceLastRealDamage"),
                0,
                IDLE_REGEN_DELAY_TICKS
        );

        idleRegenTickCooldown = class_3532.method_15340(
                nbt.method_10550("UpperNecromancerIdleRegenTickCooldown"),
                0,
                IDLE_REGEN_INTERVAL_TICKS
        );

        summons.clear();
        int summonCount = nbt.method_10550("UpperNecromancerSummonCount");
        // Numbered keys that are missing are skipped, so a partial tag still loads the summons
        // that remain.
        for (int i = 0; i < summonCount; i++) {
            String summonKey = "UpperNecromancerSummon" + i;
            if (nbt.method_25928(summonKey)) {
                summons.add(nbt.method_25926(summonKey));
            }
        }

        arcaneMidIllusionUuid = nbt.method_25928("UpperNecromancerArcaneIllusion")
                ? nbt.method_25926("UpperNecromancerArcaneIllusion")
                : null;

        // The phase derived from health replaces whatever the phase tag held, and the name and bar
        // are refreshed to match it.
        phase = getPhaseForCurrentHealth();
        refreshPhaseNameAndBossBar();
    }
}
