// Stand-in for Minecraft's Registry (class_2378), for running this mod outside the game; not Minecraft's code.
package net.minecraft;

import java.util.Optional;
import java.util.stream.Stream;

public interface class_2378<T> extends class_2359<T> {
    /** getKey: this registry's own key. */
    class_5321<? extends class_2378<T>> method_30517();

    /** stream */
    Stream<T> method_10220();

    /** getId */
    class_2960 method_10221(T value);

    /** get */
    T method_10223(class_2960 id);

    /** containsId */
    boolean method_10250(class_2960 id);

    /** getEntry */
    Optional<class_6880.class_6883<T>> method_40264(class_5321<T> key);

    /** getEntry */
    Optional<class_6880.class_6883<T>> method_40265(int rawId);

    /** getEntryList */
    Optional<class_6885.class_6888<T>> method_40266(class_6862<T> tag);

    /** entryOf */
    class_6880.class_6883<T> method_40290(class_5321<T> key);

    /** getIndexedEntries */
    class_2359<class_6880<T>> method_40295();

    /** getEntry */
    class_6880<T> method_47983(T value);

    /** getEntry */
    Optional<class_6880.class_6883<T>> method_55841(class_2960 id);

    /** register */
    static <V, T extends V> T method_10230(class_2378<V> registry, class_2960 id, T value) {
        ((class_2370<V>) registry).add(id, value);
        return value;
    }

    /** registerReference */
    static <T> class_6880.class_6883<T> method_47985(class_2378<T> registry, class_2960 id, T value) {
        return ((class_2370<T>) registry).add(id, value);
    }
}
