// Stand-in for Fabric API's LootTableSource, for running this mod outside the game; not Fabric's code.
package net.fabricmc.fabric.api.loot.v3;

/** Where a loaded loot table came from. */
public enum LootTableSource {
    VANILLA,
    MOD,
    DATA_PACK,
    REPLACED
}
