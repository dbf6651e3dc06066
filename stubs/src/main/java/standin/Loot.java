// Part of the stand-in host (package standin): loot tables as the game loads them. A table is read
// from data/<ns>/loot_table/<path>.json on the class path (a block without a file drops itself),
// then Fabric's LootTableEvents.MODIFY runs on its builder, and the built table is kept. The
// reader knows the entry, condition, function and number types the tables here use.
package standin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import java.util.function.ToIntFunction;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import net.fabricmc.fabric.api.loot.v3.LootTableEvents;
import net.fabricmc.fabric.api.loot.v3.LootTableSource;
import net.minecraft.class_1282;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1887;
import net.minecraft.class_1890;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2370;
import net.minecraft.class_2378;
import net.minecraft.class_2680;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_5321;
import net.minecraft.class_52;
import net.minecraft.class_5341;
import net.minecraft.class_55;
import net.minecraft.class_5819;
import net.minecraft.class_6880;
import net.minecraft.class_77;
import net.minecraft.class_79;
import net.minecraft.class_7923;
import net.minecraft.class_7924;
import net.minecraft.class_85;

public final class Loot {
    /** The key of the loot table registry. */
    public static final class_5321<class_2378<class_52>> LOOT_TABLE = class_5321.method_29180(class_2960.method_60656("loot_table"));

    private static final Map<class_5321<class_52>, class_52> TABLES = new HashMap<>();

    private Loot() {
    }

    /** What a table is rolled for: the random, the luck, and (when known) the world, block, tool and entity. */
    public record Context(class_5819 random, float luck, class_3218 world, class_2680 blockState, class_1799 tool, class_1297 entity) {
    }

    /** A loot function: changes a stack. */
    @FunctionalInterface
    public interface Function {
        class_1799 apply(class_1799 stack, Context context);
    }

    /** Runs functions over a stack in order. */
    public static class_1799 apply(List<Function> functions, class_1799 stack, Context context) {
        for (Function f : functions) stack = f.apply(stack, context);
        return stack;
    }

    /** The key of a table id. */
    public static class_5321<class_52> key(class_2960 id) {
        return class_5321.method_29179(LOOT_TABLE, id);
    }

    /** The loaded table under a key (read, modified by LootTableEvents.MODIFY, built, kept). */
    public static synchronized class_52 table(class_5321<class_52> key) {
        class_52 table = TABLES.get(key);
        if (table == null) {
            JsonElement json = DataPack.read("loot_table", key.method_29177());
            class_52.class_53 builder = new class_52.class_53();
            if (json != null) {
                try {
                    readPools(json.getAsJsonObject(), builder);
                } catch (RuntimeException e) {
                    // As the game does with a table it cannot parse: logged, and the table is empty.
                    System.err.println("Couldn't parse element loot_table/" + key.method_29177() + " - " + e.getMessage());
                    builder = new class_52.class_53();
                }
            } else {
                // The game treats a loot table with no file as empty, so the block drops nothing;
                // this stub instead makes a missing blocks/ table drop the block's own item.
                selfDrop(key.method_29177(), builder);
            }
            // Fabric picks the source by the pack a table came from, and can also report DATA_PACK
            // or REPLACED; this stub only ever picks VANILLA for the minecraft namespace and MOD
            // for every other.
            LootTableSource source = key.method_29177().method_12836().equals("minecraft") ? LootTableSource.VANILLA : LootTableSource.MOD;
            LootTableEvents.MODIFY.invoker().modifyLootTable(key, builder, source, DynamicRegistries.get());
            table = builder.method_338();
            TABLES.put(key, table);
        }
        return table;
    }

    /** A block's drops when broken with a tool by an entity: its table "blocks/<id>" rolled in the world. */
    public static List<class_1799> blockDrops(class_2680 state, class_3218 world, class_2338 pos, class_1297 entity, class_1799 tool) {
        class_2248 block = state.method_26204();
        class_2960 id = class_7923.field_41175.method_10221(block);
        if (id == null || block.settings().hasNoDrops()) return List.of();
        class_2960 tableId = class_2960.method_60655(id.method_12836(), "blocks/" + id.method_12832());
        return table(key(tableId)).generate(new Context(world.field_9229, 0.0F, world, state, tool == null ? class_1799.field_8037 : tool, entity));
    }

    /**
     * A killed entity's drops: its table "entities/<id>", rolled with the killer as the context's
     * entity when a player caused the death (killed_by_player), and the attacker's main-hand stack
     * as the tool that looting is read from.
     */
    public static List<class_1799> entityDrops(class_1309 victim, class_3218 world, class_1282 source, boolean causedByPlayer) {
        class_2960 id = class_7923.field_41177.method_10221(victim.method_5864());
        if (id == null) return List.of();
        class_1297 attacker = source == null ? null : source.method_5529();
        class_1799 weapon = attacker instanceof class_1309 living ? living.method_6047() : class_1799.field_8037;
        class_2960 tableId = class_2960.method_60655(id.method_12836(), "entities/" + id.method_12832());
        return table(key(tableId)).generate(new Context(world.field_9229, 0.0F, world, null, weapon, causedByPlayer ? attacker : null));
    }

    /** A block table with no file: the block drops its own item, as most blocks' tables say. */
    private static void selfDrop(class_2960 tableId, class_52.class_53 builder) {
        if (!tableId.method_12832().startsWith("blocks/")) return;
        class_2248 block = class_7923.field_41175.method_10223(class_2960.method_60655(tableId.method_12836(), tableId.method_12832().substring(7)));
        if (block == null || block.method_8389() == class_1802.field_8162) return;
        builder.addPool(new class_55(List.of(new class_77(block.method_8389(), 1, 0, List.of(), List.of())), List.of(), c -> 1, c -> 0));
    }

    // ---- reading ----

    private static void readPools(JsonObject table, class_52.class_53 builder) {
        if (!table.has("pools")) return;
        for (JsonElement p : table.getAsJsonArray("pools")) {
            JsonObject pool = p.getAsJsonObject();
            List<class_79> entries = new ArrayList<>();
            for (JsonElement e : pool.getAsJsonArray("entries")) entries.add(entry(e.getAsJsonObject()));
            builder.addPool(new class_55(entries, conditions(pool), number(pool.get("rolls")),
                    pool.has("bonus_rolls") ? number(pool.get("bonus_rolls")) : c -> 0));
        }
    }

    private static String type(JsonObject o, String field) {
        String t = o.get(field).getAsString();
        return t.contains(":") ? t : "minecraft:" + t;
    }

    private static class_79 entry(JsonObject o) {
        List<class_5341> conditions = conditions(o);
        int weight = o.has("weight") ? o.get("weight").getAsInt() : 1;
        int quality = o.has("quality") ? o.get("quality").getAsInt() : 0;
        switch (type(o, "type")) {
            case "minecraft:item" -> {
                class_1792 item = class_7923.field_41178.method_10223(class_2960.parse(o.get("name").getAsString()));
                if (item == null) throw new IllegalStateException("Unknown item in loot table: " + o.get("name"));
                return new class_77(item, weight, quality, conditions, functions(o));
            }
            case "minecraft:empty" -> {
                return new class_85(weight, quality, conditions, functions(o)) {
                    @Override
                    protected void generateRaw(Context context, Consumer<class_1799> out) {
                    }
                };
            }
            case "minecraft:alternatives", "minecraft:group", "minecraft:sequence" -> {
                List<class_79> children = new ArrayList<>();
                for (JsonElement c : o.getAsJsonArray("children")) children.add(entry(c.getAsJsonObject()));
                String kind = type(o, "type");
                return new class_79(conditions) {
                    @Override
                    public boolean expand(Context context, Consumer<class_85> choices) {
                        if (!test(context)) return false;
                        for (class_79 child : children) {
                            boolean expanded = child.expand(context, choices);
                            if (kind.equals("minecraft:alternatives") && expanded) return true;
                            // In the game a sequence stops at its first child that does not expand
                            // and reports false; here it stops there but reports true, so an
                            // enclosing alternatives counts it as expanded.
                            if (kind.equals("minecraft:sequence") && !expanded) return true;
                        }
                        return !kind.equals("minecraft:alternatives");
                    }
                };
            }
            // The game also has entry types such as tag, loot_table and dynamic; here they throw,
            // and table() then catches this and leaves the whole table empty.
            default -> throw new IllegalStateException("Loot entry type not modelled: " + o.get("type"));
        }
    }

    private static List<class_5341> conditions(JsonObject o) {
        List<class_5341> out = new ArrayList<>();
        if (o.has("conditions")) for (JsonElement c : o.getAsJsonArray("conditions")) out.add(condition(c.getAsJsonObject()));
        return out;
    }

    private static class_5341 condition(JsonObject o) {
        switch (type(o, "condition")) {
            case "minecraft:random_chance" -> {
                float chance = o.get("chance").getAsFloat();
                return c -> c.random().method_43057() < chance;
            }
            case "minecraft:survives_explosion" -> {
                // Context carries no explosion, so this always passes; in the game, when an
                // explosion broke the block, each drop passes only with chance 1/radius.
                return c -> true;
            }
            case "minecraft:inverted" -> {
                class_5341 term = condition(o.getAsJsonObject("term"));
                return c -> !term.test(c);
            }
            case "minecraft:any_of", "minecraft:all_of" -> {
                List<class_5341> terms = new ArrayList<>();
                for (JsonElement t : o.getAsJsonArray("terms")) terms.add(condition(t.getAsJsonObject()));
                boolean any = type(o, "condition").equals("minecraft:any_of");
                return c -> any ? terms.stream().anyMatch(t -> t.test(c)) : terms.stream().allMatch(t -> t.test(c));
            }
            case "minecraft:killed_by_player" -> {
                return c -> c.entity() instanceof class_1657;
            }
            case "minecraft:table_bonus" -> {
                class_2960 enchantment = class_2960.parse(o.get("enchantment").getAsString());
                JsonArray chances = o.getAsJsonArray("chances");
                return c -> {
                    int level = level(enchantment, c);
                    return c.random().method_43057() < chances.get(Math.min(level, chances.size() - 1)).getAsFloat();
                };
            }
            case "minecraft:block_state_property" -> {
                class_2960 block = class_2960.parse(o.get("block").getAsString());
                JsonObject properties = o.has("properties") ? o.getAsJsonObject("properties") : new JsonObject();
                return c -> {
                    if (c.blockState() == null || !block.equals(class_7923.field_41175.method_10221(c.blockState().method_26204()))) return false;
                    for (Map.Entry<String, JsonElement> p : properties.entrySet()) {
                        // Only integer property values are handled here; the game compares the
                        // value's name as a string, so a value such as "true" or "north" makes
                        // parseInt throw while the table is rolled.
                        int value = c.blockState().property(p.getKey());
                        if (p.getValue().isJsonPrimitive()) {
                            if (value != Integer.parseInt(p.getValue().getAsString())) return false;
                        } else {
                            JsonObject range = p.getValue().getAsJsonObject();
                            if (range.has("min") && value < Integer.parseInt(range.get("min").getAsString())) return false;
                            if (range.has("max") && value > Integer.parseInt(range.get("max").getAsString())) return false;
                        }
                    }
                    return true;
                };
            }
            case "minecraft:match_tool" -> {
                JsonObject predicate = o.getAsJsonObject("predicate");
                return c -> matchesTool(predicate, c);
            }
            // Conditions the game has but this stub lacks, such as entity_properties, throw here,
            // and table() then drops the whole table to empty.
            default -> throw new IllegalStateException("Loot condition type not modelled: " + o.get("condition"));
        }
    }

    /** An item predicate on the tool: its items and the enchantments it must carry. */
    private static boolean matchesTool(JsonObject predicate, Context c) {
        class_1799 tool = c.tool() == null ? class_1799.field_8037 : c.tool();
        if (predicate.has("items")) {
            class_2960 itemId = class_7923.field_41178.method_10221(tool.method_7909());
            boolean found = false;
            for (String v : strings(predicate.get("items"))) {
                @SuppressWarnings("unchecked")
                class_2370<class_1792> items = (class_2370<class_1792>) (class_2378<class_1792>) class_7923.field_41178;
                if (v.startsWith("#") ? items.isIn(class_2960.parse(v.substring(1)), itemId) : class_2960.parse(v).equals(itemId)) found = true;
            }
            if (!found) return false;
        }
        JsonArray enchantments = null;
        if (predicate.has("predicates") && predicate.getAsJsonObject("predicates").has("minecraft:enchantments")) {
            enchantments = predicate.getAsJsonObject("predicates").getAsJsonArray("minecraft:enchantments");
        } else if (predicate.has("enchantments")) {
            enchantments = predicate.getAsJsonArray("enchantments");
        }
        if (enchantments != null) {
            for (JsonElement e : enchantments) {
                JsonObject required = e.getAsJsonObject();
                int min = 1;
                int max = Integer.MAX_VALUE;
                if (required.has("levels")) {
                    JsonElement levels = required.get("levels");
                    if (levels.isJsonPrimitive()) {
                        min = max = levels.getAsInt();
                    } else {
                        if (levels.getAsJsonObject().has("min")) min = levels.getAsJsonObject().get("min").getAsInt();
                        if (levels.getAsJsonObject().has("max")) max = levels.getAsJsonObject().get("max").getAsInt();
                    }
                }
                boolean ok = false;
                for (String id : strings(required.get("enchantments"))) {
                    int level = level(class_2960.parse(id), c);
                    if (level >= min && level <= max) ok = true;
                }
                if (!ok) return false;
            }
        }
        return true;
    }

    private static List<String> strings(JsonElement e) {
        List<String> out = new ArrayList<>();
        if (e.isJsonArray()) e.getAsJsonArray().forEach(x -> out.add(x.getAsString()));
        else out.add(e.getAsString());
        return out;
    }

    /** The level of an enchantment on the context's tool. */
    private static int level(class_2960 enchantment, Context c) {
        if (c.tool() == null || c.tool().method_7960()) return 0;
        class_6880<class_1887> entry = DynamicRegistries.get().<class_1887>method_30530(class_7924.field_41265)
                .method_55841(enchantment).map(r -> (class_6880<class_1887>) r).orElse(null);
        return entry == null ? 0 : class_1890.method_8225(entry, c.tool());
    }

    private static List<Function> functions(JsonObject o) {
        List<Function> out = new ArrayList<>();
        if (!o.has("functions")) return out;
        for (JsonElement f : o.getAsJsonArray("functions")) out.add(function(f.getAsJsonObject()));
        return out;
    }

    private static Function function(JsonObject o) {
        List<class_5341> conditions = conditions(o);
        Function f = switch (type(o, "function")) {
            case "minecraft:set_count" -> {
                ToIntFunction<Context> count = number(o.get("count"));
                boolean add = o.has("add") && o.get("add").getAsBoolean();
                yield (stack, c) -> {
                    stack.method_7939(Math.min((add ? stack.method_7947() : 0) + count.applyAsInt(c), stack.method_7914()));
                    return stack;
                };
            }
            case "minecraft:limit_count" -> {
                JsonElement limit = o.get("limit");
                int min = limit.isJsonPrimitive() ? limit.getAsInt() : limit.getAsJsonObject().has("min") ? limit.getAsJsonObject().get("min").getAsInt() : Integer.MIN_VALUE;
                int max = limit.isJsonPrimitive() ? limit.getAsInt() : limit.getAsJsonObject().has("max") ? limit.getAsJsonObject().get("max").getAsInt() : Integer.MAX_VALUE;
                yield (stack, c) -> {
                    stack.method_7939(Math.max(min, Math.min(max, stack.method_7947())));
                    return stack;
                };
            }
            // With no explosion in Context this leaves the stack as it is; the game removes each
            // item with chance 1 - 1/radius when an explosion broke the block.
            case "minecraft:explosion_decay" -> (stack, c) -> stack;
            case "minecraft:enchanted_count_increase" -> {
                // Each level of the enchantment on the tool adds a uniform share of count, rounded.
                class_2960 enchantment = class_2960.parse(o.get("enchantment").getAsString());
                JsonObject count = o.getAsJsonObject("count");
                // count must be an object with min and max here, read as a uniform range, while
                // the game accepts any number provider.
                float min = count.get("min").getAsFloat();
                float max = count.get("max").getAsFloat();
                int limit = o.has("limit") ? o.get("limit").getAsInt() : 0;
                yield (stack, c) -> {
                    int level = level(enchantment, c);
                    if (level <= 0) return stack;
                    stack.method_7939(stack.method_7947() + Math.round(level * (min + c.random().method_43057() * (max - min))));
                    if (limit > 0 && stack.method_7947() > limit) stack.method_7939(limit);
                    return stack;
                };
            }
            case "minecraft:apply_bonus" -> {
                class_2960 enchantment = class_2960.parse(o.get("enchantment").getAsString());
                String formula = type(o, "formula");
                JsonObject parameters = o.has("parameters") ? o.getAsJsonObject("parameters") : new JsonObject();
                yield (stack, c) -> {
                    int level = level(enchantment, c);
                    int count = stack.method_7947();
                    switch (formula) {
                        case "minecraft:ore_drops" -> {
                            if (level > 0) count *= Math.max(c.random().method_43048(level + 2) - 1, 0) + 1;
                        }
                        case "minecraft:binomial_with_bonus_count" -> {
                            int extra = parameters.get("extra").getAsInt();
                            float probability = parameters.get("probability").getAsFloat();
                            for (int i = 0; i < level + extra; i++) if (c.random().method_43057() < probability) count++;
                        }
                        case "minecraft:uniform_bonus_count" -> {
                            int multiplier = parameters.get("bonusMultiplier").getAsInt();
                            if (level > 0) count += c.random().method_43048(multiplier * level + 1);
                        }
                        default -> throw new IllegalStateException("Bonus formula not modelled: " + formula);
                    }
                    stack.method_7939(count);
                    return stack;
                };
            }
            // Functions the game has but this stub lacks, such as set_components or furnace_smelt,
            // throw here and leave the table empty.
            default -> throw new IllegalStateException("Loot function type not modelled: " + o.get("function"));
        };
        return (stack, c) -> {
            for (class_5341 condition : conditions) if (!condition.test(c)) return stack;
            return f.apply(stack, c);
        };
    }

    /** A number provider: a constant, {"type": "uniform", min, max} or {"type": "binomial", n, p}. */
    private static ToIntFunction<Context> number(JsonElement e) {
        if (e.isJsonPrimitive()) {
            float value = e.getAsFloat();
            return c -> Math.round(value);
        }
        JsonObject o = e.getAsJsonObject();
        String type = o.has("type") ? type(o, "type") : "minecraft:uniform";
        switch (type) {
            case "minecraft:constant" -> {
                float value = o.get("value").getAsFloat();
                return c -> Math.round(value);
            }
            case "minecraft:uniform" -> {
                ToIntFunction<Context> min = number(o.get("min"));
                ToIntFunction<Context> max = number(o.get("max"));
                return c -> {
                    int lo = min.applyAsInt(c);
                    int hi = max.applyAsInt(c);
                    return hi <= lo ? lo : lo + c.random().method_43048(hi - lo + 1);
                };
            }
            case "minecraft:binomial" -> {
                ToIntFunction<Context> n = number(o.get("n"));
                float p = o.get("p").getAsFloat();
                return c -> {
                    int count = 0;
                    for (int i = n.applyAsInt(c); i > 0; i--) if (c.random().method_43057() < p) count++;
                    return count;
                };
            }
            // Other providers the game has, such as score and storage, throw here and leave the
            // table empty.
            default -> throw new IllegalStateException("Number provider not modelled: " + type);
        }
    }
}
