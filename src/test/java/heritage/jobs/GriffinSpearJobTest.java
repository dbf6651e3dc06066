/*
 * Checks the Griffin Spear twice. Its dash active must move the player forward, hit the dummy
 * ahead for 1.2 times the field_23721 attribute, blind it and report a 240-tick cooldown. A
 * precise melee hit on a helmeted zombie must blind it, so none of its swings land until the
 * blindness ends.
 */
package heritage.jobs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import heritage.ModEffects;
import heritage.ModItems;
import heritage.network.GriffinSpearCooldownPayload;
import heritage.weapon.griffin.GriffinSpearAbility;
import net.minecraft.class_1299;
import net.minecraft.class_1308;
import net.minecraft.class_3222;
import org.junit.jupiter.api.Test;
import standin.Game;

/** The Griffin Spear's dash strikes the mob ahead; a precise hit blinds a mob so its melee misses. */
class GriffinSpearJobTest {
    @Test
    void dashStrikesTheMobAheadAndBlindsIt() {
        class_3222 p = Play.start();
        Play.hold(ModItems.GRIFFIN_SPEAR);
        Play.ticks(GriffinSpearAbility.getRemainingTicks(p));
        class_1308 ahead = Play.dummy(0.5, 2.0);
        int mark = Play.mark();

        Play.ability();
        assertTrue(p.method_23321() > 1.5, "dashed forward to z " + p.method_23321());
        // An attribute value of 5 expects 6.0 lost.
        assertEquals(1.2F * (float) p.method_45325(net.minecraft.class_5134.field_23721), Play.lost(ahead), 0.01F);
        assertTrue(ahead.method_6059(ModEffects.GRIFFIN_BLIND_ENTRY));
        assertEquals(240, Play.received(GriffinSpearCooldownPayload.class, mark).get(0).remainingTicks());
    }

    @Test
    void preciseHitBlindsTheMobSoItsMeleeMisses() {
        class_3222 p = Play.start();
        Play.hold(ModItems.GRIFFIN_SPEAR);
        class_1308 zombie = Play.mob(class_1299.field_6051, 0.5, 1.3);
        zombie.method_5673(net.minecraft.class_1304.field_6169, new net.minecraft.class_1799(net.minecraft.class_1802.field_8267));
        Play.ticks(20);
        // Restores full health, so any zombie hit shows as health below the maximum.
        p.method_6033(p.method_6063());
        // Seeds the player's random with the 0.10 threshold, so the attack counts as precise.
        Play.seed(p.method_59922(), 0.10F, 3);
        Game.attack(zombie);
        assertTrue(zombie.method_6059(ModEffects.GRIFFIN_BLIND_ENTRY));

        // Seeds the zombie's random with 0.7 and 16; no damage may land in the next 45 ticks, but
        // within 40 more the zombie must hit.
        Play.seed(zombie.method_59922(), 0.7F, 16);
        Play.ticks(45);
        assertEquals(p.method_6063(), p.method_6032(), "every swing of the blinded zombie misses");
        Play.ticks(40);
        assertTrue(p.method_6032() < p.method_6063(), "once the blindness is over it hits");
    }
}
