/*
 * Rolls a chance on each weapon attack to give a player with the weapon surge talent a short timed
 * effect. A per-player cooldown is kept in a concurrent map keyed by UUID and measured in world
 * time. A hit applies the effect for 60 ticks and blocks further rolls for the next 100 ticks.
 */
package heritage.talents.one;

import heritage.ModEffects;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.class_1293;
import net.minecraft.class_3222;

public final class ClassAttackTalentHooks {
    private static final float WEAPON_SURGE_CHANCE = 0.15F;

    private static final int WEAPON_SURGE_DURATION_TICKS = 60;
    private static final int WEAPON_SURGE_COOLDOWN_TICKS = 100;

    /**
     * Maps a player's UUID to the world time before which no new surge may start; entries are
     * overwritten rather than removed, and a missing entry reads as 0.
     */
    private static final Map<UUID, Long> WEAPON_SURGE_COOLDOWNS = new ConcurrentHashMap<>();

    private ClassAttackTalentHooks() {
    }

    public static void onWeaponAttack(class_3222 player) {
        if (player == null || player.method_51469() == null) {
            return;
        }

        if (ModEffects.CLASS_ATTACK_WEAPON_SURGE_ENTRY == null) {
            return;
        }

        if (!OneTalentBonuses.hasClassAttackWeaponSurge(player)) {
            return;
        }

        long now = player.method_51469().method_8510();
        UUID uuid = player.method_5667();
        long cooldownUntil = WEAPON_SURGE_COOLDOWNS.getOrDefault(uuid, 0L);

        if (cooldownUntil > now) {
            return;
        }

        // The roll passes only when method_43057 gives a value below 0.15; a failed roll starts no
        // cooldown, so the next attack rolls again.
        if (player.method_59922().method_43057() >= WEAPON_SURGE_CHANCE) {
            return;
        }

        int amplifier = OneTalentBonuses.getClassAttackWeaponSurgeAmplifier(player);

        // A negative amplifier means no surge, and the cooldown is not started either.
        if (amplifier < 0) {
            return;
        }

        player.method_6092(new class_1293(
                ModEffects.CLASS_ATTACK_WEAPON_SURGE_ENTRY,
                WEAPON_SURGE_DURATION_TICKS,
                amplifier,
                false,
                true,
                true
        ));

        WEAPON_SURGE_COOLDOWNS.put(uuid, now + WEAPON_SURGE_COOLDOWN_TICKS);
    }
}
