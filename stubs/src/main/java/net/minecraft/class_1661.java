// Stand-in for Minecraft's PlayerInventory (class_1661), for running this mod outside the game; not Minecraft's code.
package net.minecraft;

public class class_1661 implements class_1263 {
    /** 36 main slots (0-8 the hotbar), 4 armor slots (feet to head), 1 off-hand slot. */
    private final class_1799[] slots = new class_1799[41];
    public final class_1657 field_7546;
    public int field_7545;

    public class_1661(class_1657 player) {
        this.field_7546 = player;
        java.util.Arrays.fill(slots, class_1799.field_8037);
    }

    @Override
    public int method_5439() {
        return slots.length;
    }

    @Override
    public class_1799 method_5438(int slot) {
        return slot >= 0 && slot < slots.length ? slots[slot] : class_1799.field_8037;
    }

    @Override
    public void method_5447(int slot, class_1799 stack) {
        slots[slot] = stack;
    }

    @Override
    public void method_5431() {
    }

    /** insertStack: merges into matching stacks, then empty main slots, at most a full stack each. */
    public boolean method_7394(class_1799 stack) {
        if (stack.method_7960()) return false;
        for (int i = 0; i < 36 && !stack.method_7960(); i++) {
            class_1799 s = slots[i];
            if (!s.method_7960() && class_1799.method_7973(s.method_46651(1), stack.method_46651(1)) && s.method_7947() < s.method_7914()) {
                int moved = Math.min(stack.method_7947(), s.method_7914() - s.method_7947());
                s.method_7939(s.method_7947() + moved);
                stack.method_7934(moved);
            }
        }
        for (int i = 0; i < 36 && !stack.method_7960(); i++) {
            if (slots[i].method_7960()) {
                int moved = Math.min(stack.method_7947(), stack.method_7914());
                slots[i] = stack.method_46651(moved);
                stack.method_7934(moved);
            }
        }
        return stack.method_7960();
    }

    /**
     * updateItems: each stack's inventoryTick, with its slot in its own list (main 0-35, armor 0-3,
     * off hand 0), selected for the main hand's slot; as the player's tickMovement does each tick.
     */
    void updateItems() {
        for (int i = 0; i < slots.length; i++) {
            class_1799 stack = slots[i];
            if (stack.method_7960()) continue;
            int slot = i < 36 ? i : i < 40 ? i - 36 : 0;
            stack.method_7909().method_7888(stack, field_7546.method_37908(), field_7546, slot, i == field_7545);
        }
    }

    /** getMainHandStack */
    public class_1799 method_7391() {
        return slots[field_7545];
    }

    class_1799 getEquipped(class_1304 slot) {
        return switch (slot) {
            case field_6173 -> slots[field_7545];
            case field_6171 -> slots[40];
            case field_6166 -> slots[36];
            case field_6172 -> slots[37];
            case field_6174 -> slots[38];
            case field_6169 -> slots[39];
            default -> class_1799.field_8037;
        };
    }

    void setEquipped(class_1304 slot, class_1799 stack) {
        switch (slot) {
            case field_6173 -> slots[field_7545] = stack;
            case field_6171 -> slots[40] = stack;
            case field_6166 -> slots[36] = stack;
            case field_6172 -> slots[37] = stack;
            case field_6174 -> slots[38] = stack;
            case field_6169 -> slots[39] = stack;
            default -> { }
        }
    }

    /** The first arrows in the off hand, then the main slots (the bow's ammo search). */
    class_1799 findAmmo() {
        if (isArrow(slots[40])) return slots[40];
        for (int i = 0; i < 36; i++) if (isArrow(slots[i])) return slots[i];
        return class_1799.field_8037;
    }

    private static boolean isArrow(class_1799 stack) {
        return stack.method_31574(class_1802.field_8107) || stack.method_31574(class_1802.field_8087);
    }
}
