// Stand-in for Minecraft's EntityRenderDispatcher (class_898), for running this mod outside the game; not Minecraft's code.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

import org.joml.Quaternionf;

import net.fabricmc.fabric.api.client.rendering.v1.EntityRendererRegistry;
import standin.ClientLoop;

/**
 * Finds each entity's renderer and renders it. Renderers are built on first use: the client
 * player's with class_1007, a type registered through EntityRendererRegistry with its factory,
 * and any other living entity of the game's own types with a plain living renderer (the game's own
 * renderers for vanilla mobs, reduced to their model texture). A mod's entity type with no
 * registered renderer fails here, as in the game.
 */
public class class_898 {
    private final Map<class_1299<?>, class_897<?>> renderers = new HashMap<>();
    private final class_918 itemRenderer = new class_918();
    private final class_759 heldItemRenderer = new class_759(itemRenderer);
    private final Quaternionf rotation = new Quaternionf();
    private class_1007 playerRenderer;
    private boolean renderShadows = true;

    public class_918 itemRenderer() {
        return itemRenderer;
    }

    public class_759 heldItemRenderer() {
        return heldItemRenderer;
    }

    /** getRotation: the camera's rotation (faces along -z with no turn). */
    public Quaternionf method_24197() {
        return rotation;
    }

    /** setRenderShadows */
    public void method_3948(boolean value) {
        this.renderShadows = value;
    }

    public boolean rendersShadows() {
        return renderShadows;
    }

    /** The renderer for the entity, or null when it has none. */
    @SuppressWarnings("unchecked")
    public <T extends class_1297> class_897<? super T> getRenderer(T entity) {
        if (entity instanceof class_742) {
            if (playerRenderer == null) playerRenderer = new class_1007(new class_5617.class_5618(this));
            return (class_897<? super T>) (class_897<?>) playerRenderer;
        }
        class_1299<?> type = entity.method_5864();
        class_897<?> renderer = renderers.get(type);
        if (renderer == null) {
            class_5617<?> factory = EntityRendererRegistry.get(type);
            if (factory != null) {
                renderer = factory.create(new class_5617.class_5618(this));
            } else if (!class_7923.field_41177.method_10221(type).method_12836().equals("minecraft")) {
                throw new IllegalStateException("No entity renderer registered for " + class_7923.field_41177.method_10221(type));
            } else if (entity instanceof class_1309) {
                renderer = new LivingRenderer(new class_5617.class_5618(this));
            } else {
                return null;
            }
            renderers.put(type, renderer);
        }
        return (class_897<? super T>) renderer;
    }

    /** render: the entity's renderer draws it at (x, y, z) relative to the camera. */
    public <E extends class_1297> void method_3954(E entity, double x, double y, double z, float yaw, float tickDelta,
            class_4587 matrices, class_4597 vertexConsumers, int light) {
        class_897<? super E> renderer = getRenderer(entity);
        if (renderer == null) return;
        class_332 target = ClientLoop.target();
        class_1297 previous = target.currentEntity();
        target.setCurrentEntity(entity);
        matrices.method_22903();
        try {
            matrices.method_22904(x, y, z);
            renderer.method_3936(entity, yaw, tickDelta, matrices, vertexConsumers, light);
        } finally {
            matrices.method_22909();
            target.setCurrentEntity(previous);
        }
    }

    /** The renderer of a vanilla living entity: its model with the texture textures/entity/<type path>.png. */
    static final class LivingRenderer extends class_922<class_1309, class_630> {
        LivingRenderer(class_5617.class_5618 ctx) {
            super(ctx, null, 0.5F);
            addFeature(new class_989<>(this, ctx.getHeldItemRenderer()));
        }

        @Override
        public class_2960 method_3931(class_1309 entity) {
            class_2960 id = class_7923.field_41177.method_10221(entity.method_5864());
            return class_2960.method_60655(id.method_12836(), "textures/entity/" + id.method_12832() + ".png");
        }
    }
}
