package heritage.weapon.necrotic_scythe;

import net.minecraft.class_1291;
import net.minecraft.class_4081;

/**
 * Cult scythe heal cut. Marker only: the reduced healing belongs to the healing path that reads
 * ModEffects.NECROTIC_HEAL_CUT.
 */
public class NecroticScytheHealCutEffect extends class_1291 {
    public NecroticScytheHealCutEffect() {
        super(class_4081.field_18272, 0x3B1F2B);
    }
}
