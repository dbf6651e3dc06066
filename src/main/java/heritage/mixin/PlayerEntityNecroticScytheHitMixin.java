package heritage.mixin;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;

import heritage.ModItems;
import heritage.weapon.WeaponMeleePassiveHooks;
import heritage.weapon.necrotic_scythe.NecroticScytheCultHelper;

import net.minecraft.class_1282;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_3222;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

@Mixin(class_1657.class)
public abstract class PlayerEntityNecroticScytheHitMixin {
    /**
     * Forwards arguments and result unchanged; after a hit that lands on a living target with a
     * cult scythe in the main hand, the melee passive hooks give the target the cult effects.
     */
    @WrapOperation(
        method = "method_7324",
        at = @At(value = "INVOKE", target = "Lnet/minecraft/class_1297;method_5643(Lnet/minecraft/class_1282;F)Z")
    )
    private boolean heritage$necroticCultOnHit(class_1297 target, class_1282 source, float amount, Operation<Boolean> original) {
        boolean hit = original.call(target, source, amount);
        if (hit && target instanceof class_1309 living && (Object) this instanceof class_3222 player) {
            class_1799 main = player.method_6047();
            if (main.method_31574(ModItems.NECROTIC_SCYTHE) && NecroticScytheCultHelper.hasCultUpgrade(main)) {
                WeaponMeleePassiveHooks.afterSuccessfulMeleeHit(player, living, amount, false);
            }
        }
        return hit;
    }
}
