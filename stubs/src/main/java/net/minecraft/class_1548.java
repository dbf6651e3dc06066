// Stand-in for Minecraft's CreeperEntity (class_1548), for running this mod outside the game; not Minecraft's code.
package net.minecraft;

/** The creeper; a lightning strike charges it. */
public class class_1548 extends class_1588 {
    private boolean charged;

    public class_1548(class_1299<? extends class_1548> type, class_1937 world) {
        super(type, world);
    }

    /** onStruckByLightning: the bolt's damage and fire, then the creeper is charged. */
    @Override
    public void method_5800(class_3218 world, class_1538 lightning) {
        super.method_5800(world, lightning);
        this.charged = true;
    }

    /** isCharged (shouldRenderOverlay): whether lightning has charged it. */
    public boolean charged() {
        return charged;
    }
}
