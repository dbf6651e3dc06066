package heritage.effects;

import net.minecraft.class_1291;
import net.minecraft.class_4081;

/**
 * Marker effect with no behaviour of its own.
 */
public class MaskShiftEffect extends class_1291 {
    public MaskShiftEffect() {
        super(class_4081.field_18273, 0x8E6BBF);
    }
}
