// Stand-in for Fabric Loader's EnvType, for running this mod outside the game; not Fabric's code.
package net.fabricmc.api;

public enum EnvType {
    CLIENT,
    SERVER
}
