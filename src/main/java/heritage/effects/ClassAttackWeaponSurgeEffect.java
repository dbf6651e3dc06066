package heritage.effects;

import heritage.rpg.ModAttributes;

import net.minecraft.class_1291;
import net.minecraft.class_1322;
import net.minecraft.class_2960;
import net.minecraft.class_4081;

/**
 * Weapon Surge (class attack talent). Raises both weapon damage multipliers by 0.10 per level:
 * the game scales each modifier amount by amplifier + 1, so amplifier 0 adds 0.10 and amplifier 2
 * adds 0.30. The amounts are added the same way as the talent bonuses in
 * PlayerEntityOneTalentStatsMixin.
 */
public class ClassAttackWeaponSurgeEffect extends class_1291 {
    private static final class_2960 MELEE_ID =
        class_2960.method_60655("heritage", "class_attack_weapon_surge_melee");
    private static final class_2960 RANGED_ID =
        class_2960.method_60655("heritage", "class_attack_weapon_surge_ranged");

    public ClassAttackWeaponSurgeEffect() {
        super(class_4081.field_18271, 0xFF9A3C);
        this.method_5566(ModAttributes.MELEE_WEAPON_DAMAGE, MELEE_ID, 0.10D, class_1322.class_1323.field_6328);
        this.method_5566(ModAttributes.RANGED_WEAPON_DAMAGE, RANGED_ID, 0.10D, class_1322.class_1323.field_6328);
    }
}
