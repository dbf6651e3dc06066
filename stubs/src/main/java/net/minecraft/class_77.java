// Stand-in for Minecraft's ItemEntry (class_77), for running this mod outside the game; not Minecraft's code.
package net.minecraft;

import java.util.List;
import java.util.function.Consumer;

import standin.Loot;

/** An entry giving one of an item (its functions set the count). */
public class class_77 extends class_85 {
    private final class_1792 item;

    public class_77(class_1792 item, int weight, int quality, List<class_5341> conditions, List<Loot.Function> functions) {
        super(weight, quality, conditions, functions);
        this.item = item;
    }

    /** builder */
    public static class_85.class_86<?> method_411(class_1935 item) {
        return new Builder(item.method_8389());
    }

    @Override
    protected void generateRaw(Loot.Context context, Consumer<class_1799> out) {
        out.accept(new class_1799(item));
    }

    private static final class Builder extends class_85.class_86<Builder> {
        private final class_1792 item;

        Builder(class_1792 item) {
            this.item = item;
        }

        @Override
        public class_79 method_419() {
            return new class_77(item, weight, quality, conditions, functions);
        }
    }
}
