// Stand-in for Minecraft's BufferRenderer (class_286), for running this mod outside the game; not Minecraft's code.
package net.minecraft;

import com.mojang.blaze3d.systems.RenderSystem;

import standin.ClientLoop;

public class class_286 {
    private class_286() {}

    /**
     * drawWithGlobalProgram: no GPU, so the built quad is recorded where it lands: the texture
     * bound to unit 0, the area its vertices cover, the shader colour and whether depth testing
     * was off (drawn through walls).
     */
    public static void method_43433(class_9801 buffer) {
        if (buffer.vertexCount() == 0) return;
        float minX = Float.MAX_VALUE, minY = Float.MAX_VALUE, maxX = -Float.MAX_VALUE, maxY = -Float.MAX_VALUE;
        for (float[] v : buffer.vertices()) {
            minX = Math.min(minX, v[0]);
            minY = Math.min(minY, v[1]);
            maxX = Math.max(maxX, v[0]);
            maxY = Math.max(maxY, v[1]);
        }
        ClientLoop.target().recordQuad(RenderSystem.getShaderTexture(0),
                Math.round(minX), Math.round(minY), Math.round(maxX - minX), Math.round(maxY - minY),
                RenderSystem.getShaderColor(), !RenderSystem.isDepthTestEnabled());
    }
}
