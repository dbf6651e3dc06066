package heritage.phoenix_armor;

import net.minecraft.class_1738;
import net.minecraft.class_1741;
import net.minecraft.class_1792;
import net.minecraft.class_6880;

/**
 * Phoenix armor. The full-set revive and aura live in PhoenixEvents.
 */
public class PhoenixArmorItem extends class_1738 {
    public PhoenixArmorItem(class_6880<class_1741> material, class_1738.class_8051 type, class_1792.class_1793 settings) {
        super(material, type, settings);
    }
}
