/*
 * Hooks durability loss on class_1799 stacks. Before method_7970 uses its amount, the amount is
 * passed through HeritageCurseEffects. For AMETHYST, FROST and ASTRAL armour pieces in one of four
 * armour slots, the call is cancelled entirely when the entity's method_5771 is true.
 */
package heritage.mixin;

import heritage.ModItems;
import heritage.enchant.HeritageCurseEffects;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_1304;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1836;
import net.minecraft.class_2561;

import org.jetbrains.annotations.Nullable;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyVariable;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_1799.class)
public class ItemStackMixin {

    // Leaves the tooltip as it is; tooltip additions live in ItemStackTooltipMixin. Setting a return
    // value here would cancel at the return, before ItemStackTooltipMixin's injector there runs.
    @Inject(method = "method_7950", at = @At("RETURN"), cancellable = true)
    private void heritage$modifyTooltip(class_1792.class_9635 context, @Nullable class_1657 player, class_1836 type, CallbackInfoReturnable<List<class_2561>> cir) {
        class_1799 stack = (class_1799)(Object)this;
        List<class_2561> tooltip = new ArrayList<>(cir.getReturnValue());
    }

    /**
     * Replaces the first int argument of method_7970 with what
     * HeritageCurseEffects.applyEtherealDurabilityLoss returns for this stack.
     */
    @ModifyVariable(method = "method_7970", at = @At("HEAD"), argsOnly = true, ordinal = 0)
    private int heritage$applyEtherealCurseDurabilityLoss(int amount) {
        class_1799 stack = (class_1799)(Object)this;
        return HeritageCurseEffects.applyEtherealDurabilityLoss(stack, amount);
    }

    /**
     * Cancelling at the head skips the whole durability step, so a matching piece loses nothing in
     * that state rather than a reduced amount.
     */
    @Inject(method = "method_7970", at = @At("HEAD"), cancellable = true)
    private void heritage$keepAmethystArmorDurabilityInLava(int amount, class_1309 entity, class_1304 slot, CallbackInfo ci) {
        // Zero or negative amounts, a null entity, or an entity whose method_5771 is false fall
        // through to normal handling.
        if (amount <= 0 || entity == null || !entity.method_5771()) {
            return;
        }

        class_1799 stack = (class_1799)(Object)this;
        // Both tests must pass: a piece from one of these sets that arrives with any other slot
        // still loses durability.
        if ((isAmethystArmor(stack) || isFrostArmor(stack) || isAstralArmor(stack)) && isArmorSlot(slot)) {
            ci.cancel();
        }
    }

    /**
     * Exactly four slot constants count as armour; every other slot returns false.
     */
    private static boolean isArmorSlot(class_1304 slot) {
        return slot == class_1304.field_6169 || slot == class_1304.field_6174 || slot == class_1304.field_6172 || slot == class_1304.field_6166;
    }

    /**
     * A set test matches any single one of its four pieces, not a complete set being worn.
     */
    private static boolean isAmethystArmor(class_1799 stack) {
        return stack.method_31574(ModItems.AMETHYST_HELMET)
                || stack.method_31574(ModItems.AMETHYST_CHESTPLATE)
                || stack.method_31574(ModItems.AMETHYST_LEGGINGS)
                || stack.method_31574(ModItems.AMETHYST_BOOTS);
    }

    private static boolean isFrostArmor(class_1799 stack) {
        return stack.method_31574(ModItems.FROST_HELMET)
                || stack.method_31574(ModItems.FROST_CHESTPLATE)
                || stack.method_31574(ModItems.FROST_LEGGINGS)
                || stack.method_31574(ModItems.FROST_BOOTS);
    }

    private static boolean isAstralArmor(class_1799 stack) {
        return stack.method_31574(ModItems.ASTRAL_HELMET)
                || stack.method_31574(ModItems.ASTRAL_CHESTPLATE)
                || stack.method_31574(ModItems.ASTRAL_LEGGINGS)
                || stack.method_31574(ModItems.ASTRAL_BOOTS);
    }
}
