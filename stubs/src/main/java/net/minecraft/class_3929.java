// Stand-in for Minecraft's HandledScreens (class_3929), for running this mod outside the game; not Minecraft's code.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

/**
 * Which screen the client shows for each screen handler type the server opens: the types the mods
 * register, and vanilla's enchanting table (minecraft:enchantment → class_486).
 */
public class class_3929 {
    private static final Map<class_3917<?>, class_3930<?, ?>> PROVIDERS = new HashMap<>();

    private class_3929() {}

    /** register */
    public static <M extends class_1703, U extends class_437> void method_17542(class_3917<? extends M> type, class_3930<M, U> provider) {
        if (PROVIDERS.put(type, provider) != null) {
            throw new IllegalStateException("Duplicate registration for " + class_7923.field_41187.method_10221(type));
        }
    }

    /** The provider for the type, or null when the client has no screen for it. */
    public static class_3930<?, ?> provider(class_3917<?> type) {
        class_3930<?, ?> provider = PROVIDERS.get(type);
        if (provider != null) return provider;
        class_2960 id = class_7923.field_41187.method_10221(type);
        if (id != null && id.equals(class_2960.method_60656("enchantment"))) {
            return (class_3930<class_1718, class_486>) class_486::new;
        }
        return null;
    }

    /**
     * open: what the client does when the server opens a screen handler with this sync id: it
     * makes its own handler of the type for the client player's inventory, makes it the player's
     * open handler and shows the screen registered for the type. False when the type has no
     * screen (the client then shows nothing, as the game logs and ignores it).
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static boolean open(class_3917<?> type, int syncId, class_2561 title) {
        class_3930 provider = provider(type);
        if (provider == null) return false;
        class_310 client = class_310.method_1551();
        class_1661 inventory = client.field_1724.method_31548();
        class_1703 handler = type.create(syncId, inventory);
        client.field_1724.field_7512 = handler;
        client.method_1507(provider.create(handler, inventory, title));
        return true;
    }

    /** Provider */
    @FunctionalInterface
    public interface class_3930<T extends class_1703, U extends class_437> {
        U create(T handler, class_1661 playerInventory, class_2561 title);
    }
}
