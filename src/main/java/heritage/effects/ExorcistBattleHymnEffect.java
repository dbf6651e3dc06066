package heritage.effects;

import net.minecraft.class_1291;
import net.minecraft.class_4081;

/**
 * Marker for the exorcist battle hymn. It carries no modifier: the attack speed bonus is kept by
 * ExorcistPurifyingFlameBuffs under its own modifier id.
 */
public class ExorcistBattleHymnEffect extends class_1291 {
    public ExorcistBattleHymnEffect() {
        super(class_4081.field_18271, 0xFFD27A);
    }
}
