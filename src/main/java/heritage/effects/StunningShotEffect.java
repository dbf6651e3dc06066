package heritage.effects;

import net.minecraft.class_1291;
import net.minecraft.class_4081;

/**
 * Marker for the stunning shot enchantment. It has no behaviour of its own: while it lasts,
 * LivingEntityNecroticStunMovementMixin blocks jumping.
 */
public class StunningShotEffect extends class_1291 {
    public StunningShotEffect() {
        super(class_4081.field_18272, 0xD8C24A);
    }
}
