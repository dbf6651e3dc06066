// Stand-in for Minecraft's EnchantmentScreenHandler (class_1718), for running this mod outside the game; not Minecraft's code.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

/**
 * The enchanting table's screen handler: the item and lapis slots, three offers (power, enchantment
 * raw id, level) and the player's enchanting seed, as vanilla keeps them. The offers follow
 * vanilla's rule: a row's power from the bookshelves around the table, then a weighted pick of the
 * table's enchantments for that power.
 */
public class class_1718 extends class_1703 {
    /** The registered type (vanilla's minecraft:enchantment). */
    private static final class_3917<class_1718> TYPE = class_2378.method_10230(class_7923.field_41187,
            class_2960.method_60656("enchantment"), new class_3917<>(class_1718::new, class_7701.field_40182));

    /** inventory: slot 0 the item, slot 1 the lapis; any change rebuilds the offers. */
    private final class_1263 field_7809 = new class_1277(2) {
        @Override
        public void method_5431() {
            class_1718.this.method_7609(this);
        }
    };
    /** context */
    private final class_3914 field_7813;
    /** random */
    private final class_5819 field_7811 = class_5819.create(0);
    /** seed */
    private final class_3915 field_7814 = class_3915.method_17403();
    /** enchantmentPower */
    public final int[] field_7808 = new int[3];
    /** enchantmentId */
    public final int[] field_7812 = {-1, -1, -1};
    /** enchantmentLevel */
    public final int[] field_7810 = {-1, -1, -1};

    public class_1718(int syncId, class_1661 playerInventory) {
        this(syncId, playerInventory, class_3914.field_17304);
    }

    public class_1718(int syncId, class_1661 playerInventory, class_3914 context) {
        super(TYPE, syncId);
        this.field_7813 = context;
        // These plain slots take any stack of any count, unlike the game, where slot 0 holds a
        // single item and slot 1 accepts only lapis lazuli.
        this.method_7621(new class_1735(this.field_7809, 0, 15, 47));
        this.method_7621(new class_1735(this.field_7809, 1, 35, 47));
        this.addPlayerSlots(playerInventory);
        this.method_17362(class_3915.method_17406(this.field_7808, 0));
        this.method_17362(class_3915.method_17406(this.field_7808, 1));
        this.method_17362(class_3915.method_17406(this.field_7808, 2));
        this.method_17362(this.field_7814).method_17404(playerInventory.field_7546.method_7278());
        this.method_17362(class_3915.method_17406(this.field_7812, 0));
        this.method_17362(class_3915.method_17406(this.field_7812, 1));
        this.method_17362(class_3915.method_17406(this.field_7812, 2));
        this.method_17362(class_3915.method_17406(this.field_7810, 0));
        this.method_17362(class_3915.method_17406(this.field_7810, 1));
        this.method_17362(class_3915.method_17406(this.field_7810, 2));
    }

    /** onContentChanged: rebuilds the three offers when the table's own slots change. */
    @Override
    public void method_7609(class_1263 inventory) {
        if (inventory != this.field_7809) return;
        class_1799 stack = inventory.method_5438(0);
        if (!stack.method_7960() && stack.method_7909().method_7870(stack)) {
            this.field_7813.method_17393((world, pos) -> {
                class_2359<class_6880<class_1887>> indexed = world.method_30349().method_30530(class_7924.field_41265).method_40295();
                int bookshelves = 0;
                for (class_2338 offset : class_2331.field_36535) {
                    if (class_2331.method_40445(world, pos, offset)) bookshelves++;
                }
                this.field_7811.method_43052(this.field_7814.method_17407());
                for (int i = 0; i < 3; i++) {
                    this.field_7808[i] = class_1890.method_8227(this.field_7811, i, bookshelves, stack);
                    this.field_7812[i] = -1;
                    this.field_7810[i] = -1;
                    if (this.field_7808[i] < i + 1) this.field_7808[i] = 0;
                }
                for (int i = 0; i < 3; i++) {
                    if (this.field_7808[i] > 0) {
                        List<class_1889> list = generateEnchantments(world.method_30349(), stack, i, this.field_7808[i]);
                        if (!list.isEmpty()) {
                            class_1889 entry = list.get(this.field_7811.method_43048(list.size()));
                            this.field_7812[i] = indexed.method_10206(entry.field_9093);
                            this.field_7810[i] = entry.field_9094;
                        }
                    }
                }
                this.method_7623();
            });
        } else {
            for (int i = 0; i < 3; i++) {
                this.field_7808[i] = 0;
                this.field_7812[i] = -1;
                this.field_7810[i] = -1;
            }
        }
    }

    /** onButtonClick: takes offer id, paying levels and lapis (id + 1 of each). */
    @Override
    public boolean method_7604(class_1657 player, int id) {
        if (id < 0 || id >= this.field_7808.length) return false;
        class_1799 stack = this.field_7809.method_5438(0);
        class_1799 lapis = this.field_7809.method_5438(1);
        int cost = id + 1;
        if ((lapis.method_7960() || lapis.method_7947() < cost) && !player.method_56992()) return false;
        if (this.field_7808[id] <= 0 || stack.method_7960()
                || (player.field_7520 < cost || player.field_7520 < this.field_7808[id]) && !player.method_31549().field_7477) {
            return false;
        }
        this.field_7813.method_17393((world, pos) -> {
            class_1799 enchanted = stack;
            List<class_1889> list = generateEnchantments(world.method_30349(), stack, id, this.field_7808[id]);
            if (list.isEmpty()) return;
            player.method_7286(stack, cost);
            if (stack.method_31574(class_1802.field_8529)) {
                enchanted = stack.method_60503(class_1802.field_8598);
                this.field_7809.method_5447(0, enchanted);
            }
            for (class_1889 entry : list) enchanted.method_7978(entry.field_9093, entry.field_9094);
            lapis.method_57008(cost, player);
            if (lapis.method_7960()) this.field_7809.method_5447(1, class_1799.field_8037);
            player.method_7281(class_3468.field_15420);
            if (player instanceof class_3222 serverPlayer) class_174.field_1181.method_8870(serverPlayer, enchanted, cost);
            this.field_7809.method_5431();
            this.field_7814.method_17404(player.method_7278());
            this.method_7609(this.field_7809);
            world.method_8396(null, pos, class_3417.field_15119, class_3419.field_15245, 1.0F, world.field_9229.method_43057() * 0.1F + 0.9F);
        });
        return true;
    }

    /** generateEnchantments: vanilla's pick for one row, seeded by the player's seed and the row. */
    private List<class_1889> generateEnchantments(class_5455 registries, class_1799 stack, int slot, int level) {
        this.field_7811.method_43052(this.field_7814.method_17407() + slot);
        Optional<class_6885.class_6888<class_1887>> table = registries.<class_1887>method_30530(class_7924.field_41265).method_40266(class_9636.field_51547);
        if (table.isEmpty()) return List.of();
        List<class_1889> picked = new ArrayList<>();
        int enchantability = stack.method_7909().method_7837();
        if (enchantability <= 0) return picked;
        level += 1 + this.field_7811.method_43048(enchantability / 4 + 1) + this.field_7811.method_43048(enchantability / 4 + 1);
        float f = (this.field_7811.method_43057() + this.field_7811.method_43057() - 1.0F) * 0.15F;
        level = Math.max(Math.round(level + level * f), 1);
        List<class_1889> possible = class_1890.method_8229(level, stack, table.get().method_40239());
        if (!possible.isEmpty()) {
            class_6011.method_34986(this.field_7811, possible).ifPresent(picked::add);
            while (this.field_7811.method_43048(50) <= level) {
                if (!picked.isEmpty()) {
                    class_1889 last = picked.get(picked.size() - 1);
                    possible.removeIf(e -> !class_1887.canBeCombined(last.field_9093, e.field_9093));
                }
                if (possible.isEmpty()) break;
                class_6011.method_34986(this.field_7811, possible).ifPresent(picked::add);
                level /= 2;
            }
        }
        if (stack.method_31574(class_1802.field_8529) && picked.size() > 1) picked.remove(this.field_7811.method_43048(picked.size()));
        return picked;
    }

    /** getLapisCount */
    public int method_7638() {
        class_1799 lapis = this.field_7809.method_5438(1);
        return lapis.method_7960() ? 0 : lapis.method_7947();
    }

    /** The table's own slots, item and lapis (the stand-in's reader for a run). */
    public class_1263 tableInventory() {
        return field_7809;
    }

    @Override
    public boolean method_7597(class_1657 player) {
        return method_17695(this.field_7813, player, class_2246.field_10485);
    }

    @Override
    public class_1799 method_7601(class_1657 player, int slot) {
        // A shift-click moves nothing here, unlike the game, which sends lapis to slot 1 and
        // another enchantable item to slot 0, or moves the table's stacks back to the player.
        // There is also no onClosed that returns the table's items to the player, as the game
        // does.
        return class_1799.field_8037;
    }
}
