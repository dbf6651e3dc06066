/*
 * Registers a Fabric attack-entity hook so that a main-hand melee hit with the crystal staff
 * starts the same 16-tick item cooldown its cast uses, and answers differently while that cooldown
 * runs.
 */
package heritage.weapon.staff;

import net.fabricmc.fabric.api.event.player.AttackEntityCallback;
import net.minecraft.class_1268;
import net.minecraft.class_1269;

public final class CrystalStaffAttackHandler {

    private static final int SHARED_COOLDOWN_TICKS = 16;

    private CrystalStaffAttackHandler() {}

    public static void init() {

        AttackEntityCallback.EVENT.register((player, world, hand, entity, hitResult) -> {
            if (hand != class_1268.field_5808) return class_1269.field_5811;

            if (!player.method_6047().method_31574(heritage.ModItems.CRYSTAL_STAFF))
                return class_1269.field_5811;

            // During the cooldown this returns field_5814, instead of the field_5811 that every
            // other path returns.
            if (player.method_7357().method_7904(heritage.ModItems.CRYSTAL_STAFF))
                return class_1269.field_5814;

            player.method_7357().method_7906(heritage.ModItems.CRYSTAL_STAFF, SHARED_COOLDOWN_TICKS);
            return class_1269.field_5811;
        });
    }
}
