/*
 * Tests two behaviors that rest on mixins. A falling bare-hand attack is hit once and scaled by
 * the weapon multiplier plus 0.25, not by a separate × 1.5. Milk clears a vanilla effect but keeps
 * a mod effect. The hit helper spawns a skeleton, counts its damage calls through an ALLOW_DAMAGE
 * listener, and spots precise hits from toast payloads. It returns NaN for those so the loop
 * retries.
 */
package heritage.mixins_check;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import heritage.ModEffects;
import heritage.network.PreciseHitToastPayload;
import heritage.rpg.RpgData;
import heritage.rpg.WeaponDamageAttributeUtil;
import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.minecraft.class_1268;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1299;
import net.minecraft.class_1613;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1937;
import net.minecraft.class_3222;
import org.junit.jupiter.api.Test;
import standin.Game;
import standin.Network;

/** Jobs that rest on the mixins into PlayerEntity.attack and MilkBucketItem.finishUsing. */
class MixinJobsTest {
    /**
     * Shared with the damage listener, which counts calls only for this entity; it is reset on
     * every hit.
     */
    private static class_1613 target;
    private static int damageCalls;

    /** Health a fresh skeleton loses to one fully charged bare-hand hit; NaN if the hit was precise (random). */
    private static float hit(boolean falling) {
        class_3222 player = Game.player();
        // Twenty ticks recharge the swing so each hit is fully charged.
        for (int i = 0; i < 20; i++) Game.tick();
        if (falling) {
            player.method_5814(0.5, class_1937.GROUND_Y + 2, 0.5);
            Game.tick();
            // The player is raised 2 blocks and given a fall distance of 2, so the attack counts
            // as a falling one.
            player.field_6017 = 2.0F;
        }
        // Spawned right before the swing, so sunlight and its own attacks cannot touch it first.
        target = class_1299.field_6137.method_5883(Game.server().overworld());
        target.method_5814(1.5, class_1937.GROUND_Y, 0.5);
        Game.server().overworld().method_8649(target);
        long toasts = Network.CLIENT_RECEIVED.stream().filter(p -> p instanceof PreciseHitToastPayload).count();
        float before = target.method_6032();
        damageCalls = 0;
        Game.attack(target);
        float lost = before - target.method_6032();
        // The hit must reach the damage path exactly once.
        assertEquals(1, damageCalls);
        player.field_6017 = 0.0F;
        player.method_5814(0.5, class_1937.GROUND_Y, 0.5);
        target.method_31472();
        Game.tick();
        // The toast payload is looked for only after the extra tick, by comparing the count with
        // the one taken before the swing.
        boolean precise = Network.CLIENT_RECEIVED.stream().filter(p -> p instanceof PreciseHitToastPayload).count() > toasts;
        return precise ? Float.NaN : lost;
    }

    @Test
    void fallingAttackHitsOnceWithoutVanillaCritMultiplier() {
        Game.boot();
        class_3222 player = Game.player();
        RpgData.get(player).setClassId(RpgData.CLASS_NONE);
        player.setStack(class_1268.field_5808, class_1799.field_8037);
        // The listener returns true, so the damage always goes through while calls are counted.
        ServerLivingEntityEvents.ALLOW_DAMAGE.register((entity, source, amount) -> {
            if (entity == target) damageCalls++;
            return true;
        });
        float standing = Float.NaN;
        float falling = Float.NaN;
        // Each case gets up to 10 tries, and only the ones that came back NaN are retried.
        for (int i = 0; i < 10 && (Float.isNaN(standing) || Float.isNaN(falling)); i++) {
            if (Float.isNaN(standing)) standing = hit(false);
            if (Float.isNaN(falling)) falling = hit(true);
        }
        // The vanilla x1.5 is gone; the precise-melee wrapper adds +0.25 to the weapon multiplier instead.
        float multiplier = WeaponDamageAttributeUtil.getMeleeWeaponDamageMultiplier(player);
        assertTrue(standing > 0.0F);
        // With a multiplier of 1.0 and a standing hit of 4, the falling hit must deal 4 × 1.25 /
        // 1.0 = 5.
        assertEquals(standing * (multiplier + 0.25F) / multiplier, falling, 1.0E-4F);
    }

    @Test
    void milkClearsVanillaEffectsAndKeepsModEffects() {
        Game.boot();
        class_3222 player = Game.player();
        // One vanilla effect and one mod effect, each 600 ticks long, so neither can run out
        // during the drink.
        player.method_6092(new class_1293(class_1294.field_5904, 600, 0));
        player.method_6092(new class_1293(ModEffects.SWEET_SPEED, 600, 0));
        player.setStack(class_1268.field_5808, new class_1799(class_1802.field_8103));
        Game.useItem(class_1268.field_5808);
        // Forty ticks outlast the time taken to drink.
        for (int i = 0; i < 40; i++) Game.tick();

        assertFalse(player.method_6059(class_1294.field_5904));
        assertTrue(player.method_6059(ModEffects.SWEET_SPEED));
        // After the drink, the main-hand stack must be the emptied container.
        assertTrue(player.method_6047().method_31574(class_1802.field_8550));
        // Removing the kept effect and emptying the hand leaves the shared player clean for later
        // tests.
        player.method_6016(ModEffects.SWEET_SPEED);
        player.setStack(class_1268.field_5808, class_1799.field_8037);
    }
}
