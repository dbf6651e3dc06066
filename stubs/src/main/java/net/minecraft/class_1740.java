// Stand-in for Minecraft's ArmorMaterials (class_1740), for running this mod outside the game; not Minecraft's code.
package net.minecraft;

import java.util.List;
import java.util.Map;

/** The vanilla armor materials the vanilla armor items use, registered under their vanilla ids. */
public class class_1740 {
    public static final class_6880<class_1741> LEATHER = register("leather", 1, 2, 3, 1, 15, equipSound("item.armor.equip_leather"), 0.0F, 0.0F);
    public static final class_6880<class_1741> CHAIN = register("chainmail", 1, 4, 5, 2, 12, equipSound("item.armor.equip_chain"), 0.0F, 0.0F);
    public static final class_6880<class_1741> IRON = register("iron", 2, 5, 6, 2, 9, equipSound("item.armor.equip_iron"), 0.0F, 0.0F);
    public static final class_6880<class_1741> GOLD = register("gold", 1, 3, 5, 2, 25, equipSound("item.armor.equip_gold"), 0.0F, 0.0F);
    public static final class_6880<class_1741> DIAMOND = register("diamond", 3, 6, 8, 3, 10, equipSound("item.armor.equip_diamond"), 2.0F, 0.0F);
    public static final class_6880<class_1741> TURTLE = register("turtle", 2, 5, 6, 2, 9, equipSound("item.armor.equip_turtle"), 0.0F, 0.0F);
    public static final class_6880<class_1741> NETHERITE = register("netherite", 3, 6, 8, 3, 15, class_3417.field_21866, 3.0F, 0.1F);

    private static class_6880<class_3414> equipSound(String id) {
        class_2960 identifier = class_2960.method_60656(id);
        return class_2378.method_47985(class_7923.field_41172, identifier, class_3414.method_47908(identifier));
    }

    private static class_6880<class_1741> register(String id, int boots, int leggings, int chestplate, int helmet,
            int enchantability, class_6880<class_3414> equipSound, float toughness, float knockbackResistance) {
        Map<class_1738.class_8051, Integer> defense = Map.of(
                class_1738.class_8051.field_41937, boots,
                class_1738.class_8051.field_41936, leggings,
                class_1738.class_8051.field_41935, chestplate,
                class_1738.class_8051.field_41934, helmet);
        class_2960 identifier = class_2960.method_60656(id);
        // The repair ingredient is built from no items and each material has one non-dyeable
        // layer, unlike the game, where each material repairs with its own item and leather adds a
        // dyeable layer and an overlay.
        class_1741 material = new class_1741(defense, enchantability, equipSound, () -> class_1856.method_8091(),
                List.of(new class_1741.class_9196(identifier)), toughness, knockbackResistance);
        return class_2378.method_47985(class_7923.field_48976, identifier, material);
    }
}
