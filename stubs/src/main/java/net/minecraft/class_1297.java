// Stand-in for Minecraft's Entity (class_1297), for running this mod outside the game; not Minecraft's code.
package net.minecraft;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.server.MinecraftServer;

public abstract class class_1297 implements class_1275, class_5568, class_9015 {
    private static final AtomicInteger NEXT_ID = new AtomicInteger();

    private final class_1299<?> type;
    private class_1937 world;
    private final int id = NEXT_ID.incrementAndGet();
    private final UUID uuid = UUID.randomUUID();
    private boolean removed;
    private double x, y, z;
    private class_243 velocity = class_243.field_1353;
    private float yaw, pitch;
    private boolean onGround = true;
    private boolean noGravity;
    private boolean sneaking, sprinting;
    private int fireTicks = -1;
    private class_2561 customName;
    private boolean customNameVisible;
    private final Set<String> commandTags = new HashSet<>();
    /** The scoreboard team this entity is on (null: none). */
    private String team;
    /** Ticks left during which a new hit is reduced (timeUntilRegen). */
    private int field_6008;

    public class_5819 field_5974 = class_5819.create(id);
    public boolean field_6007;
    public int field_6012;
    public float field_6017;
    public boolean field_6037;

    protected class_1297(class_1299<?> type, class_1937 world) {
        this.type = type;
        this.world = world;
    }

    public class_1937 method_37908() {
        return world;
    }

    public MinecraftServer method_5682() {
        return world == null ? null : world.method_8503();
    }

    public class_5455 method_56673() {
        return world.method_30349();
    }

    public int method_5628() {
        return id;
    }

    public UUID method_5667() {
        return uuid;
    }

    public class_1299<?> method_5864() {
        return type;
    }

    public class_5819 method_59922() {
        return field_5974;
    }

    // ---- position, rotation, movement ----

    public double method_23317() {
        return x;
    }

    public double method_23318() {
        return y;
    }

    public double method_23321() {
        return z;
    }

    public class_243 method_19538() {
        return new class_243(x, y, z);
    }

    public class_2338 method_24515() {
        return class_2338.method_49637(x, y, z);
    }

    public void method_5814(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public void method_5808(double x, double y, double z, float yaw, float pitch) {
        method_5814(x, y, z);
        this.yaw = yaw;
        this.pitch = pitch;
    }

    public void method_24203(double x, double y, double z) {
        method_5814(x, y, z);
    }

    public void method_5859(double x, double y, double z) {
        method_5814(x, y, z);
    }

    public float method_36454() {
        return yaw;
    }

    public float method_36455() {
        return pitch;
    }

    public void method_36456(float yaw) {
        this.yaw = yaw;
    }

    public void method_36457(float pitch) {
        this.pitch = pitch;
    }

    public float method_17681() {
        return type.width();
    }

    public float method_17682() {
        return type.height();
    }

    public float method_5751() {
        return method_17682() * 0.85F;
    }

    public double method_23320() {
        return y + method_5751();
    }

    public double method_23323(double heightScale) {
        return y + method_17682() * heightScale;
    }

    public class_243 method_33571() {
        return new class_243(x, method_23320(), z);
    }

    /**
     * tickDelta is ignored, so this gives the current eye position, where Minecraft interpolates
     * between the last and current tick's position.
     */
    public class_243 method_5836(float tickDelta) {
        return method_33571();
    }

    /**
     * tickDelta is ignored here too, where Minecraft uses the interpolated pitch and yaw.
     */
    public class_243 method_5828(float tickDelta) {
        float p = pitch * ((float) Math.PI / 180F);
        float yw = -yaw * ((float) Math.PI / 180F);
        float cy = (float) Math.cos(yw), sy = (float) Math.sin(yw);
        float cp = (float) Math.cos(p), sp = (float) Math.sin(p);
        return new class_243(sy * cp, -sp, cy * cp);
    }

    public class_238 method_5829() {
        double w = method_17681() / 2.0;
        return new class_238(x - w, y, z - w, x + w, y + method_17682(), z + w);
    }

    public class_243 method_18798() {
        return velocity;
    }

    public void method_18799(class_243 velocity) {
        this.velocity = velocity;
    }

    public void method_18800(double x, double y, double z) {
        method_18799(new class_243(x, y, z));
    }

    public void method_5762(double x, double y, double z) {
        method_18799(velocity.method_1031(x, y, z));
        field_6007 = true;
    }

    public boolean method_24828() {
        return onGround;
    }

    /** Moves by the velocity onto the stand-in's flat ground (the top of the solid blocks). */
    protected void moveByVelocity(double gravity, double drag) {
        double ny = y + velocity.field_1351;
        double floor = world.groundHeightAt(x + velocity.field_1352, z + velocity.field_1350);
        onGround = ny <= floor;
        method_5814(x + velocity.field_1352, onGround ? floor : ny, z + velocity.field_1350);
        double vy = onGround ? 0 : velocity.field_1351 - (noGravity ? 0 : gravity);
        velocity = new class_243(velocity.field_1352 * drag, vy * drag, velocity.field_1350 * drag);
    }

    public void method_5875(boolean noGravity) {
        this.noGravity = noGravity;
    }

    /** hasNoGravity, for the stand-in's own movement. */
    public boolean noGravity() {
        return noGravity;
    }

    public double method_5707(class_243 v) {
        return method_19538().method_1025(v);
    }

    public double method_5858(class_1297 other) {
        return method_5707(other.method_19538());
    }

    /**
     * includeFluids is ignored here, whereas in Minecraft it decides whether fluids can stop the
     * ray.
     */
    public class_239 method_5745(double maxDistance, float tickDelta, boolean includeFluids) {
        class_243 from = method_5836(tickDelta);
        class_243 to = from.method_1019(method_5828(tickDelta).method_1021(maxDistance));
        return world.raycastBlocks(from, to);
    }

    /**
     * Always false, since the stub has no riding, whereas Minecraft returns true while the entity
     * rides a vehicle.
     */
    public boolean method_5765() {
        return false;
    }

    public boolean method_5624() {
        return sprinting;
    }

    /** setSprinting */
    public void method_5728(boolean sprinting) {
        this.sprinting = sprinting;
    }

    public boolean method_5715() {
        return sneaking;
    }

    /** setSneaking */
    public void method_5660(boolean sneaking) {
        this.sneaking = sneaking;
    }

    public boolean method_5771() {
        return world.method_8320(method_24515()).isLava();
    }

    public boolean method_5799() {
        return world.method_8320(method_24515()).isWater();
    }

    public boolean method_7325() {
        return false;
    }

    // ---- life ----

    public boolean method_5805() {
        return !removed;
    }

    public boolean method_31481() {
        return removed;
    }

    public void method_31472() {
        removed = true;
    }

    /**
     * Unlike Minecraft, water never puts the fire out here, and lava neither lights the entity nor
     * stops the burn hit every 20 ticks; only the age and the fire countdown advance.
     */
    public void method_5773() {
        field_6012++;
        if (fireTicks > 0) {
            if (method_5753()) {
                fireTicks -= 4;
            } else {
                if (fireTicks % 20 == 0) method_5643(method_48923().method_48813(), 1.0F);
                fireTicks--;
            }
            if (fireTicks < 0) fireTicks = 0;
        }
    }

    public boolean method_5643(class_1282 source, float amount) {
        return false;
    }

    public class_8109 method_48923() {
        return world.method_48963();
    }

    public int method_20802() {
        return fireTicks;
    }

    public void method_20803(int fireTicks) {
        this.fireTicks = fireTicks;
    }

    public void method_5639(float seconds) {
        int ticks = (int) (seconds * 20);
        if (fireTicks < ticks) fireTicks = ticks;
    }

    public void method_5646() {
        fireTicks = 0;
    }

    public boolean method_5753() {
        return type.fireImmune();
    }

    public void method_5800(class_3218 world, class_1538 lightning) {
        method_20803(fireTicks + 1);
        if (fireTicks == 0) method_5639(8.0F);
        method_5643(new class_1282(class_8111.LIGHTNING_BOLT, lightning, null), 5.0F);
    }

    // ---- names, tags, teams ----

    public class_2561 method_5477() {
        return customName != null ? customName : class_2561.method_43471(type.translationKey());
    }

    public class_2561 method_5476() {
        return method_5477();
    }

    public void method_5665(class_2561 name) {
        this.customName = name;
    }

    public void method_5880(boolean visible) {
        this.customNameVisible = visible;
    }

    public Set<String> method_5752() {
        return commandTags;
    }

    /**
     * There is no cap on the tag count here, whereas Minecraft refuses a new tag once an entity
     * has 1024.
     */
    public boolean method_5780(String tag) {
        return commandTags.add(tag);
    }

    public boolean method_5722(class_1297 other) {
        return team != null && team.equals(other.team);
    }

    /** Puts this entity on a scoreboard team (the /team command's part). */
    public void joinTeam(String team) {
        this.team = team;
    }

    // ---- world interaction ----

    public void method_5783(class_3414 sound, float volume, float pitch) {
        // This ignores silence and uses a fixed sound category, where Minecraft skips silent
        // entities and asks the entity for its category.
        world.method_43128(null, x, y, z, sound, class_3419.field_15254, volume, pitch);
    }

    public class_1542 method_5775(class_1799 stack) {
        return method_5699(stack, 0.0F);
    }

    public class_1542 method_5699(class_1799 stack, float yOffset) {
        if (stack.method_7960() || world.field_9236) return null;
        // Minecraft sets the default pickup delay on the item before spawning it, and this stub
        // does not.
        class_1542 item = new class_1542(world, x, y + yOffset, z, stack);
        world.method_8649(item);
        return item;
    }

    public void method_5652(class_2487 nbt) {
    }

    public void method_5749(class_2487 nbt) {
    }

    /** The stand-in's reading of timeUntilRegen (a private field in the game). */
    protected int timeUntilRegen() {
        return field_6008;
    }

    protected void setTimeUntilRegen(int ticks) {
        field_6008 = ticks;
    }

    public void method_5837(class_3222 player) {
    }

    public void method_5742(class_3222 player) {
    }
}
