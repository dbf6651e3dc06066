// Stand-in for Minecraft's StatusEffect (class_1291), for running this mod outside the game; not Minecraft's code.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

public class class_1291 {
    private final class_4081 category;
    private final int color;
    /** The attribute modifiers this effect adds while active, per amplifier level. */
    private final Map<class_6880<class_1320>, class_1322> modifiers = new LinkedHashMap<>();

    protected class_1291(class_4081 category, int color) {
        this.category = category;
        this.color = color;
    }

    /** getCategory */
    public class_4081 method_18792() {
        return category;
    }

    /** canApplyUpdateEffect: whether applyUpdateEffect runs this tick. */
    public boolean method_5552(int duration, int amplifier) {
        return false;
    }

    /** onApplied: adds this effect's attribute modifiers, scaled by (amplifier + 1). */
    public void method_5555(class_5131 attributes, int amplifier) {
        for (Map.Entry<class_6880<class_1320>, class_1322> e : modifiers.entrySet()) {
            class_1324 instance = attributes.method_45329(e.getKey());
            if (instance == null) continue;
            class_1322 m = e.getValue();
            instance.method_6200(m.comp_2447());
            instance.method_26835(new class_1322(m.comp_2447(), m.comp_2449() * (amplifier + 1), m.comp_2450()));
        }
    }

    /** onRemoved: takes this effect's attribute modifiers away. */
    public void method_5562(class_5131 attributes) {
        for (Map.Entry<class_6880<class_1320>, class_1322> e : modifiers.entrySet()) {
            class_1324 instance = attributes.method_45329(e.getKey());
            if (instance != null) instance.method_6200(e.getValue().comp_2447());
        }
    }

    /** addAttributeModifier */
    public class_1291 method_5566(class_6880<class_1320> attribute, class_2960 id, double amount, class_1322.class_1323 operation) {
        modifiers.put(attribute, new class_1322(id, amount, operation));
        return this;
    }

    /** applyUpdateEffect: the effect's work each tick it applies; false removes the effect. */
    public boolean method_5572(class_1309 entity, int amplifier) {
        return true;
    }

    /** The effect's colour. */
    public int color() {
        return color;
    }
}
