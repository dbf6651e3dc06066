package heritage.talents.one;

import heritage.enchant.HeritageEnchantmentEffects;

import java.util.ArrayDeque;
import java.util.HashSet;
import java.util.Set;

import net.fabricmc.fabric.api.event.player.PlayerBlockBreakEvents;
import net.minecraft.class_1304;
import net.minecraft.class_1799;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_7923;

/**
 * The log chain-break talent (node 17): a log broken with an axe also breaks the logs of the same
 * kind that touch it, corners included, up to 64 more.
 */
public final class PveLogTalentHooks {
    private static final int PVE_CHAIN_BREAK_NODE_ID = 17;
    private static final int MAX_CHAIN_LOGS = 64;

    /**
     * Guards init so the callback is registered only once.
     */
    private static boolean initialized = false;

    private PveLogTalentHooks() {
    }

    public static void init() {
        if (initialized) {
            return;
        }

        initialized = true;

        PlayerBlockBreakEvents.AFTER.register((world, player, pos, state, blockEntity) -> {
            if (!(world instanceof class_3218 serverWorld) || !(player instanceof class_3222 serverPlayer)) {
                return;
            }

            // Creative breaks drop nothing, so they start no chain either.
            if (serverPlayer.method_7337() || serverPlayer.method_5682() == null) {
                return;
            }

            if (OneTalentState.get(serverPlayer.method_5682()).getNodeLevel(serverPlayer, PVE_CHAIN_BREAK_NODE_ID) <= 0) {
                return;
            }

            if (!isLog(state) || !HeritageEnchantmentEffects.isAxe(serverPlayer.method_6047())) {
                return;
            }

            breakConnectedLogs(serverWorld, serverPlayer, pos, state);
        });
    }

    /**
     * Walks outward from the broken log. Each further log drops as if the player broke it with the
     * held axe, costs the axe 1 durability and grants log PvE experience. The chain stops early
     * when the axe breaks.
     */
    private static void breakConnectedLogs(class_3218 world, class_3222 player, class_2338 origin, class_2680 originState) {
        class_1799 axe = player.method_6047();
        Set<class_2338> visited = new HashSet<>();
        ArrayDeque<class_2338> queue = new ArrayDeque<>();
        visited.add(origin);
        queue.add(origin);
        int broken = 0;

        while (!queue.isEmpty() && broken < MAX_CHAIN_LOGS) {
            class_2338 current = queue.poll();

            for (int dx = -1; dx <= 1 && broken < MAX_CHAIN_LOGS; dx++) {
                for (int dy = -1; dy <= 1 && broken < MAX_CHAIN_LOGS; dy++) {
                    for (int dz = -1; dz <= 1 && broken < MAX_CHAIN_LOGS; dz++) {
                        class_2338 next = current.method_10069(dx, dy, dz);

                        if (!visited.add(next)) {
                            continue;
                        }

                        class_2680 nextState = world.method_8320(next);

                        // Only the same block as the one broken, so a chain never runs from a tree
                        // into other wood built next to it.
                        if (nextState.method_26204() != originState.method_26204()) {
                            continue;
                        }

                        class_2248.method_9511(nextState, world, next, null, player, axe);
                        world.method_8652(next, class_2246.field_10124.method_9564(), 3);
                        PveExperienceHooks.grantLogExperience(player);
                        broken++;
                        queue.add(next);

                        axe.method_7970(1, player, class_1304.field_6173);

                        if (axe.method_7960()) {
                            return;
                        }
                    }
                }
            }
        }
    }

    /**
     * Logs, stripped logs, and the crimson and warped stems, by registry path.
     */
    private static boolean isLog(class_2680 state) {
        String path = class_7923.field_41175.method_10221(state.method_26204()).method_12832();

        return path.endsWith("_log") || path.endsWith("crimson_stem") || path.endsWith("warped_stem");
    }
}
