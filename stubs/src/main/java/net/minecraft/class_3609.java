// Stand-in for Minecraft's FlowableFluid (class_3609), for running this mod outside the game; not Minecraft's code.
package net.minecraft;

/** A fluid that flows (water, lava); the stand-in does not make fluids flow. */
public class class_3609 extends class_3611 {
    private final String name;

    class_3609(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
