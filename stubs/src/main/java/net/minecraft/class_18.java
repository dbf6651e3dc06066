// Stand-in for Minecraft's PersistentState (class_18), for running this mod outside the game; not Minecraft's code.
package net.minecraft;

import java.util.function.Supplier;

/** Data a world saves beside its chunks, written through writeNbt when dirty. */
public abstract class class_18 {
    private boolean dirty;

    /** writeNbt */
    public abstract class_2487 method_75(class_2487 nbt, class_7225.class_7874 registries);

    /** markDirty */
    public void method_80() {
        dirty = true;
    }

    /** isDirty */
    public boolean method_79() {
        return dirty;
    }

    /** setDirty */
    public void method_78(boolean dirty) {
        this.dirty = dirty;
    }

    /**
     * PersistentState.Type: how to make a new state and how to read a saved one (the data fixer
     * type is not used). The reader is a function of the saved NBT and the registries (the game's
     * is a BiFunction; this one keeps its parameter types under a raw "new class_8645(...)").
     */
    public record class_8645<T extends class_18>(Supplier<T> constructor, Reader<T> deserializer, Object dataFixType) {
    }

    /** Reads a saved state. */
    @FunctionalInterface
    public interface Reader<T extends class_18> {
        T apply(class_2487 nbt, class_7225.class_7874 registries);
    }
}
