/*
 * Declares the astral armor piece type; it passes material, armor slot type and item settings
 * straight to the vanilla armor item and adds nothing.
 */
package heritage.astral_armor;

import net.minecraft.class_1738;
import net.minecraft.class_1741;
import net.minecraft.class_1792;
import net.minecraft.class_6880;

/**
 * Astral armor. The full-set effects live in AstralArmorEvents.
 */
public class AstralArmorItem extends class_1738 {
    public AstralArmorItem(class_6880<class_1741> material, class_1738.class_8051 type, class_1792.class_1793 settings) {
        super(material, type, settings);
    }
}
