// Stand-in for Minecraft's ToolMaterials (class_1834), for running this mod outside the game; not Minecraft's code.
package net.minecraft;

/** The vanilla tool tiers: durability, mining speed, attack damage bonus, enchantability. */
public enum class_1834 implements class_1832 {
    /** WOOD */
    field_8922(59, 2.0F, 0.0F, 15),
    /** STONE */
    field_8927(131, 4.0F, 1.0F, 5),
    /** IRON */
    field_8923(250, 6.0F, 2.0F, 14),
    /** DIAMOND */
    field_8930(1561, 8.0F, 3.0F, 10),
    /** GOLD */
    field_8929(32, 12.0F, 0.0F, 22),
    /** NETHERITE */
    field_22033(2031, 9.0F, 4.0F, 15);

    private final int durability;
    private final float miningSpeed;
    private final float attackDamage;
    private final int enchantability;

    class_1834(int durability, float miningSpeed, float attackDamage, int enchantability) {
        this.durability = durability;
        this.miningSpeed = miningSpeed;
        this.attackDamage = attackDamage;
        this.enchantability = enchantability;
    }

    @Override
    public int durability() {
        return durability;
    }

    @Override
    public float miningSpeed() {
        return miningSpeed;
    }

    @Override
    public float attackDamage() {
        return attackDamage;
    }

    @Override
    public int enchantability() {
        return enchantability;
    }
}
