/*
 * Fires chain lightning only when the given stack is the Mjolnir item, passing the caller's
 * non-critical base damage straight to ChainLightning.trigger and returning its result; any other
 * stack returns false with no effects.
 */
package heritage.weapon.Mjolnir;

import heritage.ModItems;

import net.minecraft.class_1309;
import net.minecraft.class_1799;
import net.minecraft.class_3222;

public final class MjolnirPreciseHandler {

    private MjolnirPreciseHandler() {}

    // Возвращает true, если цепная молния нанесла урон
    public static boolean handle(class_3222 player, class_1309 target, class_1799 stack, float baseDamageNoCrit) {
        if (!stack.method_31574(ModItems.MJOLNIR)) return false;
        return ChainLightning.trigger(player, target, baseDamageNoCrit);
    }
}
