// Stand-in for Minecraft's SpriteBillboardParticle (class_4003), for running this mod outside the game; not Minecraft's code.
package net.minecraft;

import net.fabricmc.fabric.api.client.particle.v1.FabricSpriteProvider;

/** A billboard particle showing a sprite of its particle type. */
public abstract class class_4003 extends class_3940 {
    private class_4002 sprite;

    protected class_4003(class_638 world, double x, double y, double z) {
        super(world, x, y, z);
    }

    /** setSprite: the sprite set to draw from; a set whose particle definition is missing fails here. */
    public void method_18140(class_4002 spriteProvider) {
        if (spriteProvider instanceof FabricSpriteProvider sprites) sprites.textures();
        this.sprite = spriteProvider;
    }

    public class_4002 getSprite() {
        return sprite;
    }
}
