/*
 * Registers the phoenix mob and its fireball as entity types, plus two sounds under the heritage
 * namespace. The entity types and sounds are registered by static initialisers when the class is
 * first loaded. register() then adds the mob's attributes, placement rule and Nether spawn
 * entries, and a static flag makes repeated calls do nothing.
 */
package heritage.entity.phoenix;

import net.fabricmc.fabric.api.biome.v1.BiomeModifications;
import net.fabricmc.fabric.api.biome.v1.BiomeSelectors;
import net.fabricmc.fabric.api.object.builder.v1.entity.FabricDefaultAttributeRegistry;
import net.fabricmc.fabric.api.object.builder.v1.entity.FabricEntityTypeBuilder;
import net.minecraft.class_1299;
import net.minecraft.class_1311;
import net.minecraft.class_1317;
import net.minecraft.class_1972;
import net.minecraft.class_2378;
import net.minecraft.class_2902;
import net.minecraft.class_2960;
import net.minecraft.class_3414;
import net.minecraft.class_4048;
import net.minecraft.class_7923;
import net.minecraft.class_9169;

public final class PhoenixMobRegistry {
    /**
     * Hitbox 2.5 wide and 5.7 tall, tracked within 8 chunks with updates every 3 ticks.
     */
    public static final class_1299<PhoenixEntity> PHOENIX = class_2378.method_10230(
        class_7923.field_41177,
        class_2960.method_60655("heritage", "phoenix"),
        FabricEntityTypeBuilder.create(class_1311.field_6302, PhoenixEntity::new)
            .dimensions(class_4048.method_18385(2.5F, 5.7F))
            .trackRangeChunks(8)
            .trackedUpdateRate(3)
            .build()
    );

    /**
     * Hitbox is a 0.35 cube, tracked within 4 chunks and updated every 10 ticks.
     */
    public static final class_1299<PhoenixFireballEntity> PHOENIX_FIREBALL = class_2378.method_10230(
        class_7923.field_41177,
        class_2960.method_60655("heritage", "phoenix_fireball"),
        FabricEntityTypeBuilder.create(class_1311.field_17715, PhoenixFireballEntity::new)
            .dimensions(class_4048.method_18385(0.35F, 0.35F))
            .trackRangeChunks(4)
            .trackedUpdateRate(10)
            .build()
    );

    public static final class_3414 PHOENIX_ATTACK_SOUND = registerSound("entity.phoenix.attack");
    public static final class_3414 PHOENIX_DEATH_SOUND = registerSound("entity.phoenix.death");

    /**
     * Builds the id in the heritage namespace and registers, under that same id, the class_3414
     * that method_47908 creates from it.
     */
    private static class_3414 registerSound(String path) {
        class_2960 id = class_2960.method_60655("heritage", path);
        return class_2378.method_10230(class_7923.field_41172, id, class_3414.method_47908(id));
    }

    /**
     * Set by the first register() call so the attribute, placement and spawn setup is added only
     * once.
     */
    private static boolean registered = false;

    private PhoenixMobRegistry() {
    }

    /**
     * The biome entry below uses weight 5 with a group size of 1 to 1, so phoenixes from it spawn
     * singly.
     */
    public static void register() {
        if (registered) {
            return;
        }
        registered = true;

        FabricDefaultAttributeRegistry.register(PHOENIX, PhoenixEntity.createAttributes());
        // Placement uses PhoenixEntity::canSpawn as the extra spawn check for PHOENIX.
        class_1317.method_20637(
            PHOENIX,
            class_9169.field_48745,
            class_2902.class_2903.field_13203,
            PhoenixEntity::canSpawn
        );

        // Nether biomes, except the two excluded ones
        BiomeModifications.addSpawn(
            BiomeSelectors.foundInTheNether()
                .and(context -> !context.getBiomeKey().equals(class_1972.field_22076)
                    && !context.getBiomeKey().equals(class_1972.field_22075)),
            class_1311.field_6302,
            PHOENIX,
            5,
            1,
            1
        );
    }
}
