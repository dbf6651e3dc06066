/*
 * Registers one block-use listener that lets a server player with the crop hoe harvest talent,
 * holding a class_1794 item, work a 3x3 area around the clicked block. It first harvests crops in
 * that area for which method_9825 holds, dropping their loot and resetting the block. Only when
 * nothing was harvested does it plant crops from the seeds stack onto free spots above farmland
 * positions. Harvest drops may use a copy of the hoe with one extra fortune level. Each case that
 * does not apply returns field_5811.
 */
package heritage.talents.one;

import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1794;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1887;
import net.minecraft.class_1893;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2302;
import net.minecraft.class_2338;
import net.minecraft.class_2586;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_6880;
import net.minecraft.class_7924;

public final class CropTalentHooks {
    /**
     * Lets init register the listener only once; later calls return early.
     */
    private static boolean initialized = false;

    private CropTalentHooks() {
    }

    public static void init() {
        if (initialized) {
            return;
        }

        initialized = true;

        UseBlockCallback.EVENT.register((player, world, hand, hitResult) -> {
            if (world.method_8608()) {
                return class_1269.field_5811;
            }

            if (hand != class_1268.field_5808) {
                return class_1269.field_5811;
            }

            if (!(player instanceof class_3222 serverPlayer)) {
                return class_1269.field_5811;
            }

            if (!OneTalentBonuses.hasCropHoeHarvest(serverPlayer)) {
                return class_1269.field_5811;
            }

            class_1799 hoe = serverPlayer.method_6047();

            if (!(hoe.method_7909() instanceof class_1794)) {
                return class_1269.field_5811;
            }

            if (!(world instanceof class_3218 serverWorld)) {
                return class_1269.field_5811;
            }

            class_2338 clickedPos = hitResult.method_17777();

            // Harvest takes priority: planting is tried only when no crop in the area was
            // harvested, so one click never does both.
            int harvested = harvestMatureCrops3x3(serverWorld, serverPlayer, clickedPos, hoe);

            if (harvested > 0) {
                return class_1269.field_5812;
            }

            int planted = plantCrops3x3(serverWorld, serverPlayer, clickedPos);

            // Returns field_5812 when at least one crop was harvested or planted, otherwise
            // field_5811.
            return planted > 0 ? class_1269.field_5812 : class_1269.field_5811;
        });
    }

    private static int harvestMatureCrops3x3(
            class_3218 world,
            class_3222 player,
            class_2338 center,
            class_1799 hoe
    ) {
        int harvested = 0;

        for (int dx = -1; dx <= 1; dx++) {
            for (int dz = -1; dz <= 1; dz++) {
                // Only the clicked block's own layer is scanned, since dy is always 0.
                class_2338 pos = center.method_10069(dx, 0, dz);
                class_2680 state = world.method_8320(pos);

                if (!(state.method_26204() instanceof class_2302 crop)) {
                    continue;
                }

                if (!crop.method_9825(state)) {
                    continue;
                }

                // The block entity is looked up only when the state reports having one; otherwise
                // null goes to the drop call.
                class_2586 blockEntity = state.method_31709() ? world.method_8321(pos) : null;
                // Rebuilt for each harvested crop, since applyBonusFortuneToCropTool may return a
                // new copy.
                class_1799 dropTool = applyBonusFortuneToCropTool(player, hoe);

                class_2248.method_9511(
                        state,
                        world,
                        pos,
                        blockEntity,
                        player,
                        dropTool
                );

                // The crop is replaced by the state crop.method_9828(0) rather than removed.
                world.method_8652(
                        pos,
                        crop.method_9828(0),
                        3
                );

                // One experience grant per harvested crop, so a full 3x3 area gives nine grants.
                PveExperienceHooks.grantCropHarvestExperience(player);
                harvested++;
            }
        }

        return harvested;
    }

    private static int plantCrops3x3(
            class_3218 world,
            class_3222 player,
            class_2338 center
    ) {
        class_1799 seeds = player.method_6079();

        if (seeds.method_7960()) {
            return 0;
        }

        class_2680 cropState = getCropStateForSeed(seeds);

        if (cropState == null) {
            return 0;
        }

        int planted = 0;

        for (int dx = -1; dx <= 1; dx++) {
            for (int dz = -1; dz <= 1; dz++) {
                // Stops once the seed stack is empty, unless the field_7477 ability flag is set;
                // then seeds are never used up and the loop goes on.
                if (seeds.method_7960() && !player.method_31549().field_7477) {
                    return planted;
                }

                class_2338 farmlandPos = center.method_10069(dx, 0, dz);

                // The position in the 3x3 area must itself hold field_10362, and the crop goes one
                // block above it.
                if (!world.method_8320(farmlandPos).method_27852(class_2246.field_10362)) {
                    continue;
                }

                class_2338 cropPos = farmlandPos.method_10084();

                if (!world.method_8320(cropPos).method_26215()) {
                    continue;
                }

                world.method_8652(
                        cropPos,
                        cropState,
                        3
                );

                planted++;

                if (!player.method_31549().field_7477) {
                    // Takes one seed from the live stack for each crop planted.
                    seeds.method_7934(1);
                }
            }
        }

        return planted;
    }

    /**
     * Maps four items to the default state of a crop block; any other item gives null, and
     * plantCrops3x3 then plants nothing.
     */
    private static class_2680 getCropStateForSeed(class_1799 stack) {
        if (stack.method_31574(class_1802.field_8317)) {
            return class_2246.field_10293.method_9564();
        }

        if (stack.method_31574(class_1802.field_8309)) {
            return class_2246.field_10341.method_9564();
        }

        if (stack.method_31574(class_1802.field_8179)) {
            return class_2246.field_10609.method_9564();
        }

        if (stack.method_31574(class_1802.field_8567)) {
            return class_2246.field_10247.method_9564();
        }

        return null;
    }

    private static class_1799 applyBonusFortuneToCropTool(
            class_3222 player,
            class_1799 tool
    ) {
        if (player == null || tool == null || tool.method_7960()) {
            return tool;
        }

        if (!OneTalentBonuses.hasBonusFortune(player)) {
            return tool;
        }

        class_6880<class_1887> fortune = player.method_56673()
                .method_30530(class_7924.field_41265)
                .method_40290(class_1893.field_9130);

        // Example: a hoe with fortune 2 yields a copy with fortune 3, and a hoe without fortune
        // yields a copy at level 1; the enchantment is written to the copy, not to tool.
        int currentLevel = tool.method_58657().method_57536(fortune);
        class_1799 copy = tool.method_7972();

        copy.method_7978(
                fortune,
                currentLevel + 1
        );

        return copy;
    }
}
