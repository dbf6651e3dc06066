// Part of the stand-in host (package standin): the game's dynamic registries (class_5455), as a
// world's getRegistryManager answers them. The enchantment registry holds the vanilla enchantments
// (the keys of class_1893, with their vanilla definitions) and every data/<ns>/enchantment/*.json
// on the class path, read as the game reads a data pack; its tags are vanilla's plus every
// data/<ns>/tags/enchantment/*.json. The biome registry holds the few biomes standin.Biomes hands
// out. Any other key is answered with the static registry of class_7923.
package standin;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import net.minecraft.class_1792;
import net.minecraft.class_1887;
import net.minecraft.class_1959;
import net.minecraft.class_1972;
import net.minecraft.class_2370;
import net.minecraft.class_2378;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_5321;
import net.minecraft.class_5455;
import net.minecraft.class_6880;
import net.minecraft.class_7923;
import net.minecraft.class_7924;

public final class DynamicRegistries {
    private static class_5455 instance;

    /**
     * The vanilla enchantments: id, weight, max level, min cost (base, per level above first),
     * max cost (base, per level), anvil cost, supported items, primary items, exclusive set, slot.
     */
    private static final String[] VANILLA_ENCHANTMENTS = {
        "protection 10 4 1 11 12 11 1 #enchantable/armor - #exclusive_set/armor armor",
        "fire_protection 5 4 10 8 18 8 2 #enchantable/armor - #exclusive_set/armor armor",
        "feather_falling 5 4 5 6 11 6 2 #enchantable/foot_armor - - feet",
        "blast_protection 2 4 5 8 13 8 4 #enchantable/armor - #exclusive_set/armor armor",
        "projectile_protection 5 4 3 6 9 6 2 #enchantable/armor - #exclusive_set/armor armor",
        "respiration 2 3 10 10 40 10 4 #enchantable/head_armor - - head",
        "aqua_affinity 2 1 1 0 41 0 4 #enchantable/head_armor - - head",
        "thorns 1 3 10 20 60 20 8 #enchantable/armor #enchantable/chest_armor - any",
        "depth_strider 2 3 10 10 25 10 4 #enchantable/foot_armor - #exclusive_set/boots feet",
        "frost_walker 2 2 10 10 25 10 4 #enchantable/foot_armor - #exclusive_set/boots feet",
        "binding_curse 1 1 25 0 50 0 8 #enchantable/equippable - - armor",
        "soul_speed 1 3 10 10 25 10 8 #enchantable/foot_armor - - feet",
        "swift_sneak 1 3 25 25 75 25 8 #enchantable/leg_armor - - legs",
        "sharpness 10 5 1 11 21 11 1 #enchantable/sharp_weapon #enchantable/sword #exclusive_set/damage mainhand",
        "smite 5 5 5 8 25 8 2 #enchantable/weapon #enchantable/sword #exclusive_set/damage mainhand",
        "bane_of_arthropods 5 5 5 8 25 8 2 #enchantable/weapon #enchantable/sword #exclusive_set/damage mainhand",
        "knockback 5 2 5 20 55 20 2 #enchantable/sword - - mainhand",
        "fire_aspect 2 2 10 20 60 20 4 #enchantable/fire_aspect - - mainhand",
        "looting 2 3 15 9 65 9 4 #enchantable/sword - - mainhand",
        "sweeping_edge 2 3 5 9 20 9 4 #enchantable/sword - - mainhand",
        "efficiency 10 5 1 10 51 10 1 #enchantable/mining - - mainhand",
        "silk_touch 1 1 15 0 65 0 8 #enchantable/mining_loot - #exclusive_set/mining mainhand",
        "unbreaking 5 3 5 8 55 8 2 #enchantable/durability - - any",
        "fortune 2 3 15 9 65 9 4 #enchantable/mining_loot - #exclusive_set/mining mainhand",
        "power 10 5 1 10 16 10 1 #enchantable/bow - - mainhand",
        "punch 2 2 12 20 37 20 4 #enchantable/bow - - mainhand",
        "flame 2 1 20 0 50 0 4 #enchantable/bow - - mainhand",
        "infinity 1 1 20 0 50 0 8 #enchantable/bow - #exclusive_set/bow mainhand",
        "luck_of_the_sea 2 3 15 9 65 9 4 #enchantable/fishing - - mainhand",
        "lure 2 3 15 9 65 9 4 #enchantable/fishing - - mainhand",
        "loyalty 5 3 12 7 50 0 2 #enchantable/trident - - mainhand",
        "impaling 2 5 1 8 21 8 4 #enchantable/trident - #exclusive_set/damage mainhand",
        "riptide 2 3 17 7 50 0 4 #enchantable/trident - #exclusive_set/riptide hand",
        "channeling 1 1 25 0 50 0 8 #enchantable/trident - - mainhand",
        "multishot 2 1 20 0 50 0 4 #enchantable/crossbow - #exclusive_set/crossbow mainhand",
        "quick_charge 5 3 12 20 50 0 2 #enchantable/crossbow - - mainhand",
        "piercing 10 4 1 10 50 0 1 #enchantable/crossbow - #exclusive_set/crossbow mainhand",
        "density 5 5 5 8 25 8 2 #enchantable/mace - #exclusive_set/damage mainhand",
        "breach 2 4 15 9 65 9 4 #enchantable/mace - #exclusive_set/damage mainhand",
        "wind_burst 2 3 15 9 65 9 4 #enchantable/mace - - mainhand",
        "mending 2 1 25 25 75 25 4 #enchantable/durability - - any",
        "vanishing_curse 1 1 25 0 50 0 8 #enchantable/vanishing - - any",
    };

    /** Vanilla's enchantment tags (data/minecraft/tags/enchantment). */
    private static final String[] VANILLA_ENCHANTMENT_TAGS = {
        "exclusive_set/armor protection blast_protection fire_protection projectile_protection",
        "exclusive_set/boots frost_walker depth_strider",
        "exclusive_set/bow infinity mending",
        "exclusive_set/crossbow multishot piercing",
        "exclusive_set/damage sharpness smite bane_of_arthropods impaling density breach",
        "exclusive_set/mining fortune silk_touch",
        "exclusive_set/riptide loyalty channeling",
        "curse binding_curse vanishing_curse",
        "treasure binding_curse vanishing_curse swift_sneak soul_speed frost_walker mending wind_burst",
        "non_treasure protection fire_protection feather_falling blast_protection projectile_protection respiration"
            + " aqua_affinity thorns depth_strider sharpness smite bane_of_arthropods knockback fire_aspect looting"
            + " sweeping_edge efficiency silk_touch unbreaking fortune power punch flame infinity luck_of_the_sea lure"
            + " loyalty impaling riptide channeling multishot quick_charge piercing density breach",
        "in_enchanting_table #non_treasure",
    };

    /** Vanilla's item tags that enchantments name (data/minecraft/tags/item). */
    private static final String[] VANILLA_ITEM_TAGS = {
        "swords wooden_sword stone_sword iron_sword golden_sword diamond_sword netherite_sword",
        "axes wooden_axe stone_axe iron_axe golden_axe diamond_axe netherite_axe",
        "pickaxes wooden_pickaxe stone_pickaxe iron_pickaxe golden_pickaxe diamond_pickaxe netherite_pickaxe",
        "shovels wooden_shovel stone_shovel iron_shovel golden_shovel diamond_shovel netherite_shovel",
        "hoes wooden_hoe stone_hoe iron_hoe golden_hoe diamond_hoe netherite_hoe",
        "foot_armor leather_boots chainmail_boots iron_boots golden_boots diamond_boots netherite_boots",
        "leg_armor leather_leggings chainmail_leggings iron_leggings golden_leggings diamond_leggings netherite_leggings",
        "chest_armor leather_chestplate chainmail_chestplate iron_chestplate golden_chestplate diamond_chestplate netherite_chestplate",
        "head_armor leather_helmet chainmail_helmet iron_helmet golden_helmet diamond_helmet netherite_helmet turtle_helmet",
        "skulls player_head creeper_head zombie_head skeleton_skull wither_skeleton_skull dragon_head piglin_head",
        "enchantable/foot_armor #foot_armor",
        "enchantable/leg_armor #leg_armor",
        "enchantable/chest_armor #chest_armor",
        "enchantable/head_armor #head_armor",
        "enchantable/armor #enchantable/foot_armor #enchantable/leg_armor #enchantable/chest_armor #enchantable/head_armor",
        "enchantable/sword #swords",
        "enchantable/sharp_weapon #swords #axes",
        "enchantable/weapon #enchantable/sharp_weapon mace",
        "enchantable/fire_aspect #enchantable/weapon",
        "enchantable/mining #axes #pickaxes #shovels #hoes shears",
        "enchantable/mining_loot #axes #pickaxes #shovels #hoes",
        "enchantable/fishing fishing_rod",
        "enchantable/trident trident",
        "enchantable/bow bow",
        "enchantable/crossbow crossbow",
        "enchantable/mace mace",
        "enchantable/equippable #foot_armor #leg_armor #chest_armor #head_armor elytra #skulls carved_pumpkin",
        "enchantable/durability #foot_armor #leg_armor #chest_armor #head_armor elytra shield #swords #axes #pickaxes"
            + " #shovels #hoes bow crossbow trident flint_and_steel shears brush fishing_rod carrot_on_a_stick"
            + " warped_fungus_on_a_stick mace",
        "enchantable/vanishing #enchantable/durability compass carved_pumpkin #skulls",
    };

    private DynamicRegistries() {
    }

    /** The registry manager of the running game. */
    public static synchronized class_5455 get() {
        if (instance == null) instance = build();
        return instance;
    }

    /** Whether an enchantment is in an enchantment tag. */
    public static boolean isIn(class_6880<class_1887> enchantment, class_2960 tag) {
        class_2370<class_1887> registry = (class_2370<class_1887>) get().<class_1887>method_30530(class_7924.field_41265);
        return enchantment.method_40230().map(k -> registry.isIn(tag, k.method_29177())).orElse(false);
    }

    private static class_5455 build() {
        seedVanillaItemTags();
        Map<class_5321<?>, class_2378<?>> registries = new LinkedHashMap<>();
        registries.put(class_7924.field_41265, enchantments());
        registries.put(class_7924.field_41236, biomes());
        return new class_5455() {
            @Override
            @SuppressWarnings("unchecked")
            public <E> class_2378<E> method_30530(class_5321<? extends class_2378<? extends E>> key) {
                class_2378<?> registry = registries.get(key);
                if (registry == null) registry = class_7923.byKey(key);
                if (registry == null) throw new IllegalStateException("Missing registry: " + key);
                return (class_2378<E>) registry;
            }
        };
    }

    /**
     * Only the item tags that the vanilla enchantments name are seeded, so any other vanilla item
     * tag is absent in this stub, unlike the game, which loads all of them from its data pack.
     */
    private static void seedVanillaItemTags() {
        @SuppressWarnings("unchecked")
        class_2370<class_1792> items = (class_2370<class_1792>) (class_2378<class_1792>) class_7923.field_41178;
        for (String row : VANILLA_ITEM_TAGS) {
            String[] parts = row.split(" ");
            List<String> values = new ArrayList<>();
            for (int i = 1; i < parts.length; i++) values.add(parts[i].startsWith("#") ? "#minecraft:" + parts[i].substring(1) : "minecraft:" + parts[i]);
            items.tagValues(class_2960.method_60656(parts[0]), values);
        }
    }

    private static class_2370<class_1887> enchantments() {
        class_2370<class_1887> registry = new class_2370<>(class_7924.field_41265);
        Map<class_2960, class_1887> definitions = new LinkedHashMap<>();
        for (String row : VANILLA_ENCHANTMENTS) {
            String[] p = row.split(" ");
            class_2960 id = class_2960.method_60656(p[0]);
            // Vanilla definitions come from the table and carry no effect components, unlike the
            // game's enchantments, whose effects (damage bonuses, loot changes and so on) are part
            // of each definition.
            definitions.put(id, new class_1887(
                    class_2561.method_43471("enchantment.minecraft." + p[0]),
                    items(vanillaRef(p[8])),
                    items(vanillaRef(p[9].equals("-") ? p[8] : p[9])),
                    Integer.parseInt(p[1]), Integer.parseInt(p[2]),
                    Integer.parseInt(p[3]), Integer.parseInt(p[4]), Integer.parseInt(p[5]), Integer.parseInt(p[6]),
                    Integer.parseInt(p[7]), List.of(p[11]),
                    p[10].equals("-") ? e -> false : enchantmentsIn(registry, List.of(vanillaRef(p[10])))));
        }
        // Data packs on the class path: a file under an id already present replaces its definition.
        for (DataPack.Entry file : DataPack.list("enchantment")) {
            // fromJson reads no "effects" field, so an enchantment from a data pack keeps none of
            // its effects here, while the game decodes them.
            definitions.put(file.id(), fromJson(registry, file.json().getAsJsonObject()));
        }
        definitions.forEach((id, enchantment) -> class_2378.method_10230(registry, id, enchantment));
        // Only the eleven listed vanilla enchantment tags are defined, whereas the game's data
        // pack also has others such as tooltip_order.
        for (String row : VANILLA_ENCHANTMENT_TAGS) {
            String[] parts = row.split(" ");
            List<String> values = new ArrayList<>();
            for (int i = 1; i < parts.length; i++) values.add(parts[i].startsWith("#") ? "#minecraft:" + parts[i].substring(1) : "minecraft:" + parts[i]);
            registry.tagValues(class_2960.method_60656(parts[0]), values);
        }
        return registry;
    }

    private static String vanillaRef(String value) {
        return value.startsWith("#") ? "#minecraft:" + value.substring(1) : "minecraft:" + value;
    }

    /** An enchantment read from its data pack file. */
    private static class_1887 fromJson(class_2370<class_1887> registry, JsonObject json) {
        List<String> supported = strings(json.get("supported_items"));
        List<String> primary = json.has("primary_items") ? strings(json.get("primary_items")) : supported;
        List<String> slots = json.has("slots") ? strings(json.get("slots")) : List.of();
        JsonObject minCost = json.getAsJsonObject("min_cost");
        JsonObject maxCost = json.getAsJsonObject("max_cost");
        return new class_1887(
                text(json.get("description")),
                items(supported.toArray(new String[0])),
                items(primary.toArray(new String[0])),
                json.get("weight").getAsInt(),
                json.get("max_level").getAsInt(),
                minCost.get("base").getAsInt(), minCost.get("per_level_above_first").getAsInt(),
                maxCost.get("base").getAsInt(), maxCost.get("per_level_above_first").getAsInt(),
                json.get("anvil_cost").getAsInt(),
                slots,
                json.has("exclusive_set") ? enchantmentsIn(registry, strings(json.get("exclusive_set"))) : e -> false);
    }

    /** A holder set: "#ns:tag", "ns:id" or a list of ids. */
    private static List<String> strings(JsonElement element) {
        List<String> out = new ArrayList<>();
        if (element.isJsonArray()) element.getAsJsonArray().forEach(e -> out.add(e.getAsString()));
        else out.add(element.getAsString());
        return out;
    }

    /** A text component as data packs write it: a string, {"text": ...} or {"translate": ...}. */
    private static class_2561 text(JsonElement element) {
        // Only a plain string or an object with "translate" or "text" is understood; arrays,
        // "extra" and translation arguments, which the game's text codec accepts, are ignored or
        // fail here.
        if (element.isJsonPrimitive()) return class_2561.method_43470(element.getAsString());
        JsonObject o = element.getAsJsonObject();
        return o.has("translate") ? class_2561.method_43471(o.get("translate").getAsString()) : class_2561.method_43470(o.get("text").getAsString());
    }

    /** Items matching a holder set of the item registry (ids or item tags). */
    private static Predicate<class_1792> items(String... values) {
        return item -> {
            class_2960 id = class_7923.field_41178.method_10221(item);
            if (id == null) return false;
            @SuppressWarnings("unchecked")
            class_2370<class_1792> registry = (class_2370<class_1792>) (class_2378<class_1792>) class_7923.field_41178;
            for (String v : values) {
                if (v.startsWith("#") ? registry.isIn(class_2960.parse(v.substring(1)), id) : class_2960.parse(v).equals(id)) return true;
            }
            return false;
        };
    }

    /** Enchantments matching a holder set of the enchantment registry, resolved when asked. */
    private static Predicate<class_6880<class_1887>> enchantmentsIn(class_2370<class_1887> registry, List<String> values) {
        return entry -> entry.method_40230().map(key -> {
            class_2960 id = key.method_29177();
            for (String v : values) {
                if (v.startsWith("#") ? registry.isIn(class_2960.parse(v.substring(1)), id) : class_2960.parse(v).equals(id)) return true;
            }
            return false;
        }).orElse(false);
    }

    /**
     * The biome registry holds only five biomes, each a default-constructed class_1959, unlike the
     * game, whose registry holds every biome read from data packs with its full settings.
     */
    private static class_2370<class_1959> biomes() {
        class_2370<class_1959> registry = new class_2370<>(class_7924.field_41236);
        for (class_5321<class_1959> key : List.of(class_1972.field_9451, class_1972.field_9461, class_1972.field_22076,
                class_1972.field_22075, class_1972.field_9411)) {
            class_2378.method_10230(registry, key.method_29177(), new class_1959());
        }
        return registry;
    }
}
