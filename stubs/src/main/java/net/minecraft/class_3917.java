// Stand-in for Minecraft's ScreenHandlerType (class_3917), for running this mod outside the game; not Minecraft's code.
package net.minecraft;

/** A kind of screen handler, registered in class_7923.field_41187; the client makes its handlers with the factory. */
public class class_3917<T extends class_1703> {
    private final class_3917.class_3918<T> factory;

    public class_3917(class_3917.class_3918<T> factory, class_7699 requiredFeatures) {
        this.factory = factory;
    }

    /** create: the client's handler for a screen the server opened. */
    public T create(int syncId, class_1661 playerInventory) {
        return factory.create(syncId, playerInventory);
    }

    /** ScreenHandlerType.Factory */
    public interface class_3918<T extends class_1703> {
        T create(int syncId, class_1661 playerInventory);
    }
}
