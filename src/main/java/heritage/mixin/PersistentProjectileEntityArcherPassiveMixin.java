/*
 * Wraps the method_5643 call inside method_7454 of class_1665. After a successful hit by an
 * archer-class player on a non-allied living target, it fires one of two follow-ups. If the volley
 * is ready, the player has 6 stars and the cone-slash upgrade is unlocked, a splash triggers and
 * the volley is marked used, and the afterhit passive is skipped. Otherwise, with 2 stars and a
 * positive afterhit rank, afterhit arrows are scheduled. The returned value always equals the
 * wrapped call's result.
 */
package heritage.mixin;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;

import heritage.api.PreciseHitFlag;
import heritage.api.PreciseHitUtil;
import heritage.rpg.RpgData;
import heritage.rpg.RpgStarGate;
import heritage.rpg.abilities.archer.ArcherArrowAfterhitPassive;
import heritage.rpg.abilities.archer.ArcherCombatUtil;
import heritage.rpg.abilities.archer.ArcherScepterVolleyAbility;

import net.minecraft.class_1282;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1665;
import net.minecraft.class_1685;
import net.minecraft.class_3222;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

@Mixin(class_1665.class)
public abstract class PersistentProjectileEntityArcherPassiveMixin {
    @WrapOperation(
            method = "method_7454",
            at = @At(value = "INVOKE", target = "Lnet/minecraft/class_1297;method_5643(Lnet/minecraft/class_1282;F)Z")
    )
    private boolean heritage$archerAfterhitPassive(class_1297 target, class_1282 source, float amount, Operation<Boolean> original) {
        class_1665 self = (class_1665) (Object) this;
        boolean didDamage = original.call(target, source, amount);
        if (!didDamage) return false;

        // class_1685 projectiles, client-side calls, non-player owners, other classes, non-living
        // targets and allies all get no follow-up but keep the original result.
        if (self instanceof class_1685) return true;
        if (self.method_37908().method_8608()) return true;
        if (!(self.method_24921() instanceof class_3222 player)) return true;
        if (!"archer".equals(RpgData.get(player).getClassId())) return true;
        if (!(target instanceof class_1309 living)) return true;
        if (ArcherCombatUtil.isAllied(player, living)) return true;

        float currentArrowDamage = Math.max(0.0F, amount);
        // A precise hit raises the damage passed to either follow-up through
        // PreciseHitUtil.applyBonus.
        if (self instanceof PreciseHitFlag flag && flag.heritage$isPrecise()) {
            currentArrowDamage = PreciseHitUtil.applyBonus(currentArrowDamage);
        }

        if (ArcherScepterVolleyAbility.isReady(player)
                && RpgStarGate.hasStars(player, 6)
                && RpgData.isConeSlashUpgradeUnlocked(player)) {
            ArcherScepterVolleyAbility.triggerSplash(player, self, living, currentArrowDamage);
            ArcherScepterVolleyAbility.markTriggered(player);
            return true;
        }

        if (!RpgStarGate.hasStars(player, 2)) return true;

        // The rank is clamped to 0–5, so a stored 7 acts as 5, while zero or negative ranks stop
        // here.
        int rank = Math.max(0, Math.min(5, RpgData.get(player).getRank("heritage:archer_afterhit_arrows")));
        if (rank <= 0) return true;

        ArcherArrowAfterhitPassive.schedule(player, living, rank, currentArrowDamage);
        return true;
    }
}
