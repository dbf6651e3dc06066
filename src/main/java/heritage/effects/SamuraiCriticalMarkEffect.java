package heritage.effects;

import heritage.ModEffects;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.class_1291;
import net.minecraft.class_1309;
import net.minecraft.class_3222;
import net.minecraft.class_4081;

/**
 * The samurai critical mark. The effect itself is the visible timer; who placed the mark and what
 * it pays out is kept here, keyed by the marked entity's id. SamuraiCriticalMarkPassive applies
 * the effect and then calls apply, and on consuming it removes the effect and calls clear.
 */
public class SamuraiCriticalMarkEffect extends class_1291 {
    private static final Map<UUID, MarkData> MARKS = new ConcurrentHashMap<>();

    public SamuraiCriticalMarkEffect() {
        super(class_4081.field_18272, 0xC8102E);
    }

    /**
     * Returns null when the entity has no mark. Data left behind after the effect ran out is
     * dropped here, so an expired mark can neither be consumed nor block a new one.
     */
    public static MarkData get(class_1309 target) {
        if (target == null) {
            return null;
        }

        UUID id = target.method_5667();
        MarkData data = MARKS.get(id);
        if (data == null) {
            return null;
        }

        if (ModEffects.SAMURAI_CRITICAL_MARK == null || !target.method_6059(ModEffects.SAMURAI_CRITICAL_MARK)) {
            MARKS.remove(id);
            return null;
        }

        return data;
    }

    public static void clear(class_1309 target) {
        if (target == null) {
            return;
        }

        MARKS.remove(target.method_5667());
    }

    /**
     * A new mark on the same entity replaces the old one.
     */
    public static void apply(class_1309 target, class_3222 owner, int rank, float bonusMultiplier, int stunTicks) {
        if (target == null || owner == null) {
            return;
        }

        MARKS.put(target.method_5667(), new MarkData(owner.method_5667(), rank, bonusMultiplier, stunTicks));
    }

    public record MarkData(UUID ownerId, int rank, float bonusMultiplier, int stunTicks) {
    }
}
