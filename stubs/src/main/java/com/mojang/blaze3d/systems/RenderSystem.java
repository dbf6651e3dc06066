// Stand-in for Minecraft's RenderSystem (com.mojang.blaze3d.systems.RenderSystem), for running this mod outside the game; not Minecraft's code.
package com.mojang.blaze3d.systems;

import java.util.function.Supplier;

import net.minecraft.class_2960;
import net.minecraft.class_5944;

/**
 * No GPU: keeps the render state the mod sets (shader colour, shader texture, blend, depth, cull)
 * so that what is drawn next can be recorded with it (a texture drawn tinted 0.35 is recorded so).
 */
public final class RenderSystem {
    private static final float[] shaderColor = {1f, 1f, 1f, 1f};
    private static final class_2960[] shaderTextures = new class_2960[12];
    private static Supplier<class_5944> shader;
    private static boolean blend;
    private static boolean depthTest = true;
    private static boolean depthMask = true;
    private static boolean cull = true;

    private RenderSystem() {}

    public static void setShaderColor(float red, float green, float blue, float alpha) {
        shaderColor[0] = red;
        shaderColor[1] = green;
        shaderColor[2] = blue;
        shaderColor[3] = alpha;
    }

    /** The current shader colour {r, g, b, a} (a copy). */
    public static float[] getShaderColor() {
        return shaderColor.clone();
    }

    public static void setShader(Supplier<class_5944> program) {
        shader = program;
    }

    public static void setShaderTexture(int unit, class_2960 texture) {
        shaderTextures[unit] = texture;
    }

    public static class_2960 getShaderTexture(int unit) {
        return shaderTextures[unit];
    }

    public static void enableBlend() {
        blend = true;
    }

    public static void disableBlend() {
        blend = false;
    }

    public static void defaultBlendFunc() {
    }

    public static void enableDepthTest() {
        depthTest = true;
    }

    public static void disableDepthTest() {
        depthTest = false;
    }

    public static void depthMask(boolean mask) {
        depthMask = mask;
    }

    public static void enableCull() {
        cull = true;
    }

    public static void disableCull() {
        cull = false;
    }

    /** Whether depth testing is on (off: what is drawn shows through walls). */
    public static boolean isDepthTestEnabled() {
        return depthTest;
    }

    public static boolean isBlendEnabled() {
        return blend;
    }
}
