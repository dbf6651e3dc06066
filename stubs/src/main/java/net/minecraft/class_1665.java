// Stand-in for Minecraft's PersistentProjectileEntity (class_1665), for running this mod outside the game; not Minecraft's code.
package net.minecraft;

/**
 * An arrow-like projectile: flies with drag 0.99 and gravity 0.05, hits the first entity in its
 * path for ceil(speed × damage) arrow damage (more when critical), bounces off when the hit
 * fails, sticks in the block it meets and can then be picked up, and goes after 1200 ticks
 * stuck.
 */
public abstract class class_1665 extends class_1676 {
    /** pickupType */
    public class_1665.class_1666 field_7572 = class_1665.class_1666.field_7592;
    private double damage = 2.0;
    private boolean critical;
    private boolean inGround;
    private int inGroundTime;
    private int shake;
    private int life;
    private class_1799 stack;

    protected class_1665(class_1299<? extends class_1665> type, class_1937 world) {
        super(type, world);
        this.stack = method_57314();
    }

    /** getDefaultItemStack: the item this projectile is when picked up. */
    protected abstract class_1799 method_57314();

    /** setStack */
    protected void method_57313(class_1799 stack) {
        this.stack = !stack.method_7960() ? stack : method_57314();
    }

    /** asItemStack */
    protected class_1799 method_7445() {
        return stack.method_7972();
    }

    /** setDamage */
    public void method_7438(double damage) {
        this.damage = damage;
    }

    /** getDamage */
    public double method_7448() {
        return damage;
    }

    /** setCritical */
    public void method_7439(boolean critical) {
        this.critical = critical;
    }

    /** isCritical */
    public boolean isCritical() {
        return critical;
    }

    /** Whether it is stuck in a block. */
    public boolean inGround() {
        return inGround;
    }

    /** setOwner: a player owner makes a DISALLOWED projectile pickable. */
    @Override
    public void method_7432(class_1297 entity) {
        super.method_7432(entity);
        if (entity instanceof class_1657 && this.field_7572 == class_1665.class_1666.field_7592) {
            this.field_7572 = class_1665.class_1666.field_7593;
        }
    }

    @Override
    public void method_5773() {
        super.method_5773();
        if (method_31481()) return;
        if (shake > 0) shake--;
        if (method_5799()) method_5646();
        if (inGround) {
            inGroundTime++;
            if (!method_37908().field_9236) {
                if (++life >= 1200) {
                    method_31472();
                    return;
                }
                tryPlayerPickup();
            }
            return;
        }
        inGroundTime = 0;
        class_239 hit = findCollision();
        if (hit.method_17783() != class_239.class_240.field_1333) {
            method_7488(hit);
            field_6007 = true;
        }
        if (method_31481() || inGround) return;
        class_243 v = method_18798();
        double drag = method_5799() ? 0.6 : 0.99;
        method_5814(method_23317() + v.field_1352, method_23318() + v.field_1351, method_23321() + v.field_1350);
        v = v.method_1021(drag);
        if (!noGravity()) v = v.method_1031(0.0, -0.05, 0.0);
        method_18799(v);
        faceVelocity(v);
    }

    /** onPlayerCollision: a player touching it, once it has settled, picks it up if allowed. */
    private void tryPlayerPickup() {
        if (shake > 0) return;
        for (class_1297 e : method_37908().method_8333(this, method_5829().method_1009(1.0, 0.5, 1.0), e -> e instanceof class_1657)) {
            if (method_34713((class_1657) e)) {
                method_31472();
                return;
            }
        }
    }

    /** tryPickup: by the pickup permission, into the player's inventory. */
    protected boolean method_34713(class_1657 player) {
        return switch (field_7572) {
            case field_7592 -> false;
            case field_7593 -> player.method_31548().method_7394(method_7445());
        };
    }

    /**
     * onEntityHit: arrow damage ceil(speed × damage), plus a random bonus up to half when
     * critical; a burning projectile sets the target on fire. A hit that deals damage removes the
     * projectile; a refused one bounces it back at a tenth of its speed.
     */
    @Override
    protected void method_7454(class_3966 entityHitResult) {
        super.method_7454(entityHitResult);
        class_1297 entity = entityHitResult.method_17782();
        float speed = (float) method_18798().method_1033();
        class_1297 owner = method_24921();
        class_1282 source = method_48923().method_48803(this, owner != null ? owner : this);
        int amount = (int) Math.ceil(Math.max(0.0, Math.min(speed * damage, 2.147483647E9)));
        if (critical) {
            long bonus = method_59922().method_43048(amount / 2 + 2);
            amount = (int) Math.min(bonus + amount, Integer.MAX_VALUE);
        }
        int fireTicks = entity.method_20802();
        if (method_20802() > 0) entity.method_5639(5.0F);
        if (entity.method_5643(source, (float) amount)) {
            method_31472();
        } else {
            entity.method_20803(fireTicks);
            method_18799(method_18798().method_1021(-0.1));
            method_36456(method_36454() + 180.0F);
            if (!method_37908().field_9236 && method_18798().method_1027() < 1.0E-7) {
                if (field_7572 == class_1665.class_1666.field_7593) method_5699(method_7445(), 0.1F);
                method_31472();
            }
        }
    }

    /** onBlockHit: sticks at the hit point, no longer critical. */
    @Override
    protected void method_24920(class_3965 blockHitResult) {
        super.method_24920(blockHitResult);
        class_243 hitPos = blockHitResult.method_17784();
        class_243 back = method_18798().method_1029().method_1021(0.05);
        method_5814(hitPos.field_1352 - back.field_1352, hitPos.field_1351 - back.field_1351, hitPos.field_1350 - back.field_1350);
        method_18799(class_243.field_1353);
        inGround = true;
        shake = 7;
        critical = false;
    }

    /** PickupPermission */
    public enum class_1666 {
        /** DISALLOWED */
        field_7592,
        /** ALLOWED */
        field_7593
    }
}
