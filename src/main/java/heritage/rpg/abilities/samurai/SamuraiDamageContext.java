package heritage.rpg.abilities.samurai;

import java.util.function.BooleanSupplier;

/**
 * Thread-local flags shared between the samurai melee mixins and the samurai skills, modelled on
 * WeaponMeleePassiveHooks.weaponPassivesSuppressed.
 */
public final class SamuraiDamageContext {
    private SamuraiDamageContext() {
    }

    /**
     * True while damageSuppressed runs its action; the samurai attack passives skip that damage.
     */
    private static final ThreadLocal<Boolean> SUPPRESSED = ThreadLocal.withInitial(() -> false);

    /**
     * Set by the melee damage wrapper when the swing consumed a critical mark, read once after
     * the hit by the samurai attack wrapper.
     */
    private static final ThreadLocal<Boolean> MELEE_MARK_CONSUMED = ThreadLocal.withInitial(() -> false);

    public static boolean isSuppressed() {
        return Boolean.TRUE.equals(SUPPRESSED.get());
    }

    /**
     * Runs the action with samurai damage passives suppressed and returns its result.
     */
    public static boolean damageSuppressed(BooleanSupplier action) {
        SUPPRESSED.set(true);
        try {
            return action.getAsBoolean();
        } finally {
            SUPPRESSED.remove();
        }
    }

    public static void setMeleeMarkConsumed(boolean consumed) {
        MELEE_MARK_CONSUMED.set(consumed);
    }

    /**
     * Returns the flag and clears it, so a value is seen by one reader only.
     */
    public static boolean consumeMeleeMarkConsumed() {
        boolean consumed = Boolean.TRUE.equals(MELEE_MARK_CONSUMED.get());
        MELEE_MARK_CONSUMED.remove();
        return consumed;
    }
}
