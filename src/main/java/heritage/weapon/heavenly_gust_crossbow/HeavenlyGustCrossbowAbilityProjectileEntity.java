/*
 * Thrown projectile for the crossbow skill, displayed as the crossbow item. It passes through its
 * owner and any living entity the owner is protected from. On the server, an entity or block
 * impact spawns a vortex through HeavenlyGustVortexScheduler with the attack value captured at
 * launch, plays a sound and removes the projectile.
 */
package heritage.weapon.heavenly_gust_crossbow;

import heritage.ModItems;
import heritage.util.FriendlyFireUtil;

import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_1792;
import net.minecraft.class_1937;
import net.minecraft.class_3218;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3857;
import net.minecraft.class_3965;
import net.minecraft.class_3966;

public class HeavenlyGustCrossbowAbilityProjectileEntity extends class_3857 {
    /**
     * Value from HeavenlyGustCrossbowAbility, passed unchanged to the vortex; 0 when built by the
     * two-argument constructor.
     */
    private float crossbowAttackSnapshot;

    public HeavenlyGustCrossbowAbilityProjectileEntity(class_1299<? extends HeavenlyGustCrossbowAbilityProjectileEntity> type, class_1937 world) {
        super(type, world);
    }

    public HeavenlyGustCrossbowAbilityProjectileEntity(
            class_1299<? extends HeavenlyGustCrossbowAbilityProjectileEntity> type,
            class_1937 world,
            class_1309 owner,
            float crossbowAttackSnapshot
    ) {
        super(type, owner, world);
        this.crossbowAttackSnapshot = crossbowAttackSnapshot;
    }

    @Override
    protected class_1792 method_16942() {
        // Supplies the crossbow as the item this projectile displays.
        return ModItems.HEAVENLY_GUST_CROSSBOW;
    }

    @Override
    protected boolean method_26958(class_1297 entity) {
        // The owner is excluded even if the super check allows it; non-living entities pass
        // whenever the super check passes.
        if (!super.method_26958(entity)) return false;
        class_1297 owner = this.method_24921();
        if (entity == owner) return false;
        if (owner instanceof class_1309 livingOwner && entity instanceof class_1309 livingTarget) {
            return !FriendlyFireUtil.isProtected(livingOwner, livingTarget);
        }
        return true;
    }

    @Override
    protected void method_7454(class_3966 hitResult) {
        // Clients fall back to vanilla handling. On the server super is skipped, so the vortex at
        // the projectile's own position is the only effect of an entity hit.
        if (!(this.method_37908() instanceof class_3218 serverWorld)) {
            super.method_7454(hitResult);
            return;
        }

        HeavenlyGustVortexScheduler.spawn(serverWorld, this.method_19538(), this.method_24921(), crossbowAttackSnapshot);
        serverWorld.method_60511(
                null,
                this.method_23317(),
                this.method_23318(),
                this.method_23321(),
                class_3417.field_49044,
                class_3419.field_15248,
                1.0f,
                1.0f
        );
        // Removed right after spawning, so later ticks cannot trigger a second vortex from the
        // same projectile.
        this.method_31472();
    }

    @Override
    protected void method_24920(class_3965 hitResult) {
        // Vanilla block handling runs on both sides first; the vortex is centered on the exact hit
        // point rather than on the projectile's position.
        super.method_24920(hitResult);
        if (!(this.method_37908() instanceof class_3218 serverWorld)) {
            return;
        }

        HeavenlyGustVortexScheduler.spawn(serverWorld, hitResult.method_17784(), this.method_24921(), crossbowAttackSnapshot);
        serverWorld.method_60511(
                null,
                hitResult.method_17784().field_1352,
                hitResult.method_17784().field_1351,
                hitResult.method_17784().field_1350,
                class_3417.field_49044,
                class_3419.field_15248,
                1.0f,
                1.0f
        );
        this.method_31472();
    }
}
