// Stand-in for Minecraft's Items (class_1802), for running this mod outside the game; not Minecraft's code.
package net.minecraft;

/**
 * The vanilla items the mod names, registered under their vanilla ids: bows, crossbows, swords,
 * hoes, armor, milk and enchanted books are of their vanilla item classes; weapons and tools carry
 * their vanilla durability and attack modifiers. Block items (iron block, gold block, wither
 * skeleton skull, seeds) are plain items here: the stand-in has no blocks for them.
 */
public class class_1802 {
    /** The vanilla ids of a weapon's base attack modifiers; declared first, the items below use them. */
    private static final class_2960 BASE_ATTACK_DAMAGE_ID = class_2960.method_60656("base_attack_damage");
    private static final class_2960 BASE_ATTACK_SPEED_ID = class_2960.method_60656("base_attack_speed");

    /** AIR */
    public static final class_1792 field_8162 = register("air", plain(new class_1792.class_1793()));
    /** ARROW */
    public static final class_1792 field_8107 = register("arrow", plain(new class_1792.class_1793()));
    /** TIPPED_ARROW */
    public static final class_1792 field_8087 = register("tipped_arrow", plain(new class_1792.class_1793().method_57349(class_9334.field_49651, class_1844.DEFAULT)));
    /** FIREWORK_ROCKET */
    public static final class_1792 field_8639 = register("firework_rocket", plain(new class_1792.class_1793()));
    /** BOW */
    public static final class_1792 field_8102 = register("bow", new class_1753(new class_1792.class_1793().method_7895(384)));
    /** FISHING_ROD */
    public static final class_1792 field_8378 = register("fishing_rod", new class_1787(new class_1792.class_1793().method_7895(64)));
    /** CROSSBOW */
    public static final class_1792 field_8399 = register("crossbow", new class_1764(new class_1792.class_1793().method_7889(1).method_7895(465).method_57349(class_9334.field_49649, class_9278.field_49298)));
    /** TRIDENT */
    public static final class_1792 field_8547 = register("trident", plain(new class_1792.class_1793().method_7895(250).method_7894(class_1814.field_8907).method_57348(weaponModifiers(8.0, -2.9))));
    /** MACE */
    public static final class_1792 field_49814 = register("mace", plain(new class_1792.class_1793().method_7895(500).method_7894(class_1814.field_8907).method_57348(weaponModifiers(5.0, -3.4))));
    /** BOOK */
    public static final class_1792 field_8529 = register("book", plain(new class_1792.class_1793()));
    /** ENCHANTED_BOOK */
    public static final class_1792 field_8598 = register("enchanted_book", new class_1772(new class_1792.class_1793().method_7889(1).method_7894(class_1814.field_8907).method_57349(class_9334.field_49643, class_9304.field_49385).method_57349(class_9334.field_49641, true)));
    /** BUCKET */
    public static final class_1792 field_8550 = register("bucket", plain(new class_1792.class_1793().method_7889(16)));
    /** MILK_BUCKET */
    public static final class_1792 field_8103 = register("milk_bucket", new class_1805(new class_1792.class_1793().method_7889(1)));
    /** BONE_MEAL */
    public static final class_1792 field_8324 = register("bone_meal", new class_1752(new class_1792.class_1793()));
    /** NETHER_STAR */
    public static final class_1792 field_8137 = register("nether_star", plain(new class_1792.class_1793().method_7894(class_1814.field_8907)));
    /** EMERALD */
    public static final class_1792 field_8687 = register("emerald", plain(new class_1792.class_1793()));
    /** TOTEM_OF_UNDYING: what an evoker drops (its loot table). */
    public static final class_1792 field_8288 = register("totem_of_undying", plain(new class_1792.class_1793().method_7889(1)));
    /** LAPIS_LAZULI: what the enchanting table takes in its second slot. */
    public static final class_1792 LAPIS_LAZULI = register("lapis_lazuli", plain(new class_1792.class_1793()));
    /** ANCIENT_DEBRIS: the block item Nether Miner drops (OreTalentBreakContext looks it up by id). */
    public static final class_1792 ANCIENT_DEBRIS = register("ancient_debris", plain(new class_1792.class_1793()));
    /** NETHERITE_INGOT */
    public static final class_1792 field_22020 = register("netherite_ingot", plain(new class_1792.class_1793().method_24359()));
    /** IRON_BLOCK */
    public static final class_1792 field_8773 = register("iron_block", plain(new class_1792.class_1793()));
    /** GOLD_BLOCK */
    public static final class_1792 field_8494 = register("gold_block", plain(new class_1792.class_1793()));
    /** WITHER_SKELETON_SKULL */
    public static final class_1792 field_8791 = register("wither_skeleton_skull", plain(new class_1792.class_1793().method_7894(class_1814.field_8907)));
    /** WHEAT_SEEDS */
    public static final class_1792 field_8317 = register("wheat_seeds", plain(new class_1792.class_1793()));
    /** BEETROOT_SEEDS */
    public static final class_1792 field_8309 = register("beetroot_seeds", plain(new class_1792.class_1793()));
    /** CARROT */
    public static final class_1792 field_8179 = register("carrot", plain(new class_1792.class_1793()));
    /** POTATO */
    public static final class_1792 field_8567 = register("potato", plain(new class_1792.class_1793()));
    /** WOODEN_SWORD */
    public static final class_1792 field_8091 = register("wooden_sword", new class_1829(class_1834.field_8922, new class_1792.class_1793().method_57348(toolModifiers(class_1834.field_8922, 3.0, -2.4))));
    /** WOODEN_AXE */
    public static final class_1792 field_8406 = register("wooden_axe", tool(class_1834.field_8922, new class_1792.class_1793().method_57348(toolModifiers(class_1834.field_8922, 6.0, -3.2))));
    /** WOODEN_PICKAXE */
    public static final class_1792 field_8647 = register("wooden_pickaxe", pickaxe(class_1834.field_8922, new class_1792.class_1793().method_57348(toolModifiers(class_1834.field_8922, 1.0, -2.8))));
    /** WOODEN_SHOVEL */
    public static final class_1792 field_8876 = register("wooden_shovel", tool(class_1834.field_8922, new class_1792.class_1793().method_57348(toolModifiers(class_1834.field_8922, 1.5, -3.0))));
    /** WOODEN_HOE */
    public static final class_1792 field_8167 = register("wooden_hoe", new class_1794(class_1834.field_8922, new class_1792.class_1793().method_57348(toolModifiers(class_1834.field_8922, 0.0, -3.0))));
    /** STONE_SWORD */
    public static final class_1792 field_8528 = register("stone_sword", new class_1829(class_1834.field_8927, new class_1792.class_1793().method_57348(toolModifiers(class_1834.field_8927, 3.0, -2.4))));
    /** STONE_AXE */
    public static final class_1792 field_8062 = register("stone_axe", tool(class_1834.field_8927, new class_1792.class_1793().method_57348(toolModifiers(class_1834.field_8927, 7.0, -3.2))));
    /** STONE_PICKAXE */
    public static final class_1792 field_8387 = register("stone_pickaxe", pickaxe(class_1834.field_8927, new class_1792.class_1793().method_57348(toolModifiers(class_1834.field_8927, 1.0, -2.8))));
    /** STONE_SHOVEL */
    public static final class_1792 field_8776 = register("stone_shovel", tool(class_1834.field_8927, new class_1792.class_1793().method_57348(toolModifiers(class_1834.field_8927, 1.5, -3.0))));
    /** STONE_HOE */
    public static final class_1792 field_8431 = register("stone_hoe", new class_1794(class_1834.field_8927, new class_1792.class_1793().method_57348(toolModifiers(class_1834.field_8927, -1.0, -2.0))));
    /** IRON_SWORD */
    public static final class_1792 field_8371 = register("iron_sword", new class_1829(class_1834.field_8923, new class_1792.class_1793().method_57348(toolModifiers(class_1834.field_8923, 3.0, -2.4))));
    /** IRON_AXE */
    public static final class_1792 field_8475 = register("iron_axe", tool(class_1834.field_8923, new class_1792.class_1793().method_57348(toolModifiers(class_1834.field_8923, 6.0, -3.1))));
    /** IRON_PICKAXE */
    public static final class_1792 field_8403 = register("iron_pickaxe", pickaxe(class_1834.field_8923, new class_1792.class_1793().method_57348(toolModifiers(class_1834.field_8923, 1.0, -2.8))));
    /** IRON_SHOVEL */
    public static final class_1792 field_8699 = register("iron_shovel", tool(class_1834.field_8923, new class_1792.class_1793().method_57348(toolModifiers(class_1834.field_8923, 1.5, -3.0))));
    /** IRON_HOE */
    public static final class_1792 field_8609 = register("iron_hoe", new class_1794(class_1834.field_8923, new class_1792.class_1793().method_57348(toolModifiers(class_1834.field_8923, -2.0, -1.0))));
    /** GOLDEN_SWORD */
    public static final class_1792 field_8845 = register("golden_sword", new class_1829(class_1834.field_8929, new class_1792.class_1793().method_57348(toolModifiers(class_1834.field_8929, 3.0, -2.4))));
    /** GOLDEN_AXE */
    public static final class_1792 field_8825 = register("golden_axe", tool(class_1834.field_8929, new class_1792.class_1793().method_57348(toolModifiers(class_1834.field_8929, 6.0, -3.0))));
    /** GOLDEN_PICKAXE */
    public static final class_1792 field_8335 = register("golden_pickaxe", pickaxe(class_1834.field_8929, new class_1792.class_1793().method_57348(toolModifiers(class_1834.field_8929, 1.0, -2.8))));
    /** GOLDEN_SHOVEL */
    public static final class_1792 field_8322 = register("golden_shovel", tool(class_1834.field_8929, new class_1792.class_1793().method_57348(toolModifiers(class_1834.field_8929, 1.5, -3.0))));
    /** GOLDEN_HOE */
    public static final class_1792 field_8303 = register("golden_hoe", new class_1794(class_1834.field_8929, new class_1792.class_1793().method_57348(toolModifiers(class_1834.field_8929, 0.0, -3.0))));
    /** DIAMOND_SWORD */
    public static final class_1792 field_8802 = register("diamond_sword", new class_1829(class_1834.field_8930, new class_1792.class_1793().method_57348(toolModifiers(class_1834.field_8930, 3.0, -2.4))));
    /** DIAMOND_AXE */
    public static final class_1792 field_8556 = register("diamond_axe", tool(class_1834.field_8930, new class_1792.class_1793().method_57348(toolModifiers(class_1834.field_8930, 5.0, -3.0))));
    /** DIAMOND_PICKAXE */
    public static final class_1792 field_8377 = register("diamond_pickaxe", pickaxe(class_1834.field_8930, new class_1792.class_1793().method_57348(toolModifiers(class_1834.field_8930, 1.0, -2.8))));
    /** DIAMOND_SHOVEL */
    public static final class_1792 field_8250 = register("diamond_shovel", tool(class_1834.field_8930, new class_1792.class_1793().method_57348(toolModifiers(class_1834.field_8930, 1.5, -3.0))));
    /** DIAMOND_HOE */
    public static final class_1792 field_8527 = register("diamond_hoe", new class_1794(class_1834.field_8930, new class_1792.class_1793().method_57348(toolModifiers(class_1834.field_8930, -3.0, 0.0))));
    /** NETHERITE_SWORD */
    public static final class_1792 field_22022 = register("netherite_sword", new class_1829(class_1834.field_22033, new class_1792.class_1793().method_24359().method_57348(toolModifiers(class_1834.field_22033, 3.0, -2.4))));
    /** NETHERITE_AXE */
    public static final class_1792 field_22025 = register("netherite_axe", tool(class_1834.field_22033, new class_1792.class_1793().method_24359().method_57348(toolModifiers(class_1834.field_22033, 5.0, -3.0))));
    /** NETHERITE_PICKAXE */
    public static final class_1792 field_22024 = register("netherite_pickaxe", pickaxe(class_1834.field_22033, new class_1792.class_1793().method_24359().method_57348(toolModifiers(class_1834.field_22033, 1.0, -2.8))));
    /** NETHERITE_SHOVEL */
    public static final class_1792 field_22023 = register("netherite_shovel", tool(class_1834.field_22033, new class_1792.class_1793().method_24359().method_57348(toolModifiers(class_1834.field_22033, 1.5, -3.0))));
    /** NETHERITE_HOE */
    public static final class_1792 field_22026 = register("netherite_hoe", new class_1794(class_1834.field_22033, new class_1792.class_1793().method_24359().method_57348(toolModifiers(class_1834.field_22033, -4.0, 0.0))));
    /** LEATHER_HELMET */
    public static final class_1792 field_8267 = register("leather_helmet", new class_1738(class_1740.LEATHER, class_1738.class_8051.field_41934, new class_1792.class_1793().method_7895(class_1738.class_8051.field_41934.method_56690(5))));
    /** LEATHER_CHESTPLATE */
    public static final class_1792 field_8577 = register("leather_chestplate", new class_1738(class_1740.LEATHER, class_1738.class_8051.field_41935, new class_1792.class_1793().method_7895(class_1738.class_8051.field_41935.method_56690(5))));
    /** CHAINMAIL_HELMET */
    public static final class_1792 field_8283 = register("chainmail_helmet", new class_1738(class_1740.CHAIN, class_1738.class_8051.field_41934, new class_1792.class_1793().method_7895(class_1738.class_8051.field_41934.method_56690(15))));
    /** CHAINMAIL_CHESTPLATE */
    public static final class_1792 field_8873 = register("chainmail_chestplate", new class_1738(class_1740.CHAIN, class_1738.class_8051.field_41935, new class_1792.class_1793().method_7895(class_1738.class_8051.field_41935.method_56690(15))));
    /** IRON_HELMET */
    public static final class_1792 field_8743 = register("iron_helmet", new class_1738(class_1740.IRON, class_1738.class_8051.field_41934, new class_1792.class_1793().method_7895(class_1738.class_8051.field_41934.method_56690(15))));
    /** IRON_CHESTPLATE */
    public static final class_1792 field_8523 = register("iron_chestplate", new class_1738(class_1740.IRON, class_1738.class_8051.field_41935, new class_1792.class_1793().method_7895(class_1738.class_8051.field_41935.method_56690(15))));
    /** IRON_LEGGINGS */
    public static final class_1792 field_8396 = register("iron_leggings", new class_1738(class_1740.IRON, class_1738.class_8051.field_41936, new class_1792.class_1793().method_7895(class_1738.class_8051.field_41936.method_56690(15))));
    /** IRON_BOOTS */
    public static final class_1792 field_8660 = register("iron_boots", new class_1738(class_1740.IRON, class_1738.class_8051.field_41937, new class_1792.class_1793().method_7895(class_1738.class_8051.field_41937.method_56690(15))));
    /** GOLDEN_HELMET */
    public static final class_1792 field_8862 = register("golden_helmet", new class_1738(class_1740.GOLD, class_1738.class_8051.field_41934, new class_1792.class_1793().method_7895(class_1738.class_8051.field_41934.method_56690(7))));
    /** GOLDEN_CHESTPLATE */
    public static final class_1792 field_8678 = register("golden_chestplate", new class_1738(class_1740.GOLD, class_1738.class_8051.field_41935, new class_1792.class_1793().method_7895(class_1738.class_8051.field_41935.method_56690(7))));
    /** DIAMOND_HELMET */
    public static final class_1792 field_8805 = register("diamond_helmet", new class_1738(class_1740.DIAMOND, class_1738.class_8051.field_41934, new class_1792.class_1793().method_7895(class_1738.class_8051.field_41934.method_56690(33))));
    /** DIAMOND_CHESTPLATE */
    public static final class_1792 field_8058 = register("diamond_chestplate", new class_1738(class_1740.DIAMOND, class_1738.class_8051.field_41935, new class_1792.class_1793().method_7895(class_1738.class_8051.field_41935.method_56690(33))));
    /** DIAMOND_LEGGINGS */
    public static final class_1792 field_8348 = register("diamond_leggings", new class_1738(class_1740.DIAMOND, class_1738.class_8051.field_41936, new class_1792.class_1793().method_7895(class_1738.class_8051.field_41936.method_56690(33))));
    /** DIAMOND_BOOTS */
    public static final class_1792 field_8285 = register("diamond_boots", new class_1738(class_1740.DIAMOND, class_1738.class_8051.field_41937, new class_1792.class_1793().method_7895(class_1738.class_8051.field_41937.method_56690(33))));
    /** NETHERITE_HELMET */
    public static final class_1792 field_22027 = register("netherite_helmet", new class_1738(class_1740.NETHERITE, class_1738.class_8051.field_41934, new class_1792.class_1793().method_24359().method_7895(class_1738.class_8051.field_41934.method_56690(37))));
    /** NETHERITE_CHESTPLATE */
    public static final class_1792 field_22028 = register("netherite_chestplate", new class_1738(class_1740.NETHERITE, class_1738.class_8051.field_41935, new class_1792.class_1793().method_24359().method_7895(class_1738.class_8051.field_41935.method_56690(37))));
    /** NETHERITE_LEGGINGS */
    public static final class_1792 field_22029 = register("netherite_leggings", new class_1738(class_1740.NETHERITE, class_1738.class_8051.field_41936, new class_1792.class_1793().method_24359().method_7895(class_1738.class_8051.field_41936.method_56690(37))));
    /** NETHERITE_BOOTS */
    public static final class_1792 field_22030 = register("netherite_boots", new class_1738(class_1740.NETHERITE, class_1738.class_8051.field_41937, new class_1792.class_1793().method_24359().method_7895(class_1738.class_8051.field_41937.method_56690(37))));
    /** TURTLE_HELMET */
    public static final class_1792 field_8090 = register("turtle_helmet", new class_1738(class_1740.TURTLE, class_1738.class_8051.field_41934, new class_1792.class_1793().method_7895(class_1738.class_8051.field_41934.method_56690(25))));

    private static class_1792 register(String id, class_1792 item) {
        return class_2378.method_10230(class_7923.field_41178, class_2960.method_60656(id), item);
    }

    /**
     * Each item built here is a plain Item, so using it or hitting with it does nothing special.
     * In the game, the trident, mace, arrow, tipped arrow, firework rocket, bucket and book built
     * through this method are TridentItem, MaceItem, ArrowItem, TippedArrowItem,
     * FireworkRocketItem, BucketItem and BookItem, and this stub gives them none of those classes'
     * behaviour.
     */
    private static class_1792 plain(class_1792.class_1793 settings) {
        return new class_1792(settings);
    }

    private static class_1792 pickaxe(class_1832 material, class_1792.class_1793 settings) {
        return new class_1810(material, settings);
    }

    /** A mining tool (axe, shovel): the tier's durability. */
    private static class_1792 tool(class_1832 material, class_1792.class_1793 settings) {
        // Only the tier's durability comes from the material, and the result is a plain Item.
        // Unlike the game's AxeItem and ShovelItem, it mines every block at speed 1 and is right
        // for no block's drops. It loses no durability from hits or mined blocks, strips or
        // flattens nothing on use, and has enchantability 0 where the game gives the tier's.
        return new class_1792(settings.maxDamageIfAbsent(material.durability()));
    }

    /** The main-hand base attack damage (base + tier bonus) and speed modifiers of a weapon or tool. */
    private static class_9285 toolModifiers(class_1832 material, double baseAttackDamage, double attackSpeed) {
        return weaponModifiers(baseAttackDamage + material.attackDamage(), attackSpeed);
    }

    private static class_9285 weaponModifiers(double attackDamage, double attackSpeed) {
        return class_9285.method_57480()
                .method_57487(class_5134.field_23721, new class_1322(BASE_ATTACK_DAMAGE_ID, attackDamage, class_1322.class_1323.field_6328), class_9274.field_49217)
                .method_57487(class_5134.field_23723, new class_1322(BASE_ATTACK_SPEED_ID, attackSpeed, class_1322.class_1323.field_6328), class_9274.field_49217)
                .method_57486();
    }

}
