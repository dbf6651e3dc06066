package heritage.effects;

import net.minecraft.class_1291;
import net.minecraft.class_4081;

/**
 * Marker for the Griffin blind. It has no behaviour of its own: the melee miss chance of a
 * blinded attacker is applied by LivingEntityGriffinBlindMeleeMissMixin.
 */
public class GriffinBlindEffect extends class_1291 {
    public GriffinBlindEffect() {
        super(class_4081.field_18272, 0x3A3F4B);
    }
}
