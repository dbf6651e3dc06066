/*
 * Dresses the shared player, or a mob, in a full armor set and checks the set's effects through
 * real hits and ticks. Each test undresses the wearer in a finally block so a failed assertion
 * does not leave the set on for the next test. The Phoenix test traces its numbers against the
 * player's maximum health. The Astral test compares two hits made under the same random seed.
 */
package heritage.jobs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import heritage.ModItems;
import heritage.weapon.necrotic_scythe.NecroticScytheAbility;
import net.minecraft.class_1294;
import net.minecraft.class_1299;
import net.minecraft.class_1304;
import net.minecraft.class_1308;
import net.minecraft.class_1309;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_3222;
import org.junit.jupiter.api.Test;
import standin.Game;

/** The Phoenix set's revive and burning aura, the Frost set's chill, the Astral set's ready attack and spell shield. */
class ArmorJobTest {
    private static void wear(class_1309 e, class_1792 head, class_1792 chest, class_1792 legs, class_1792 feet) {
        e.method_5673(class_1304.field_6169, new class_1799(head));
        e.method_5673(class_1304.field_6174, new class_1799(chest));
        e.method_5673(class_1304.field_6172, new class_1799(legs));
        e.method_5673(class_1304.field_6166, new class_1799(feet));
    }

    /**
     * Empties the four armor slots that wear fills.
     */
    private static void undress(class_1309 e) {
        for (class_1304 slot : new class_1304[] {class_1304.field_6169, class_1304.field_6174, class_1304.field_6172, class_1304.field_6166}) {
            e.method_5673(slot, class_1799.field_8037);
        }
    }

    @Test
    void phoenixSetBurnsNearbyMobsAndRevivesFromALethalHit() {
        class_3222 p = Play.start();
        wear(p, ModItems.PHOENIX_HELMET, ModItems.PHOENIX_CHESTPLATE, ModItems.PHOENIX_LEGGINGS, ModItems.PHOENIX_BOOTS);
        // The dummy gets 100 health so it survives every aura pulse and the revive blast.
        class_1308 near = Play.dummy(0.5, 2.5, 100.0F);
        try {
            p.method_6033(8.0F);
            float missing = p.method_6063() - p.method_6032();
            Play.ticks(20);
            // With a maximum of 20 and health set to 8, 12 is missing, so the aura must deal at
            // least 1.8 - 0.3 = 1.5.
            assertTrue(Play.lost(near) >= 0.15F * missing - 0.3F, "the aura burns for 15% of the missing health: " + Play.lost(near));

            // Out of the mob's hurt cooldown from the last pulse (on each 20th tick of world time).
            while (p.method_37908().method_8510() % 20 != 11) Game.tick();
            float before = Play.lost(near);
            // The attacking zombie stands behind the player, and its hits serve as the damage
            // source.
            class_1308 zombie = Play.mob(class_1299.field_6051, 0.5, -1.5);
            // The set's armor cuts a hit of 12 to less than 8: that health lives through it, so
            // there is no revive and its cooldown stays unspent.
            p.method_6033(8.0F);
            p.method_5643(p.method_48923().method_48812(zombie), 12.0F);
            // The hit lands but the player lives, and the effect tied to a revive is still absent.
            assertTrue(p.method_6032() < 8.0F);
            assertFalse(p.method_6059(class_1294.field_5918));

            // A lethal hit: the player stays alive at 35% of maximum health and gains the effect.
            // The blast deals 45% of maximum to near; with a maximum of 20 that is health 7 and a
            // blast of 9.
            p.method_5643(p.method_48923().method_48812(zombie), 1000.0F);
            assertTrue(p.method_5805());
            assertEquals(0.35F * p.method_6063(), p.method_6032(), 0.01F);
            assertTrue(p.method_6059(class_1294.field_5918));
            assertEquals(0.45F * p.method_6063(), Play.lost(near) - before, 0.01F, "the revive blast");
        } finally {
            undress(p);
            // Full health is restored as well, since the player is shared.
            p.method_6033(p.method_6063());
        }
    }

    @Test
    void frostSetSlowsItsAttackerAndTheMobsAround() {
        class_3222 p = Play.start();
        wear(p, ModItems.FROST_HELMET, ModItems.FROST_CHESTPLATE, ModItems.FROST_LEGGINGS, ModItems.FROST_BOOTS);
        try {
            // The zombie starts 1.3 blocks ahead, close enough to land a hit within 30 ticks.
            class_1308 zombie = Play.mob(class_1299.field_6051, 0.5, 1.3);
            class_1308 near = Play.dummy(3.0, 0.5);
            Play.ticks(30);
            assertTrue(p.method_6032() < p.method_6063(), "the zombie hit");
            // An amplifier of 1 is the second level, given to the attacker. The mob hit only by
            // the aura gets amplifier 0.
            assertEquals(1, zombie.method_6112(class_1294.field_5909).method_5578(), "its attacker gets Slowness II");
            assertEquals(0, near.method_6112(class_1294.field_5909).method_5578(), "the aura gives Slowness I");
        } finally {
            undress(p);
        }
    }

    @Test
    void astralSetEmpowersTheReadyAttackAndItsShieldNegatesADirectedSkill() {
        class_3222 p = Play.start();
        wear(p, ModItems.ASTRAL_HELMET, ModItems.ASTRAL_CHESTPLATE, ModItems.ASTRAL_LEGGINGS, ModItems.ASTRAL_BOOTS);
        try {
            Play.hold(ModItems.DANZLEIF_AND_TYRFING);
            class_1308 target = Play.dummy(0.5, 2.0, 200.0F);
            // After 160 ticks the first attack counts as ready; the second comes only 20 ticks
            // later.
            Play.ticks(160);
            // The player's random source is seeded the same way before each attack, so both hits
            // roll alike and differ only by the ready bonus.
            Play.seed(p.method_59922(), -0.5F, 4);
            Game.attack(target);
            float ready = Play.lost(target);
            Play.ticks(20);
            Play.seed(p.method_59922(), -0.5F, 4);
            Game.attack(target);
            // The ready hit must equal 1.35 times the later one; for example, 10 and 13.5.
            assertEquals(1.35F * (Play.lost(target) - ready), ready, 0.01F, "the ready hit deals 35% more");
        } finally {
            undress(p);
        }

        // A mob in the Astral set shrugs off the scythe's Reaper once.
        Play.hold(ModItems.NECROTIC_SCYTHE);
        // Waits out the scythe's cooldown so that Reaper can be cast.
        Play.ticks(NecroticScytheAbility.getRemainingTicks(p));
        class_1308 shielded = Play.dummy(0.5, 3.0);
        wear(shielded, ModItems.ASTRAL_HELMET, ModItems.ASTRAL_CHESTPLATE, ModItems.ASTRAL_LEGGINGS, ModItems.ASTRAL_BOOTS);
        Play.ability();
        // A running cooldown shows that the cast went off, so the missing stun is due to the
        // shield alone.
        assertTrue(NecroticScytheAbility.getRemainingTicks(p) > 0, "Reaper was cast");
        assertTrue(!shielded.method_6059(heritage.ModEffects.NECROTIC_STUN_ENTRY), "but its stun was negated");
    }
}
