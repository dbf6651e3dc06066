/*
 * Registers four plain items in class_7923.field_41178 under the "heritage" namespace and keeps
 * them in public static fields. Each has a stack size of 64, and they differ only in their
 * class_1814 value.
 */
package heritage.rpg.items;

import net.minecraft.class_1792;
import net.minecraft.class_1814;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_7923;

public final class ModRpgUpgradeItems {
    public static class_1792 PLAYER_HEAD;
    public static class_1792 ELITE_PLAYER_HEAD;
    public static class_1792 EPIC_PLAYER_HEAD;
    public static class_1792 LEGENDARY_PLAYER_HEAD;

    private ModRpgUpgradeItems() {}

    public static void register() {
        // A second call returns here because PLAYER_HEAD is already set, so the four items are
        // registered only once.
        if (PLAYER_HEAD != null) return;
        PLAYER_HEAD = class_2378.method_10230(
                class_7923.field_41178,
                class_2960.method_60655("heritage", "player_head"),
                new class_1792(new class_1792.class_1793().method_7889(64).method_7894(class_1814.field_8906))
        );
        ELITE_PLAYER_HEAD = class_2378.method_10230(
                class_7923.field_41178,
                class_2960.method_60655("heritage", "elite_player_head"),
                new class_1792(new class_1792.class_1793().method_7889(64).method_7894(class_1814.field_8907))
        );
        EPIC_PLAYER_HEAD = class_2378.method_10230(
                class_7923.field_41178,
                class_2960.method_60655("heritage", "epic_player_head"),
                new class_1792(new class_1792.class_1793().method_7889(64).method_7894(class_1814.field_8903))
        );
        LEGENDARY_PLAYER_HEAD = class_2378.method_10230(
                class_7923.field_41178,
                class_2960.method_60655("heritage", "legendary_player_head"),
                new class_1792(new class_1792.class_1793().method_7889(64).method_7894(class_1814.field_8904))
        );
    }
}
