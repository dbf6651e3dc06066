package heritage.effects;

import net.minecraft.class_1291;
import net.minecraft.class_4081;

/**
 * Marker for Echo Strikes. Its amplifier is the ability rank minus one, which
 * SamuraiEchoStrikeScheduler reads on each melee hit to schedule the echo.
 */
public class SamuraiEchoEffect extends class_1291 {
    public SamuraiEchoEffect() {
        super(class_4081.field_18271, 0xB8C7FF);
    }
}
