/*
 * Defines the Mjolnir item with a fixed tier, 2031 durability, an unbreakable component, and
 * main-hand attack damage and speed modifiers whose default attribute tooltip is hidden. The
 * tooltip override appends its own translated lines for the legendary header and the two stats
 * after the superclass lines. The hit and mine callbacks just report true, and the item always
 * renders with the enchanted glint.
 */
package heritage.weapon.Mjolnir;

import java.util.List;

import net.minecraft.class_124;
import net.minecraft.class_1309;
import net.minecraft.class_1322;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1829;
import net.minecraft.class_1834;
import net.minecraft.class_1836;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_2680;
import net.minecraft.class_2960;
import net.minecraft.class_5134;
import net.minecraft.class_9274;
import net.minecraft.class_9285;
import net.minecraft.class_9300;
import net.minecraft.class_9334;

public class MjolnirItem extends class_1829 {

    // ID модификаторов атрибутов
    private static final class_2960 DAMAGE_ID =
            class_2960.method_60655("heritage", "mjolnir_damage");
    /**
     * The namespaced IDs keep the two modifiers distinct on their attributes: DAMAGE_ID tags the
     * 9.7 attack modifier and SPEED_ID the -2.6 speed modifier.
     */
    private static final class_2960 SPEED_ID =
            class_2960.method_60655("heritage", "mjolnir_speed");

    public MjolnirItem() {
        // Per the inline comments, the false passed to the unbreakable component and the final
        // false on the modifier builder hide those tooltip lines, which method_7851 replaces with
        // custom text.
        super(
                class_1834.field_22033,      // тиер
                new class_1792.class_1793()
                        .method_7895(2031)
                        // Неразрушимость (без строки в подсказке)
                        .method_57349(class_9334.field_49630, new class_9300(false))
                        // Сетап атрибутов: damage + speed (и отключаем tooltip атрибутов — рисуем сами)
                        .method_57349(
                                class_9334.field_49636,
                                class_9285.method_57480()
                                        .method_57487(
                                                class_5134.field_23721,
                                                new class_1322(DAMAGE_ID, 9.7D, class_1322.class_1323.field_6328),
                                                class_9274.field_49217
                                        )
                                        .method_57487(
                                                class_5134.field_23723,
                                                new class_1322(SPEED_ID, -2.6D, class_1322.class_1323.field_6328),
                                                class_9274.field_49217
                                        )
                                        .method_57486()
                                        .method_58423(false)
                        )
        );
    }

    @Override
    public boolean method_7873(class_1799 stack, class_1309 target, class_1309 attacker) {
        // Skips the superclass behaviour entirely and reports success on every hit.
        return true;
    }

    @Override
    public boolean method_7879(class_1799 stack, class_1937 world, class_2680 state, class_2338 pos, class_1309 miner) {
        // Likewise skips the superclass and reports success for every block mined.
        return true;
    }

    @Override
    public boolean method_7870(class_1799 stack) {
        // Всегда светится как зачарованный
        return true;
    }

    /**
     * Enchantability 15 feeds the enchanting-table roll; higher values tend to yield stronger
     * enchantments.
     */
    @Override
    public int method_7837() {
        // Зачаровываемость
        return 15;
    }

    @Override
    public void method_7851(class_1799 stack, class_1792.class_9635 context, List<class_2561> tooltip, class_1836 type) {
        // Superclass lines come first, so the custom block follows any default tooltip content.
        super.method_7851(stack, context, tooltip, type);

        tooltip.add(
                class_2561.method_43471("tooltip.heritage.mjolnir.legendary")
                        .method_27695(class_124.field_1065, class_124.field_1067)
        );

        tooltip.add(class_2561.method_43473());

        tooltip.add(class_2561.method_43471("tooltip.heritage.mjolnir.stat_damage")
                .method_27692(class_124.field_1078));
        tooltip.add(class_2561.method_43471("tooltip.heritage.mjolnir.stat_speed")
                .method_27692(class_124.field_1078));
    }
}
