// Stand-in for Minecraft's RandomChanceLootCondition (class_219), for running this mod outside the game; not Minecraft's code.
package net.minecraft;

import standin.Loot;

/** Passes with a fixed chance. */
public record class_219(float chance) implements class_5341 {

    /** builder */
    public static class_5341.class_210 method_932(float chance) {
        return () -> new class_219(chance);
    }

    @Override
    public boolean test(Loot.Context context) {
        return context.random().method_43057() < chance;
    }
}
