/*
 * Exercises the mod's weapon actives and projectiles in a booted game against zombies. holding()
 * resets the player and world and arms the player, zombieAhead() places a target on the player's
 * line of sight, and pressAbility() sends the ability key. Each test waits out any cooldown left
 * from before, acts, then reads cooldowns, effects and health. cleanUp() clears the team and the
 * hand and runs 40 ticks, so one test's state does not carry into the next.
 */
package heritage.weapon;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import heritage.ModEffects;
import heritage.ModItems;
import heritage.client.ThorWrathCooldownHud;
import heritage.weapon.Mjolnir.ThorWrathCooldowns;
import heritage.weapon.necrotic_scythe.NecroticScytheAbility;
import heritage.weapon.staff.CrystalBoltEntity;
import net.minecraft.class_1268;
import net.minecraft.class_1299;
import net.minecraft.class_1304;
import net.minecraft.class_1642;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_3222;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import standin.ClientLoop;
import standin.Game;

/** Rules the weapon actives and projectiles rest on: refusals, cooldown clock, single hits, the scythe's attack lock. */
class WeaponRulesTest {
    /** Boots, clears the world, puts the player at the start looking along +z with the item in hand, and ticks once. */
    private static class_3222 holding(class_1792 item) {
        Game.boot();
        class_3222 p = Game.player();
        // Iterates a copy, so calling method_31472 on every entity but the player does not run
        // over the live entity list.
        for (var e : java.util.List.copyOf(p.method_37908().entities)) if (e != p) e.method_31472();
        // Closed here too, so no screen left by an earlier test is open when this one starts.
        if (ClientLoop.currentScreen() != null) Game.client().method_1507(null);
        p.method_6033(p.method_6063());
        // The player stands at z 0.5, so zombieAhead(z) puts a zombie z - 0.5 blocks ahead; for
        // example, 4.5 gives 4 blocks.
        p.method_5814(0.5, 64, 0.5);
        p.method_18800(0, 0, 0);
        p.method_36456(0);
        p.method_36457(0);
        p.setStack(class_1268.field_5808, new class_1799(item));
        Game.tick();
        return p;
    }

    private static class_1642 zombieAhead(double z) {
        class_1642 zombie = class_1299.field_6051.method_5883(Game.player().method_37908());
        zombie.method_5814(0.5, 64, z);
        zombie.method_5673(class_1304.field_6169, new class_1799(class_1802.field_8791)); // no burning in the sun
        Game.player().method_37908().method_8649(zombie);
        return zombie;
    }

    /** The ability key, pressed outside the sync tick that brings the class-choice screen back (a screen drops the press). */
    private static void pressAbility() {
        // If the next tick is a multiple of 10, it is run first. For example, at server tick 19,
        // (19 + 1) % 10 == 0, so tick 20 passes before the key is pressed.
        if ((Game.server().method_3780() + 1) % 10 == 0) Game.tick();
        // Closed again in case the tick just run brought the class-choice screen back.
        if (ClientLoop.currentScreen() != null) Game.client().method_1507(null);
        ClientLoop.press("key.heritage.ability");
        // The callers check the outcome right after these two ticks.
        Game.tick();
        Game.tick();
    }

    @AfterEach
    void cleanUp() {
        // Cleared here as well, so a failing test cannot leave the player on the "t6" team.
        Game.player().joinTeam(null);
        Game.player().setStack(class_1268.field_5808, class_1799.field_8037);
        for (int i = 0; i < 40; i++) Game.tick(); // let locks and pending hits run out
    }

    @Test
    void reaperIsRefusedWithoutTargetOnAProtectedTargetAndOnCooldown() {
        class_3222 p = holding(ModItems.NECROTIC_SCYTHE);
        while (NecroticScytheAbility.getRemainingTicks(p) > 0) Game.tick();

        pressAbility(); // nothing looked at
        // A refused activation starts no cooldown, so a cooldown of 0 is how each refusal is
        // detected.
        assertEquals(0, NecroticScytheAbility.getRemainingTicks(p));

        // This zombie is 3 blocks ahead. The later stun on this same zombie shows it is within
        // reach, so the refusal that comes first is due to the shared team alone.
        class_1642 ally = zombieAhead(3.5);
        ally.joinTeam("t6");
        p.joinTeam("t6");
        pressAbility();
        assertEquals(0, NecroticScytheAbility.getRemainingTicks(p));
        assertFalse(ally.method_6059(ModEffects.NECROTIC_STUN_ENTRY));

        // Leaving the team turns the same zombie into a valid target.
        p.joinTeam(null);
        pressAbility();
        assertTrue(ally.method_6059(ModEffects.NECROTIC_STUN_ENTRY));
        int left = NecroticScytheAbility.getRemainingTicks(p);
        long then = Game.server().method_3780();
        // Pressing takes at least two ticks, so the cooldown is read a little under its full
        // length: above 190 and at most 200.
        assertTrue(left > 190 && left <= 200, "cooldown " + left);

        // The first zombie goes, so the next press can only aim at the new one, 2 blocks ahead.
        ally.method_31472();
        class_1642 second = zombieAhead(2.5);
        pressAbility();
        assertFalse(second.method_6059(ModEffects.NECROTIC_STUN_ENTRY));
        // The cooldown fell only by the elapsed ticks, so a press during cooldown neither reset
        // nor lengthened it.
        assertEquals(left - (Game.server().method_3780() - then), NecroticScytheAbility.getRemainingTicks(p));
    }

    @Test
    void reaperLocksTheScythesAttacksUntilTheStunEnds() {
        class_3222 p = holding(ModItems.NECROTIC_SCYTHE);
        while (NecroticScytheAbility.getRemainingTicks(p) > 0) Game.tick();
        class_1642 zombie = zombieAhead(2.5);
        pressAbility();
        assertTrue(zombie.method_6059(ModEffects.NECROTIC_STUN_ENTRY));

        // Health that stays unchanged shows the stun's attack lock held.
        float before = zombie.method_6032();
        Game.attack(zombie);
        assertEquals(before, zombie.method_6032());

        // After 30 ticks the lock is expected to be off; the assertion checks this before
        // attacking again.
        for (int i = 0; i < 30; i++) Game.tick();
        assertFalse(NecroticScytheAbility.isAttackLocked(p));
        before = zombie.method_6032();
        Game.attack(zombie);
        assertTrue(zombie.method_6032() < before);
    }

    @Test
    void thorsWrathCooldownFallsWithTheServerClock() {
        class_3222 p = holding(ModItems.MJOLNIR);
        while (ThorWrathCooldowns.getRemainingTicks(p, Game.server().method_3780()) > 0) Game.tick();
        zombieAhead(4.5);
        pressAbility();

        long now = Game.server().method_3780();
        int left = ThorWrathCooldowns.getRemainingTicks(p, now);
        // The window allows for the ticks the press took to go through.
        assertTrue(left > 300 && left <= 320, "cooldown " + left);
        for (int i = 0; i < 10; i++) Game.tick();
        // Exactly 10 are gone after 10 ticks, because the remaining time is counted from the
        // server clock value passed in.
        assertEquals(left - 10, ThorWrathCooldowns.getRemainingTicks(p, Game.server().method_3780()));
        assertEquals(left - 10, ThorWrathCooldownHud.getRemainingTicks(), 1); // the HUD counts its own tick down too
    }

    @Test
    void aCrystalStaffBoltHitsTheZombieInItsPathOnce() {
        holding(ModItems.CRYSTAL_STAFF);
        class_1642 zombie = zombieAhead(4.5);
        float health = zombie.method_6032();
        while (Game.player().method_7357().method_7904(ModItems.CRYSTAL_STAFF)) Game.tick();
        Game.useItem(class_1268.field_5808);
        for (int i = 0; i < 30; i++) Game.tick();

        // 80 % of the staff's attack (1 + 7) as magic; the vanilla arrow hit before it (3, less armor) lies within it
        assertEquals(health - 8.0f * 0.8f, zombie.method_6032(), 0.1f);
        // The hit also leaves the SKADI effect on the zombie.
        assertTrue(zombie.method_6059(ModEffects.SKADI));
        // No bolt remains in the world after the hit, so the bolt did not fly on to strike again.
        assertTrue(zombie.method_37908().entities.stream().noneMatch(e -> e instanceof CrystalBoltEntity));
    }
}
