// Stand-in for Minecraft's EntityType (class_1299), for running this mod outside the game; not Minecraft's code.
package net.minecraft;

/**
 * An entity type: its factory, spawn group and box, registered in class_7923.field_41177. The
 * vanilla types the mod creates are registered here under their vanilla ids.
 */
public class class_1299<T extends class_1297> {
    /** PLAYER */
    public static final class_1299<class_1657> field_6097 = register("player", null, class_1311.field_17715, class_4048.changing(0.6F, 1.8F), false);
    /** ARROW */
    public static final class_1299<class_1667> field_6122 = register("arrow", class_1667::new, class_1311.field_17715, class_4048.changing(0.5F, 0.5F), false);
    /** FISHING_BOBBER */
    public static final class_1299<class_1536> FISHING_BOBBER = register("fishing_bobber", class_1536::new, class_1311.field_17715, class_4048.changing(0.25F, 0.25F), false);
    /** ITEM */
    public static final class_1299<class_1542> field_6052 = register("item", class_1542::new, class_1311.field_17715, class_4048.changing(0.25F, 0.25F), false);
    /** AREA_EFFECT_CLOUD */
    public static final class_1299<class_1295> field_6083 = register("area_effect_cloud", class_1295::new, class_1311.field_17715, class_4048.method_18385(6.0F, 0.5F), true);
    /** EXPERIENCE_ORB */
    public static final class_1299<class_1303> field_6044 = register("experience_orb", class_1303::new, class_1311.field_17715, class_4048.method_18385(0.5F, 0.5F), false);
    /** LIGHTNING_BOLT */
    public static final class_1299<class_1538> field_6112 = register("lightning_bolt", class_1538::new, class_1311.field_17715, class_4048.method_18385(0.0F, 0.0F), false);
    /** EVOKER */
    public static final class_1299<class_1564> field_6090 = register("evoker", class_1564::new, class_1311.field_6302, class_4048.changing(0.6F, 1.95F), false);
    /** SKELETON */
    public static final class_1299<class_1613> field_6137 = register("skeleton", class_1613::new, class_1311.field_6302, class_4048.changing(0.6F, 1.99F), false);
    /** WITHER_SKELETON */
    public static final class_1299<class_1639> field_6076 = register("wither_skeleton", class_1639::new, class_1311.field_6302, class_4048.changing(0.7F, 2.4F), true);
    /** CREEPER: what Storm-Caller's lightning charges (ChainLightning, ThorWrathAbility). */
    public static final class_1299<class_1548> field_6046 = register("creeper", class_1548::new, class_1311.field_6302, class_4048.changing(0.6F, 1.7F), false);
    /** ZOMBIE */
    public static final class_1299<class_1642> field_6051 = register("zombie", class_1642::new, class_1311.field_6302, class_4048.changing(0.6F, 1.95F), false);
    /** VEX */
    public static final class_1299<class_1634> field_6059 = register("vex", class_1634::new, class_1311.field_6302, class_4048.changing(0.4F, 0.8F), true);

    static {
        // Vanilla's entity_type tags for the undead types registered here.
        java.util.Set<class_2960> undead = java.util.Set.of(class_2960.method_60656("skeleton"),
                class_2960.method_60656("wither_skeleton"), class_2960.method_60656("zombie"));
        ((class_2370<class_1299<?>>) class_7923.field_41177).tag(class_2960.method_60656("undead"), undead);
        ((class_2370<class_1299<?>>) class_7923.field_41177).tag(class_2960.method_60656("sensitive_to_smite"), undead);
        // Vanilla's default attributes of the living types registered here.
        standin.DefaultAttributes.register(field_6090, class_1564.method_26912().method_26866());
        standin.DefaultAttributes.register(field_6137, class_1613.createAbstractSkeletonAttributes().method_26866());
        standin.DefaultAttributes.register(field_6076, class_1613.createAbstractSkeletonAttributes().method_26866());
        standin.DefaultAttributes.register(field_6051, class_1642.createZombieAttributes().method_26866());
        standin.DefaultAttributes.register(field_6059, class_1634.createVexAttributes().method_26866());
    }

    private final class_4049<T> factory;
    private final class_1311 spawnGroup;
    private final class_4048 dimensions;
    private final boolean fireImmune;

    public class_1299(class_4049<T> factory, class_1311 spawnGroup, class_4048 dimensions, boolean fireImmune) {
        this.factory = factory;
        this.spawnGroup = spawnGroup;
        this.dimensions = dimensions;
        this.fireImmune = fireImmune;
    }

    private static <T extends class_1297> class_1299<T> register(String id, class_4049<T> factory, class_1311 group, class_4048 dimensions, boolean fireImmune) {
        return class_2378.method_10230(class_7923.field_41177, class_2960.method_60656(id), new class_1299<>(factory, group, dimensions, fireImmune));
    }

    /** create: a new entity of this type in the world (not yet spawned), or null if it can't be made. */
    public T method_5883(class_1937 world) {
        return factory == null ? null : factory.method_18596(this, world);
    }

    /** getSpawnGroup */
    public class_1311 method_5891() {
        return spawnGroup;
    }

    /** isIn: whether this type is listed in an entity-type tag. */
    public boolean method_20210(class_6862<class_1299<?>> tag) {
        class_2960 id = class_7923.field_41177.method_10221(this);
        return tag != null && id != null && ((class_2370<class_1299<?>>) class_7923.field_41177).isIn(tag.comp_327(), id);
    }

    /** The width of this type's box. */
    public float width() {
        return dimensions.width();
    }

    /** The height of this type's box. */
    public float height() {
        return dimensions.height();
    }

    /** isFireImmune */
    public boolean fireImmune() {
        return fireImmune;
    }

    /** getTranslationKey: "entity.<namespace>.<path>" from the registered id. */
    public String translationKey() {
        class_2960 id = class_7923.field_41177.method_10221(this);
        return id == null ? "entity.unregistered" : "entity." + id.method_12836() + "." + id.method_12832().replace('/', '.');
    }

    @Override
    public String toString() {
        class_2960 id = class_7923.field_41177.method_10221(this);
        return id == null ? "unregistered" : id.toString();
    }

    /** EntityType.EntityFactory */
    @FunctionalInterface
    public interface class_4049<T extends class_1297> {
        /** create */
        T method_18596(class_1299<T> type, class_1937 world);
    }
}
