// Stand-in for Minecraft's Registries (class_7923), for running this mod outside the game; not Minecraft's code.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

public class class_7923 {
    /** Every static registry by its key (the stand-in's lookup; DynamicRegistryManager answers from it too). */
    private static final Map<class_5321<?>, class_2370<?>> BY_KEY = new LinkedHashMap<>();

    /** SOUND_EVENT */
    public static final class_2378<class_3414> field_41172 = create("sound_event");
    /** STATUS_EFFECT */
    public static final class_2378<class_1291> field_41174 = create("mob_effect");
    /** BLOCK */
    public static final class_7922<class_2248> field_41175 = create("block");
    /** ENTITY_TYPE */
    public static final class_7922<class_1299<?>> field_41177 = create("entity_type");
    /** ITEM */
    public static final class_7922<class_1792> field_41178 = create("item");
    /** PARTICLE_TYPE */
    public static final class_2378<class_2396<?>> field_41180 = create("particle_type");
    /** BLOCK_ENTITY_TYPE */
    public static final class_2378<class_2591<?>> field_41181 = create("block_entity_type");
    /** SCREEN_HANDLER */
    public static final class_2378<class_3917<?>> field_41187 = create("menu");
    /** ATTRIBUTE */
    public static final class_2378<class_1320> field_41190 = create("attribute");
    /** ITEM_GROUP */
    public static final class_2378<class_1761> field_44687 = create("creative_mode_tab");
    /** ARMOR_MATERIAL */
    public static final class_2378<class_1741> field_48976 = create("armor_material");
    /** DATA_COMPONENT_TYPE */
    public static final class_2378<class_9331<?>> field_49658 = create("data_component_type");

    private static <T> class_2370<T> create(String id) {
        class_2370<T> registry = new class_2370<>(class_5321.method_29180(class_2960.method_60656(id)));
        BY_KEY.put(registry.method_30517(), registry);
        return registry;
    }

    /** The static registry under a key, or null (the stand-in's lookup). */
    public static class_2370<?> byKey(class_5321<?> key) {
        return BY_KEY.get(key);
    }
}
