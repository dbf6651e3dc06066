package heritage.rpg.abilities.exorcist;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_1293;
import net.minecraft.class_1309;
import net.minecraft.class_2398;
import net.minecraft.class_3222;
import net.minecraft.class_4081;

/**
 * Exorcist Aghanim's Shard: a fully charged melee hit strips one beneficial effect from the
 * target. The caller (mixin/PlayerEntityExorcistPassiveMixin) has already checked the class, the
 * shard unlock, the passive block and friendly fire.
 */
public final class ExorcistShardPassive {
    private ExorcistShardPassive() {
    }

    /**
     * Effects the Banishment mark protects are skipped, as in the Cleansing Wave dispel. At most
     * one effect is removed per hit.
     */
    public static void tryProc(class_3222 player, class_1309 target, boolean fullyChargedAttack) {
        if (!fullyChargedAttack || player == null || target == null || !target.method_5805()) {
            return;
        }

        // A copy, because removing an effect changes the live collection.
        List<class_1293> effects = new ArrayList<>(target.method_6026());
        for (class_1293 effect : effects) {
            if (effect == null || effect.method_5579().comp_349().method_18792() != class_4081.field_18271) {
                continue;
            }
            if (ExorcistPassiveMark.isBanishmentDispelProtectedBeneficialEffect(effect.method_5579())) {
                continue;
            }
            if (target.method_6016(effect.method_5579())) {
                player.method_51469().method_14199(class_2398.field_11211,
                        target.method_23317(), target.method_23323(0.7D), target.method_23321(),
                        6, 0.2D, 0.25D, 0.2D, 0.02D);
                return;
            }
        }
    }
}
