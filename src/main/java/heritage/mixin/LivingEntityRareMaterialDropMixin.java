/*
 * After method_16077 runs on the server for a player-caused kill, rolls for one extra item.
 * class_1627 victims roll for a heart of frost and class_1606 victims roll for an astral core, and
 * a success drops the item with method_5775. Both rolls use the player's looting level, as
 * adjusted by MobLootTalentContext, plus the mob-scaling reward bonus. Heart of frost multiplies
 * its base chance, while astral core adds flat increments and caps looting at 4. Each chance is
 * clamped to 1 and compared with the player's random float.
 */
package heritage.mixin;

import heritage.ModItems;
import heritage.mob_scaling.MobScaling;
import heritage.talents.one.MobLootTalentContext;

import net.minecraft.class_1282;
import net.minecraft.class_1308;
import net.minecraft.class_1309;
import net.minecraft.class_1606;
import net.minecraft.class_1627;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1887;
import net.minecraft.class_1890;
import net.minecraft.class_1893;
import net.minecraft.class_3222;
import net.minecraft.class_6880;
import net.minecraft.class_7924;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_1309.class)
public abstract class LivingEntityRareMaterialDropMixin {
    /**
     * This base is multiplied by (1 + looting) and by (1 + stat bonus). Looting 3 with a 0.5 bonus
     * gives 0.05 × 4 × 1.5 = 0.30.
     */
    private static final float BASE_HEART_OF_FROST_CHANCE = 0.05f;
    private static final float BASE_ASTRAL_CORE_CHANCE = 0.10f;
    /**
     * This amount is added per looting level, up to the cap of 4. Looting 3 with a stat bonus of
     * 2.0 gives 0.10 + 0.03 + 0.02 = 0.15.
     */
    private static final float ASTRAL_CORE_LOOTING_CHANCE_PER_LEVEL = 0.01f;
    private static final int ASTRAL_CORE_MAX_EFFECTIVE_LOOTING_LEVEL = 4;
    private static final float ASTRAL_CORE_MOB_SCALING_CHANCE_PER_100_PERCENT = 0.01f;

    @Inject(method = "method_16077", at = @At("TAIL"))
    private void heritage$dropRareUpgradeMaterials(class_1282 damageSource, boolean causedByPlayer, CallbackInfo ci) {
        class_1309 victim = (class_1309) (Object) this;
        if (victim.method_37908().method_8608()) return;
        if (!causedByPlayer || damageSource == null) return;
        if (!(damageSource.method_5529() instanceof class_3222 player)) return;

        if (victim instanceof class_1627) {
            rollRareMaterial(victim, player, ModItems.HEART_OF_FROST, BASE_HEART_OF_FROST_CHANCE);
        } else if (victim instanceof class_1606) {
            rollAstralCore(victim, player);
        }
    }

    private static void rollRareMaterial(class_1309 victim, class_3222 player, class_1792 item, float baseChance) {
        int lootingLevel = getEffectiveLootingLevel(player);
        // A negative stat bonus clamps to 0, so mob scaling can only raise the chance.
        float statBonus = victim instanceof class_1308 mob ? Math.max(0.0f, MobScaling.getMobRewardStatBonus(mob)) : 0.0f;
        float chance = baseChance;
        chance *= 1.0f + Math.max(0, lootingLevel);
        chance *= 1.0f + statBonus;
        chance = Math.min(1.0f, chance);

        if (player.method_59922().method_43057() < chance) {
            victim.method_5775(new class_1799(item));
        }
    }

    private static void rollAstralCore(class_1309 victim, class_3222 player) {
        int lootingLevel = Math.min(
                ASTRAL_CORE_MAX_EFFECTIVE_LOOTING_LEVEL,
                getEffectiveLootingLevel(player)
        );
        float statBonus = victim instanceof class_1308 mob ? Math.max(0.0f, MobScaling.getMobRewardStatBonus(mob)) : 0.0f;
        float chance = BASE_ASTRAL_CORE_CHANCE;
        chance += Math.max(0, lootingLevel) * ASTRAL_CORE_LOOTING_CHANCE_PER_LEVEL;
        chance += statBonus * ASTRAL_CORE_MOB_SCALING_CHANCE_PER_100_PERCENT;
        chance = Math.min(1.0f, chance);

        if (player.method_59922().method_43057() < chance) {
            victim.method_5775(new class_1799(ModItems.ASTRAL_CORE));
        }
    }

    private static int getEffectiveLootingLevel(class_3222 player) {
        return MobLootTalentContext.applyLootingTalentOutsideVanillaLoot(player, getLootingLevel(player));
    }

    private static int getLootingLevel(class_3222 player) {
        // A null player, a null method_51469 result or any exception from the registry lookup all
        // read as looting 0. The roll then rests on the talent adjustment and the stat bonus
        // alone.
        if (player == null || player.method_51469() == null) return 0;

        try {
            class_6880<class_1887> looting = player.method_51469().method_30349()
                    .method_46762(class_7924.field_41265)
                    .method_46747(class_1893.field_9110);
            return Math.max(0, class_1890.method_8225(looting, player.method_6047()));
        } catch (Exception ignored) {
            return 0;
        }
    }
}
