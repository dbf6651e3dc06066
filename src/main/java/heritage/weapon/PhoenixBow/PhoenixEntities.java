/*
 * Registers the phoenix arrow entity type under heritage:phoenix_arrow when the class is
 * initialized: a 0.5 by 0.5 box, tracked within 64 blocks and updated every 20 ticks. register()
 * exists only to force that initialization at a chosen moment.
 */
package heritage.weapon.PhoenixBow;

import net.fabricmc.fabric.api.object.builder.v1.entity.FabricEntityTypeBuilder;
import net.minecraft.class_1299;
import net.minecraft.class_1311;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_4048;
import net.minecraft.class_7923;

public final class PhoenixEntities {
    private PhoenixEntities() {}

    public static final class_1299<PhoenixArrowEntity> PHOENIX_ARROW = class_2378.method_10230(
        class_7923.field_41177,
        class_2960.method_60655("heritage", "phoenix_arrow"),
        FabricEntityTypeBuilder.create(class_1311.field_17715, PhoenixArrowEntity::new)
            .dimensions(class_4048.method_18385(0.5f, 0.5f))
            .trackRangeBlocks(64)
            .trackedUpdateRate(20)
            .build()
    );

    /**
     * Call during mod startup so the registration runs then, not on the first access to
     * PHOENIX_ARROW.
     */
    public static void register() {
        // Trigger class loading.
    }
}
