/*
 * Keeps per-player Spirit Spear state keyed by UUID in a concurrent map; an entry is created on
 * first access and never removed here. It tracks a three-step melee combo with short extra attack
 * locks scaled from the player's attribute. It also holds the throw-lock and active-cooldown end
 * ticks that castActive sets. Every check takes the caller's current tick, and combo reads first
 * expire a combo that has been idle for more than COMBO_RESET_TICKS.
 */
package heritage.weapon.spirit_spear;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.class_1657;
import net.minecraft.class_5134;

public final class SpiritSpearState {
    private SpiritSpearState() {}

    public static final long COMBO_RESET_TICKS = 100L;

    private static final Map<UUID, Data> DATA = new ConcurrentHashMap<>();

    public static final class Data {
        public int comboStep = 0;
        /**
         * -9999 stands for no recent hit, and resetCombo restores it.
         */
        public long lastSuccessfulHitTick = -9999L;
        public long extraAttackLockUntilTick = 0L;

        /** Aktif kullanım sonrası fırlatma kilidi */
        public long throwLockUntilTick = 0L;

        /** 10s genel active cooldown. Bunun açık olduğu sürede active cast başlamaz. */
        public long activeCooldownUntilTick = 0L;
    }

    private static Data get(class_1657 player) {
        return DATA.computeIfAbsent(player.method_5667(), id -> new Data());
    }

    /**
     * Only resets while a combo is in progress. With the last hit at 200, now 301 is 101 ticks
     * later and resets, while now 300 does not.
     */
    public static void cleanupIfExpired(class_1657 player, long now) {
        Data data = get(player);
        if (data.comboStep > 0 && (now - data.lastSuccessfulHitTick) > COMBO_RESET_TICKS) {
            resetCombo(player);
        }
    }

    public static void resetCombo(class_1657 player) {
        Data data = get(player);
        data.comboStep = 0;
        data.lastSuccessfulHitTick = -9999L;
        data.extraAttackLockUntilTick = 0L;
    }

    public static int getComboStep(class_1657 player, long now) {
        cleanupIfExpired(player, now);
        return get(player).comboStep;
    }

    public static boolean isSecondStrike(class_1657 player, long now) {
        return getComboStep(player, now) == 1;
    }

    public static boolean isThirdStrike(class_1657 player, long now) {
        return getComboStep(player, now) == 2;
    }

    /**
     * Steps cycle 0 to 1 to 2 to 0. The third hit clears the lock instead of setting one, and
     * every hit records now as the last hit tick, which restarts the expiry window.
     */
    public static void recordSuccessfulMeleeHit(class_1657 player, long now) {
        cleanupIfExpired(player, now);
        Data data = get(player);

        if (data.comboStep == 0) {
            data.comboStep = 1;
            // Hit sonrası %20 attack-speed cooldown'ına cezalandır.
            data.extraAttackLockUntilTick = now + getSecondStrikeRechargeTicks(player);
        } else if (data.comboStep == 1) {
            data.comboStep = 2;
            // İkinci vuruş sonrası %40 attack-speed cooldown'ına cezalandır.
            data.extraAttackLockUntilTick = now + getThirdStrikeRechargeTicks(player);
        } else {
            // 3. vuruştan sonra kombo kendi kendine bitsin.
            data.comboStep = 0;
            data.extraAttackLockUntilTick = 0L;
        }

        data.lastSuccessfulHitTick = now;
    }

    public static boolean isExtraAttackLockActive(class_1657 player, long now) {
        cleanupIfExpired(player, now);
        return now < get(player).extraAttackLockUntilTick;
    }

    /**
     * The attribute is clamped to at least 0.1, so the divisor is never zero or negative. A value
     * of 1.9 gives a full recharge of about 10.53 ticks, and 20 percent of that rounds to 2. The
     * 40 percent variant gives 4, and both have a minimum of 1.
     */
    public static long getSecondStrikeRechargeTicks(class_1657 player) {
        double attackSpeed = Math.max(0.1, player.method_45325(class_5134.field_23723));
        double fullRechargeTicks = 20.0 / attackSpeed;
        return Math.max(1L, Math.round(fullRechargeTicks * 0.20D));
    }

    public static long getThirdStrikeRechargeTicks(class_1657 player) {
        double attackSpeed = Math.max(0.1, player.method_45325(class_5134.field_23723));
        double fullRechargeTicks = 20.0 / attackSpeed;
        return Math.max(1L, Math.round(fullRechargeTicks * 0.40D));
    }

    /**
     * Stores an end tick, and the lock holds while the tick is below it. A later call overwrites
     * the end tick rather than extending it.
     */
    public static void setThrowLock(class_1657 player, long now, int ticks) {
        get(player).throwLockUntilTick = now + ticks;
    }

    public static boolean isThrowLocked(class_1657 player, long now) {
        return now < get(player).throwLockUntilTick;
    }

    public static void setActiveCooldown(class_1657 player, long now, int ticks) {
        get(player).activeCooldownUntilTick = now + ticks;
    }

    public static boolean isActiveOnCooldown(class_1657 player, long now) {
        return now < get(player).activeCooldownUntilTick;
    }
}
