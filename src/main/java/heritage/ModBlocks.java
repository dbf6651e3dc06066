/*
 * Creates and registers the mod's blocks as static initializers under the "heritage" namespace.
 * Four ore blocks go through registerBlock, which also gives each one an item. ANCIENT_WATER is
 * registered directly and gets no item. All registration happens when the class is initialized,
 * and register() exists to trigger that.
 */
package heritage;

import heritage.block.AncientWaterBlock;

import net.minecraft.class_1747;
import net.minecraft.class_1792;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2378;
import net.minecraft.class_2431;
import net.minecraft.class_2498;
import net.minecraft.class_2960;
import net.minecraft.class_4970;
import net.minecraft.class_6019;
import net.minecraft.class_7923;

public final class ModBlocks {
    /**
     * This block copies the settings of class_2246.field_10382 and then adjusts them. It goes only
     * into the block registry, so no item is registered for it.
     */
    public static final class_2248 ANCIENT_WATER = class_2378.method_10230(
        class_7923.field_41175,
        class_2960.method_60655("heritage", "ancient_water"),
        new AncientWaterBlock(class_4970.class_2251.method_9630(class_2246.field_10382).method_9634().method_22488())
    );

    /**
     * Every ore gets the int range 7 to 14 and strength 5.0F / 1200.0F. AQUAMARINE_ORE also sets a
     * sound group, and ASTRAL_ORE starts from another block's settings instead of blank ones.
     */
    public static final class_2248 SAPPHIRE_ORE = registerBlock(
        "sapphire_ore",
        new class_2431(
            class_6019.method_35017(7, 14),
            class_4970.class_2251.method_9637().method_9629(5.0F, 1200.0F).method_29292()
        )
    );

    public static final class_2248 AQUAMARINE_ORE = registerBlock(
        "aquamarine_ore",
        new class_2431(
            class_6019.method_35017(7, 14),
            class_4970.class_2251.method_9637()
                .method_9629(5.0F, 1200.0F)
                .method_29292()
                .method_9626(class_2498.field_22151)
        )
    );

    public static final class_2248 TOPAZ_ORE = registerBlock(
        "topaz_ore",
        new class_2431(
            class_6019.method_35017(7, 14),
            class_4970.class_2251.method_9637()
                .method_9629(5.0F, 1200.0F)
                .method_29292()
        )
    );

    public static final class_2248 ASTRAL_ORE = registerBlock(
        "astral_ore",
        new class_2431(
            class_6019.method_35017(7, 14),
            class_4970.class_2251.method_9630(class_2246.field_10471)
                .method_9629(5.0F, 1200.0F)
                .method_29292()
        )
    );

    /**
     * The block and its item share one identifier, for example heritage:topaz_ore for both. The
     * item wraps the object returned by the block registration, so both point at the same block
     * instance.
     */
    private static class_2248 registerBlock(String name, class_2248 block) {
        class_2960 identifier = class_2960.method_60655("heritage", name);
        class_2248 registered = class_2378.method_10230(class_7923.field_41175, identifier, block);
        class_2378.method_10230(
            class_7923.field_41178,
            identifier,
            new class_1747(registered, new class_1792.class_1793())
        );
        return registered;
    }

    /**
     * Calling this makes the JVM initialize ModBlocks, which runs every static registration above.
     * It must be called before anything reads these fields.
     */
    public static void register() {
    }
}
