/*
 * Checks that the accessor interfaces are applied to game classes at runtime. Each setter is
 * called through a cast, and the field it targets is read back, directly or by reflection. A fresh
 * arrow covers the projectile and damage-cooldown accessors, and the booted player covers both
 * hurt-time setters.
 */
package heritage;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Field;

import heritage.mixin.EntityDamageCooldownAccessor;
import heritage.mixin.LivingEntityHurtTimeAccessor;
import heritage.mixin.PersistentProjectileEntityAccessor;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1665;
import net.minecraft.class_1667;
import net.minecraft.class_3222;
import org.junit.jupiter.api.Test;
import standin.Agent;
import standin.Game;

class AccessorMixinTest {
    @Test
    void agentAppliesAccessorMixins() throws Exception {
        Game.boot();
        class_1667 arrow = class_1299.field_6122.method_5883(Game.server().overworld());

        ((PersistentProjectileEntityAccessor) arrow).heritage$setPickupType(class_1665.class_1666.field_7592);
        assertEquals(class_1665.class_1666.field_7592, arrow.field_7572);

        ((EntityDamageCooldownAccessor) arrow).heritage$setTimeUntilRegen(7);
        // getDeclaredField looks on class_1297, where the field is declared, and setAccessible
        // lets the test read it even when it is not public.
        Field timeUntilRegen = class_1297.class.getDeclaredField("field_6008");
        timeUntilRegen.setAccessible(true);
        assertEquals(7, timeUntilRegen.getInt(arrow));

        class_3222 player = Game.player();
        ((LivingEntityHurtTimeAccessor) player).heritage$setHurtTime(5);
        ((LivingEntityHurtTimeAccessor) player).heritage$setMaxHurtTime(9);
        assertEquals(5, player.field_6235);
        assertEquals(9, player.field_6254);
        // Besides the field checks, the test fails if Agent.FAILURES has any entry; the message
        // joins them one per line.
        assertTrue(Agent.FAILURES.isEmpty(), () -> String.join("\n", Agent.FAILURES));
    }
}
