// Stand-in for Minecraft's Blocks (class_2246), for running this mod outside the game; not Minecraft's code.
package net.minecraft;

/** The vanilla blocks the mod and the stand-in name, registered under their vanilla ids. */
public class class_2246 {
    /** AIR */
    public static final class_2248 field_10124 = register("air", new class_2248(class_4970.class_2251.method_9637().air()));
    /** STONE */
    public static final class_2248 field_10340 = register("stone", new class_2248(solid(1.5F, 6.0F).method_29292()));
    /** GOLD_BLOCK */
    public static final class_2248 field_10205 = register("gold_block", new class_2248(solid(3.0F, 6.0F).method_29292()));
    /** DIAMOND_BLOCK */
    public static final class_2248 field_10201 = register("diamond_block", new class_2248(solid(5.0F, 6.0F).method_29292()));
    /** AMETHYST_BLOCK */
    public static final class_2248 field_27159 = register("amethyst_block", new class_2248(solid(1.5F, 1.5F).method_29292()));
    /** CRYING_OBSIDIAN */
    public static final class_2248 field_22423 = register("crying_obsidian", new class_2248(solid(50.0F, 1200.0F).method_29292()));
    /** BOOKSHELF */
    public static final class_2248 field_10504 = register("bookshelf", new class_2248(solid(1.5F, 1.5F)));
    /** ENCHANTING_TABLE */
    public static final class_2248 field_10485 = register("enchanting_table", new class_2331(solid(5.0F, 1200.0F).method_29292()));
    /** ANVIL */
    public static final class_2248 field_10535 = register("anvil", new class_2199(solid(5.0F, 1200.0F).method_29292().method_22488()));
    /** END_STONE */
    public static final class_2248 field_10471 = register("end_stone", new class_2248(solid(3.0F, 9.0F).method_29292()));
    /** NETHERRACK: the block Nether Miner works on (OreTalentBreakContext checks the id "netherrack"). */
    public static final class_2248 field_10515 = register("netherrack", new class_2248(solid(0.4F, 0.4F).method_29292()));
    /** OAK_LOG: a log for the chain break (PveLogTalentHooks checks ids ending in "_log"). */
    public static final class_2248 field_10431 = register("oak_log", new class_2248(solid(2.0F, 2.0F)));
    /** SOUL_SAND */
    public static final class_2248 field_10114 = register("soul_sand", new class_2248(solid(0.5F, 0.5F)));
    /** SOUL_SOIL */
    public static final class_2248 field_22090 = register("soul_soil", new class_2248(solid(0.5F, 0.5F)));
    /** FARMLAND */
    public static final class_2248 field_10362 = register("farmland", new class_2248(solid(0.6F, 0.6F)));
    /** WHEAT */
    public static final class_2248 field_10293 = register("wheat", new class_2302(plant()));
    /** CARROTS */
    public static final class_2248 field_10609 = register("carrots", new class_2302(plant()));
    /** POTATOES */
    public static final class_2248 field_10247 = register("potatoes", new class_2302(plant()));
    /** BEETROOTS: a crop whose age stops at 3. */
    public static final class_2248 field_10341 = register("beetroots", new class_2302(plant()) {
        @Override
        public int maxAge() {
            return 3;
        }
    });
    /** FIRE */
    public static final class_2248 field_10036 = register("fire", new class_2248(plant().noDrops()));
    /** WATER */
    public static final class_2248 field_10382 = register("water", new class_2248(class_4970.class_2251.method_9637().method_9634().method_9629(100.0F, 100.0F).noDrops()));
    /** LAVA */
    public static final class_2248 field_10164 = register("lava", new class_2248(class_4970.class_2251.method_9637().method_9634().method_9629(100.0F, 100.0F).noDrops()));

    private static class_4970.class_2251 solid(float hardness, float resistance) {
        return class_4970.class_2251.method_9637().method_9629(hardness, resistance);
    }

    /** Breaks at once, nothing collides with it. */
    private static class_4970.class_2251 plant() {
        return class_4970.class_2251.method_9637().method_9634().method_9629(0.0F, 0.0F);
    }

    private static class_2248 register(String id, class_2248 block) {
        return class_2378.method_10230(class_7923.field_41175, class_2960.method_60656(id), block);
    }
}
