// Stand-in for Minecraft's ProjectileEntity (class_1676), for running this mod outside the game; not Minecraft's code.
package net.minecraft;

import java.util.UUID;

/**
 * A projectile: its owner, its launch, what it can hit, and the dispatch of a hit to
 * onEntityHit / onBlockHit. It can't hit its owner until it has left the owner's box.
 */
public abstract class class_1676 extends class_1297 implements class_8046 {
    private UUID ownerUuid;
    private class_1297 owner;
    private boolean leftOwner;

    protected class_1676(class_1299<? extends class_1676> type, class_1937 world) {
        super(type, world);
    }

    /** setOwner */
    public void method_7432(class_1297 entity) {
        if (entity != null) {
            this.ownerUuid = entity.method_5667();
            this.owner = entity;
        } else {
            this.ownerUuid = null;
            this.owner = null;
        }
    }

    /** getOwner: the owner while it is in the world (found again by its id), else null. */
    @Override
    public class_1297 method_24921() {
        if (owner != null && !owner.method_31481()) return owner;
        if (ownerUuid != null && method_37908() instanceof class_3218 world) {
            owner = world.method_14190(ownerUuid);
            return owner;
        }
        return null;
    }

    @Override
    public void method_5773() {
        if (!leftOwner) leftOwner = shouldLeaveOwner();
        super.method_5773();
    }

    private boolean shouldLeaveOwner() {
        class_1297 o = method_24921();
        if (o == null) return true;
        return !method_5829().method_18804(method_18798()).method_1014(1.0).intersects(o.method_5829());
    }

    /**
     * setVelocity: along (x, y, z) at the given speed, spread by the divergence (a triangular
     * 0.0172275 × divergence on each axis); the projectile faces where it flies.
     */
    public void method_7485(double x, double y, double z, float speed, float divergence) {
        class_243 dir = new class_243(x, y, z).method_1029();
        class_5819 random = method_59922();
        double spread = 0.0172275 * divergence;
        class_243 velocity = dir.method_1031(
                spread * (random.method_43058() - random.method_43058()),
                spread * (random.method_43058() - random.method_43058()),
                spread * (random.method_43058() - random.method_43058())).method_1021(speed);
        method_18799(velocity);
        field_6007 = true;
        faceVelocity(velocity);
    }

    /**
     * setVelocity from a shooter's rotation: pitch and yaw (plus roll on the pitch), then the
     * shooter's own motion added (its vertical motion only while airborne).
     */
    public void method_24919(class_1297 shooter, float pitch, float yaw, float roll, float speed, float divergence) {
        float rad = (float) Math.PI / 180.0F;
        float x = (float) (-Math.sin(yaw * rad) * Math.cos(pitch * rad));
        float y = (float) -Math.sin((pitch + roll) * rad);
        float z = (float) (Math.cos(yaw * rad) * Math.cos(pitch * rad));
        method_7485(x, y, z, speed, divergence);
        class_243 shooterVelocity = shooter.method_18798();
        method_18799(method_18798().method_1031(shooterVelocity.field_1352, shooter.method_24828() ? 0.0 : shooterVelocity.field_1351, shooterVelocity.field_1350));
    }

    void faceVelocity(class_243 velocity) {
        double horizontal = Math.sqrt(velocity.field_1352 * velocity.field_1352 + velocity.field_1350 * velocity.field_1350);
        method_36456((float) (Math.atan2(velocity.field_1352, velocity.field_1350) * 180.0 / Math.PI));
        method_36457((float) (Math.atan2(velocity.field_1351, horizontal) * 180.0 / Math.PI));
    }

    /** canHit: a living, non-spectator entity; the owner only once the projectile has left it. */
    protected boolean method_26958(class_1297 entity) {
        if (!(entity instanceof class_1309) || !entity.method_5805() || entity.method_7325()) return false;
        class_1297 o = method_24921();
        return o == null || leftOwner || o != entity;
    }

    /**
     * The first thing met by the segment from this position along the velocity: an entity it
     * can hit (its box grown by 0.3), else a block, else a miss.
     */
    protected class_239 findCollision() {
        class_243 from = method_19538();
        class_243 to = from.method_1019(method_18798());
        class_3965 block = method_37908().raycastBlocks(from, to);
        if (block.method_17783() != class_239.class_240.field_1333) to = block.method_17784();
        class_238 box = method_5829().method_18804(method_18798()).method_1014(1.0);
        class_3966 entity = class_1675.entityCollision(this, from, to, box, this::method_26958, 0.3F);
        return entity != null ? entity : block;
    }

    /** onCollision: an entity hit goes to onEntityHit, a block hit to onBlockHit. */
    protected void method_7488(class_239 hitResult) {
        class_239.class_240 type = hitResult.method_17783();
        if (type == class_239.class_240.field_1331) {
            method_7454((class_3966) hitResult);
        } else if (type == class_239.class_240.field_1332) {
            method_24920((class_3965) hitResult);
        }
    }

    /** onEntityHit */
    protected void method_7454(class_3966 entityHitResult) {
    }

    /** onBlockHit */
    protected void method_24920(class_3965 blockHitResult) {
    }
}
