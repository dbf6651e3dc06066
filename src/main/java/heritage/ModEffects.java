/*
 * Registers the mod's status effects in the game's effect registry and publishes each one as a
 * registry holder in a public static field. register() fills every field in one pass through
 * registerEntry. Most entries are dedicated effect classes; the rest are anonymous subclasses,
 * some carrying attribute modifiers. The *_ENTRY fields and CLASS_ABILITY_BLOCK are aliases copied
 * from the main fields, so two names can reach one registered effect. None of the fields is usable
 * until register() has run.
 */
package heritage;

import heritage.effects.ArcherFullInvisibilityEffect;
import heritage.effects.ArcherMarkedEffect;
import heritage.effects.ArcherSlow25Effect;
import heritage.effects.ArcherSlowPercentEffect;
import heritage.effects.ClassAttackWeaponSurgeEffect;
import heritage.effects.ExorcistBattleHymnEffect;
import heritage.effects.ExorcistFearEffect;
import heritage.effects.GriffinBlindEffect;
import heritage.effects.MaskShiftEffect;
import heritage.effects.PhoenixBurnEffect;
import heritage.effects.PhoenixCleansingFlameEffect;
import heritage.effects.SamuraiCriticalMarkEffect;
import heritage.effects.SamuraiDaggerSlowEffect;
import heritage.effects.SamuraiEchoEffect;
import heritage.effects.SamuraiSmokeSpeedEffect;
import heritage.effects.StunningShotEffect;
import heritage.effects.TideEffect;
import heritage.effects.WindSnareEffect;
import heritage.weapon.necrotic_scythe.NecroticScytheHealCutEffect;
import heritage.weapon.necrotic_scythe.NecroticScytheMagicVulnerabilityEffect;
import heritage.weapon.necrotic_scythe.NecroticScytheStunEffect;

import net.minecraft.class_1291;
import net.minecraft.class_1322;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_4081;
import net.minecraft.class_5134;
import net.minecraft.class_6880;
import net.minecraft.class_7923;

public final class ModEffects {
    /**
     * This namespace forms the registry identifiers and also the identifiers of the attribute
     * modifiers below.
     */
    private static final String EFFECT_NAMESPACE = "heritage";

    /**
     * These holders are not final and stay null until register() assigns them. Code that reads
     * them before registration gets null.
     */
    public static class_6880<class_1291> NECROTIC_HEAL_CUT;
    public static class_6880<class_1291> NECROTIC_MAGIC_VULNERABILITY;
    public static class_6880<class_1291> TIDE;
    public static class_6880<class_1291> PHOENIX_BURN;
    public static class_6880<class_1291> CLEANSING_FLAME;
    public static class_6880<class_1291> NECROTIC_STUN;
    public static class_6880<class_1291> GRIFFIN_BLIND;
    public static class_6880<class_1291> SKADI;
    public static class_6880<class_1291> SWEET_SPEED;
    public static class_6880<class_1291> DEBUFF_IMMUNITY;
    public static class_6880<class_1291> BEET_SOUP_ATTACK;
    public static class_6880<class_1291> CLASS_ABILITY_BLOCK;
    public static class_6880<class_1291> EXHAUSTION;
    public static class_6880<class_1291> SILENCE;
    public static class_6880<class_1291> EXORCIST_MAGIC_MARK;
    public static class_6880<class_1291> EXORCIST_FEAR;
    public static class_6880<class_1291> MASK_SHIFT;
    public static class_6880<class_1291> ARCHER_SLOW_13;
    public static class_6880<class_1291> ARCHER_SLOW_15;
    public static class_6880<class_1291> ARCHER_SLOW_17;
    public static class_6880<class_1291> ARCHER_SLOW_19;
    public static class_6880<class_1291> ARCHER_SLOW_21;
    public static class_6880<class_1291> ARCHER_SLOW_25;
    public static class_6880<class_1291> WAR_DRUMS_SLOW_20;
    public static class_6880<class_1291> ARCHER_FULL_INVIS;
    public static class_6880<class_1291> ARCHER_MARKED;
    public static class_6880<class_1291> SAMURAI_ECHO_STRIKES;
    public static class_6880<class_1291> SAMURAI_CRITICAL_MARK;
    public static class_6880<class_1291> SAMURAI_DAGGER_SLOW;
    public static class_6880<class_1291> SAMURAI_SCEPTER_ECHO_HASTE;
    public static class_6880<class_1291> SAMURAI_SMOKE_SPEED;
    public static class_6880<class_1291> CLASS_ATTACK_WEAPON_SURGE;
    /**
     * Each *_ENTRY field holds the same holder object as its base field, so the two compare equal
     * with ==. No effect is registered a second time for them.
     */
    public static class_6880<class_1291> CLASS_ATTACK_WEAPON_SURGE_ENTRY;
    public static class_6880<class_1291> DESOLATOR_SHRED;
    public static class_6880<class_1291> DESOLATOR_SHRED_ENTRY;
    public static class_6880<class_1291> STUNNING_SHOT;
    public static class_6880<class_1291> STUNNING_SHOT_ENTRY;
    public static class_6880<class_1291> TIDE_ENTRY;
    public static class_6880<class_1291> PHOENIX_BURN_ENTRY;
    public static class_6880<class_1291> CLEANSING_FLAME_ENTRY;
    public static class_6880<class_1291> NECROTIC_STUN_ENTRY;
    public static class_6880<class_1291> GRIFFIN_BLIND_ENTRY;
    public static class_6880<class_1291> SKADI_ENTRY;
    public static class_6880<class_1291> SWEET_SPEED_ENTRY;
    public static class_6880<class_1291> DEBUFF_IMMUNITY_ENTRY;
    public static class_6880<class_1291> BEET_SOUP_ATTACK_ENTRY;
    public static class_6880<class_1291> EXHAUSTION_ENTRY;
    public static class_6880<class_1291> EXORCIST_MAGIC_MARK_ENTRY;
    public static class_6880<class_1291> EXORCIST_FEAR_ENTRY;
    public static class_6880<class_1291> MASK_SHIFT_ENTRY;
    public static class_6880<class_1291> EXORCIST_BATTLE_HYMN;
    public static class_6880<class_1291> EXORCIST_BATTLE_HYMN_ENTRY;
    public static class_6880<class_1291> WIND_SNARE;
    public static class_6880<class_1291> HEALER_LIFE_DEBT;
    public static class_6880<class_1291> HEALER_SHADOW;
    public static class_6880<class_1291> VALKYRIE_IMMORTAL_LEGION;

    private ModEffects() {
    }

    /**
     * Each call registers every identifier again, so this is meant to run once during startup. The
     * alias assignments come after all registrations because they copy values that must already be
     * set.
     */
    public static void register() {
        EXORCIST_BATTLE_HYMN = registerEntry("exorcist_battle_hymn", new ExorcistBattleHymnEffect());
        // This alias is set right after its source instead of in the block below. The result is
        // the same, since it only needs EXORCIST_BATTLE_HYMN to be assigned first.
        EXORCIST_BATTLE_HYMN_ENTRY = EXORCIST_BATTLE_HYMN;
        NECROTIC_HEAL_CUT = registerEntry("necrotic_heal_cut", new NecroticScytheHealCutEffect());
        NECROTIC_MAGIC_VULNERABILITY = registerEntry("necrotic_magic_vulnerability", new NecroticScytheMagicVulnerabilityEffect());
        TIDE = registerEntry("tide", new TideEffect());
        PHOENIX_BURN = registerEntry("phoenix_burn", new PhoenixBurnEffect());
        CLEANSING_FLAME = registerEntry("cleansing_flame", new PhoenixCleansingFlameEffect());
        NECROTIC_STUN = registerEntry("necrotic_stun", new NecroticScytheStunEffect());
        // The empty braces create an anonymous subclass. This lets code outside the class_1291
        // package call its protected constructor without a dedicated effect class.
        DESOLATOR_SHRED = registerEntry("desolator_shred", new class_1291(class_4081.field_18272, 0xC45A2A) {});
        STUNNING_SHOT = registerEntry("stunning_shot", new StunningShotEffect());
        GRIFFIN_BLIND = registerEntry("griffin_blind", new GriffinBlindEffect());
        WIND_SNARE = registerEntry("wind_snare", new WindSnareEffect());
        HEALER_LIFE_DEBT = registerEntry("healer_life_debt", new class_1291(class_4081.field_18273, 0xD87BFF) {});
        HEALER_SHADOW = registerEntry("healer_shadow", new class_1291(class_4081.field_18272, 0x7820A8) {});
        VALKYRIE_IMMORTAL_LEGION = registerEntry("valkyrie_immortal_legion", new class_1291(class_4081.field_18271, 0xF5D76E) {});
        // Each method_5566 call returns the effect itself, so the modifiers chain before
        // registration. Both use operation field_6331, which scales the final attribute value. For
        // example, -0.15 turns a movement speed of 0.1 into 0.085, and attack speed is reduced the
        // same way.
        SKADI = registerEntry("skadi", new class_1291(class_4081.field_18272, 0x77D8FF) {}
            .method_5566(
                class_5134.field_23719,
                class_2960.method_60655(EFFECT_NAMESPACE, "skadi_move_slow"),
                -0.15,
                class_1322.class_1323.field_6331
            )
            .method_5566(
                class_5134.field_23723,
                class_2960.method_60655(EFFECT_NAMESPACE, "skadi_attack_slow"),
                -0.15,
                class_1322.class_1323.field_6331
            )
        );
        // With the same scaling operation, +0.15 raises a base speed of 0.1 to 0.115. The modifier
        // id is unique within the namespace, which keeps it from clashing with SKADI's modifiers.
        SWEET_SPEED = registerEntry("sweet_speed", new class_1291(class_4081.field_18271, 0xF4C542) {}
            .method_5566(
                class_5134.field_23719,
                class_2960.method_60655(EFFECT_NAMESPACE, "sweet_speed"),
                0.15,
                class_1322.class_1323.field_6331
            )
        );
        DEBUFF_IMMUNITY = registerEntry("debuff_immunity", new class_1291(class_4081.field_18271, 0x7AD1C2) {});
        // Operation field_6328 adds a flat amount instead of scaling. This raises the attribute by
        // exactly 2.0, for example from 5.0 to 7.0.
        BEET_SOUP_ATTACK = registerEntry("beet_soup_attack", new class_1291(class_4081.field_18271, 0xB3242A) {}
            .method_5566(
                class_5134.field_23721,
                class_2960.method_60655(EFFECT_NAMESPACE, "beet_soup_attack"),
                2.0,
                class_1322.class_1323.field_6328
            )
        );
        // SILENCE has no behaviour of its own here. It is the holder later aliased as
        // CLASS_ABILITY_BLOCK.
        SILENCE = registerEntry("silence", new class_1291(class_4081.field_18272, 0xB83232) {});
        EXHAUSTION = registerEntry("exhaustion", new class_1291(class_4081.field_18272, 0x6B5B3E) {});
        EXORCIST_MAGIC_MARK = registerEntry("exorcist_magic_mark", new class_1291(class_4081.field_18272, 0x4AA9FF) {});
        EXORCIST_FEAR = registerEntry("exorcist_fear", new ExorcistFearEffect());
        MASK_SHIFT = registerEntry("mask_shift", new MaskShiftEffect());
        // Each percent slow gets its own name string and fraction. The name matches the registry
        // path, and the fraction runs from 0.13 to 0.21 in steps of 0.02.
        ARCHER_SLOW_13 = registerEntry("archer_slow_13", new ArcherSlowPercentEffect("archer_slow_13", 0.13D));
        ARCHER_SLOW_15 = registerEntry("archer_slow_15", new ArcherSlowPercentEffect("archer_slow_15", 0.15D));
        ARCHER_SLOW_17 = registerEntry("archer_slow_17", new ArcherSlowPercentEffect("archer_slow_17", 0.17D));
        ARCHER_SLOW_19 = registerEntry("archer_slow_19", new ArcherSlowPercentEffect("archer_slow_19", 0.19D));
        ARCHER_SLOW_21 = registerEntry("archer_slow_21", new ArcherSlowPercentEffect("archer_slow_21", 0.21D));
        // The 25% tier is built from its own class instead of ArcherSlowPercentEffect with 0.25.
        ARCHER_SLOW_25 = registerEntry("archer_slow_25", new ArcherSlow25Effect());
        // This reuses the archer slow class at 0.20 under a separate identifier. It is a distinct
        // registered effect from the archer tiers.
        WAR_DRUMS_SLOW_20 = registerEntry("war_drums_slow_20", new ArcherSlowPercentEffect("war_drums_slow_20", 0.20D));
        ARCHER_FULL_INVIS = registerEntry("archer_full_invis", new ArcherFullInvisibilityEffect());
        ARCHER_MARKED = registerEntry("archer_marked", new ArcherMarkedEffect());
        SAMURAI_ECHO_STRIKES = registerEntry("samurai_echo_strikes", new SamuraiEchoEffect());
        SAMURAI_CRITICAL_MARK = registerEntry("samurai_critical_mark", new SamuraiCriticalMarkEffect());
        SAMURAI_DAGGER_SLOW = registerEntry("samurai_dagger_slow", new SamuraiDaggerSlowEffect());
        // Two modifiers on one effect: +20% movement speed and +15% attack speed, both scaling the
        // final value. For example, a base speed of 0.1 becomes 0.12.
        SAMURAI_SCEPTER_ECHO_HASTE = registerEntry("samurai_scepter_echo_haste", new class_1291(class_4081.field_18271, 0xA7F5FF) {}
            .method_5566(
                class_5134.field_23719,
                class_2960.method_60655(EFFECT_NAMESPACE, "samurai_scepter_echo_movement_speed"),
                0.20D,
                class_1322.class_1323.field_6331
            )
            .method_5566(
                class_5134.field_23723,
                class_2960.method_60655(EFFECT_NAMESPACE, "samurai_scepter_echo_attack_speed"),
                0.15D,
                class_1322.class_1323.field_6331
            )
        );
        SAMURAI_SMOKE_SPEED = registerEntry("samurai_smoke_speed", new SamuraiSmokeSpeedEffect());
        CLASS_ATTACK_WEAPON_SURGE = registerEntry("class_attack_weapon_surge", new ClassAttackWeaponSurgeEffect());

        // Every alias below copies a holder that was already assigned above. Moving any of these
        // lines before its source's registration would copy null.
        CLASS_ATTACK_WEAPON_SURGE_ENTRY = CLASS_ATTACK_WEAPON_SURGE;
        TIDE_ENTRY = TIDE;
        PHOENIX_BURN_ENTRY = PHOENIX_BURN;
        CLEANSING_FLAME_ENTRY = CLEANSING_FLAME;
        NECROTIC_STUN_ENTRY = NECROTIC_STUN;
        DESOLATOR_SHRED_ENTRY = DESOLATOR_SHRED;
        STUNNING_SHOT_ENTRY = STUNNING_SHOT;
        GRIFFIN_BLIND_ENTRY = GRIFFIN_BLIND;
        SKADI_ENTRY = SKADI;
        SWEET_SPEED_ENTRY = SWEET_SPEED;
        DEBUFF_IMMUNITY_ENTRY = DEBUFF_IMMUNITY;
        BEET_SOUP_ATTACK_ENTRY = BEET_SOUP_ATTACK;
        // Callers checking CLASS_ABILITY_BLOCK are checking the SILENCE effect itself, not a
        // separate effect.
        CLASS_ABILITY_BLOCK = SILENCE;
        EXHAUSTION_ENTRY = EXHAUSTION;
        EXORCIST_MAGIC_MARK_ENTRY = EXORCIST_MAGIC_MARK;
        EXORCIST_FEAR_ENTRY = EXORCIST_FEAR;
        MASK_SHIFT_ENTRY = MASK_SHIFT;
    }

    /**
     * Returns the registry holder instead of the raw effect, because effect-related APIs take
     * registry entries. The holder is looked up again from the registry using the registered
     * object.
     */
    private static class_6880<class_1291> registerEntry(String path, class_1291 effect) {
        class_1291 registered = class_2378.method_10230(
            class_7923.field_41174,
            class_2960.method_60655(EFFECT_NAMESPACE, path),
            effect
        );
        // The holder is taken from the effect registry after registration, so it is bound to that
        // registered instance.
        return class_7923.field_41174.method_47983(registered);
    }
}
