// Stand-in for Fabric API's BiomeSelectors, for running this mod outside the game; not Fabric's code.
package net.fabricmc.fabric.api.biome.v1;

import java.util.Set;
import java.util.function.Predicate;

/** Selects biomes by the dimension that generates them (vanilla's biome lists of each dimension). */
public final class BiomeSelectors {
    private static final Set<String> NETHER = Set.of("nether_wastes", "soul_sand_valley", "crimson_forest", "warped_forest", "basalt_deltas");
    private static final Set<String> END = Set.of("the_end", "end_highlands", "end_midlands", "small_end_islands", "end_barrens");

    private BiomeSelectors() {
    }

    /**
     * Fabric asks whether the overworld's biome source can generate the biome; this stub matches
     * vanilla names only, so biomes from other namespaces are never selected.
     */
    public static Predicate<BiomeSelectionContext> foundInOverworld() {
        return context -> context.getBiomeKey().method_29177().method_12836().equals("minecraft")
                && !NETHER.contains(context.getBiomeKey().method_29177().method_12832())
                && !END.contains(context.getBiomeKey().method_29177().method_12832())
                && !context.getBiomeKey().method_29177().method_12832().equals("the_void");
    }

    public static Predicate<BiomeSelectionContext> foundInTheNether() {
        return context -> context.getBiomeKey().method_29177().method_12836().equals("minecraft")
                && NETHER.contains(context.getBiomeKey().method_29177().method_12832());
    }

    public static Predicate<BiomeSelectionContext> foundInTheEnd() {
        return context -> context.getBiomeKey().method_29177().method_12836().equals("minecraft")
                && END.contains(context.getBiomeKey().method_29177().method_12832());
    }
}
