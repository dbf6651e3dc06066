/*
 * Replaces the method_6012 call inside method_7861 with a loop that removes active effects one at
 * a time. Effects whose registry id lies in the custom namespace are skipped. The returned boolean
 * stands in for the replaced call's result and is true when any removal returned true.
 */
package heritage.mixin;

import java.util.ArrayList;

import net.minecraft.class_1291;
import net.minecraft.class_1309;
import net.minecraft.class_1799;
import net.minecraft.class_1805;
import net.minecraft.class_2960;
import net.minecraft.class_6880;
import net.minecraft.class_7923;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

@Mixin(class_1805.class)
public abstract class MilkKeepsCustomEffectsMixin {

    @Redirect(
            method = "method_7861",
            at = @At(
                    value = "INVOKE",
                    target = "Lnet/minecraft/class_1309;method_6012()Z"
            )
    )
    private boolean heritage$clearOnlyVanillaEffects(class_1309 entity, class_1799 stack) {
        // Iterating a copy of the key set lets method_6016 remove entries without altering the
        // collection being looped over.
        ArrayList<class_6880<class_1291>> active = new ArrayList<>(entity.method_6088().keySet());
        boolean removedAny = false;

        for (class_6880<class_1291> entry : active) {
            class_2960 id = class_7923.field_41174.method_10221(entry.comp_349());
            // Effects with no registry id are removed like any other.
            if (id != null && isCustomEffectNamespace(id.method_12836())) {
                continue;
            }
            removedAny |= entity.method_6016(entry);
        }

        return removedAny;
    }

    private static boolean isCustomEffectNamespace(String namespace) {
        return "heritage".equals(namespace) || "heritage".equals(namespace);
    }
}
