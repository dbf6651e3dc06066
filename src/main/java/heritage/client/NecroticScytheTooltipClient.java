package heritage.client;

import heritage.ModItems;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.item.v1.ItemTooltipCallback;
import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_437;

/**
 * Client-only tooltip lines for the Necrotic Scythe, added after the lines of the item's own
 * method_7851: the ability details while Shift is held, or a hint naming the Shift key otherwise.
 */
@Environment(EnvType.CLIENT)
public final class NecroticScytheTooltipClient {

    private NecroticScytheTooltipClient() {
    }

    public static void init() {
        ItemTooltipCallback.EVENT.register((stack, tooltipContext, tooltipType, lines) -> {
            if (!stack.method_31574(ModItems.NECROTIC_SCYTHE)) return;

            lines.add(class_2561.method_43473());

            // Screen.hasShiftDown is safe to call here: this callback only runs on the client.
            if (class_437.method_25442()) {
                lines.add(class_2561.method_43471("tooltip.heritage.necrotic_scythe.active_title").method_27692(class_124.field_1075));
                lines.add(class_2561.method_43471("tooltip.heritage.necrotic_scythe.active_1").method_27692(class_124.field_1080));
                lines.add(class_2561.method_43471("tooltip.heritage.necrotic_scythe.active_2").method_27692(class_124.field_1080));
                lines.add(class_2561.method_43471("tooltip.heritage.necrotic_scythe.active_3").method_27692(class_124.field_1080));

                lines.add(class_2561.method_43473());

                lines.add(class_2561.method_43471("tooltip.heritage.necrotic_scythe.passive_title").method_27692(class_124.field_1075));
                lines.add(class_2561.method_43471("tooltip.heritage.necrotic_scythe.passive_1").method_27692(class_124.field_1080));
                lines.add(class_2561.method_43471("tooltip.heritage.necrotic_scythe.passive_2").method_27692(class_124.field_1080));
            } else {
                lines.add(class_2561.method_43469("tooltip.heritage.hold_shift", new Object[]{class_2561.method_43470("Shift").method_27692(class_124.field_1068)}));
            }
        });
    }
}
