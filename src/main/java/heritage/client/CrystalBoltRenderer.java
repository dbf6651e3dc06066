package heritage.client;

import heritage.weapon.staff.CrystalBoltEntity;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2960;
import net.minecraft.class_5617;
import net.minecraft.class_876;

/**
 * Draws the Crystal Staff bolt with the vanilla projectile (arrow) model. The bolt's own tick adds
 * its particle trail on the client.
 */
@Environment(EnvType.CLIENT)
public class CrystalBoltRenderer extends class_876<CrystalBoltEntity> {

    private static final class_2960 TEXTURE = class_2960.method_60656("textures/entity/projectiles/spectral_arrow.png");

    public CrystalBoltRenderer(class_5617.class_5618 ctx) {
        super(ctx);
    }

    @Override
    public class_2960 method_3931(CrystalBoltEntity entity) {
        return TEXTURE;
    }
}
