// Stand-in for Minecraft's BuiltBuffer (class_9801), for running this mod outside the game; not Minecraft's code.
package net.minecraft;

import java.util.List;

/** The vertices of one finished draw, each {x, y, z, u, v}. */
public class class_9801 {
    private final class_293.class_5596 drawMode;
    private final class_293 format;
    private final List<float[]> vertices;

    public class_9801(class_293.class_5596 drawMode, class_293 format, List<float[]> vertices) {
        this.drawMode = drawMode;
        this.format = format;
        this.vertices = List.copyOf(vertices);
    }

    public class_293.class_5596 drawMode() {
        return drawMode;
    }

    public class_293 format() {
        return format;
    }

    public List<float[]> vertices() {
        return vertices;
    }

    public int vertexCount() {
        return vertices.size();
    }
}
