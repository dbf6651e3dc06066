/*
 * The projectile thrown by castActive. When choosing what it can hit, it skips its owner and any
 * target that FriendlyFireUtil protects from the owner. On a server-side hit on a living entity,
 * it deals magic damage scaled from the owner's attribute and the held-stack sharpness bonus. It
 * also applies two status effects credited to the owner, unless AstralArmorEvents lets the target
 * ignore the skill, then plays a hit sound and is discarded. Block hits play a different sound and
 * discard it too.
 */
package heritage.weapon.spirit_spear;

import heritage.ModItems;
import heritage.astral_armor.AstralArmorEvents;
import heritage.enchant.HeritageEnchantmentEffects;
import heritage.util.FriendlyFireUtil;

import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_1792;
import net.minecraft.class_1937;
import net.minecraft.class_3218;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3857;
import net.minecraft.class_3965;
import net.minecraft.class_3966;
import net.minecraft.class_5134;

public class SpiritSpearProjectileEntity extends class_3857 {
    /**
     * Damage is the owner's attribute after the mod's sharpness bonus, times 1.5, floored at zero.
     * For example, an attribute of 8 with no bonus gives 12.
     */
    private static final float DAMAGE_MULTIPLIER = 1.5F;
    private static final int GLOWING_TICKS = 60;
    private static final int SLOWNESS_TICKS = 60;
    private static final int SLOWNESS_AMPLIFIER = 1;

    /**
     * This constructor sets no owner, so the hit logic finds no living owner and deals no damage
     * or effects.
     */
    public SpiritSpearProjectileEntity(class_1299<? extends SpiritSpearProjectileEntity> entityType, class_1937 world) {
        super(entityType, world);
    }

    public SpiritSpearProjectileEntity(class_1299<? extends SpiritSpearProjectileEntity> entityType, class_1937 world, class_1309 owner) {
        super(entityType, owner, world);
    }

    protected class_1792 method_16942() {
        return ModItems.SPIRIT_SPEAR;
    }

    @Override
    protected boolean method_26958(class_1297 entity) {
        // Runs before any hit handling, so the owner and protected entities are passed through
        // rather than struck.
        class_1297 owner = this.method_24921();
        if (entity == owner) return false;

        if (owner instanceof class_1309 livingOwner && entity instanceof class_1309 livingTarget
                && FriendlyFireUtil.isProtected(livingOwner, livingTarget)) {
            return false;
        }

        return super.method_26958(entity);
    }

    @Override
    protected void method_7454(class_3966 entityHitResult) {
        // The superclass hook runs first on both sides; everything after it runs only on the
        // server.
        super.method_7454(entityHitResult);
        if (this.method_37908().field_9236) return;

        class_1297 hitEntity = entityHitResult.method_17782();
        class_1297 owner = this.method_24921();

        if (hitEntity instanceof class_1309 target) {
            if (owner instanceof class_1309 livingOwner) {
                // A protected target returns here before the sound and the discard, so the
                // projectile stays in the world.
                if (FriendlyFireUtil.isProtected(livingOwner, target)) {
                    return;
                }

                // When this returns true the target takes no damage or effects, but the sound and
                // discard still happen.
                if (!AstralArmorEvents.tryIgnoreDirectedSkill(target)) {
                    float attackDamage = HeritageEnchantmentEffects.applyModMeleeSharpnessToBase(
                            livingOwner.method_6047(),
                            (float) livingOwner.method_45325(class_5134.field_23721)
                    );
                    float magicDamage = Math.max(0.0F, attackDamage * DAMAGE_MULTIPLIER);

                    target.method_5643(this.method_37908().method_48963().method_48831(), magicDamage);

                    // Both effects name livingOwner as their source and last 60 ticks. The second
                    // uses amplifier 1, one level above the base.
                    target.method_37222(new class_1293(
                            class_1294.field_5912,
                            GLOWING_TICKS,
                            0,
                            false,
                            false,
                            true
                    ), livingOwner);

                    target.method_37222(new class_1293(
                            class_1294.field_5909,
                            SLOWNESS_TICKS,
                            SLOWNESS_AMPLIFIER,
                            false,
                            false,
                            true
                    ), livingOwner);
                }
            }

            if (this.method_37908() instanceof class_3218 serverWorld) {
                serverWorld.method_43128(
                        null,
                        this.method_23317(), this.method_23318(), this.method_23321(),
                        class_3417.field_15213,
                        class_3419.field_15248,
                        1.0F, 1.0F
                );
            }

            this.method_31472();
            return;
        }

        // A hit on a non-living entity discards the projectile with no sound.
        this.method_31472();
    }

    @Override
    protected void method_24920(class_3965 blockHitResult) {
        super.method_24920(blockHitResult);
        // The side check and the cast both gate the sound, while the discard below runs on every
        // side.
        if (!this.method_37908().field_9236 && this.method_37908() instanceof class_3218 serverWorld) {
            serverWorld.method_43128(
                    null,
                    this.method_23317(), this.method_23318(), this.method_23321(),
                    class_3417.field_15104,
                    class_3419.field_15248,
                    1.0F, 1.0F
            );
        }
        this.method_31472();
    }
}
