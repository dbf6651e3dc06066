// Stand-in for Minecraft's BufferBuilder (class_287), for running this mod outside the game; not Minecraft's code.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/** Collects the vertices (x, y, z, u, v) of one draw until method_60800 builds them. */
public class class_287 implements class_4588 {
    private final class_293.class_5596 drawMode;
    private final class_293 format;
    private final List<float[]> vertices = new ArrayList<>();
    private boolean built;

    public class_287(class_293.class_5596 drawMode, class_293 format) {
        this.drawMode = drawMode;
        this.format = format;
    }

    @Override
    public class_4588 addVertex(float x, float y, float z) {
        if (built) throw new IllegalStateException("Not building!");
        vertices.add(new float[] {x, y, z, 0f, 0f});
        return this;
    }

    @Override
    public class_4588 method_22913(float u, float v) {
        float[] last = vertices.get(vertices.size() - 1);
        last[3] = u;
        last[4] = v;
        return this;
    }

    /** end */
    public class_9801 method_60800() {
        if (built) throw new IllegalStateException("Not building!");
        built = true;
        return new class_9801(drawMode, format, vertices);
    }
}
