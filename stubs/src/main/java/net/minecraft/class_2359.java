// Stand-in for Minecraft's IndexedIterable (class_2359), for running this mod outside the game; not Minecraft's code.
package net.minecraft;

public interface class_2359<T> extends Iterable<T> {
    /** get */
    T method_10200(int index);

    /** getRawId */
    int method_10206(T value);
}
