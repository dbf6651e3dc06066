/*
 * Packs a player's class id, the per-key rank and cooldown maps, and two upgrade flags into one
 * packet, written and read field by field in the same order.
 */
package heritage.rpg.net;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public record RpgSyncPayload(
    String classId,
    Map<String, Integer> ranks,
    Map<String, Integer> cooldowns,
    boolean coneSlashUpg,
    boolean counterUpg
) implements class_8710 {
    public static final class_8710.class_9154<RpgSyncPayload> ID =
        new class_8710.class_9154<>(class_2960.method_60655("heritage", "rpg_sync"));

    /**
     * Java evaluates constructor arguments left to right, so the decoder consumes fields in
     * exactly the order the encoder wrote them. Reordering either side corrupts every later field.
     */
    public static final class_9139<class_9129, RpgSyncPayload> CODEC = class_9139.method_56438(
        (payload, buf) -> {
            writeString(buf, payload.classId());
            writeMap(buf, payload.ranks());
            writeMap(buf, payload.cooldowns());
            buf.writeBoolean(payload.coneSlashUpg());
            buf.writeBoolean(payload.counterUpg());
        },
        buf -> new RpgSyncPayload(readString(buf), readMap(buf), readMap(buf), buf.readBoolean(), buf.readBoolean())
    );

    /**
     * Length-prefixed UTF-8 where the prefix counts bytes, not chars, so "é" goes out as length 2
     * followed by two bytes. SetRpgClassPayload uses the same helper.
     */
    static void writeString(class_9129 buf, String s) {
        byte[] bytes = s.getBytes(StandardCharsets.UTF_8);
        buf.method_10804(bytes.length);
        buf.writeBytes(bytes);
    }

    static String readString(class_9129 buf) {
        int n = buf.method_10816();
        return buf.readCharSequence(n, StandardCharsets.UTF_8).toString();
    }

    private static void writeMap(class_9129 buf, Map<String, Integer> map) {
        buf.method_10804(map.size());
        for (Map.Entry<String, Integer> e : map.entrySet()) {
            writeString(buf, e.getKey());
            buf.method_10804(e.getValue());
        }
    }

    /**
     * Entries land in a HashMap, so the sender's iteration order is lost, and a repeated key keeps
     * its last value.
     */
    private static Map<String, Integer> readMap(class_9129 buf) {
        int n = buf.method_10816();
        Map<String, Integer> map = new HashMap<>();
        for (int i = 0; i < n; i++) map.put(readString(buf), buf.method_10816());
        return map;
    }

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
