// Stand-in for Minecraft's DataComponentTypes (class_9334), for running this mod outside the game; not Minecraft's code.
package net.minecraft;

/**
 * Unlike Minecraft, whose component types carry codecs and their own value classes (trim, custom
 * data, lore and both hide flags among them), these register only an id. Several are typed as
 * plain Object, and only a few of the game's types exist here.
 */
public class class_9334 {
    /** trim */
    public static final class_9331<Object> field_49607 = class_9331.register("trim");
    /** custom_data */
    public static final class_9331<Object> field_49628 = class_9331.register("custom_data");
    /** damage */
    public static final class_9331<Integer> field_49629 = class_9331.register("damage");
    /** unbreakable */
    public static final class_9331<class_9300> field_49630 = class_9331.register("unbreakable");
    /** custom_name */
    public static final class_9331<class_2561> field_49631 = class_9331.register("custom_name");
    /** lore */
    public static final class_9331<Object> field_49632 = class_9331.register("lore");
    /** enchantments */
    public static final class_9331<class_9304> field_49633 = class_9331.register("enchantments");
    /** attribute_modifiers */
    public static final class_9331<class_9285> field_49636 = class_9331.register("attribute_modifiers");
    /** hide_additional_tooltip */
    public static final class_9331<Object> field_49638 = class_9331.register("hide_additional_tooltip");
    /** repair_cost */
    public static final class_9331<Integer> field_49639 = class_9331.register("repair_cost");
    /** enchantment_glint_override */
    public static final class_9331<Boolean> field_49641 = class_9331.register("enchantment_glint_override");
    /** stored_enchantments */
    public static final class_9331<class_9304> field_49643 = class_9331.register("stored_enchantments");
    /** charged_projectiles */
    public static final class_9331<class_9278> field_49649 = class_9331.register("charged_projectiles");
    /** potion_contents */
    public static final class_9331<class_1844> field_49651 = class_9331.register("potion_contents");
    /** max_damage */
    public static final class_9331<Integer> field_50072 = class_9331.register("max_damage");
    /** max_stack_size */
    public static final class_9331<Integer> MAX_STACK_SIZE = class_9331.register("max_stack_size");
    /** rarity */
    public static final class_9331<class_1814> RARITY = class_9331.register("rarity");
    /** hide_tooltip */
    public static final class_9331<Object> field_50074 = class_9331.register("hide_tooltip");
}
