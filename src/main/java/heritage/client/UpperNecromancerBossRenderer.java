/*
 * Renders UpperNecromancerBossEntity with an illager model baked from the evoker model layer and a
 * 0.5 shadow radius. Every instance uses the vanilla evoker texture, the same setup as the mage
 * boss renderer.
 */
package heritage.client;

import heritage.entity.UpperNecromancerBossEntity;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1297;
import net.minecraft.class_1308;
import net.minecraft.class_1309;
import net.minecraft.class_2960;
import net.minecraft.class_3729;
import net.minecraft.class_5602;
import net.minecraft.class_5617;
import net.minecraft.class_575;

@Environment(EnvType.CLIENT)
public class UpperNecromancerBossRenderer extends class_3729<UpperNecromancerBossEntity> {

    private static final class_2960 TEXTURE = class_2960.method_60656("textures/entity/illager/evoker.png");

    public UpperNecromancerBossRenderer(class_5617.class_5618 ctx) {
        super(ctx, new class_575<>(ctx.method_32167(class_5602.field_27564)), 0.5f);
    }

    @Override
    public class_2960 method_3931(UpperNecromancerBossEntity entity) {
        // Returns one fixed texture for every entity.
        return TEXTURE;
    }

    /**
     * These four overrides accept the broader class_1309 or class_1297 parameter types. They cast
     * to class_1308 before delegating to the superclass's method_55833 or method_4071, so a
     * non-class_1308 entity throws ClassCastException.
     */
    protected float method_55832(class_1309 livingEntity) { return super.method_55833((class_1308) livingEntity); }
    protected boolean method_4055(class_1309 livingEntity) { return super.method_4071((class_1308) livingEntity); }
    protected float method_55831(class_1297 entity) { return super.method_55833((class_1308) entity); }
    protected boolean method_3921(class_1297 entity) { return super.method_4071((class_1308) entity); }
}
