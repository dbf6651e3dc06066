package heritage.mixin;

import heritage.api.PreciseHitFlag;
import heritage.api.PreciseHitUtil;

import net.minecraft.class_1657;
import net.minecraft.class_1665;
import net.minecraft.class_1685;
import net.minecraft.class_3966;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_1665.class)
public abstract class PersistentProjectileEntityHitFxMixin {

    @Unique
    private boolean heritage$preciseAtStart;

    @Inject(method = "method_7454", at = @At("HEAD"))
    private void heritage$capturePrecise(class_3966 hit, CallbackInfo ci) {
        this.heritage$preciseAtStart = ((PreciseHitFlag) (Object) this).heritage$isPrecise();
    }

    /**
     * Runs after method_7454 has finished, so the damage wrap inside it has already run by the
     * time the precise flag is read.
     */
    @Inject(method = "method_7454", at = @At("TAIL"))
    private void heritage$onEntityHitFx(class_3966 hit, CallbackInfo ci) {
        class_1665 self = (class_1665) (Object) this;
        // class_1685 projectiles are left out here, as they are when the owner is set.
        if (self instanceof class_1685) return;
        if (self.method_37908().field_9236) return;

        // The damage wrap clears the precise flag only when the damage call succeeds.
        if (!this.heritage$preciseAtStart || ((PreciseHitFlag) self).heritage$isPrecise()) return;

        var owner = self.method_24921();
        // Effects need a class_1657 owner; other owners or no owner end the hook. The damage wrap
        // has already sent the toast.
        if (!(owner instanceof class_1657 shooter)) return;

        var victim = hit.method_17782();
        PreciseHitUtil.playPreciseFx(victim, shooter);
    }
}
