// Stand-in for Minecraft's FeatureRendererContext (class_3883), for running this mod outside the game; not Minecraft's code.
package net.minecraft;

public interface class_3883<T extends class_1297, M> {
    M getModel();

    /** getTexture */
    class_2960 method_3931(T entity);
}
