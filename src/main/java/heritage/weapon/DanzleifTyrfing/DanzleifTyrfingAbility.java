/*
 * Performs the active skill of the Danzleif and Tyrfing weapon for a server player. tryActivate
 * checks the held item and a per-player cooldown in DanzleifTyrfingCooldowns, starts the cooldown
 * and plays a sound. It then hits every non-allied living entity near the player with the player's
 * attack value plus a sharpness share. A ray along the player's view picks one focused enemy,
 * which takes extra damage only if it is also inside the area. Allies are filtered out through
 * FriendlyFireUtil in both the area search and the ray.
 */
package heritage.weapon.DanzleifTyrfing;

import heritage.ModItems;
import heritage.enchant.HeritageEnchantmentEffects;
import heritage.talents.one.OneTalentBonuses;
import heritage.util.FriendlyFireUtil;

import java.util.List;
import java.util.UUID;

import net.minecraft.class_1309;
import net.minecraft.class_1675;
import net.minecraft.class_1893;
import net.minecraft.class_238;
import net.minecraft.class_243;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3966;
import net.minecraft.class_5134;

public final class DanzleifTyrfingAbility {
    private static final int COOLDOWN_TICKS = 100; // 5 seconds
    /**
     * Horizontal padding in blocks added to the player's bounding box for the area hit; the
     * vertical padding is a fixed 1.5.
     */
    private static final double RANGE = 2.5;
    /**
     * Reach of the look ray, so an enemy can be focused up to 6 blocks away but is only damaged
     * when it is also inside the smaller area box.
     */
    private static final double LOOK_TARGET_RANGE = 6.0;

    private DanzleifTyrfingAbility() {}

    public static void tryActivate(class_3222 player) {
        if (!player.method_6047().method_31574(ModItems.DANZLEIF_AND_TYRFING)) return;

        class_3218 world = player.method_51469();
        long now = player.method_5682().method_3780();
        if (DanzleifTyrfingCooldowns.isOnCooldown(player, now)) return;

        // The cooldown starts before any targets are searched, so an activation that finds no one
        // still uses it up.
        DanzleifTyrfingCooldowns.start(player, now, COOLDOWN_TICKS);

        // Reset the attack cooldown
        player.method_7350();

        // Sound for activation
        world.method_43128(
            null,
            player.method_23317(), player.method_23318(), player.method_23321(),
            class_3417.field_14706,
            class_3419.field_15248,
            1.0f,
            0.9f + (world.field_9229.method_43057() * 0.2f)
        );

        // Stays null when nothing valid is looked at, and then every target takes the same damage.
        UUID focusedId = null;
        class_1309 looked = getLookedAtLivingEntity(player, LOOK_TARGET_RANGE);
        if (looked != null && looked.method_5805() && !isAllied(player, looked)) {
            focusedId = looked.method_5667();
        }

        // The player's box grows 2.5 blocks on each horizontal side and 1.5 up and down.
        class_238 box = player.method_5829().method_1009(RANGE, 1.5, RANGE);
        List<class_1309> targets = world.method_8390(
            class_1309.class,
            box,
            e -> e.method_5805() && e != player && !isAllied(player, e)
        );

        // With no targets the skill ends here, so onSkillUsed is not called and no talent bonus
        // triggers.
        if (targets.isEmpty()) return;

        // "Real attack" = attack attribute (already includes strength/weakness) + sharpness
        float baseAttack = (float) player.method_45325(class_5134.field_23721);

        int sharpLevel = HeritageEnchantmentEffects.getLevel(
            player.method_6047(),
            class_1893.field_9118
        );
        // The bonus scales with base attack: with baseAttack 10 and a factor of 0.2 from
        // getSharpnessDamageBonus, sharpBonus is 2 and realAttack is 12.
        float sharpBonus = baseAttack * HeritageEnchantmentEffects.getSharpnessDamageBonus(sharpLevel);

        // The clamp keeps a negative attack from turning into negative damage; a result of 0 is
        // then skipped by the dmg check in the loop.
        float realAttack = Math.max(0.0f, baseAttack + sharpBonus);

        OneTalentBonuses.onSkillUsed(player);

        for (class_1309 target : targets) {
            float mult = 1.0f;
            if (focusedId != null && target.method_5667().equals(focusedId)) {
                // Looked-at target gets +25% compared to the other hit targets.
                // This is only additional damage; baseline AoE skill damage is unchanged.
                mult = 1.25f;
                // Clearing the id means only the first match gets the 25%; in the example above
                // the focused target takes 15 and the others 12.
                focusedId = null;
            }

            float dmg = realAttack * mult;
            if (dmg <= 0.0f) continue;

            target.method_5643(
                world.method_48963().method_48802(player),
                dmg
            );
        }
    }

    /**
     * Casts a ray from method_5836 along the view direction for range blocks and returns the first
     * living, non-allied entity other than the player that it meets, or null. The candidate box is
     * the player's bounding box stretched along the ray and grown by 1 block, and range * range is
     * the squared distance limit.
     */
    private static class_1309 getLookedAtLivingEntity(class_3222 player, double range) {
        class_243 start = player.method_5836(1.0f);
        class_243 look = player.method_5828(1.0f);
        class_243 end = start.method_1019(look.method_1021(range));

        class_238 box = player.method_5829().method_18804(look.method_1021(range)).method_1009(1.0, 1.0, 1.0);
        class_3966 hit = class_1675.method_18075(
            player,
            start,
            end,
            box,
            e -> (e instanceof class_1309 le)
                && le.method_5805()
                && e != player
                && !isAllied(player, le),
            range * range
        );

        return hit == null ? null : (class_1309) hit.method_17782();
    }

    private static boolean isAllied(class_3222 player, class_1309 entity) {
        return FriendlyFireUtil.isProtected(player, entity);
    }
}
