/*
 * Empty network payload tagged heritage:heavenly_gust_crossbow_ability; nothing is serialized, so
 * only the arrival of a packet with this id carries meaning.
 */
package heritage.network;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public record HeavenlyGustCrossbowAbilityPayload() implements class_8710 {
    public static final class_8710.class_9154<HeavenlyGustCrossbowAbilityPayload> ID =
        new class_8710.class_9154<>(class_2960.method_60655("heritage", "heavenly_gust_crossbow_ability"));

    /**
     * Writing is a no-op, and reading builds a new empty instance without touching the buffer.
     */
    public static final class_9139<class_9129, HeavenlyGustCrossbowAbilityPayload> CODEC =
        class_9139.method_56438((payload, buf) -> {}, buf -> new HeavenlyGustCrossbowAbilityPayload());

    /**
     * Every instance returns the one static ID, so all of them share a single payload type.
     */
    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
