/*
 * Applies the mod's TIDE effect to a zombie placed in the overworld and reads one attribute value
 * before, during and after the effect. Both explicit removal and natural expiry must bring the
 * value back to its base.
 */
package heritage.content;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import heritage.ModEffects;
import net.minecraft.class_1293;
import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_1937;
import net.minecraft.class_5134;
import org.junit.jupiter.api.Test;
import standin.Game;

/** A mod status effect adds its attribute modifier while active and takes it off when removed or expired. */
class StatusEffectModifierTest {
    @Test
    void tideSlowsAMobWhileActive() {
        Game.boot();
        var world = Game.server().overworld();
        class_1309 zombie = class_1299.field_6051.method_5883(world);
        // The zombie is positioned and added to the world so that game ticks reach it and can run
        // out the effect.
        zombie.method_5814(10.5, class_1937.GROUND_Y, 10.5);
        world.method_8649(zombie);
        double base = zombie.method_45325(class_5134.field_23719);

        zombie.method_6092(new class_1293(ModEffects.TIDE, 200));
        // While TIDE is active the value is 70% of base; for example, a base of 0.23 becomes
        // 0.161.
        assertEquals(base * 0.7, zombie.method_45325(class_5134.field_23719), 1e-9);
        zombie.method_6016(ModEffects.TIDE);
        assertEquals(base, zombie.method_45325(class_5134.field_23719), 1e-9);

        // A 3-tick effect is still active at once but is gone after 5 ticks, which tests expiry
        // rather than removal.
        zombie.method_6092(new class_1293(ModEffects.TIDE, 3));
        assertEquals(base * 0.7, zombie.method_45325(class_5134.field_23719), 1e-9);
        for (int i = 0; i < 5; i++) Game.tick();
        assertFalse(zombie.method_6059(ModEffects.TIDE));
        assertEquals(base, zombie.method_45325(class_5134.field_23719), 1e-9);
        // The zombie is removed so later tests on the shared world do not meet it.
        zombie.method_31472();
    }
}
