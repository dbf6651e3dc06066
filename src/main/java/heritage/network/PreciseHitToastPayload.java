package heritage.network;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

/**
 * Server to client: the receiving player has just landed a precise hit. Sent by
 * PreciseHitUtil.sendHudToast and shown by client/PreciseHitHudClient.
 */
public record PreciseHitToastPayload() implements class_8710 {
    public static final class_8710.class_9154<PreciseHitToastPayload> ID =
        new class_8710.class_9154<>(class_2960.method_60655("heritage", "precise_hit_toast"));

    public static final class_9139<class_9129, PreciseHitToastPayload> CODEC =
        class_9139.method_56438((payload, buf) -> {}, buf -> new PreciseHitToastPayload());

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
