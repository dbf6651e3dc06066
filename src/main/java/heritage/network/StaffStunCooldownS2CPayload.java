/*
 * Payload under heritage:staff_stun_cooldown carrying a remaining tick count as one int, which
 * CODEC writes and restores.
 */
package heritage.network;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9135;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public record StaffStunCooldownS2CPayload(int remainingTicks) implements class_8710 {
    public static final class_8710.class_9154<StaffStunCooldownS2CPayload> ID =
        new class_8710.class_9154<>(class_2960.method_60655("heritage", "staff_stun_cooldown"));

    /**
     * Pairs the int codec with the accessor for writing and with the constructor for reading; the
     * count has no enforced range, so any int round-trips unchanged.
     */
    public static final class_9139<class_9129, StaffStunCooldownS2CPayload> CODEC =
        class_9139.method_56434(class_9135.field_48550, StaffStunCooldownS2CPayload::remainingTicks, StaffStunCooldownS2CPayload::new);

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
