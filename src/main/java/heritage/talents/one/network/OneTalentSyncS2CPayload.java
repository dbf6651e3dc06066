/*
 * Server-to-client snapshot of one player's talent state: total level, per-node levels, both
 * capstone choices, and the points, experience and next-point thresholds for PvP, PvE and class
 * progress. The codec writes the fields in a fixed order, with the node array prefixed by its
 * length, and the reader consumes them in that same order. Any field that is added or moved must
 * therefore change both lambdas together.
 */
package heritage.talents.one.network;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public record OneTalentSyncS2CPayload(
    int totalLevel,
    int[] nodeLevels,
    int selectedCapstoneBonus,
    int selectedClassSkillCapstoneBonus,
    int pvpPoints,
    int pvpExperience,
    int nextPvpPointExperience,
    int pvePoints,
    int pveExperience,
    int nextPvePointExperience,
    int classPoints,
    float classExperience,
    int nextClassPointExperience
) implements class_8710 {
    public static final class_8710.class_9154<OneTalentSyncS2CPayload> ID = new class_8710.class_9154<>(class_2960.method_60655("heritage", "one_talent_sync"));

    public static final class_9139<class_9129, OneTalentSyncS2CPayload> CODEC = class_9139.method_56438(
        (payload, buf) -> {
            buf.method_10804(payload.totalLevel());
            int[] levels = payload.nodeLevels();
            // The length goes first so the reader knows how many level entries follow.
            buf.method_10804(levels.length);
            for (int lvl : levels) buf.method_10804(lvl);
            buf.method_10804(payload.selectedCapstoneBonus());
            buf.method_10804(payload.selectedClassSkillCapstoneBonus());
            buf.method_10804(payload.pvpPoints());
            buf.method_10804(payload.pvpExperience());
            buf.method_10804(payload.nextPvpPointExperience());
            buf.method_10804(payload.pvePoints());
            buf.method_10804(payload.pveExperience());
            buf.method_10804(payload.nextPvePointExperience());
            buf.method_10804(payload.classPoints());
            // classExperience is the only float; it is written with method_52941 and read back
            // with readFloat, while every other field goes through method_10804 and method_10816.
            buf.method_52941(payload.classExperience());
            buf.method_10804(payload.nextClassPointExperience());
        },
        buf -> {
            int total = buf.method_10816();
            int n = buf.method_10816();
            // Safety clamp
            n = Math.max(0, Math.min(64, n));
            int[] levels = new int[n];
            for (int i = 0; i < n; i++) levels[i] = buf.method_10816();
            // Java evaluates arguments left to right, so these reads fill the constructor
            // parameters in declaration order, matching the writer.
            return new OneTalentSyncS2CPayload(
                total,
                levels,
                buf.method_10816(),
                buf.method_10816(),
                buf.method_10816(),
                buf.method_10816(),
                buf.method_10816(),
                buf.method_10816(),
                buf.method_10816(),
                buf.method_10816(),
                buf.method_10816(),
                buf.readFloat(),
                buf.method_10816()
            );
        }
    );

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
