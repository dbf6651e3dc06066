package heritage.block;

import com.mojang.serialization.MapCodec;

import net.minecraft.class_2248;
import net.minecraft.class_4970;

/**
 * The water the Ancient Trident's wave leaves behind for a few ticks. It is a plain block with
 * water's settings (no collision, no drops, not opaque), drawn by its own tinted, translucent
 * model; TempBlockScheduler puts the previous block back.
 */
public class AncientWaterBlock extends class_2248 {
    public static final MapCodec<AncientWaterBlock> CODEC = method_54094(AncientWaterBlock::new);

    public AncientWaterBlock(class_4970.class_2251 settings) {
        super(settings);
    }

    @Override
    protected MapCodec<? extends class_2248> method_53969() {
        return CODEC;
    }
}
