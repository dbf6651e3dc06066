/*
 * Names the mod's data-driven enchantments and resolves two of them against a running world. Each
 * enchantment has an identifier and a registry key built from it. Because enchantments live in the
 * world's dynamic registry, the lookups go through the server world at call time instead of
 * through static objects. The lookup methods feed the level helpers, which treat a missing
 * enchantment as level 0.
 */
package heritage;

import java.util.Optional;

import net.minecraft.class_1799;
import net.minecraft.class_1887;
import net.minecraft.class_1890;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_5321;
import net.minecraft.class_6880;
import net.minecraft.class_7924;

public final class ModEnchants {
    private ModEnchants() {
    }

    /**
     * These identifiers only name enchantments; nothing here registers them. Whether each one
     * exists depends on the enchantment registry the world has loaded.
     */
    public static final class_2960 SEA_GLIDE_ID = class_2960.method_60655("heritage", "sea_glide");
    public static final class_2960 STORMCALLER_ID = class_2960.method_60655("heritage", "stormcaller");
    public static final class_2960 ATTACK_SPEED_ID = class_2960.method_60655("heritage", "attack_speed");
    public static final class_2960 RESISTANCE_ID = class_2960.method_60655("heritage", "resistance");
    public static final class_2960 MAGIC_PROTECTION_ID = class_2960.method_60655("heritage", "magic_protection");
    public static final class_2960 EFFECT_RESISTANCE_ID = class_2960.method_60655("heritage", "effect_resistance");
    public static final class_2960 ACCURACY_ID = class_2960.method_60655("heritage", "accuracy");
    public static final class_2960 MOB_EXPERIENCE_ID = class_2960.method_60655("heritage", "mob_experience");
    public static final class_2960 ORE_EXPERIENCE_ID = class_2960.method_60655("heritage", "ore_experience");
    public static final class_2960 MAGICAL_SPECTRUM_ID = class_2960.method_60655("heritage", "magical_spectrum");
    public static final class_2960 DESOLATOR_ID = class_2960.method_60655("heritage", "desolator");
    public static final class_2960 STUNNING_SHOT_ID = class_2960.method_60655("heritage", "stunning_shot");
    public static final class_2960 STUN_ID = class_2960.method_60655("heritage", "stun");
    public static final class_2960 VAMPIRISM_ID = class_2960.method_60655("heritage", "vampirism");
    public static final class_2960 HASTE_ID = class_2960.method_60655("heritage", "haste");
    public static final class_2960 NETHER_MINER_ID = class_2960.method_60655("heritage", "nether_miner");
    public static final class_2960 VOID_CURSE_ID = class_2960.method_60655("heritage", "void_curse");
    public static final class_2960 CRACK_ID = class_2960.method_60655("heritage", "crack");
    public static final class_2960 DULLNESS_ID = class_2960.method_60655("heritage", "dullness");
    public static final class_2960 ETHEREAL_CURSE_ID = class_2960.method_60655("heritage", "ethereal_curse");
    public static final class_2960 MISFORTUNE_ID = class_2960.method_60655("heritage", "misfortune");

    /**
     * Each key pairs the enchantment registry key with the matching identifier above, for code
     * that resolves enchantments by key instead of by identifier.
     */
    public static final class_5321<class_1887> SEA_GLIDE_KEY =
        class_5321.method_29179(class_7924.field_41265, SEA_GLIDE_ID);
    public static final class_5321<class_1887> STORMCALLER_KEY =
        class_5321.method_29179(class_7924.field_41265, STORMCALLER_ID);
    public static final class_5321<class_1887> ATTACK_SPEED_KEY =
        class_5321.method_29179(class_7924.field_41265, ATTACK_SPEED_ID);
    public static final class_5321<class_1887> RESISTANCE_KEY =
        class_5321.method_29179(class_7924.field_41265, RESISTANCE_ID);
    public static final class_5321<class_1887> MAGIC_PROTECTION_KEY =
        class_5321.method_29179(class_7924.field_41265, MAGIC_PROTECTION_ID);
    public static final class_5321<class_1887> EFFECT_RESISTANCE_KEY =
        class_5321.method_29179(class_7924.field_41265, EFFECT_RESISTANCE_ID);
    public static final class_5321<class_1887> ACCURACY_KEY =
        class_5321.method_29179(class_7924.field_41265, ACCURACY_ID);
    public static final class_5321<class_1887> MOB_EXPERIENCE_KEY =
        class_5321.method_29179(class_7924.field_41265, MOB_EXPERIENCE_ID);
    public static final class_5321<class_1887> ORE_EXPERIENCE_KEY =
        class_5321.method_29179(class_7924.field_41265, ORE_EXPERIENCE_ID);
    public static final class_5321<class_1887> MAGICAL_SPECTRUM_KEY =
        class_5321.method_29179(class_7924.field_41265, MAGICAL_SPECTRUM_ID);
    public static final class_5321<class_1887> DESOLATOR_KEY =
        class_5321.method_29179(class_7924.field_41265, DESOLATOR_ID);
    public static final class_5321<class_1887> STUNNING_SHOT_KEY =
        class_5321.method_29179(class_7924.field_41265, STUNNING_SHOT_ID);
    public static final class_5321<class_1887> STUN_KEY =
        class_5321.method_29179(class_7924.field_41265, STUN_ID);
    public static final class_5321<class_1887> VAMPIRISM_KEY =
        class_5321.method_29179(class_7924.field_41265, VAMPIRISM_ID);
    public static final class_5321<class_1887> HASTE_KEY =
        class_5321.method_29179(class_7924.field_41265, HASTE_ID);
    public static final class_5321<class_1887> NETHER_MINER_KEY =
        class_5321.method_29179(class_7924.field_41265, NETHER_MINER_ID);
    public static final class_5321<class_1887> VOID_CURSE_KEY =
        class_5321.method_29179(class_7924.field_41265, VOID_CURSE_ID);
    public static final class_5321<class_1887> CRACK_KEY =
        class_5321.method_29179(class_7924.field_41265, CRACK_ID);
    public static final class_5321<class_1887> DULLNESS_KEY =
        class_5321.method_29179(class_7924.field_41265, DULLNESS_ID);
    public static final class_5321<class_1887> ETHEREAL_CURSE_KEY =
        class_5321.method_29179(class_7924.field_41265, ETHEREAL_CURSE_ID);
    public static final class_5321<class_1887> MISFORTUNE_KEY =
        class_5321.method_29179(class_7924.field_41265, MISFORTUNE_ID);

    /**
     * Looks the identifier up in the world's enchantment registry on every call. The Optional is
     * empty when the loaded data defines no heritage:sea_glide.
     */
    public static Optional<class_6880.class_6883<class_1887>> seaGlide(class_3218 world) {
        return world.method_30349()
            .method_30530(class_7924.field_41265)
            .method_55841(SEA_GLIDE_ID);
    }

    /**
     * A missing enchantment returns 0, the same value as a stack that lacks it, so callers need
     * not tell the two cases apart.
     */
    public static int getSeaGlideLevel(class_3218 world, class_1799 stack) {
        Optional<class_6880.class_6883<class_1887>> enchantment = seaGlide(world);
        if (enchantment.isEmpty()) {
            return 0;
        }

        // Reads the level of that enchantment holder on the stack. This is 0 when the stack does
        // not carry it.
        return class_1890.method_8225(enchantment.get(), stack);
    }

    /**
     * Same lookup as seaGlide, but for heritage:stormcaller. It is resolved fresh from the world
     * each time.
     */
    public static Optional<class_6880.class_6883<class_1887>> stormcaller(class_3218 world) {
        return world.method_30349()
            .method_30530(class_7924.field_41265)
            .method_55841(STORMCALLER_ID);
    }

    /**
     * Returns 0 when the enchantment is absent from the registry, otherwise the stack's level for
     * it.
     */
    public static int getStormcallerLevel(class_3218 world, class_1799 stack) {
        Optional<class_6880.class_6883<class_1887>> enchantment = stormcaller(world);
        if (enchantment.isEmpty()) {
            return 0;
        }

        return class_1890.method_8225(enchantment.get(), stack);
    }

    /**
     * True for any level of 1 or more. It is false both when the stack lacks the enchantment and
     * when the world has no such enchantment.
     */
    public static boolean hasStormcaller(class_3218 world, class_1799 stack) {
        return getStormcallerLevel(world, stack) > 0;
    }
}
