package heritage.api;

import heritage.enchant.HeritageEnchantmentEffects;
import heritage.network.PreciseHitToastPayload;
import heritage.talents.one.OneTalentBonuses;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1297;
import net.minecraft.class_1657;
import net.minecraft.class_2398;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;

/**
 * Precise hits: the chance roll for melee swings and for projectiles at launch, the damage bonus,
 * the HUD toast sent to the attacker and the hit effects at the victim.
 */
public final class PreciseHitUtil {
    /**
     * Chance of a precise hit before the Accuracy enchantment, which adds 0.04 or 0.08.
     */
    private static final float BASE_PRECISE_CHANCE = 0.10F;

    /**
     * Bonus used when no player is known. It matches the "1.0 base + 0.5 precise" sum of the
     * damage mixins.
     */
    private static final float BASE_PRECISE_DAMAGE_BONUS = 0.5F;

    private PreciseHitUtil() {
    }

    /**
     * Nothing is registered here: the rolls and the toast need no listener, and the toast payload
     * type is registered with the other S2C payloads in YourMod.registerPayloadTypesOnce.
     */
    public static void init() {
    }

    /**
     * Melee counts the Accuracy of the main hand only, the hand that swings.
     */
    public static boolean rollPreciseMelee(class_3222 player) {
        if (player == null) {
            return false;
        }
        float chance = BASE_PRECISE_CHANCE + HeritageEnchantmentEffects.getAccuracyBonus(player.method_6047());
        return player.method_59922().method_43057() < chance;
    }

    /**
     * Ranged takes the better Accuracy of the two hands, since a bow or crossbow may sit in the
     * offhand.
     */
    public static boolean rollPreciseRanged(class_3222 player) {
        if (player == null) {
            return false;
        }
        float chance = BASE_PRECISE_CHANCE
                + HeritageEnchantmentEffects.getHeldAccuracyBonus(player.method_6047(), player.method_6079());
        return player.method_59922().method_43057() < chance;
    }

    /**
     * Example: 10 damage gives 15.
     */
    public static float applyBonus(float amount) {
        return amount * (1.0F + BASE_PRECISE_DAMAGE_BONUS);
    }

    /**
     * Uses the player's precise damage multiplier from the talents, the same value the melee and
     * ranged mixins add to their multiplier sum.
     */
    public static float applyBonus(float amount, class_3222 player) {
        if (player == null) {
            return applyBonus(amount);
        }
        return (float) (amount * (1.0D + OneTalentBonuses.getPreciseDamageMultiplier(player)));
    }

    /**
     * Only a server player gets the toast; it goes to that player alone.
     */
    public static void sendHudToast(class_1657 player) {
        if (player instanceof class_3222 serverPlayer) {
            ServerPlayNetworking.send(serverPlayer, new PreciseHitToastPayload());
        }
    }

    /**
     * Server side only: crit particles at the victim and the crit sound, heard by everyone nearby.
     */
    public static void playPreciseFx(class_1297 victim, class_1657 shooter) {
        if (victim == null || !(victim.method_37908() instanceof class_3218 world)) {
            return;
        }
        world.method_14199(class_2398.field_11205, victim.method_23317(), victim.method_23323(0.6D), victim.method_23321(), 14, 0.3D, 0.3D, 0.3D, 0.15D);
        world.method_14199(class_2398.field_11208, victim.method_23317(), victim.method_23323(0.75D), victim.method_23321(), 8, 0.25D, 0.3D, 0.25D, 0.05D);
        world.method_8396(null, victim.method_24515(), class_3417.field_15016, class_3419.field_15248, 0.9F, 1.2F);
    }
}
