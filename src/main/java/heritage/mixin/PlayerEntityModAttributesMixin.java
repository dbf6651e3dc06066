/*
 * Extends the default player attribute builder returned by method_7271 with the mod's six
 * attributes, so each player entity built from it carries them with their default values.
 */
package heritage.mixin;

import heritage.rpg.ModAttributes;

import net.minecraft.class_1657;
import net.minecraft.class_5132;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_1657.class)
public abstract class PlayerEntityModAttributesMixin {
    /**
     * Every player's attribute container holds the mod's attributes, since their readers use them
     * without a null check.
     */
    @Inject(method = "method_7271", at = @At("RETURN"))
    private static void heritage$addModAttributes(CallbackInfoReturnable<class_5132.class_5133> cir) {
        // method_26867 registers an attribute and returns the same builder, which allows this
        // chain. A new attribute read from players without a null check must also be added here.
        cir.getReturnValue()
                .method_26867(ModAttributes.SKILL_DAMAGE)
                .method_26867(ModAttributes.EFFECT_RESISTANCE)
                .method_26867(ModAttributes.MELEE_WEAPON_DAMAGE)
                .method_26867(ModAttributes.RANGED_WEAPON_DAMAGE)
                .method_26867(ModAttributes.HEALING_RECEIVED)
                .method_26867(ModAttributes.PASSIVE_REGENERATION);
    }
}
