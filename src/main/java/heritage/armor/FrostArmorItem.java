/*
 * Declares the frost armor piece type; it passes material, armor slot type and item settings
 * straight to the vanilla armor item and adds nothing.
 */
package heritage.armor;

import net.minecraft.class_1738;
import net.minecraft.class_1741;
import net.minecraft.class_1792;
import net.minecraft.class_6880;

/**
 * Frost armor. The full-set chill lives in heritage.frost_armor.FrostEvents.
 */
public class FrostArmorItem extends class_1738 {
    public FrostArmorItem(class_6880<class_1741> material, class_1738.class_8051 type, class_1792.class_1793 settings) {
        super(material, type, settings);
    }
}
