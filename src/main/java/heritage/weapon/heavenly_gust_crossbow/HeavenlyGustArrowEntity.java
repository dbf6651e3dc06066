/*
 * Arrow fired by the Heavenly Gust Crossbow that carries a damage value captured at launch. After
 * normal entity-hit handling on the server, it asks HeavenlyGustPassive to spawn a wind burst at
 * the struck living target unless friendly-fire rules protect that target.
 */
package heritage.weapon.heavenly_gust_crossbow;

import heritage.util.FriendlyFireUtil;

import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_1667;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_3218;
import net.minecraft.class_3966;

public class HeavenlyGustArrowEntity extends class_1667 {
    /**
     * Damage figure captured at creation; entities built through the two-argument constructor keep
     * 0.
     */
    private float ownerAttackSnapshot;

    public HeavenlyGustArrowEntity(class_1299<? extends HeavenlyGustArrowEntity> entityType, class_1937 world) {
        super(entityType, world);
    }

    public HeavenlyGustArrowEntity(class_1299<? extends HeavenlyGustArrowEntity> entityType, class_1937 world, class_1309 owner, float ownerAttackSnapshot) {
        this(entityType, world);
        this.method_7432(owner);
        // Spawns at the owner's eye height minus 0.1, facing the owner's yaw and pitch.
        this.method_5808(owner.method_23317(), owner.method_23320() - 0.1, owner.method_23321(), owner.method_36454(), owner.method_36455());
        this.ownerAttackSnapshot = ownerAttackSnapshot;
    }

    public void applyProjectileStack(class_1799 stack) {
        if (stack == null || stack.method_7960()) return;
        // Stores a one-item copy, so the caller's stack count is untouched; null or empty stacks
        // leave the arrow's item as it was.
        this.method_57313(stack.method_46651(1));
    }

    @Override
    protected void method_7454(class_3966 entityHitResult) {
        // Vanilla damage runs first; the burst is extra and needs a server world, a living target
        // and a living owner.
        super.method_7454(entityHitResult);
        if (!(this.method_37908() instanceof class_3218 serverWorld)) return;
        if (!(entityHitResult.method_17782() instanceof class_1309 mainTarget)) return;
        if (!(this.method_24921() instanceof class_1309 owner)) return;
        if (FriendlyFireUtil.isProtected(owner, mainTarget)) return;
        HeavenlyGustPassive.trySpawnWindBurst(serverWorld, mainTarget, owner, ownerAttackSnapshot);
    }
}
