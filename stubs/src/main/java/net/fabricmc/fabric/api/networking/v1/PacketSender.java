// Stand-in for Fabric API's PacketSender, for running this mod outside the game; not Fabric's code.
package net.fabricmc.fabric.api.networking.v1;

import net.minecraft.class_8710;

@FunctionalInterface
public interface PacketSender {
    void sendPacket(class_8710 payload);
}
