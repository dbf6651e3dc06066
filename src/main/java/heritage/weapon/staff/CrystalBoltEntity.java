/*
 * Defines the projectile the crystal staff fires, which carries a per-shot magic damage that
 * CrystalStaffItem sets before spawning it. Each tick it runs the parent tick, adds a field_11207
 * particle when field_9236 is set, and removes itself once field_6012 passes 60. On an entity hit,
 * a target that FriendlyFireUtil protects from the living owner gets nothing. Otherwise the parent
 * hit logic runs and, when field_9236 is false, a living target takes 80% of the stored damage and
 * also gets SKADI if that damage landed.
 */
package heritage.weapon.staff;

import net.minecraft.class_1293;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1665;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2398;
import net.minecraft.class_3966;
import net.minecraft.class_8109;

@SuppressWarnings("unused")
public class CrystalBoltEntity extends class_1665{

    /**
     * Fallback of 8.0, used only if setMagicDamage is never called; CrystalStaffItem always sets
     * it from the player's attribute value.
     */
    private float magicDamage = 8.0f;

    // 0.8 = magické kouzlo zasáhne na 80 % dmg
    private static final float MAGIC_DAMAGE_MULT = 0.8f;

    // délky efektů
    private static final int SKADI_TICKS = 60;

    public CrystalBoltEntity(class_1299<? extends CrystalBoltEntity> type, class_1937 world) {

        super(type, world);
        this.method_5875(true);
    }

    public void setMagicDamage(float magicDamage) {

        this.magicDamage = magicDamage;
    }

    @Override
    public class_1799 method_57314() {

        return class_1799.field_8037;
    }

    @Override
    public void method_5773() {

        super.method_5773();

        if (this.method_37908().field_9236)
            this.method_37908().method_8406(class_2398.field_11207, this.method_23317(), this.method_23318(), this.method_23321(), 0, 0, 0);

        // The lifetime cap does not depend on hits: the bolt is removed on the first tick that
        // field_6012 exceeds 60, which is tick 61.
        if(this.field_6012 > 60) this.method_31472();
    }

    @Override
    protected void method_7454(class_3966 hitResult) {

        class_1297 hitEntity = hitResult.method_17782();
        class_1297 owner = this.method_24921();

        // A protected target gets neither the arrow's damage nor the magic damage and SKADI, but
        // method_31472 is still called, as on every other path.
        if (!this.method_37908().field_9236 && hitEntity instanceof class_1309 hitLiving &&
            owner instanceof class_1309 shooter &&
            heritage.util.FriendlyFireUtil.isProtected(shooter, hitLiving)) {
            this.method_31472();
            return;
        }

        super.method_7454(hitResult);

        if (this.method_37908().field_9236) return;

        if (hitEntity instanceof class_1309 target) {

            // Example: a stored 8.0 gives 8.0 × 0.8 = 6.4, dealt after the parent hit logic has
            // run.
            float finalDamage = this.magicDamage * MAGIC_DAMAGE_MULT;

            class_8109 sources = this.method_37908().method_48963();

            boolean damaged = target.method_5643(sources.method_48815(this, owner), finalDamage);
            // SKADI is added only when method_5643 returns true, so a hit whose damage is refused
            // applies no effect.
            if (damaged) {
                target.method_37222(new class_1293(heritage.ModEffects.SKADI, SKADI_TICKS, 0), owner);
            }

            this.method_31472();
            return;
        }

        // entity co nejsou living – také zmizet
        this.method_31472();
    }

    @Override
    protected boolean method_34713(class_1657 player) { return false; }
}
