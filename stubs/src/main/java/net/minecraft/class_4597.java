// Stand-in for Minecraft's VertexConsumerProvider (class_4597), for running this mod outside the game; not Minecraft's code.
package net.minecraft;

public interface class_4597 {
    /** Immediate */
    class class_4598 implements class_4597 {
        private int draws;

        /** draw: flushes what was batched (the stand-in records at once, so it only counts). */
        public void method_22993() {
            draws++;
        }

        public int draws() {
            return draws;
        }
    }
}
