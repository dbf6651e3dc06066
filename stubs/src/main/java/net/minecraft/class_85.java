// Stand-in for Minecraft's LeafEntry (class_85), for running this mod outside the game; not Minecraft's code.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import standin.Loot;

/** An entry that gives loot itself, with a weight among its pool's choices and functions on its stacks. */
public abstract class class_85 extends class_79 {
    protected final int weight;
    protected final int quality;
    protected final List<Loot.Function> functions;

    protected class_85(int weight, int quality, List<class_5341> conditions, List<Loot.Function> functions) {
        super(conditions);
        this.weight = weight;
        this.quality = quality;
        this.functions = List.copyOf(functions);
    }

    /** The weight of this choice, raised by the context's luck times the quality. */
    public int weight(float luck) {
        return Math.max((int) Math.floor(weight + quality * luck), 0);
    }

    @Override
    public boolean expand(Loot.Context context, Consumer<class_85> choices) {
        if (!test(context)) return false;
        choices.accept(this);
        return true;
    }

    /** generateLoot: this entry's stacks, after its functions. */
    public void generate(Loot.Context context, Consumer<class_1799> out) {
        generateRaw(context, stack -> out.accept(Loot.apply(functions, stack, context)));
    }

    /** The stacks before the functions run. */
    protected abstract void generateRaw(Loot.Context context, Consumer<class_1799> out);

    /** LeafEntry.Builder */
    public abstract static class class_86<T extends class_85.class_86<T>> extends class_79.class_80<T> {
        protected int weight = 1;
        protected int quality = 0;
        protected final List<Loot.Function> functions = new ArrayList<>();
    }
}
