// Stand-in for Minecraft's ModelPart (class_630), for running this mod outside the game; not Minecraft's code.
package net.minecraft;

/** The root part of a baked model layer (no geometry: it only knows its layer). */
public class class_630 {
    private final class_5601 layer;

    public class_630(class_5601 layer) {
        this.layer = layer;
    }

    public class_5601 layer() {
        return layer;
    }
}
