package heritage.armor;

import net.minecraft.class_1738;
import net.minecraft.class_1741;
import net.minecraft.class_1792;
import net.minecraft.class_6880;

/**
 * Amethyst armor, the base the Gods Anvil turns into phoenix, frost and astral pieces.
 */
public class AmethystArmorItem extends class_1738 {
    public AmethystArmorItem(class_6880<class_1741> material, class_1738.class_8051 type, class_1792.class_1793 settings) {
        super(material, type, settings);
    }
}
