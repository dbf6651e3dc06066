/*
 * A projectile that deals a settable amount of damage to the entity it strikes, burns and affects
 * living targets, and then removes itself. Each tick runs the parent update and re-applies
 * method_5875(true). It spawns two particle kinds at its position when the world's field_9236 flag
 * is set, and discards itself once field_6012 passes MAX_AGE_TICKS. Entity hits and other hits
 * arrive through two separate overrides, and each ends with method_31472 once its effects are
 * done.
 */
package heritage.entity.phoenix;

import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1665;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_239;
import net.minecraft.class_2398;
import net.minecraft.class_3218;
import net.minecraft.class_3417;
import net.minecraft.class_3966;

public class PhoenixFireballEntity extends class_1665 {
    /**
     * Lifetime limit checked in method_5773. Because the test is strictly greater-than, removal
     * happens on the first tick where field_6012 reaches 81.
     */
    private static final int MAX_AGE_TICKS = 80;

    /**
     * Damage passed to method_5643 on an entity hit. It is 8 unless setMagicDamage replaces it,
     * and any value is used as given with no range check.
     */
    private float magicDamage = 8.0F;

    public PhoenixFireballEntity(class_1299<? extends PhoenixFireballEntity> type, class_1937 world) {
        super(type, world);
        method_5875(true);
    }

    public void setMagicDamage(float magicDamage) {
        this.magicDamage = magicDamage;
    }

    /**
     * Returns the shared constant class_1799.field_8037 instead of building a stack on each call.
     */
    public class_1799 method_57314() {
        return class_1799.field_8037;
    }

    @Override
    public void method_5773() {
        super.method_5773();
        // Keep the fireball flying straight every tick
        method_5875(true);

        // Trail particles are spawned only when field_9236 is set, at the current position with
        // zero velocity on all three axes.
        if (method_37908().field_9236) {
            method_37908().method_8406(
                 class_2398.field_11240,
                 method_23317(),
                 method_23318(),
                 method_23321(),
                 0.0D,
                 0.0D,
                 0.0D
            );
            method_37908().method_8406(
                 class_2398.field_27783,
                 method_23317(),
                 method_23318(),
                 method_23321(),
                 0.0D,
                 0.0D,
                 0.0D
            );
        }

        if (field_6012 > MAX_AGE_TICKS) {
            method_31472();
        }
    }

    @Override
    protected void method_7454(class_3966 hitResult) {
        super.method_7454(hitResult);

        // Hit effects run only on a class_3218 world. On any other world the parent handling has
        // already run, but the fireball is not discarded here.
        if (!(method_37908() instanceof class_3218 world)) {
            return;
        }

        class_1297 target = hitResult.method_17782();
        class_1297 owner = method_24921();

        // Never hurt the entity that shot it
        if (target == owner) {
            return;
        }

        // method_5643 reports whether the hit landed. The burn and the status effect below are
        // applied only then, and only to class_1309 targets, with owner as the source of the
        // effect.
        boolean damaged = target.method_5643(
            world.method_48963().method_48815(this, owner),
            magicDamage
        );
        if (damaged && target instanceof class_1309 living) {
            living.method_5639(4.0F);
            // The class_1293 lasts 80 ticks at amplifier 0.
            living.method_37222(new class_1293(class_1294.field_5901, 80, 0), owner);
        }

        // Impact burst of 18 particles, spread 0.25 on each axis at speed 0.05. It is sent even
        // when method_5643 reported no damage.
        world.method_14199(
            class_2398.field_11240,
            method_23317(),
            method_23318(),
            method_23321(),
            18,
            0.25D,
            0.25D,
            0.25D,
            0.05D
        );
        // Sound plays at volume 0.8 and pitch 1.35 before the fireball is removed.
        method_5783(class_3417.field_14970, 0.8F, 1.35F);
        method_31472();
    }

    @Override
    protected void method_7488(class_239 hitResult) {
        super.method_7488(hitResult);

        // Entity hits are handled in method_7454; only block hits are finished here
        if (method_37908().field_9236 || hitResult.method_17783() == class_239.class_240.field_1331) {
            return;
        }

        // Smaller burst than an entity hit: 10 particles, spread 0.18, speed 0.04. The removal
        // below still runs on a non-client world that is not a class_3218.
        if (method_37908() instanceof class_3218 world) {
            world.method_14199(
                class_2398.field_11240,
                method_23317(),
                method_23318(),
                method_23321(),
                10,
                0.18D,
                0.18D,
                0.18D,
                0.04D
            );
        }

        method_31472();
    }

    // Players can never pick this projectile up
    protected boolean method_34713(class_1657 player) {
        return false;
    }
}
