// Stand-in for Fabric Loader's ClientModInitializer, for running this mod outside the game; not Fabric's code.
package net.fabricmc.api;

@FunctionalInterface
public interface ClientModInitializer {
    void onInitializeClient();
}
