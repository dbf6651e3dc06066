// Stand-in for Minecraft's ScreenHandlerContext (class_3914), for running this mod outside the game; not Minecraft's code.
package net.minecraft;

import java.util.Optional;
import java.util.function.BiConsumer;
import java.util.function.BiFunction;

/** Where a screen handler was opened: a world and a block position, or nowhere (the client's). */
public interface class_3914 {
    /** EMPTY: no world; run does nothing. */
    class_3914 field_17304 = new class_3914() {
        @Override
        public <T> Optional<T> apply(BiFunction<class_1937, class_2338, T> getter) {
            return Optional.empty();
        }
    };

    /** create */
    static class_3914 method_17392(class_1937 world, class_2338 pos) {
        return new class_3914() {
            @Override
            public <T> Optional<T> apply(BiFunction<class_1937, class_2338, T> getter) {
                return Optional.ofNullable(getter.apply(world, pos));
            }
        };
    }

    /** The value of a function of the world and position, when there is one (ScreenHandlerContext.get). */
    <T> Optional<T> apply(BiFunction<class_1937, class_2338, T> getter);

    /** run */
    default void method_17393(BiConsumer<class_1937, class_2338> function) {
        apply((world, pos) -> {
            function.accept(world, pos);
            return Optional.empty();
        });
    }
}
