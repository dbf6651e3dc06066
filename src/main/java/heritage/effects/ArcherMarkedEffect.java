package heritage.effects;

import net.minecraft.class_1291;
import net.minecraft.class_4081;

/**
 * Marker for an entity marked by the Phantom Veil. It has no behaviour of its own: the veil's
 * detonation damages marked entities, and the renderer mixin draws the marker over them.
 */
public class ArcherMarkedEffect extends class_1291 {
    public ArcherMarkedEffect() {
        super(class_4081.field_18272, 0xE0483E);
    }
}
