// Stand-in for Fabric Loader's FabricLoader, for running this mod outside the game; not Fabric's code.
// It answers from what the stand-in loader read: the host runs a client with its integrated server.
package net.fabricmc.loader.api;

import net.fabricmc.api.EnvType;

public interface FabricLoader {
    static FabricLoader getInstance() {
        return () -> EnvType.CLIENT;
    }

    EnvType getEnvironmentType();
}
