// Stand-in for Minecraft's LivingEntity (class_1309), for running this mod outside the game; not Minecraft's code.
package net.minecraft;

public abstract class class_1309 extends class_1297 {
    public int field_6235;
    public int field_6254;

    protected class_1309(class_1299<? extends class_1309> type, class_1937 world) {
        super(type, world);
    }

    @Override
    public void method_5773() {
        super.method_5773();
        if (field_6235 > 0) field_6235--;
    }
}
