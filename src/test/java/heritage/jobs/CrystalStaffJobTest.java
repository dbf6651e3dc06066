/*
 * Drives the Crystal Staff through the Play and Game helpers. One test fires the right-click bolt
 * at a dummy and checks its damage and the SKADI effect, then repeats the shot with a same-team
 * dummy in the bolt's path, which must lose nothing. The other test waits out the stun cooldown,
 * uses the active and checks that the stun lands only after a delay. Each test starts its own
 * player with Play.start and places dummies by x and z offsets.
 */
package heritage.jobs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import heritage.ModEffects;
import heritage.ModItems;
import heritage.network.StaffStunCooldownS2CPayload;
import heritage.weapon.staff.CrystalStaffStunAbility;
import net.minecraft.class_1268;
import net.minecraft.class_1308;
import net.minecraft.class_3222;
import net.minecraft.class_5134;
import org.junit.jupiter.api.Test;
import standin.Game;

/** The Crystal Staff's bolt on right-click and its delayed stun active. */
class CrystalStaffJobTest {
    @Test
    void rightClickShootsABoltThatHitsWithMagicAndSparesAllies() {
        class_3222 p = Play.start();
        Play.hold(ModItems.CRYSTAL_STAFF);
        Play.ticks(20);
        class_1308 target = Play.dummy(0.5, 3.5);
        Game.useItem(class_1268.field_5808);
        Play.ticks(4);
        // The bolt must deal 0.8 times the player's field_23721 attribute, within 0.01; an
        // attribute of 5 expects 4.0 lost.
        assertEquals(0.8F * (float) p.method_45325(class_5134.field_23721), Play.lost(target), 0.01F);
        assertTrue(target.method_6059(ModEffects.SKADI));

        // A teammate in the bolt's way takes nothing.
        target.method_31472();
        class_1308 ally = Play.dummy(0.5, 3.5);
        p.joinTeam("staff");
        ally.joinTeam("staff");
        Play.ticks(20);
        Game.useItem(class_1268.field_5808);
        Play.ticks(4);
        // Clears the player's team again before asserting.
        p.joinTeam(null);
        assertEquals(0.0F, Play.lost(ally));
    }

    @Test
    void stunActiveStunsTheLookedAtMobAfterItsDelay() {
        class_3222 p = Play.start();
        Play.hold(ModItems.CRYSTAL_STAFF);
        // Waits out whatever cooldown is left, so the ability call below is accepted.
        Play.ticks(CrystalStaffStunAbility.getRemainingTicks(p, Game.server().method_3780()));
        class_1308 target = Play.dummy(0.5, 3.5);
        int mark = Play.mark();
        Play.ability();
        // The first cooldown payload sent after the mark must report 300 ticks.
        assertEquals(300, Play.received(StaffStunCooldownS2CPayload.class, mark).get(0).remainingTicks());
        // Just after the cast there is no stun yet; it must be present twelve ticks later.
        assertFalse(target.method_6059(ModEffects.NECROTIC_STUN));
        Play.ticks(12);
        assertTrue(target.method_6059(ModEffects.NECROTIC_STUN));
        assertTrue(target.method_6059(ModEffects.SKADI));
    }
}
