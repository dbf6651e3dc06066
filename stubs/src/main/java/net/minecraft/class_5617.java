// Stand-in for Minecraft's EntityRendererFactory (class_5617), for running this mod outside the game; not Minecraft's code.
package net.minecraft;

/** Builds an entity type's renderer. */
@FunctionalInterface
public interface class_5617<T extends class_1297> {
    class_897<T> create(class_5618 ctx);

    /** Context: what renderers are built with. */
    class class_5618 {
        private final class_898 dispatcher;

        public class_5618(class_898 dispatcher) {
            this.dispatcher = dispatcher;
        }

        /** getPart: the model layer's root part. */
        public class_630 method_32167(class_5601 layer) {
            return new class_630(layer);
        }

        public class_898 getRenderDispatcher() {
            return dispatcher;
        }

        public class_918 getItemRenderer() {
            return dispatcher.itemRenderer();
        }

        public class_759 getHeldItemRenderer() {
            return dispatcher.heldItemRenderer();
        }
    }
}
