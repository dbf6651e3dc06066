// Stand-in for Minecraft's FluidState (class_3610), for running this mod outside the game; not Minecraft's code.
package net.minecraft;

/** The fluid in a block. */
public final class class_3610 {
    private final class_3611 fluid;

    class_3610(class_3611 fluid) {
        this.fluid = fluid;
    }

    /** isOf */
    public boolean method_39360(class_3611 fluid) {
        return this.fluid == fluid;
    }

    /** isEmpty */
    public boolean method_15769() {
        return fluid == class_3612.field_15906;
    }

    @Override
    public String toString() {
        return "FluidState{" + fluid + "}";
    }
}
