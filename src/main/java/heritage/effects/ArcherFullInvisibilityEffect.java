package heritage.effects;

import net.minecraft.class_1291;
import net.minecraft.class_4081;

/**
 * Marker for the Phantom Veil stealth. It has no behaviour of its own: the player renderer mixin
 * hides a player carrying it, and ArcherPhantomVeilAbility handles the speed and the marks.
 */
public class ArcherFullInvisibilityEffect extends class_1291 {
    public ArcherFullInvisibilityEffect() {
        super(class_4081.field_18271, 0xC9D6DF);
    }
}
