/*
 * Empty message signalling the Danzleif Tyrfing ability. With no fields, only its id carries
 * meaning for the receiver.
 */
package heritage.network;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public record DanzleifTyrfingAbilityPayload() implements class_8710 {
    public static final class_8710.class_9154<DanzleifTyrfingAbilityPayload> ID =
        new class_8710.class_9154<>(class_2960.method_60655("heritage", "danzleif_tyrfing_ability"));

    /**
     * Nothing is written or read, so decoding just builds a new empty record.
     */
    public static final class_9139<class_9129, DanzleifTyrfingAbilityPayload> CODEC =
        class_9139.method_56438((payload, buf) -> {}, buf -> new DanzleifTyrfingAbilityPayload());

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
