// Stand-in for Minecraft's PacketCodecs (class_9135), for running this mod outside the game; not Minecraft's code.
package net.minecraft;

import io.netty.buffer.ByteBuf;

public interface class_9135 {
    class_9139<ByteBuf, Integer> field_48550 = new class_9139<>() {
        @Override
        public Integer decode(ByteBuf buf) {
            return class_2540.readVarInt(buf);
        }

        @Override
        public void encode(ByteBuf buf, Integer value) {
            class_2540.writeVarInt(buf, value);
        }
    };
}
