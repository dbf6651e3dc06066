// Stand-in for Minecraft's Item (class_1792), for running this mod outside the game; not Minecraft's code.
package net.minecraft;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class class_1792 implements class_1935 {
    /** The item of each block that has one (filled by BlockItem). */
    static final Map<class_2248, class_1792> BLOCK_ITEMS = new HashMap<>();

    /** The components every stack of this item starts with. */
    final Map<class_9331<?>, Object> components;
    private final boolean fireproof;

    public class_1792(class_1792.class_1793 settings) {
        this.components = new LinkedHashMap<>(settings.components);
        this.fireproof = settings.fireproof;
    }

    @Override
    public class_1792 method_8389() {
        return this;
    }

    /** use: what right-click does; by default nothing. */
    public class_1271<class_1799> method_7836(class_1937 world, class_1657 user, class_1268 hand) {
        return class_1271.method_22430(user.method_5998(hand));
    }

    /** useOnBlock: what using the item on a block does; by default nothing. */
    public class_1269 method_7884(class_1838 context) {
        return class_1269.field_5811;
    }

    public int method_7837() {
        return 0;
    }

    public void method_7840(class_1799 stack, class_1937 world, class_1309 user, int remainingUseTicks) {
    }

    public void method_7851(class_1799 stack, class_1792.class_9635 context, List<class_2561> tooltip, class_1836 type) {
    }

    public void method_7852(class_1937 world, class_1309 user, class_1799 stack, int remainingUseTicks) {
    }

    public class_1799 method_7854() {
        return new class_1799(this);
    }

    public class_1799 method_7861(class_1799 stack, class_1937 world, class_1309 user) {
        return stack;
    }

    public boolean method_7870(class_1799 stack) {
        return stack.method_7914() == 1 && stack.method_57824(class_9334.field_50072) != null;
    }

    public boolean method_7873(class_1799 stack, class_1309 target, class_1309 attacker) {
        return false;
    }

    /**
     * postDamageEntity: runs after a hit for which postHit returned true; tools and swords lose
     * durability here.
     */
    public void postDamageEntity(class_1799 stack, class_1309 target, class_1309 attacker) {
    }

    public boolean method_7879(class_1799 stack, class_1937 world, class_2680 state, class_2338 pos, class_1309 miner) {
        return false;
    }

    public int method_7881(class_1799 stack, class_1309 user) {
        return 0;
    }

    public boolean method_7886(class_1799 stack) {
        return stack.method_7942();
    }

    public void method_7888(class_1799 stack, class_1937 world, class_1297 entity, int slot, boolean selected) {
    }

    /** isCorrectForDrops: whether a block that needs a tool drops its loot when mined with this. */
    public boolean method_7856(class_1799 stack, class_2680 state) {
        return false;
    }

    /** getMiningSpeed */
    public float method_7865(class_1799 stack, class_2680 state) {
        return 1.0F;
    }

    /** getTranslationKey */
    public String method_7876() {
        class_2960 id = class_7923.field_41178.method_10221(this);
        return id == null ? "item.unregistered" : "item." + id.method_12836() + "." + id.method_12832();
    }

    /** fromBlock: the block's item, or air when it has none. */
    public static class_1792 method_7867(class_2248 block) {
        return BLOCK_ITEMS.getOrDefault(block, class_1802.field_8162);
    }

    /**
     * The attribute modifiers a stack of this item gives when its own component has none (as
     * Item.getAttributeModifiers does; armor computes its own).
     */
    public class_9285 defaultAttributeModifiers() {
        return class_9285.field_49326;
    }

    public boolean isFireproof() {
        return fireproof;
    }

    @Override
    public String toString() {
        class_2960 id = class_7923.field_41178.method_10221(this);
        return id == null ? super.toString() : id.toString();
    }

    public static class class_1793 {
        final Map<class_9331<?>, Object> components = new LinkedHashMap<>();
        private boolean fireproof;

        public class_1793() {
            components.put(class_9334.MAX_STACK_SIZE, 64);
        }

        /** fireproof */
        public class_1792.class_1793 method_24359() {
            fireproof = true;
            return this;
        }

        /** attributeModifiers */
        public class_1792.class_1793 method_57348(class_9285 modifiers) {
            return method_57349(class_9334.field_49636, modifiers);
        }

        /** component */
        public <T> class_1792.class_1793 method_57349(class_9331<T> type, T value) {
            components.put(type, value);
            return this;
        }

        /** maxCount */
        public class_1792.class_1793 method_7889(int maxCount) {
            return method_57349(class_9334.MAX_STACK_SIZE, maxCount);
        }

        /** rarity */
        public class_1792.class_1793 method_7894(class_1814 rarity) {
            return method_57349(class_9334.RARITY, rarity);
        }

        /** maxDamageIfAbsent: a tool tier's durability unless the settings already set one. */
        public class_1792.class_1793 maxDamageIfAbsent(int maxDamage) {
            return components.containsKey(class_9334.field_50072) ? this : method_7895(maxDamage);
        }

        /** maxDamage */
        public class_1792.class_1793 method_7895(int maxDamage) {
            method_57349(class_9334.field_50072, maxDamage);
            method_57349(class_9334.MAX_STACK_SIZE, 1);
            return method_57349(class_9334.field_49629, 0);
        }
    }

    /** TooltipContext */
    public interface class_9635 {
        /** The context with no world at hand. */
        class_9635 DEFAULT = new class_9635() {};
    }
}
