/*
 * Each server tick, recomputes a valkyrie's rank-based bonuses to melee damage, armor and
 * toughness and stores them as attribute modifiers under fixed ids. A player who is not a
 * valkyrie, has fewer than three stars, has rank 0 or is passive-blocked goes to removeModifiers,
 * which strips all of them. Each apply method removes its own modifier before recomputing, so
 * bonuses never stack across ticks and follow equipment changes. The melee bonus is a share of the
 * held item's own attack modifiers. Armor and toughness take a share of the attribute's value
 * without this class's modifier.
 */
package heritage.rpg.abilities.valkyrie;

import heritage.rpg.ModAttributes;
import heritage.rpg.RpgAbilityBlock;
import heritage.rpg.RpgData;
import heritage.rpg.RpgStarGate;
import heritage.rpg.data.PlayerRpgData;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_1322;
import net.minecraft.class_1324;
import net.minecraft.class_1799;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_5134;
import net.minecraft.class_9274;
import net.minecraft.class_9285;
import net.minecraft.class_9334;
import net.minecraft.server.MinecraftServer;

public final class ValkyriePassiveMight {
    // percent by rank (0..5)
    private static final double[] PCT = {0.00, 0.10, 0.11, 0.125, 0.145, 0.17};

    /**
     * Fixed ids let each tick replace its own modifiers without touching others on the same
     * attribute.
     */
    private static final class_2960 MELEE_ID  = class_2960.method_60655("heritage", "valkyrie_melee_passive");
    private static final class_2960 ARMOR_ID     = class_2960.method_60655("heritage", "valkyrie_armor_passive");
    private static final class_2960 TOUGHNESS_ID = class_2960.method_60655("heritage", "valkyrie_toughness_passive");
    /**
     * Only ever removed, never added: any skill damage modifier under this id is cleared on every
     * tick.
     */
    private static final class_2960 OLD_SKILL_ID = class_2960.method_60655("heritage", "valkyrie_skill_damage_passive");

    private ValkyriePassiveMight() {}

    public static void init() {
        ServerTickEvents.END_SERVER_TICK.register(ValkyriePassiveMight::onServerTick);
    }

    private static void onServerTick(MinecraftServer server) {
        for (class_3222 player : server.method_3760().method_14571()) {
            PlayerRpgData data = RpgData.get(player);

            // rank stays 0 for non-valkyries and for players below three stars, sending them to
            // removeModifiers.
            int rank = 0;
            if ("valkyrie".equals(data.getClassId()) && RpgStarGate.hasStars(player, 3)) {
                rank = Math.min(5, Math.max(0, data.getRank("heritage:valkyrie_might")));
            }

            if (rank <= 0 || RpgAbilityBlock.isPassiveAbilitiesBlocked(player)) {
                removeModifiers(player);
                continue;
            }

            double pct = PCT[rank];

            // Example: a held item with 6 base attack damage at rank 5 adds 6 * 0.17 = 1.02.
            double weaponBase = getWeaponBaseAttackDamage(player.method_6047());
            double extraMelee = weaponBase * pct;

            applyMeleeModifier(player, extraMelee);

            applyArmorModifier(player, pct);
            applyToughnessModifier(player, pct);

            removeOldSkillModifier(player);
        }
    }

    /**
     * Each removal runs only if the attribute exists and carries the modifier; the old skill id is
     * cleared too.
     */
    private static void removeModifiers(class_3222 player) {
        class_1324 meleeAttr = player.method_5996(class_5134.field_23721);
        if (meleeAttr != null && meleeAttr.method_6199(MELEE_ID) != null) {
            meleeAttr.method_6200(MELEE_ID);
        }

        class_1324 armorAttr = player.method_5996(class_5134.field_23724);
        if (armorAttr != null && armorAttr.method_6199(ARMOR_ID) != null) {
            armorAttr.method_6200(ARMOR_ID);
        }

        class_1324 toughnessAttr = player.method_5996(class_5134.field_23725);
        if (toughnessAttr != null && toughnessAttr.method_6199(TOUGHNESS_ID) != null) {
            toughnessAttr.method_6200(TOUGHNESS_ID);
        }

        removeOldSkillModifier(player);
    }

    private static void removeOldSkillModifier(class_3222 player) {
        class_1324 skillAttr = player.method_5996(ModAttributes.SKILL_DAMAGE);
        if (skillAttr != null && skillAttr.method_6199(OLD_SKILL_ID) != null) {
            skillAttr.method_6200(OLD_SKILL_ID);
        }
    }

    private static void applyMeleeModifier(class_3222 player, double extraMelee) {
        class_1324 meleeAttr = player.method_5996(class_5134.field_23721);
        if (meleeAttr == null) return;

        // Removed first so the new value replaces the previous tick's modifier instead of joining
        // it.
        meleeAttr.method_6200(MELEE_ID);

        // Near-zero bonuses, such as an empty hand, leave no modifier at all.
        if (extraMelee <= 1.0e-5) return;

        meleeAttr.method_26835(new class_1322(
                MELEE_ID,
                extraMelee,
                class_1322.class_1323.field_6328
        ));
    }

    private static void applyArmorModifier(class_3222 player, double pct) {
        class_1324 armorAttr = player.method_5996(class_5134.field_23724);
        if (armorAttr == null) return;
        armorAttr.method_6200(ARMOR_ID);
        // ARMOR_ID was removed just above, so the helper finds nothing to subtract. At rank 1, an
        // armor value of 20 adds 2.0.
        double baseArmor = getBaseWithoutOurModifier(armorAttr, ARMOR_ID);
        double bonusArmor = baseArmor * pct;
        if (bonusArmor <= 1.0e-5) return;

        armorAttr.method_26835(new class_1322(
                ARMOR_ID,
                bonusArmor,
                class_1322.class_1323.field_6328
        ));
    }

    private static void applyToughnessModifier(class_3222 player, double pct) {
        class_1324 toughnessAttr = player.method_5996(class_5134.field_23725);
        if (toughnessAttr == null) return;
        toughnessAttr.method_6200(TOUGHNESS_ID);
        // As with armor, the modifier is already gone, so the share is taken from the value
        // without it.
        double baseToughness = getBaseWithoutOurModifier(toughnessAttr, TOUGHNESS_ID);
        double bonusToughness = baseToughness * pct;
        if (bonusToughness <= 1.0e-5) return;

        toughnessAttr.method_26835(new class_1322(
                TOUGHNESS_ID,
                bonusToughness,
                class_1322.class_1323.field_6328
        ));
    }

    /**
     * Subtracts this class's modifier only when it uses the field_6328 operation, and floors the
     * result at 0.
     */
    private static double getBaseWithoutOurModifier(class_1324 attr, class_2960 ourModifierId) {
        double value = attr.method_6194();

        class_1322 ours = attr.method_6199(ourModifierId);
        if (ours != null && ours.comp_2450() == class_1322.class_1323.field_6328) {
            value -= ours.comp_2449();
        }

        return Math.max(0.0, value);
    }

    /**
     * Sums the field_6328 amounts from the stack's attribute component entries whose slot is
     * field_49217 and whose attribute is field_23721; an empty stack or no matching entries gives
     * 0.
     */
    private static double getWeaponBaseAttackDamage(class_1799 stack) {
        if (stack.method_7960()) return 0.0;
        class_9285 comp = stack.method_57825(
                class_9334.field_49636,
                class_9285.field_49326
        );

        double sum = 0.0;

        for (class_9285.class_9287 e : comp.comp_2393()) {
            if (e.comp_2397() != class_9274.field_49217) continue;
            if (e.comp_2395() != class_5134.field_23721) continue;

            class_1322 mod = e.comp_2396();
            if (mod.comp_2450() != class_1322.class_1323.field_6328) continue;

            sum += mod.comp_2449();
        }
        return sum;
    }
}
