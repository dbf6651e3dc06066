// Stand-in for Minecraft's ItemGroup (class_1761), for running this mod outside the game; not Minecraft's code.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

/** A creative tab: a name, an icon, and the stacks its entry collector adds when it is shown. */
public class class_1761 {
    private final class_2561 displayName;
    private final Supplier<class_1799> iconSupplier;
    private final class_1761.class_7914 entryCollector;
    private List<class_1799> displayStacks = List.of();

    private class_1761(class_2561 displayName, Supplier<class_1799> iconSupplier, class_1761.class_7914 entryCollector) {
        this.displayName = displayName;
        this.iconSupplier = iconSupplier;
        this.entryCollector = entryCollector;
    }

    /** getDisplayName */
    public class_2561 displayName() {
        return displayName;
    }

    /** getIcon */
    public class_1799 icon() {
        return iconSupplier.get();
    }

    /** updateEntries: runs the entry collector for the display context and keeps what it added. */
    public void updateEntries(class_1761.class_8128 context) {
        List<class_1799> stacks = new ArrayList<>();
        entryCollector.accept(context, stacks::add);
        displayStacks = List.copyOf(stacks);
    }

    /** getDisplayStacks: the stacks of the last updateEntries. */
    public List<class_1799> displayStacks() {
        return displayStacks;
    }

    /** Entries: where an entry collector adds the tab's stacks. */
    public interface class_7704 {
        /** add */
        void method_45420(class_1799 stack);

        /** add */
        default void method_45421(class_1935 item) {
            method_45420(new class_1799(item));
        }
    }

    /** Builder */
    public static class class_7913 {
        private class_2561 displayName = class_2561.method_43473();
        private Supplier<class_1799> iconSupplier = () -> class_1799.field_8037;
        private class_1761.class_7914 entryCollector = (context, entries) -> {};

        public class_7913() {
        }

        /** entries */
        public class_1761.class_7913 method_47317(class_1761.class_7914 entryCollector) {
            this.entryCollector = entryCollector;
            return this;
        }

        /** icon */
        public class_1761.class_7913 method_47320(Supplier<class_1799> iconSupplier) {
            this.iconSupplier = iconSupplier;
            return this;
        }

        /** displayName */
        public class_1761.class_7913 method_47321(class_2561 displayName) {
            this.displayName = displayName;
            return this;
        }

        /** build */
        public class_1761 method_47324() {
            return new class_1761(displayName, iconSupplier, entryCollector);
        }
    }

    /** EntryCollector */
    @FunctionalInterface
    public interface class_7914 {
        void accept(class_1761.class_8128 displayContext, class_1761.class_7704 entries);
    }

    /** DisplayContext: comp_1253 is the registry lookup the tab's contents are resolved against. */
    public record class_8128(boolean hasPermissions, class_7225.class_7874 comp_1253) {
    }
}
