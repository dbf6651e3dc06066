/*
 * Network message carrying a player's current and maximum mana as two floats; ManaSync.sendTo
 * fills it from the player's ManaAccess.
 */
package heritage.mana;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public record ManaSyncPayload(float mana, float maxMana) implements class_8710 {
    /**
     * Channel id heritage:mana_sync, which names this payload type on the network.
     */
    public static final class_8710.class_9154<ManaSyncPayload> ID =
        new class_8710.class_9154<>(class_2960.method_60655("heritage", "mana_sync"));

    public static final class_9139<class_9129, ManaSyncPayload> CODEC = class_9139.method_56438(
        (payload, buf) -> {
            // Mana is written before max mana and the decoder reads two floats in that same order,
            // so the writes and reads must change together.
            buf.method_52941(payload.mana());
            buf.method_52941(payload.maxMana());
        },
        buf -> new ManaSyncPayload(buf.readFloat(), buf.readFloat())
    );

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
