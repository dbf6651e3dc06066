/*
 * Drives the Necrotic Scythe in a running game through the Play helpers. Each test starts from a
 * reset player at (0.5, 0.5) facing +Z, spawns evoker dummies at chosen spots and advances the
 * server tick by tick. Damage is read as a dummy's max health minus its current health. The tests
 * cover the holder's damage aura, the ability's stun, attack lock and later hit, a stun that
 * outlasts the mob leaving the world, and the Cult Crystal, which makes hits carry two effects.
 */
package heritage.jobs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import heritage.ModEffects;
import heritage.ModItems;
import heritage.weapon.necrotic_scythe.NecroticScytheAbility;
import net.minecraft.class_1268;
import net.minecraft.class_1293;
import net.minecraft.class_1308;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1836;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_5134;
import org.junit.jupiter.api.Test;
import standin.Game;

/** The Necrotic Scythe's aura, Reaper's stun, attack lock and delayed hit, and the Cult Crystal's upgrade. */
class NecroticScytheJobTest {
    @Test
    void auraDamagesTheMobsNearTheHolder() {
        class_3222 p = Play.start();
        Play.hold(ModItems.NECROTIC_SCYTHE);
        // The near dummy is 2 blocks from the player and the far one 8, so only the near one
        // should be inside the aura.
        class_1308 near = Play.dummy(2.5, 0.5);
        class_1308 far = Play.dummy(8.5, 0.5);
        Play.ticks(40);
        float attack = (float) p.method_45325(class_5134.field_23721);
        // The attack value is read from the player, so with an attack of 10 the near dummy would
        // lose 2 × 0.15 × 10 = 3 health.
        assertEquals(2 * 0.15F * attack, Play.lost(near), 0.01F, "two pulses of 15% of the attack in 40 ticks");
        assertEquals(0.0F, Play.lost(far));
    }

    @Test
    void reaperStunsLocksTheAttacksAndLandsItsDelayedHit() {
        class_3222 p = Play.start();
        Play.hold(ModItems.NECROTIC_SCYTHE);
        // Waiting out whatever cooldown is left makes sure the ability is ready when it is
        // pressed.
        Play.ticks(NecroticScytheAbility.getRemainingTicks(p));
        class_1308 target = Play.dummy(0.5, 2.5);
        // Twenty ticks recharge the swing, so the first hit deals real damage and leaves missing
        // health for the later hit to scale from.
        Play.ticks(20);
        Game.attack(target);
        float missing = Play.lost(target);
        assertTrue(missing > 0.0F);

        Play.ability();
        assertTrue(target.method_6059(ModEffects.NECROTIC_STUN_ENTRY));
        Play.ticks(5);
        // Five ticks into the stun, a second attack must leave the lost health exactly where it
        // was.
        float before = Play.lost(target);
        Game.attack(target);
        assertEquals(before, Play.lost(target), "the scythe's attacks are locked");

        assertTrue(target.method_5805());
        // With 24 health, a dummy missing 10 takes a delayed hit of 20, more than the 14 it has
        // left, so it dies after these 26 ticks.
        Play.ticks(26);
        assertTrue(target.method_29504(), "the delayed hit of twice the missing health (" + 2 * before + ") kills it");
        assertTrue(NecroticScytheAbility.getRemainingTicks(p) > 150);
    }

    @Test
    void aStunnedMobWhoseChunkUnloadsGetsItsAiBackWhenTheStunEndsAfterReload() {
        Play.start();
        class_1308 mob = Play.dummy(0.5, 4.5);
        // A 10-tick stun is applied directly; removing the mob from the world's entity list and
        // adding it back mimics a chunk unload and reload.
        mob.method_6092(new class_1293(ModEffects.NECROTIC_STUN_ENTRY, 10));
        Play.ticks(2);
        // Two ticks in, the flag that method_5987 reads must be set by the stun.
        assertTrue(mob.method_5987());
        mob.method_37908().entities.remove(mob);
        Play.ticks(2);
        mob.method_37908().method_8649(mob);
        // Even if the effect stops counting while the mob is out of the world, the mob spends 2 +
        // 12 = 14 ticks in it, more than the 10-tick stun.
        Play.ticks(12);
        assertFalse(mob.method_6059(ModEffects.NECROTIC_STUN_ENTRY));
        assertFalse(mob.method_5987(), "the reloaded mob's AI is restored");
    }

    @Test
    void cultCrystalAwakensTheScytheWhoseHitsCarryTheCultEffects() {
        class_3222 p = Play.start();
        class_1799 crystals = new class_1799(ModItems.CULT_CRYSTAL, 2);
        p.setStack(class_1268.field_5810, crystals);
        Game.useItem(class_1268.field_5810);
        // The scythe is not held yet, so using the off-hand crystals must leave both of them.
        assertEquals(2, crystals.method_7947(), "no scythe in the other hand: nothing is used");

        class_1799 scythe = Play.hold(ModItems.NECROTIC_SCYTHE);
        class_1308 plain = Play.dummy(0.5, 2.5);
        Play.ticks(20);
        Game.attack(plain);
        assertTrue(Play.lost(plain) > 0.0F);
        assertFalse(plain.method_6059(ModEffects.NECROTIC_HEAL_CUT) || plain.method_6059(ModEffects.NECROTIC_MAGIC_VULNERABILITY));
        // This dummy is removed because the upgraded hit uses a new dummy at the same spot.
        plain.method_31472();

        Game.useItem(class_1268.field_5810);
        assertEquals(1, crystals.method_7947());
        // The scythe's tooltip must now show a "Cult Upgrade" line, which shows the upgrade is on
        // that same stack.
        assertTrue(scythe.method_7950(class_1792.class_9635.DEFAULT, p, class_1836.BASIC).stream()
                .map(class_2561::getString).anyMatch("Cult Upgrade"::equals));
        class_1308 target = Play.dummy(0.5, 2.5);
        Play.ticks(20);
        Game.attack(target);
        assertTrue(target.method_6059(ModEffects.NECROTIC_HEAL_CUT));
        assertTrue(target.method_6059(ModEffects.NECROTIC_MAGIC_VULNERABILITY));
    }
}
