// Stand-in for Minecraft's ToolMaterial (class_1832), for running this mod outside the game; not Minecraft's code.
package net.minecraft;

public interface class_1832 {
    /** getDurability */
    int durability();

    /** getMiningSpeedMultiplier: how fast the tool breaks the blocks it is made for. */
    float miningSpeed();

    /** getAttackDamage: the bonus over the tool's base damage. */
    float attackDamage();

    /** getEnchantability */
    int enchantability();
}
