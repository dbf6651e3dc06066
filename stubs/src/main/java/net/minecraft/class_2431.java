// Stand-in for Minecraft's ExperienceDroppingBlock (class_2431), for running this mod outside the game; not Minecraft's code.
package net.minecraft;

import com.mojang.serialization.MapCodec;

/** An ore: a block that also drops experience when mined without silk touch (orbs are not modelled). */
public class class_2431 extends class_2248 {
    private static final MapCodec<class_2431> CODEC = method_54094(settings -> new class_2431(class_6019.method_35017(0, 0), settings));
    private final class_6019 experienceDropped;

    public class_2431(class_6019 experienceDropped, class_4970.class_2251 settings) {
        super(settings);
        this.experienceDropped = experienceDropped;
    }

    @Override
    protected MapCodec<? extends class_2431> method_53969() {
        return CODEC;
    }

    /** The experience a mined block drops. */
    public class_6019 experienceDropped() {
        return experienceDropped;
    }
}
