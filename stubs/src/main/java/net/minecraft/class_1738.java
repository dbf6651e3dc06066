// Stand-in for Minecraft's ArmorItem (class_1738), for running this mod outside the game; not Minecraft's code.
package net.minecraft;

public class class_1738 extends class_1792 {
    private final class_6880<class_1741> material;
    private final class_1738.class_8051 type;
    private class_9285 attributeModifiers;

    public class_1738(class_6880<class_1741> material, class_1738.class_8051 type, class_1792.class_1793 settings) {
        super(settings);
        this.material = material;
        this.type = type;
    }

    public class_6880<class_1741> material() {
        return material;
    }

    public class_1738.class_8051 armorType() {
        return type;
    }

    /** getSlotType: the slot this piece is worn in. */
    public class_1304 slotType() {
        return type.equipmentSlot();
    }

    @Override
    public int method_7837() {
        return material.comp_349().comp_2300();
    }

    /**
     * The material's armor, toughness and (when above 0) knockback resistance for this piece's
     * slot, under the vanilla id "minecraft:armor.<type>"; built on first use, as vanilla does.
     */
    @Override
    public class_9285 defaultAttributeModifiers() {
        if (attributeModifiers == null) {
            class_1741 m = material.comp_349();
            class_9274 slot = class_9274.forEquipmentSlot(type.equipmentSlot());
            class_2960 id = class_2960.method_60656("armor." + type.typeName());
            class_9285.class_9286 builder = class_9285.method_57480()
                    .method_57487(class_5134.field_23724, new class_1322(id, m.protection(type), class_1322.class_1323.field_6328), slot)
                    .method_57487(class_5134.field_23725, new class_1322(id, m.comp_2304(), class_1322.class_1323.field_6328), slot);
            if (m.comp_2305() > 0.0F) {
                builder.method_57487(class_5134.field_23718, new class_1322(id, m.comp_2305(), class_1322.class_1323.field_6328), slot);
            }
            attributeModifiers = builder.method_57486();
        }
        return attributeModifiers;
    }

    /** Type */
    public enum class_8051 {
        /** HELMET */
        field_41934(class_1304.field_6169, "helmet", 11),
        /** CHESTPLATE */
        field_41935(class_1304.field_6174, "chestplate", 16),
        /** LEGGINGS */
        field_41936(class_1304.field_6172, "leggings", 15),
        /** BOOTS */
        field_41937(class_1304.field_6166, "boots", 13);

        private final class_1304 equipmentSlot;
        private final String typeName;
        private final int baseMaxDamage;

        class_8051(class_1304 equipmentSlot, String typeName, int baseMaxDamage) {
            this.equipmentSlot = equipmentSlot;
            this.typeName = typeName;
            this.baseMaxDamage = baseMaxDamage;
        }

        /** getMaxDamage: the slot's base durability times the multiplier. */
        public int method_56690(int multiplier) {
            return baseMaxDamage * multiplier;
        }

        public class_1304 equipmentSlot() {
            return equipmentSlot;
        }

        public String typeName() {
            return typeName;
        }
    }
}
