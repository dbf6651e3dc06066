/*
 * Status effect that freezes whoever has it. Every tick it zeroes the entity's velocity and flags
 * the change. For a mob whose AI is still on, it turns the AI off and records the mob with
 * NecroticStunAiTracker.
 */
package heritage.weapon.necrotic_scythe;

import net.minecraft.class_1291;
import net.minecraft.class_1308;
import net.minecraft.class_1309;
import net.minecraft.class_4081;

public class NecroticScytheStunEffect extends class_1291 {
    public NecroticScytheStunEffect() {
        super(class_4081.field_18272, 0x2B0F0F);
    }

    @Override
    public boolean method_5572(class_1309 entity, int amplifier) {
        entity.method_18800(0.0, 0.0, 0.0);
        entity.field_6037 = true;
		if (entity instanceof class_1308 mob && !mob.method_5987()) {
			mob.method_5977(true);
			NecroticStunAiTracker.markDisabled(mob);
		}
        return true;
    }

    @Override
    public boolean method_5552(int duration, int amplifier) {
        return true;
    }
}
