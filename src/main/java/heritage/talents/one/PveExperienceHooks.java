package heritage.talents.one;

import heritage.enchant.HeritageEnchantmentEffects;

import net.fabricmc.fabric.api.event.player.PlayerBlockBreakEvents;
import net.minecraft.class_2302;
import net.minecraft.class_2680;
import net.minecraft.class_3222;
import net.minecraft.class_7923;

/**
 * PvE experience from blocks a player breaks: ores, logs and mature crops. Mob kills, fishing, the
 * anvil, the enchanting table and necromancer summons grant theirs where they happen.
 */
public final class PveExperienceHooks {
    private static final float ORE_PVE_EXPERIENCE = 4.0F;
    private static final float LOG_PVE_EXPERIENCE = 0.5F;
    private static final float CROP_PVE_EXPERIENCE = 1.0F;

    /**
     * Guards init so the callback is registered only once.
     */
    private static boolean initialized = false;

    private PveExperienceHooks() {
    }

    public static void init() {
        if (initialized) {
            return;
        }

        initialized = true;

        // Blocks are told apart by their registry path, so the mod's own ores count as ores.
        // Creative breaks give nothing.
        PlayerBlockBreakEvents.AFTER.register((world, player, pos, state, blockEntity) -> {
            if (world.method_8608() || !(player instanceof class_3222 serverPlayer) || serverPlayer.method_7337()) {
                return;
            }

            String path = getBlockPath(state);

            if (isOre(path)) {
                // The Ore Experience enchantment on the pickaxe raises this, as Mob Experience
                // raises the PvE experience of a kill: bonus 0.30 turns 4 into 5.2.
                float oreExperienceBonus = HeritageEnchantmentEffects.getOreExperienceBonus(serverPlayer.method_6047());
                PveExperienceUtil.grant(serverPlayer, ORE_PVE_EXPERIENCE * (1.0F + oreExperienceBonus));
            } else if (isLog(path)) {
                grantLogExperience(serverPlayer);
            } else if (state.method_26204() instanceof class_2302 crop && crop.method_9825(state)) {
                grantCropHarvestExperience(serverPlayer);
            }
        });
    }

    /**
     * One harvested mature crop, whether broken or reaped with the crop-hoe talent.
     */
    public static void grantCropHarvestExperience(class_3222 player) {
        PveExperienceUtil.grant(player, CROP_PVE_EXPERIENCE);
    }

    /**
     * One log, whether broken by the player or by the log chain-break talent.
     */
    static void grantLogExperience(class_3222 player) {
        PveExperienceUtil.grant(player, LOG_PVE_EXPERIENCE);
    }

    private static String getBlockPath(class_2680 state) {
        return class_7923.field_41175.method_10221(state.method_26204()).method_12832();
    }

    /**
     * Any block whose id ends in _ore: every vanilla ore, deepslate and nether ones included, and
     * the mod's four ores.
     */
    private static boolean isOre(String path) {
        return path.endsWith("_ore");
    }

    /**
     * Logs, stripped logs, and the crimson and warped stems.
     */
    private static boolean isLog(String path) {
        return path.endsWith("_log") || path.endsWith("crimson_stem") || path.endsWith("warped_stem");
    }
}
