// Stand-in for Minecraft's BiomeKeys (class_1972), for running this mod outside the game; not Minecraft's code.
package net.minecraft;

public class class_1972 {
    /** PLAINS */
    public static final class_5321<class_1959> field_9451 = key("plains");
    /** NETHER_WASTES */
    public static final class_5321<class_1959> field_9461 = key("nether_wastes");
    /** SOUL_SAND_VALLEY */
    public static final class_5321<class_1959> field_22076 = key("soul_sand_valley");
    /** WARPED_FOREST */
    public static final class_5321<class_1959> field_22075 = key("warped_forest");
    /** THE_END */
    public static final class_5321<class_1959> field_9411 = key("the_end");

    private static class_5321<class_1959> key(String id) {
        return class_5321.method_29179(class_7924.field_41236, class_2960.method_60656(id));
    }
}
