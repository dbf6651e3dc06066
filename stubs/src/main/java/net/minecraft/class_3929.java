// Stand-in for Minecraft's HandledScreens (class_3929), for running this mod outside the game; not Minecraft's code.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

/** Which screen the client shows for each screen handler type the server opens. */
public class class_3929 {
    private static final Map<class_3917<?>, class_3930<?, ?>> PROVIDERS = new HashMap<>();

    private class_3929() {}

    /** register */
    public static <M extends class_1703, U extends class_437> void method_17542(class_3917<? extends M> type, class_3930<M, U> provider) {
        if (PROVIDERS.put(type, provider) != null) {
            throw new IllegalStateException("Duplicate registration for " + type);
        }
    }

    /** The provider registered for the type, or null. */
    public static class_3930<?, ?> provider(class_3917<?> type) {
        return PROVIDERS.get(type);
    }

    /**
     * Opens on the client the screen registered for the handler's type, over the client-side
     * handler given (as the client does when the server opens a screen handler); false when no
     * screen is registered for the type.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static boolean open(class_3917<?> type, class_1703 handler, class_2561 title) {
        class_3930 provider = PROVIDERS.get(type);
        if (provider == null) return false;
        class_310 client = class_310.method_1551();
        class_437 screen = provider.create(handler, client.field_1724.method_31548(), title);
        client.field_1724.field_7512 = handler;
        client.method_1507(screen);
        return true;
    }

    /** Provider */
    @FunctionalInterface
    public interface class_3930<T extends class_1703, U extends class_437> {
        U create(T handler, class_1661 playerInventory, class_2561 title);
    }
}
