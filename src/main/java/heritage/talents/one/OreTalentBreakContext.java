package heritage.talents.one;

import heritage.enchant.HeritageEnchantmentEffects;

import net.fabricmc.fabric.api.event.player.PlayerBlockBreakEvents;
import net.minecraft.class_1799;
import net.minecraft.class_1887;
import net.minecraft.class_1893;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2378;
import net.minecraft.class_2586;
import net.minecraft.class_2680;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_6880;
import net.minecraft.class_7923;
import net.minecraft.class_7924;

/**
 * What happens after a player breaks an ore or netherrack, on top of vanilla's own drop:
 * <ul>
 *   <li>Bonus Fortune (node 19): an ore mined without Silk Touch drops its loot once more, rolled
 *   with the held tool's Fortune one level higher. Vanilla's drop itself is left as it is.</li>
 *   <li>Nether Miner: netherrack mined with it has a 1.5% chance to drop ancient debris.</li>
 * </ul>
 * The Ore Experience enchantment raises the PvE experience of an ore in PveExperienceHooks.
 * Nothing happens in creative or when the player could not harvest the block.
 */
public final class OreTalentBreakContext {
    private static final class_2960 ANCIENT_DEBRIS_ID = class_2960.method_60656("ancient_debris");

    /**
     * Guards init so the callback is registered only once.
     */
    private static boolean initialized = false;

    private OreTalentBreakContext() {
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

            if (serverPlayer.method_7337() || !serverPlayer.method_7305(state)) {
                return;
            }

            String path = class_7923.field_41175.method_10221(state.method_26204()).method_12832();
            class_1799 tool = serverPlayer.method_6047();

            if (path.endsWith("_ore")) {
                dropBonusFortuneLoot(serverWorld, serverPlayer, pos, state, blockEntity, tool);
            } else if (path.equals("netherrack")) {
                rollNetherMinerDebris(serverWorld, serverPlayer, pos, tool);
            }
        });
    }

    private static void dropBonusFortuneLoot(
            class_3218 world,
            class_3222 player,
            class_2338 pos,
            class_2680 state,
            class_2586 blockEntity,
            class_1799 tool
    ) {
        if (!OneTalentBonuses.hasBonusFortune(player)) {
            return;
        }

        class_2378<class_1887> enchantments = player.method_56673().method_30530(class_7924.field_41265);
        class_6880<class_1887> silkTouch = enchantments.method_40290(class_1893.field_9099);

        // With Silk Touch the extra roll would hand out the ore block itself a second time.
        if (tool.method_58657().method_57536(silkTouch) > 0) {
            return;
        }

        class_6880<class_1887> fortune = enchantments.method_40290(class_1893.field_9130);
        // The same copy-and-raise as the crop hoe's drops; the held tool keeps its own level.
        class_1799 dropTool = tool.method_7972();
        dropTool.method_7978(fortune, tool.method_58657().method_57536(fortune) + 1);

        class_2248.method_9511(state, world, pos, blockEntity, player, dropTool);
    }

    private static void rollNetherMinerDebris(class_3218 world, class_3222 player, class_2338 pos, class_1799 tool) {
        float chance = HeritageEnchantmentEffects.getNetherMinerAncientDebrisChance(tool);

        if (chance <= 0.0F || player.method_59922().method_43057() >= chance) {
            return;
        }

        class_2248.method_9577(world, pos, new class_1799(class_7923.field_41178.method_10223(ANCIENT_DEBRIS_ID)));
    }
}
