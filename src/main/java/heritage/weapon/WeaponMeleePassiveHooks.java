/*
 * Dispatches weapon passives from melee hits by checking the attacker's main-hand item.
 * tryHandlePreciseMeleeReplacement lets a held Mjolnir take over a hit entirely.
 * afterSuccessfulMeleeHit runs on-hit effects for the ancient trident, an upgraded necrotic scythe
 * and precise griffin spear hits. Both return early while a per-thread suppression flag is set;
 * weaponPassivesSuppressed raises that flag around a caller's action, so hits made inside it
 * trigger no passives.
 */
package heritage.weapon;

import heritage.ModEffects;
import heritage.ModItems;
import heritage.weapon.Mjolnir.MjolnirPreciseHandler;
import heritage.weapon.TridentLikeWeapon.AncientTridentPassive;
import heritage.weapon.necrotic_scythe.NecroticScytheCultHelper;

import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1309;
import net.minecraft.class_1799;
import net.minecraft.class_3222;

/**
 * Central hook for weapon passives that should trigger on real melee hits.
 */
public final class WeaponMeleePassiveHooks {
    private WeaponMeleePassiveHooks() {}

    /**
     * Shared by both effects that applyGriffinBlind puts on the target.
     */
    private static final int GRIFFIN_MISS_DURATION_TICKS = 60; // 3 seconds

    /**
     * A ThreadLocal, so suppression on one thread has no effect on hits resolved on another; its
     * initial value is false.
     */
    private static final ThreadLocal<Boolean> SUPPRESS_WEAPON_PASSIVES = ThreadLocal.withInitial(() -> false);

    public static boolean areWeaponPassivesSuppressed() {
        // Boolean.TRUE.equals treats anything but a stored true as not suppressed.
        return Boolean.TRUE.equals(SUPPRESS_WEAPON_PASSIVES.get());
    }

    @FunctionalInterface
    public interface SupplierWithResult {
        boolean run();
    }

    /**
     * Runs an action while suppressing all weapon passives that can trigger from melee hits.
     */
    public static boolean weaponPassivesSuppressed(SupplierWithResult action) {
        SUPPRESS_WEAPON_PASSIVES.set(true);
        try {
            // The action's boolean result is returned unchanged to the caller.
            return action.run();
        } finally {
            // remove in finally resets the flag to its initial false even when the action throws,
            // so later hits on this thread see passives again.
            SUPPRESS_WEAPON_PASSIVES.remove();
        }
    }

    /**
     * Gives weapons a chance to fully replace the vanilla melee hit (e.g. Mjölnir precision strike).
     *
     * @return true if the weapon handled the hit and vanilla resolution should be cancelled
     */
    public static boolean tryHandlePreciseMeleeReplacement(class_3222 player, class_1309 target, float baseDamageNoCrit) {
        // Missing entities or a base damage of zero or less leave nothing to replace, so the
        // vanilla hit continues.
        if (player == null || target == null || baseDamageNoCrit <= 0.0f) return false;
        if (areWeaponPassivesSuppressed()) return false;

        class_1799 main = player.method_6047();
        // Only Mjolnir can replace a hit; any other held item returns false and the vanilla hit
        // proceeds.
        if (main.method_31574(ModItems.MJOLNIR)) {
            return MjolnirPreciseHandler.handle(player, target, main, baseDamageNoCrit);
        }

        return false;
    }

    public static void afterSuccessfulMeleeHit(class_3222 player, class_1309 target, float hitDamage, boolean precise) {
        if (player == null || target == null || hitDamage <= 0.0f) return;
        if (areWeaponPassivesSuppressed()) return;

        class_1799 main = player.method_6047();

        // The checks are separate ifs, and each one tests the main-hand stack on its own.
        if (main.method_31574(ModItems.ANCIENT_TRIDENT)) {
            AncientTridentPassive.onHit(player, target, hitDamage);
        }

        // The scythe must be held and must also have the cult upgrade according to
        // NecroticScytheCultHelper.
        if (main.method_31574(ModItems.NECROTIC_SCYTHE) && NecroticScytheCultHelper.hasCultUpgrade(main)) {
            applyNecroticCultEffects(player, target);
        }

        // Griffin effects only apply to hits the caller marks as precise.
        if (precise && main.method_31574(ModItems.GRIFFIN_SPEAR)) {
            applyGriffinBlind(player, target);
        }
    }

    private static void applyNecroticCultEffects(class_3222 player, class_1309 target) {
        // Each effect is skipped on its own when its entry is null; both last 40 ticks at
        // amplifier 0, show particles and icon, and name the player as the source.
        if (ModEffects.NECROTIC_HEAL_CUT != null) {
            target.method_37222(new class_1293(ModEffects.NECROTIC_HEAL_CUT, 40, 0, false, true, true), player);
        }
        if (ModEffects.NECROTIC_MAGIC_VULNERABILITY != null) {
            target.method_37222(new class_1293(ModEffects.NECROTIC_MAGIC_VULNERABILITY, 40, 0, false, true, true), player);
        }
    }

    private static void applyGriffinBlind(class_3222 player, class_1309 target) {
        // A null custom entry cancels both effects, including the vanilla class_1294.field_5919
        // one below.
        if (ModEffects.GRIFFIN_BLIND_ENTRY == null) return;
        target.method_37222(new class_1293(ModEffects.GRIFFIN_BLIND_ENTRY, GRIFFIN_MISS_DURATION_TICKS, 0, false, true, true), player);
        target.method_37222(new class_1293(class_1294.field_5919, GRIFFIN_MISS_DURATION_TICKS, 0, false, true, true), player);
    }
}
