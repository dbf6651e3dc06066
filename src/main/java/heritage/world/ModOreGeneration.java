package heritage.world;

import net.fabricmc.fabric.api.biome.v1.BiomeModifications;
import net.fabricmc.fabric.api.biome.v1.BiomeSelectors;
import net.minecraft.class_2893;
import net.minecraft.class_2960;
import net.minecraft.class_5321;
import net.minecraft.class_6796;
import net.minecraft.class_7924;

/**
 * Adds the heritage ores to world generation. Each key names a placed feature under
 * data/heritage/worldgen/placed_feature, which points at the configured feature of the same name.
 * Sapphire, aquamarine and topaz are overworld ores; astral ore, which copies end stone's
 * settings, grows in the End.
 */
public final class ModOreGeneration {

    public static final class_5321<class_6796> SAPPHIRE_ORE_PLACED = placedKey("sapphire_ore");
    public static final class_5321<class_6796> AQUAMARINE_ORE_PLACED = placedKey("aquamarine_ore");
    public static final class_5321<class_6796> TOPAZ_ORE_PLACED = placedKey("topaz_ore");
    public static final class_5321<class_6796> ASTRAL_ORE_PLACED = placedKey("astral_ore");

    private ModOreGeneration() {
    }

    public static void generateOres() {
        BiomeModifications.addFeature(BiomeSelectors.foundInOverworld(), class_2893.class_2895.field_13176, SAPPHIRE_ORE_PLACED);
        BiomeModifications.addFeature(BiomeSelectors.foundInOverworld(), class_2893.class_2895.field_13176, AQUAMARINE_ORE_PLACED);
        BiomeModifications.addFeature(BiomeSelectors.foundInOverworld(), class_2893.class_2895.field_13176, TOPAZ_ORE_PLACED);
        BiomeModifications.addFeature(BiomeSelectors.foundInTheEnd(), class_2893.class_2895.field_13176, ASTRAL_ORE_PLACED);
    }

    private static class_5321<class_6796> placedKey(String name) {
        return class_5321.method_29179(class_7924.field_41245, class_2960.method_60655("heritage", name));
    }
}
