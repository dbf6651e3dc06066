/*
 * Carries the class a client picks as one string, using RpgSyncPayload's length-prefixed UTF-8
 * helpers. The server receiver applies only the five playable class ids and ignores any other
 * value.
 */
package heritage.rpg.net;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public record SetRpgClassPayload(String classId) implements class_8710 {
    public static final class_8710.class_9154<SetRpgClassPayload> ID =
        new class_8710.class_9154<>(class_2960.method_60655("heritage", "set_rpg_class"));

    public static final class_9139<class_9129, SetRpgClassPayload> CODEC = class_9139.method_56438(
        (payload, buf) -> RpgSyncPayload.writeString(buf, payload.classId()),
        buf -> new SetRpgClassPayload(RpgSyncPayload.readString(buf))
    );

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
