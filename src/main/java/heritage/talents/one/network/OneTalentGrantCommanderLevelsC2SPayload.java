/*
 * Payload carrying one int, amount, under the id heritage:one_talent_grant_commander_levels. CODEC
 * writes the value returned by amount() and decodes by passing the read int to the constructor.
 * Any int, zero or negative included, arrives as it was sent.
 */
package heritage.talents.one.network;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9135;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public record OneTalentGrantCommanderLevelsC2SPayload(int amount) implements class_8710 {
    public static final class_8710.class_9154<OneTalentGrantCommanderLevelsC2SPayload> ID =
        new class_8710.class_9154<>(class_2960.method_60655("heritage", "one_talent_grant_commander_levels"));

    public static final class_9139<class_9129, OneTalentGrantCommanderLevelsC2SPayload> CODEC =
        class_9139.method_56434(class_9135.field_48550, OneTalentGrantCommanderLevelsC2SPayload::amount, OneTalentGrantCommanderLevelsC2SPayload::new);

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        // Every instance returns the one static ID, which is what pairs it with CODEC.
        return ID;
    }
}
