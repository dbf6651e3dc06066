// Stand-in for Minecraft's AttributeModifiersComponent (class_9285), for running this mod outside the game; not Minecraft's code.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;

/** The attribute modifiers a stack gives where it is worn or held, and whether its tooltip lists them. */
public record class_9285(List<class_9285.class_9287> comp_2393, boolean comp_2394) {
    /** DEFAULT: no modifiers, shown in the tooltip. */
    public static final class_9285 field_49326 = new class_9285(List.of(), true);

    public class_9285 {
        comp_2393 = List.copyOf(comp_2393);
    }

    /** builder */
    public static class_9285.class_9286 method_57480() {
        return new class_9286();
    }

    /** withShowInTooltip */
    public class_9285 method_58423(boolean showInTooltip) {
        return new class_9285(comp_2393, showInTooltip);
    }

    /** applyModifiers: hands each modifier that applies in the slot to the consumer. */
    public void applyModifiers(class_1304 slot, BiConsumer<class_6880<class_1320>, class_1322> consumer) {
        for (class_9287 entry : comp_2393) {
            if (entry.comp_2397().matches(slot)) consumer.accept(entry.comp_2395(), entry.comp_2396());
        }
    }

    /** Builder */
    public static class class_9286 {
        private final List<class_9287> entries = new ArrayList<>();

        /** add */
        public class_9285.class_9286 method_57487(class_6880<class_1320> attribute, class_1322 modifier, class_9274 slot) {
            entries.add(new class_9287(attribute, modifier, slot));
            return this;
        }

        /** build */
        public class_9285 method_57486() {
            return new class_9285(entries, true);
        }
    }

    /** Entry */
    public record class_9287(class_6880<class_1320> comp_2395, class_1322 comp_2396, class_9274 comp_2397) {
    }
}
