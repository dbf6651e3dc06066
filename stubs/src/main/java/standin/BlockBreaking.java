// Part of the stand-in host (package standin): a player breaking a block on the server, the path
// of the game's ServerPlayerInteractionManager.tryBreakBlock with Fabric's break events around it.
package standin;

import net.fabricmc.fabric.api.event.player.PlayerBlockBreakEvents;
import net.minecraft.class_1799;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2586;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_3222;

public final class BlockBreaking {
    private BlockBreaking() {
    }

    /**
     * Breaks the block at pos as the player: BEFORE may cancel (false is returned); the block
     * becomes air; a survival player's tool takes the mining wear and, if the player can harvest the
     * block, the block drops its loot as mined with that tool; AFTER fires.
     */
    public static boolean tryBreak(class_3222 player, class_2338 pos) {
        class_3218 world = player.method_51469();
        class_2680 state = world.method_8320(pos);
        if (state.method_26215()) return false;
        class_2586 blockEntity = world.method_8321(pos);
        if (!PlayerBlockBreakEvents.BEFORE.invoker().beforeBlockBreak(world, player, pos, state, blockEntity)) return false;
        world.method_8652(pos, class_2246.field_10124.method_9564(), 3);
        if (!player.method_7337()) {
            class_1799 tool = player.method_6047();
            class_1799 used = tool.method_7972();
            boolean canHarvest = player.method_7305(state);
            tool.method_7909().method_7879(tool, world, state, pos, player);
            if (canHarvest) class_2248.method_9511(state, world, pos, blockEntity, player, used);
        }
        PlayerBlockBreakEvents.AFTER.invoker().afterBlockBreak(world, player, pos, state, blockEntity);
        return true;
    }
}
