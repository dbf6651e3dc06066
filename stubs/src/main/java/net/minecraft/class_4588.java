// Stand-in for Minecraft's VertexConsumer (class_4588), for running this mod outside the game; not Minecraft's code.
package net.minecraft;

import org.joml.Matrix4f;
import org.joml.Vector3f;

public interface class_4588 {
    /** Adds a vertex at an already transformed position. */
    class_4588 addVertex(float x, float y, float z);

    /** texture: the UV of the last vertex. */
    class_4588 method_22913(float u, float v);

    /** vertex: adds the point placed through the matrix. */
    default class_4588 method_22918(Matrix4f matrix, float x, float y, float z) {
        Vector3f p = matrix.transformPosition(new Vector3f(x, y, z));
        return addVertex(p.x, p.y, p.z);
    }
}
