// Stand-in for Minecraft's ItemStack (class_1799), for running this mod outside the game; not Minecraft's code.
package net.minecraft;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiConsumer;

/**
 * An item, a count and the stack's components (starting from the item's). Two stacks are the same
 * stack only when they are the same object, as in the game; method_7973 compares contents.
 */
public final class class_1799 implements class_9322 {
    public static final class_1799 field_8037 = new class_1799((class_1792) null, 0);

    private final class_1792 item;
    private int count;
    private final Map<class_9331<?>, Object> components;

    public class_1799(class_1935 item) {
        this(item, 1);
    }

    public class_1799(class_1935 item, int count) {
        this.item = item == null ? null : item.method_8389();
        this.count = count;
        this.components = this.item == null ? new LinkedHashMap<>() : new LinkedHashMap<>(this.item.components);
    }

    private class_1799(class_1792 item, int count, Map<class_9331<?>, Object> components) {
        this.item = item;
        this.count = count;
        this.components = new LinkedHashMap<>(components);
    }

    public class_1792 method_7909() {
        return method_7960() ? class_1802.field_8162 : item;
    }

    public boolean method_7960() {
        return item == null || item == class_1802.field_8162 || count <= 0;
    }

    public boolean method_31574(class_1792 item) {
        return method_7909() == item;
    }

    public int method_7947() {
        return method_7960() ? 0 : count;
    }

    public void method_7939(int count) {
        this.count = count;
    }

    public void method_7934(int amount) {
        count -= amount;
    }

    public void method_57008(int amount, class_1309 entity) {
        if (!(entity instanceof class_1657 p && p.method_7337())) method_7934(amount);
    }

    public int method_7914() {
        return method_57825(class_9334.MAX_STACK_SIZE, 1);
    }

    public class_1799 method_7972() {
        return method_7960() ? field_8037 : new class_1799(item, count, components);
    }

    public class_1799 method_46651(int count) {
        class_1799 copy = method_7972();
        if (!copy.method_7960()) copy.count = count;
        return copy;
    }

    public class_1799 method_60503(class_1935 item) {
        return new class_1799(item.method_8389(), count, components);
    }

    public static boolean method_7973(class_1799 a, class_1799 b) {
        return a == b || a.method_7947() == b.method_7947() && a.method_7909() == b.method_7909() && a.components.equals(b.components);
    }

    // ---- components ----

    @Override
    @SuppressWarnings("unchecked")
    public <T> T method_57824(class_9331<? extends T> type) {
        return (T) components.get(type);
    }

    @SuppressWarnings("unchecked")
    public <T> T method_57379(class_9331<? super T> type, T value) {
        return (T) (value == null ? components.remove(type) : components.put(type, value));
    }

    /** contains */
    public boolean method_57826(class_9331<?> type) {
        return components.containsKey(type);
    }

    public class_9304 method_58657() {
        return method_57825(class_9334.field_49633, class_9304.field_49385);
    }

    /** hasEnchantments */
    public boolean method_7942() {
        return !method_58657().method_57543();
    }

    /**
     * addEnchantment: keeps the higher of the old and new level. An enchanted book stores it
     * (stored_enchantments); any other stack gets it applied (enchantments).
     */
    public void method_7978(class_6880<class_1887> enchantment, int level) {
        class_9331<class_9304> type = method_31574(class_1802.field_8598) ? class_9334.field_49643 : class_9334.field_49633;
        class_9304.class_9305 builder = new class_9304.class_9305(method_57825(type, class_9304.field_49385));
        builder.method_57551(enchantment, level);
        method_57379(type, builder.method_57549());
    }

    // ---- use and damage ----

    public int method_7935(class_1309 user) {
        return method_7909().method_7881(this, user);
    }

    /** getMiningSpeedMultiplier */
    public float method_7924(class_2680 state) {
        return method_7909().method_7865(this, state);
    }

    /** isSuitableFor: the right tool for the block's drops. */
    public boolean method_7951(class_2680 state) {
        return method_7909().method_7856(this, state);
    }

    /** getDamage */
    public int method_7919() {
        return method_57825(class_9334.field_49629, 0);
    }

    /** getMaxDamage */
    public int method_7936() {
        return method_57825(class_9334.field_50072, 0);
    }

    /** damage: wears the stack by the amount; breaks it at its max damage. */
    public void method_7970(int amount, class_1309 entity, class_1304 slot) {
        if (entity != null && entity.method_37908().field_9236) return;
        if (method_7936() <= 0 || method_57826(class_9334.field_49630) || amount <= 0) return;
        if (entity instanceof class_1657 p && p.method_7337()) return;
        int damage = method_7919() + amount;
        method_57379(class_9334.field_49629, damage);
        if (damage >= method_7936()) method_7934(1);
    }

    // ---- texts ----

    public class_2561 method_7964() {
        class_2561 custom = method_57824(class_9334.field_49631);
        return custom != null ? custom : class_2561.method_43471(method_7909().method_7876());
    }

    /**
     * getTooltip: the name, then what the item adds (unless hidden), the enchantments (stored ones
     * for a book) and the attribute modifiers under their "item.modifiers.<slot>" headers; then
     * Fabric's ItemTooltipCallback adds its lines.
     */
    public List<class_2561> method_7950(class_1792.class_9635 context, class_1657 player, class_1836 type) {
        if (method_57826(class_9334.field_50074)) {
            return List.of();
        }
        List<class_2561> lines = new ArrayList<>();
        lines.add(method_7964());
        if (!method_57826(class_9334.field_49638)) {
            method_7909().method_7851(this, context, lines, type);
        }
        appendEnchantments(lines, method_57824(class_9334.field_49643));
        appendEnchantments(lines, method_57824(class_9334.field_49633));
        class_9285 modifiers = method_57825(class_9334.field_49636, class_9285.field_49326);
        if (modifiers.comp_2394()) {
            List<class_9285.class_9287> entries = modifiers.comp_2393().isEmpty()
                    ? method_7909().defaultAttributeModifiers().comp_2393() : modifiers.comp_2393();
            for (class_9274 slot : class_9274.values()) {
                boolean first = true;
                for (class_9285.class_9287 entry : entries) {
                    if (entry.comp_2397() != slot) continue;
                    if (first) {
                        lines.add(class_5244.field_39003);
                        lines.add(class_2561.method_43471("item.modifiers." + slot.slotName()).method_27692(class_124.field_1080));
                        first = false;
                    }
                    lines.add(attributeModifierLine(entry.comp_2395(), entry.comp_2396()));
                }
            }
        }
        // Fabric API's client mixin fires ItemTooltipCallback at the return with the built lines.
        net.fabricmc.fabric.api.client.item.v1.ItemTooltipCallback.EVENT.invoker().getTooltip(this, context, type, lines);
        return lines;
    }

    private static void appendEnchantments(List<class_2561> lines, class_9304 enchantments) {
        if (enchantments == null) return;
        for (class_6880<class_1887> enchantment : enchantments.method_57534()) {
            lines.add(class_1887.method_8179(enchantment, enchantments.method_57536(enchantment)));
        }
    }

    private static class_2561 attributeModifierLine(class_6880<class_1320> attribute, class_1322 modifier) {
        double value = modifier.comp_2449();
        class_1322.class_1323 operation = modifier.comp_2450();
        double shown = operation == class_1322.class_1323.field_6328 ? value : value * 100.0;
        String number = new java.text.DecimalFormat("#.##", java.text.DecimalFormatSymbols.getInstance(java.util.Locale.ROOT))
                .format(Math.abs(shown));
        class_2561 name = class_2561.method_43471(attribute.comp_349().method_26830());
        String key = (value < 0 ? "attribute.modifier.take." : "attribute.modifier.plus.") + operation.ordinal();
        return class_2561.method_43469(key, number, name).method_27692(value < 0 ? class_124.field_1061 : class_124.field_1078);
    }

    /**
     * applyAttributeModifiers: hands each attribute modifier this stack gives in the slot to the
     * consumer: those of its own component, or the item's defaults when that has none.
     */
    public void applyAttributeModifiers(class_1304 slot, BiConsumer<class_6880<class_1320>, class_1322> consumer) {
        class_9285 modifiers = method_57825(class_9334.field_49636, class_9285.field_49326);
        if (!modifiers.comp_2393().isEmpty()) {
            modifiers.applyModifiers(slot, consumer);
        } else if (!method_7960()) {
            method_7909().defaultAttributeModifiers().applyModifiers(slot, consumer);
        }
    }

    @Override
    public String toString() {
        return method_7947() + " " + method_7909();
    }
}
