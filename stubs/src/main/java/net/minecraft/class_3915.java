// Stand-in for Minecraft's Property (class_3915), for running this mod outside the game; not Minecraft's code.
package net.minecraft;

/** One int a screen handler keeps in step between server and client. */
public abstract class class_3915 {
    private int oldValue;

    /** get */
    public abstract int method_17407();

    /** set */
    public abstract void method_17404(int value);

    /** create: a property reading and writing one cell of an array. */
    public static class_3915 method_17406(int[] array, int index) {
        return new class_3915() {
            @Override
            public int method_17407() {
                return array[index];
            }

            @Override
            public void method_17404(int value) {
                array[index] = value;
            }
        };
    }

    /** create: a property holding its own value. */
    public static class_3915 method_17403() {
        return new class_3915() {
            private int value;

            @Override
            public int method_17407() {
                return value;
            }

            @Override
            public void method_17404(int value) {
                this.value = value;
            }
        };
    }

    /** hasChanged: whether the value moved since the last sync, remembering the new one. */
    public boolean method_17408() {
        int value = method_17407();
        boolean changed = value != oldValue;
        oldValue = value;
        return changed;
    }
}
