/*
 * Extends each class_1665 with per-projectile flags and levels that the damage and effect mixins
 * in this package read later. When method_7432 gets a class_3222 owner, the world's field_9236 is
 * false and the projectile is not a class_1685, it copies values from the owner's held items into
 * these fields and rolls a precise shot. At the head of method_7454, a precise projectile sends
 * status byte 77 to its world before the damage call runs.
 */
package heritage.mixin;

import heritage.api.PreciseHitFlag;
import heritage.api.PreciseHitUtil;
import heritage.api.ProjectileEnchantmentFlags;
import heritage.enchant.HeritageEnchantmentEffects;

import net.minecraft.class_1297;
import net.minecraft.class_1665;
import net.minecraft.class_1685;
import net.minecraft.class_1764;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1893;
import net.minecraft.class_1937;
import net.minecraft.class_3222;
import net.minecraft.class_3966;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_1665.class)
public abstract class PersistentProjectileEntityMixin implements PreciseHitFlag, ProjectileEnchantmentFlags {

    @Unique
    private boolean heritage$precise;

    @Unique
    private boolean heritage$stunningShot;

    @Unique
    private boolean heritage$stunningShotCrossbow;

    /**
     * Highest vampirism level across both hands when the owner was set; the setter keeps it at 0
     * or above.
     */
    @Unique
    private int heritage$vampirismLevel;

        /**
         * Level of field_9103 on the first hand holding a field_8399 stack with that level above
         * 0; the damage wrap uses it only when it is above 0.
         */
        @Unique
        private int heritage$crossbowPowerLevel;

    @Override
    public boolean heritage$isPrecise() {
        return this.heritage$precise;
    }

    @Override
    public void heritage$setPrecise(boolean v) {
        this.heritage$precise = v;
    }

    @Override
    public boolean heritage$hasStunningShot() {
        return this.heritage$stunningShot;
    }

    @Override
    public void heritage$setStunningShot(boolean value) {
        this.heritage$stunningShot = value;
    }

    @Override
    public boolean heritage$isStunningShotCrossbow() {
        return this.heritage$stunningShotCrossbow;
    }

    @Override
    public void heritage$setStunningShotCrossbow(boolean value) {
        this.heritage$stunningShotCrossbow = value;
    }

    @Override
    public int heritage$getVampirismLevel() {
        return this.heritage$vampirismLevel;
    }

    @Override
    public void heritage$setVampirismLevel(int level) {
        // Negative input is clamped, so setVampirismLevel(-3) stores 0.
        this.heritage$vampirismLevel = Math.max(0, level);
    }

        @Override
        public int heritage$getCrossbowPowerLevel() {
                return this.heritage$crossbowPowerLevel;
        }

        @Override
        public void heritage$setCrossbowPowerLevel(int level) {
                this.heritage$crossbowPowerLevel = Math.max(0, level);
        }

    @Inject(method = "method_7432", at = @At("TAIL"))
    private void heritage$onSetOwner(class_1297 owner, CallbackInfo ci) {
        if (!(owner instanceof class_3222 player)) return;
        if (player.method_37908().field_9236) return;
        class_1665 self = (class_1665) (Object) this;
        if (self instanceof class_1685) return;

        // The main hand wins when both hands have stunning shot; when neither has it the main hand
        // is returned, so the stunning flag is false and the crossbow flag just describes the main
        // hand item.
        class_1799 stunningShotWeapon = heritage$getBestStunningShotWeapon(player);
        this.heritage$setStunningShot(HeritageEnchantmentEffects.getStunningShotLevel(stunningShotWeapon) > 0);
        this.heritage$setStunningShotCrossbow(stunningShotWeapon.method_7909() instanceof class_1764);
        // Each hand is read separately and the larger level kept: main hand 0 and off hand 2
        // stores 2.
        this.heritage$setVampirismLevel(Math.max(
            HeritageEnchantmentEffects.getVampirismLevel(player.method_6047()),
            HeritageEnchantmentEffects.getVampirismLevel(player.method_6079())
        ));

        class_1799 crossbowPowerWeapon = heritage$getBestVanillaCrossbowPowerWeapon(player);
        this.heritage$setCrossbowPowerLevel(HeritageEnchantmentEffects.getLevel(crossbowPowerWeapon, class_1893.field_9103));

        // This only ever sets true, so a later owner change with a failed roll leaves an earlier
        // precise result in place.
        if (PreciseHitUtil.rollPreciseRanged(player)) {
            this.heritage$setPrecise(true);
        }
    }

    @Unique
    private static class_1799 heritage$getBestStunningShotWeapon(class_3222 player) {
        class_1799 mainHand = player.method_6047();
        class_1799 offHand = player.method_6079();
        if (HeritageEnchantmentEffects.getStunningShotLevel(mainHand) > 0) return mainHand;
        if (HeritageEnchantmentEffects.getStunningShotLevel(offHand) > 0) return offHand;
        return mainHand;
    }

    @Unique
    private static class_1799 heritage$getBestVanillaCrossbowPowerWeapon(class_3222 player) {
        class_1799 mainHand = player.method_6047();
        class_1799 offHand = player.method_6079();

        if (mainHand.method_31574(class_1802.field_8399) && HeritageEnchantmentEffects.getLevel(mainHand, class_1893.field_9103) > 0) {
            return mainHand;
        }
        if (offHand.method_31574(class_1802.field_8399) && HeritageEnchantmentEffects.getLevel(offHand, class_1893.field_9103) > 0) {
            return offHand;
        }

        return class_1799.field_8037;
    }

    @Inject(method = "method_7454", at = @At("HEAD"))
    private void heritage$onHit(class_3966 hit, CallbackInfo ci) {
        // Runs at the head, before the wrapped damage call can clear the flag, so the flag still
        // shows whether this shot was precise.
        if (!this.heritage$precise) return;

        class_1665 self = (class_1665) (Object) this;
        class_1937 world = self.method_37908();
        if (world.field_9236) return;

        // Event-id = 77
        world.method_8421(self, (byte) 77);
    }
}
