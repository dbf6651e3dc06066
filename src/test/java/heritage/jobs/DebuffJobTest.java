/*
 * Checks three effect rules. Poison and wither must deal more when their source has the
 * debuff-damage talent. Debuff immunity must remove harmful effects and keep beneficial ones. Milk
 * must clear a vanilla effect and keep the mod's TIDE. The ticking helper measures what one effect
 * deals from a given source, and the talent test compares a null source with a talented player.
 */
package heritage.jobs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import heritage.ModEffects;
import heritage.rpg.RpgData;
import heritage.talents.one.OneTalentState;
import net.minecraft.class_1268;
import net.minecraft.class_1291;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1308;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1937;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_6880;
import org.junit.jupiter.api.Test;
import standin.Game;

/** Poison and wither hurt by their source's debuff damage; debuff immunity; milk keeps the mod's effects. */
class DebuffJobTest {
    /**
     * Spawns a 100-health dummy, gives it a 200-tick, amplifier-0 effect credited to the source,
     * runs 81 ticks and reads the loss. It then removes the dummy, so each call measures on a
     * fresh mob. A null source gives the baseline.
     */
    private static float ticking(class_6880<class_1291> effect, class_3222 source) {
        class_1308 target = Play.dummy(2.5, 2.5, 100.0F);
        target.method_37222(new class_1293(effect, 200, 0), source);
        Play.ticks(81);
        float lost = Play.lost(target);
        target.method_31472();
        return lost;
    }

    @Test
    void poisonAndWitherTicksScaleWithTheirSourcesDebuffDamage() {
        class_3222 p = Play.start();
        // A second player entity at 5.5, 5.5 serves as the talented source: class samurai, with
        // talent node 34 at level 1.
        class_3222 adept = new class_3222(Game.server(), (class_3218) p.method_37908());
        adept.method_5814(5.5, class_1937.GROUND_Y, 5.5);
        p.method_37908().method_8649(adept);
        RpgData.get(adept).setClassId("samurai");
        OneTalentState.get(Game.server()).setNodeLevel(adept, 34, 1);
        try {
            for (var effect : java.util.List.of(class_1294.field_5899, class_1294.field_5920)) {
                float plain = ticking(effect, null);
                assertTrue(plain > 0.0F);
                // The sourced run must lose 15% more; a baseline of 4.0 expects 4.6.
                assertEquals(plain * 1.15F, ticking(effect, adept), 0.01F, "15% more from a source with the debuff damage talent");
            }
        } finally {
            // Runs even when an assertion fails, so the extra player never stays in the world.
            adept.method_31472();
        }
    }

    @Test
    void debuffImmunityClearsHarmfulEffectsAndMilkKeepsTheModsOwn() {
        class_3222 p = Play.start();
        p.method_6092(new class_1293(ModEffects.DEBUFF_IMMUNITY, 40, 0));
        p.method_6092(new class_1293(class_1294.field_5899, 200, 0));
        p.method_6092(new class_1293(class_1294.field_5904, 200, 0));
        // One tick lets the immunity act on the effects added alongside it.
        Game.tick();
        assertFalse(p.method_6059(class_1294.field_5899), "harmful effects go");
        assertTrue(p.method_6059(class_1294.field_5904), "beneficial ones stay");

        // Starts the milk part with no effects left over; the last line clears them again on the
        // way out.
        p.method_6012();
        p.method_6092(new class_1293(class_1294.field_5899, 400, 0));
        p.method_6092(new class_1293(ModEffects.TIDE, 400, 0));
        Play.hold(class_1802.field_8103);
        Game.useItem(class_1268.field_5808);
        // Drinking milk takes 32 ticks, so 33 ticks finish it.
        Play.ticks(33);
        assertFalse(p.method_6059(class_1294.field_5899), "milk clears the vanilla effect");
        assertTrue(p.method_6059(ModEffects.TIDE), "and keeps the mod's");
        p.method_6012();
    }
}
