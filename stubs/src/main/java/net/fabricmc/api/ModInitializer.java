// Stand-in for Fabric Loader's ModInitializer, for running this mod outside the game; not Fabric's code.
package net.fabricmc.api;

@FunctionalInterface
public interface ModInitializer {
    void onInitialize();
}
