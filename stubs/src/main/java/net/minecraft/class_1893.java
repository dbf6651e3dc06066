// Stand-in for Minecraft's Enchantments (class_1893), for running this mod outside the game; not Minecraft's code.
package net.minecraft;

/** The keys of the vanilla enchantments; standin.DynamicRegistries registers them under these ids. */
public interface class_1893 {
    /** PROTECTION */
    class_5321<class_1887> field_9111 = class_5321.method_29179(class_7924.field_41265, class_2960.method_60656("protection"));
    /** FIRE_PROTECTION */
    class_5321<class_1887> field_9095 = class_5321.method_29179(class_7924.field_41265, class_2960.method_60656("fire_protection"));
    /** FEATHER_FALLING */
    class_5321<class_1887> field_9129 = class_5321.method_29179(class_7924.field_41265, class_2960.method_60656("feather_falling"));
    /** BLAST_PROTECTION */
    class_5321<class_1887> field_9107 = class_5321.method_29179(class_7924.field_41265, class_2960.method_60656("blast_protection"));
    /** PROJECTILE_PROTECTION */
    class_5321<class_1887> field_9096 = class_5321.method_29179(class_7924.field_41265, class_2960.method_60656("projectile_protection"));
    /** RESPIRATION */
    class_5321<class_1887> field_9127 = class_5321.method_29179(class_7924.field_41265, class_2960.method_60656("respiration"));
    /** AQUA_AFFINITY */
    class_5321<class_1887> field_9105 = class_5321.method_29179(class_7924.field_41265, class_2960.method_60656("aqua_affinity"));
    /** THORNS */
    class_5321<class_1887> field_9097 = class_5321.method_29179(class_7924.field_41265, class_2960.method_60656("thorns"));
    /** DEPTH_STRIDER */
    class_5321<class_1887> field_9128 = class_5321.method_29179(class_7924.field_41265, class_2960.method_60656("depth_strider"));
    /** FROST_WALKER */
    class_5321<class_1887> field_9122 = class_5321.method_29179(class_7924.field_41265, class_2960.method_60656("frost_walker"));
    /** BINDING_CURSE */
    class_5321<class_1887> field_9113 = class_5321.method_29179(class_7924.field_41265, class_2960.method_60656("binding_curse"));
    /** SOUL_SPEED */
    class_5321<class_1887> field_23071 = class_5321.method_29179(class_7924.field_41265, class_2960.method_60656("soul_speed"));
    /** SWIFT_SNEAK */
    class_5321<class_1887> field_38223 = class_5321.method_29179(class_7924.field_41265, class_2960.method_60656("swift_sneak"));
    /** SHARPNESS */
    class_5321<class_1887> field_9118 = class_5321.method_29179(class_7924.field_41265, class_2960.method_60656("sharpness"));
    /** SMITE */
    class_5321<class_1887> field_9123 = class_5321.method_29179(class_7924.field_41265, class_2960.method_60656("smite"));
    /** BANE_OF_ARTHROPODS */
    class_5321<class_1887> field_9112 = class_5321.method_29179(class_7924.field_41265, class_2960.method_60656("bane_of_arthropods"));
    /** KNOCKBACK */
    class_5321<class_1887> field_9121 = class_5321.method_29179(class_7924.field_41265, class_2960.method_60656("knockback"));
    /** FIRE_ASPECT */
    class_5321<class_1887> field_9124 = class_5321.method_29179(class_7924.field_41265, class_2960.method_60656("fire_aspect"));
    /** LOOTING */
    class_5321<class_1887> field_9110 = class_5321.method_29179(class_7924.field_41265, class_2960.method_60656("looting"));
    /** SWEEPING_EDGE */
    class_5321<class_1887> field_9115 = class_5321.method_29179(class_7924.field_41265, class_2960.method_60656("sweeping_edge"));
    /** EFFICIENCY */
    class_5321<class_1887> field_9131 = class_5321.method_29179(class_7924.field_41265, class_2960.method_60656("efficiency"));
    /** SILK_TOUCH */
    class_5321<class_1887> field_9099 = class_5321.method_29179(class_7924.field_41265, class_2960.method_60656("silk_touch"));
    /** UNBREAKING */
    class_5321<class_1887> field_9119 = class_5321.method_29179(class_7924.field_41265, class_2960.method_60656("unbreaking"));
    /** FORTUNE */
    class_5321<class_1887> field_9130 = class_5321.method_29179(class_7924.field_41265, class_2960.method_60656("fortune"));
    /** POWER */
    class_5321<class_1887> field_9103 = class_5321.method_29179(class_7924.field_41265, class_2960.method_60656("power"));
    /** PUNCH */
    class_5321<class_1887> field_9116 = class_5321.method_29179(class_7924.field_41265, class_2960.method_60656("punch"));
    /** FLAME */
    class_5321<class_1887> field_9126 = class_5321.method_29179(class_7924.field_41265, class_2960.method_60656("flame"));
    /** INFINITY */
    class_5321<class_1887> field_9125 = class_5321.method_29179(class_7924.field_41265, class_2960.method_60656("infinity"));
    /** LUCK_OF_THE_SEA */
    class_5321<class_1887> field_9114 = class_5321.method_29179(class_7924.field_41265, class_2960.method_60656("luck_of_the_sea"));
    /** LURE */
    class_5321<class_1887> field_9100 = class_5321.method_29179(class_7924.field_41265, class_2960.method_60656("lure"));
    /** LOYALTY */
    class_5321<class_1887> field_9120 = class_5321.method_29179(class_7924.field_41265, class_2960.method_60656("loyalty"));
    /** IMPALING */
    class_5321<class_1887> field_9106 = class_5321.method_29179(class_7924.field_41265, class_2960.method_60656("impaling"));
    /** RIPTIDE */
    class_5321<class_1887> field_9104 = class_5321.method_29179(class_7924.field_41265, class_2960.method_60656("riptide"));
    /** CHANNELING */
    class_5321<class_1887> field_9117 = class_5321.method_29179(class_7924.field_41265, class_2960.method_60656("channeling"));
    /** MULTISHOT */
    class_5321<class_1887> field_9108 = class_5321.method_29179(class_7924.field_41265, class_2960.method_60656("multishot"));
    /** QUICK_CHARGE */
    class_5321<class_1887> field_9098 = class_5321.method_29179(class_7924.field_41265, class_2960.method_60656("quick_charge"));
    /** PIERCING */
    class_5321<class_1887> field_9132 = class_5321.method_29179(class_7924.field_41265, class_2960.method_60656("piercing"));
    /** DENSITY */
    class_5321<class_1887> field_50157 = class_5321.method_29179(class_7924.field_41265, class_2960.method_60656("density"));
    /** BREACH */
    class_5321<class_1887> field_50158 = class_5321.method_29179(class_7924.field_41265, class_2960.method_60656("breach"));
    /** WIND_BURST */
    class_5321<class_1887> field_50159 = class_5321.method_29179(class_7924.field_41265, class_2960.method_60656("wind_burst"));
    /** MENDING */
    class_5321<class_1887> field_9101 = class_5321.method_29179(class_7924.field_41265, class_2960.method_60656("mending"));
    /** VANISHING_CURSE */
    class_5321<class_1887> field_9109 = class_5321.method_29179(class_7924.field_41265, class_2960.method_60656("vanishing_curse"));
}
