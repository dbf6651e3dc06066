/*
 * Handles the spirit spear ability packet on the server. The packet carries no data, so only the
 * sender's state decides what happens: a living, non-spectating player holding the spirit spear in
 * the main hand triggers the spear's active cast.
 */
package heritage.network;

import heritage.ModItems;
import heritage.weapon.spirit_spear.SpiritSpearItem;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_3222;

public final class SpiritSpearAbilityServer {

    private SpiritSpearAbilityServer() {}

    public static void register() {
        ServerPlayNetworking.registerGlobalReceiver(SpiritSpearAbilityPayload.ID, (payload, context) -> {
            class_3222 player = context.player();
            context.server().execute(() -> {
                // A missing, dead or spectating sender ends the handling here, before the held
                // stack is read.
                if (player == null || !player.method_5805() || player.method_7325()) {
                    return;
                }

                class_1799 stack = player.method_6047();
                if (!stack.method_31574(ModItems.SPIRIT_SPEAR)) {
                    return;
                }

                class_1792 item = stack.method_7909();
                // The item check above already requires the spirit spear; this pattern match only
                // gets the typed item so that castActive can be called on it.
                if (item instanceof SpiritSpearItem spearItem) {
                    spearItem.castActive(player.method_37908(), player, stack);
                }
            });
        });
    }
}
