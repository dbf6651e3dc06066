package heritage.mixin;

import heritage.talents.one.MobLootTalentContext;

import net.minecraft.class_1297;
import net.minecraft.class_1303;
import net.minecraft.class_1309;
import net.minecraft.class_243;
import net.minecraft.class_3218;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

@Mixin(class_1309.class)
public abstract class LivingEntityMobExperienceTalentMixin {

    /**
     * The experience a dying mob drops passes through MobLootTalentContext first: mob scaling, the
     * mob-experience talent and the weapon's Mob Experience enchantment, when a player killed it.
     * The second argument is the attacker method_23883 receives.
     */
    @Redirect(
            method = "method_23883",
            at = @At(
                    value = "INVOKE",
                    target = "Lnet/minecraft/class_1303;method_31493(Lnet/minecraft/class_3218;Lnet/minecraft/class_243;I)V"
            )
    )
    private void heritage$spawnMobExperienceWithTalents(class_3218 world, class_243 pos, int amount, class_1297 attacker) {
        class_1303.method_31493(world, pos, MobLootTalentContext.applyMobExperienceBonus(amount, attacker, (class_1309) (Object) this));
    }
}
