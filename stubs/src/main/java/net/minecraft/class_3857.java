// Stand-in for Minecraft's ThrownItemEntity (class_3857), for running this mod outside the game; not Minecraft's code.
package net.minecraft;

/**
 * A thrown item (snowball-like): flies with drag 0.99 (0.8 in water) and gravity 0.03 and hands
 * the first thing in its path to onCollision.
 */
public abstract class class_3857 extends class_1676 {
    public class_3857(class_1299<? extends class_3857> type, class_1937 world) {
        super(type, world);
    }

    /** ThrownEntity(type, owner, world): starts at the owner's eyes (0.1 below), owned by it. */
    public class_3857(class_1299<? extends class_3857> type, class_1309 owner, class_1937 world) {
        this(type, world);
        method_5814(owner.method_23317(), owner.method_23320() - 0.1, owner.method_23321());
        method_7432(owner);
    }

    /** getDefaultItem: the item this projectile shows. */
    protected abstract class_1792 method_16942();

    @Override
    public void method_5773() {
        super.method_5773();
        if (method_31481()) return;
        class_239 hit = findCollision();
        if (hit.method_17783() != class_239.class_240.field_1333) method_7488(hit);
        if (method_31481()) return;
        class_243 v = method_18798();
        method_5814(method_23317() + v.field_1352, method_23318() + v.field_1351, method_23321() + v.field_1350);
        v = v.method_1021(method_5799() ? 0.8 : 0.99);
        if (!noGravity()) v = v.method_1031(0.0, -0.03, 0.0);
        method_18799(v);
    }
}
