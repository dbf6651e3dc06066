// Stand-in for Minecraft's World (class_1937), for running this mod outside the game; not Minecraft's code.
package net.minecraft;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import net.minecraft.server.MinecraftServer;

public abstract class class_1937 implements class_1936 {
    /** OVERWORLD */
    public static final class_5321<class_1937> field_25179 = worldKey("overworld");
    /** THE_NETHER */
    public static final class_5321<class_1937> field_25180 = worldKey("the_nether");
    /** THE_END */
    public static final class_5321<class_1937> field_25181 = worldKey("the_end");
    /** The stand-in's flat ground: solid stone up to this height. */
    public static final int GROUND_Y = 64;

    public final boolean field_9236;
    /**
     * The seed is fixed at 0, so every world gives the same random sequence on each run, unlike
     * the game's world random.
     */
    public final class_5819 field_9229 = class_5819.create(0);
    private final class_5321<class_1937> key;
    private final class_8109 damageSources = new class_8109();
    /** Loaded entities, ticked in order. */
    public final List<class_1297> entities = new ArrayList<>();
    private final Map<class_2338, class_2680> blocks = new HashMap<>();
    private final Map<class_2338, class_2586> blockEntities = new HashMap<>();
    /** Sounds played and particles shown, as "id at x y z", for a run to read. */
    public final List<String> sounds = new ArrayList<>();
    public final List<String> particles = new ArrayList<>();
    protected long time;

    protected class_1937(boolean isClient, class_5321<class_1937> key) {
        this.field_9236 = isClient;
        this.key = key;
    }

    private static class_5321<class_1937> worldKey(String id) {
        return class_5321.method_29179(class_5321.method_29180(class_2960.method_60656("dimension")), class_2960.method_60656(id));
    }

    /**
     * Always null here, even for a server world; the game's server world returns its server.
     */
    public MinecraftServer method_8503() {
        return null;
    }

    public boolean method_8608() {
        return field_9236;
    }

    public class_5321<class_1937> method_27983() {
        return key;
    }

    public class_5455 method_30349() {
        return standin.DynamicRegistries.get();
    }

    public class_8109 method_48963() {
        return damageSources;
    }

    public class_5819 method_8409() {
        return field_9229;
    }

    public long method_8510() {
        return time;
    }

    /**
     * It never rains here; the game answers from the world's current rain level.
     */
    public boolean method_8419() {
        return false;
    }

    public class_1267 method_8407() {
        return class_1267.field_5802;
    }

    /**
     * Only the difficulty goes in here; the game also works in the time of day, how long the chunk
     * has been inhabited and the moon phase.
     */
    public class_1266 method_8404(class_2338 pos) {
        return new class_1266(method_8407());
    }

    public class_6880<class_1959> method_23753(class_2338 pos) {
        return standin.Biomes.at(this, pos);
    }

    // ---- blocks ----

    public class_2680 method_8320(class_2338 pos) {
        class_2680 state = blocks.get(pos);
        if (state != null) return state;
        return (pos.method_10264() < GROUND_Y ? class_2246.field_10340 : class_2246.field_10124).method_9564();
    }

    /**
     * The flags are ignored, and no neighbour updates or block callbacks run. This always returns
     * true, while the game returns false for an out-of-range position or a state that does not
     * change.
     */
    public boolean method_8652(class_2338 pos, class_2680 state, int flags) {
        blocks.put(pos, state);
        if (!state.method_31709()) {
            blockEntities.remove(pos);
        } else if (method_8321(pos) == null && state.method_26204() instanceof class_2343 provider) {
            class_2586 blockEntity = provider.method_10123(pos, state);
            if (blockEntity != null) addBlockEntity(blockEntity);
        }
        return true;
    }

    /** setBlockState with the default flags */
    public boolean method_8501(class_2338 pos, class_2680 state) {
        return method_8652(pos, state, 3);
    }

    public boolean method_22347(class_2338 pos) {
        return method_8320(pos).method_26215();
    }

    public boolean method_22340(class_2338 pos) {
        return true;
    }

    public boolean method_8311(class_2338 pos) {
        for (int y = pos.method_10264() + 1; y < 320; y++) {
            if (!method_8320(new class_2338(pos.method_10263(), y, pos.method_10260())).method_26215()) return false;
        }
        return true;
    }

    public class_2586 method_8321(class_2338 pos) {
        return blockEntities.get(pos);
    }

    /** Places a block entity (what a block with an entity does when it is placed). */
    public void addBlockEntity(class_2586 blockEntity) {
        blockEntity.method_31662(this);
        blockEntities.put(blockEntity.method_11016(), blockEntity);
    }

    /** The height an entity stands at above a column: the top of its highest solid block. */
    public double groundHeightAt(double x, double z) {
        int bx = (int) Math.floor(x), bz = (int) Math.floor(z);
        for (int y = 319; y >= -64; y--) {
            class_2338 p = new class_2338(bx, y, bz);
            if (y < GROUND_Y && !blocks.containsKey(p)) return GROUND_Y;
            class_2680 s = method_8320(p);
            if (!s.method_26215() && s.method_26204().settings().collidable && !s.isWater() && !s.isLava()) return y + 1;
        }
        return -64;
    }

    /** Walks a segment block by block: the first solid block it enters (fire, plants: no collision). */
    public class_3965 raycastBlocks(class_243 from, class_243 to) {
        class_243 d = to.method_1020(from);
        double len = d.method_1033();
        int steps = (int) Math.ceil(len * 8);
        for (int i = 0; i <= steps; i++) {
            class_243 p = from.method_1019(d.method_1021(steps == 0 ? 0 : (double) i / steps));
            class_2338 bp = class_2338.method_49637(p.field_1352, p.field_1351, p.field_1350);
            class_2680 s = method_8320(bp);
            if (!s.method_26215() && s.method_26204().settings().collidable && !s.isWater() && !s.isLava()) return new class_3965(p, bp, false);
        }
        return new class_3965(to, class_2338.method_49637(to.field_1352, to.field_1351, to.field_1350), true);
    }

    // ---- entities ----

    public boolean method_8649(class_1297 entity) {
        if (entity.method_37908() != this || entities.contains(entity)) return false;
        entities.add(entity);
        return true;
    }

    public class_1297 method_8469(int id) {
        for (class_1297 e : entities) if (e.method_5628() == id) return e;
        return null;
    }

    public List<class_1297> method_8333(class_1297 except, class_238 box, Predicate<? super class_1297> predicate) {
        List<class_1297> out = new ArrayList<>();
        for (class_1297 e : entities) {
            if (e != except && !e.method_31481() && e.method_5829().intersects(box) && (predicate == null || predicate.test(e))) out.add(e);
        }
        return out;
    }

    public <T extends class_1297> List<T> method_8390(Class<T> type, class_238 box, Predicate<? super T> predicate) {
        List<T> out = new ArrayList<>();
        for (class_1297 e : entities) {
            if (type.isInstance(e) && !e.method_31481() && e.method_5829().intersects(box) && predicate.test(type.cast(e))) out.add(type.cast(e));
        }
        return out;
    }

    public <T extends class_1309> List<T> method_18467(Class<T> type, class_238 box) {
        return method_8390(type, box, e -> !e.method_7325());
    }

    public class_1657 method_18460(class_1297 entity, double maxDistance) {
        class_1657 best = null;
        double bestSq = maxDistance < 0 ? Double.MAX_VALUE : maxDistance * maxDistance;
        for (class_1297 e : entities) {
            if (e instanceof class_1657 p && !p.method_7325() && p.method_5805() && p.method_5858(entity) < bestSq) {
                best = p;
                bestSq = p.method_5858(entity);
            }
        }
        return best;
    }

    public List<? extends class_1657> players() {
        List<class_1657> out = new ArrayList<>();
        for (class_1297 e : entities) if (e instanceof class_1657 p) out.add(p);
        return out;
    }

    public void method_8421(class_1297 entity, byte status) {
        standin.Game.entityStatus(entity, status);
    }

    // ---- what a person sees and hears ----

    public void method_43128(class_1657 except, double x, double y, double z, class_3414 sound, class_3419 category, float volume, float pitch) {
        // The sound is only recorded, with its coordinates cast to int (truncated toward zero),
        // and the except player is ignored. The game instead sends it to nearby players other than
        // that one.
        sounds.add(sound + " at " + (int) x + " " + (int) y + " " + (int) z);
    }

    public void method_60511(class_1657 except, double x, double y, double z, class_6880<class_3414> sound, class_3419 category, float volume, float pitch) {
        method_43128(except, x, y, z, sound.comp_349(), category, volume, pitch);
    }

    public void method_8396(class_1657 except, class_2338 pos, class_3414 sound, class_3419 category, float volume, float pitch) {
        method_43128(except, pos.method_10263() + 0.5, pos.method_10264() + 0.5, pos.method_10260() + 0.5, sound, category, volume, pitch);
    }

    public void method_8406(class_2394 particle, double x, double y, double z, double vx, double vy, double vz) {
        particles.add(particle + " at " + (int) x + " " + (int) y + " " + (int) z);
    }

    public void method_8494(class_2394 particle, double x, double y, double z, double vx, double vy, double vz) {
        method_8406(particle, x, y, z, vx, vy, vz);
    }
}
