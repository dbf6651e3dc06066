// Stand-in for Fabric API's BiomeModifications, for running this mod outside the game; not Fabric's code.
package net.fabricmc.fabric.api.biome.v1;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import net.minecraft.class_1299;
import net.minecraft.class_1311;
import net.minecraft.class_1959;
import net.minecraft.class_2893;
import net.minecraft.class_5321;
import net.minecraft.class_6796;

/**
 * Adds features and spawns to the biomes a selector picks. The stand-in generates no terrain and
 * spawns no mobs by itself: every addition is recorded, and featuresIn / spawnsIn answer what a
 * biome ends up with.
 */
public final class BiomeModifications {
    /** A feature added to the selected biomes at a generation step. */
    public record FeatureAddition(Predicate<BiomeSelectionContext> selector, class_2893.class_2895 step, class_5321<class_6796> feature) {
    }

    /** A spawn entry added to the selected biomes. */
    public record SpawnAddition(Predicate<BiomeSelectionContext> selector, class_1311 group, class_1299<?> type, int weight, int minGroupSize, int maxGroupSize) {
    }

    public static final List<FeatureAddition> FEATURES = new ArrayList<>();
    public static final List<SpawnAddition> SPAWNS = new ArrayList<>();

    private BiomeModifications() {
    }

    public static void addFeature(Predicate<BiomeSelectionContext> selector, class_2893.class_2895 step, class_5321<class_6796> placedFeatureKey) {
        FEATURES.add(new FeatureAddition(selector, step, placedFeatureKey));
    }

    public static void addSpawn(Predicate<BiomeSelectionContext> selector, class_1311 spawnGroup, class_1299<?> entityType,
                                int weight, int minGroupSize, int maxGroupSize) {
        SPAWNS.add(new SpawnAddition(selector, spawnGroup, entityType, weight, minGroupSize, maxGroupSize));
    }

    /** The features the modifications add to a biome. */
    public static List<FeatureAddition> featuresIn(class_5321<class_1959> biome) {
        BiomeSelectionContext context = () -> biome;
        return FEATURES.stream().filter(f -> f.selector().test(context)).toList();
    }

    /** The spawn entries the modifications add to a biome. */
    public static List<SpawnAddition> spawnsIn(class_5321<class_1959> biome) {
        BiomeSelectionContext context = () -> biome;
        return SPAWNS.stream().filter(s -> s.selector().test(context)).toList();
    }
}
