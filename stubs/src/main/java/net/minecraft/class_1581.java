// Stand-in for Minecraft's SpellcastingIllagerEntity (class_1581), for running this mod outside the game; not Minecraft's code.
package net.minecraft;

/** An illager that casts spells (the stand-in casts none). */
public abstract class class_1581 extends class_1543 {
    protected class_1581(class_1299<? extends class_1581> type, class_1937 world) {
        super(type, world);
    }
}
