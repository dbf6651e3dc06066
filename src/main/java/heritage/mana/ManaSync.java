package heritage.mana;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_3222;

/**
 * Sends a player their own mana. YourMod calls it on join and on every 10th server tick.
 */
public final class ManaSync {
    private ManaSync() {
    }

    public static void sendTo(class_3222 player) {
        ManaAccess mana = (ManaAccess) player;
        ServerPlayNetworking.send(player, new ManaSyncPayload(mana.heritage$getMana(), mana.heritage$getMaxMana()));
    }
}
