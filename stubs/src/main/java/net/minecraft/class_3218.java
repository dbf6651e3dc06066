// Stand-in for Minecraft's ServerWorld (class_3218), for running this mod outside the game; not Minecraft's code.
package net.minecraft;

import java.util.List;
import java.util.UUID;

import net.minecraft.server.MinecraftServer;

public class class_3218 extends class_1937 implements class_5425 {
    private final MinecraftServer server;
    private final class_26 persistentStateManager = new class_26();

    public class_3218(MinecraftServer server, class_5321<class_1937> key) {
        super(false, key);
        this.server = server;
    }

    @Override
    public MinecraftServer method_8503() {
        return server;
    }

    /** getPlayers */
    @SuppressWarnings("unchecked")
    public List<class_3222> method_18456() {
        return (List<class_3222>) players();
    }

    public class_1297 method_14190(UUID uuid) {
        for (class_1297 e : entities) if (e.method_5667().equals(uuid)) return e;
        return null;
    }

    public <T extends class_2394> int method_14199(T particle, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
        // Records text and returns count; the game sends packets to nearby players and returns how
        // many got them.
        particles.add(particle + " x" + count + " at " + (int) x + " " + (int) y + " " + (int) z);
        return count;
    }

    public class_26 method_17983() {
        return persistentStateManager;
    }

    /** spawnEntity: players in this world start tracking the entity, and a player every entity. */
    @Override
    public boolean method_8649(class_1297 entity) {
        if (!super.method_8649(entity)) return false;
        // Every player tracks every entity here, whatever the distance.
        for (class_1297 other : new java.util.ArrayList<>(entities)) {
            if (other == entity) continue;
            if (other instanceof class_3222 p) entity.method_5837(p);
            if (entity instanceof class_3222 p) other.method_5837(p);
        }
        return true;
    }

    /** One world tick: time, loaded entities. */
    public void tick() {
        time++;
        for (class_1297 entity : new java.util.ArrayList<>(entities)) {
            if (entity.method_31481()) {
                entities.remove(entity);
                for (class_3222 p : method_18456()) entity.method_5742(p);
            } else {
                entity.method_5773();
            }
        }
    }
}
