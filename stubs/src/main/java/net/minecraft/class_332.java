// Stand-in for Minecraft's DrawContext (class_332), for running this mod outside the game; not Minecraft's code.
package net.minecraft;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Deque;
import java.util.List;

import com.mojang.blaze3d.systems.RenderSystem;

import org.joml.Vector3f;

/**
 * Draws nothing: records what would be drawn, in screen pixels (placed through the matrix
 * stack): texts, filled rectangles, textures (tinted with the shader colour in force), and the
 * entity models and items rendered through it. Whatever falls wholly outside an enabled scissor
 * area is not recorded, as it would not be seen.
 */
public class class_332 {
    /** Something drawn. */
    public sealed interface Drawn permits DrawnText, DrawnFill, DrawnTexture, DrawnEntity, DrawnItem {}

    public record DrawnText(String text, int x, int y, int color, boolean shadow) implements Drawn {}

    public record DrawnFill(int x1, int y1, int x2, int y2, int color) implements Drawn {}

    /** A texture or GUI sprite; tint is the shader colour {r, g, b, a}; throughWalls: drawn with depth testing off. */
    public record DrawnTexture(class_2960 texture, int x, int y, int width, int height, float[] tint,
            boolean throughWalls, class_1297 over) implements Drawn {}

    /** An entity's model rendered, with the texture its renderer names. */
    public record DrawnEntity(class_1297 entity, class_2960 texture) implements Drawn {}

    /** An item rendered in a hand (or elsewhere), with the holder and transformation mode. */
    public record DrawnItem(class_1799 stack, class_811 mode, class_1309 holder) implements Drawn {}

    private final class_4587 matrices = new class_4587();
    private final List<Drawn> drawn = new ArrayList<>();
    private final Deque<int[]> scissors = new ArrayDeque<>();
    private final int width;
    private final int height;
    private class_1297 currentEntity;

    /** A context for a surface of the given scaled size. */
    public class_332(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** getScaledWindowWidth */
    public int scaledWidth() {
        return width;
    }

    /** getScaledWindowHeight */
    public int scaledHeight() {
        return height;
    }

    /** getMatrices */
    public class_4587 method_51448() {
        return matrices;
    }

    // ---- textures ----

    /** drawTexture */
    public void method_25290(class_2960 texture, int x, int y, float u, float v, int width, int height, int textureWidth, int textureHeight) {
        recordTexture(texture, x, y, width, height);
    }

    /** drawTexture: the region scaled onto width x height */
    public void method_25293(class_2960 texture, int x, int y, int width, int height, float u, float v, int regionWidth, int regionHeight, int textureWidth, int textureHeight) {
        recordTexture(texture, x, y, width, height);
    }

    /** drawTexture */
    public void method_25302(class_2960 texture, int x, int y, int u, int v, int width, int height) {
        recordTexture(texture, x, y, width, height);
    }

    /** drawGuiTexture */
    public void method_52706(class_2960 sprite, int x, int y, int width, int height) {
        recordTexture(sprite, x, y, width, height);
    }

    private void recordTexture(class_2960 texture, int x, int y, int width, int height) {
        Vector3f a = matrices.transform(x, y, 0);
        Vector3f b = matrices.transform(x + width, y + height, 0);
        recordQuad(texture, Math.round(Math.min(a.x, b.x)), Math.round(Math.min(a.y, b.y)),
                Math.round(Math.abs(b.x - a.x)), Math.round(Math.abs(b.y - a.y)), RenderSystem.getShaderColor(), false);
    }

    /** Records a textured quad already in this surface's pixels (class_286 draws through here). */
    public void recordQuad(class_2960 texture, int x, int y, int width, int height, float[] tint, boolean throughWalls) {
        if (!visible(x, y, x + width, y + height)) return;
        drawn.add(new DrawnTexture(texture, x, y, width, height, tint, throughWalls, currentEntity));
    }

    // ---- rectangles ----

    /** fill */
    public void method_25294(int x1, int y1, int x2, int y2, int color) {
        Vector3f a = matrices.transform(x1, y1, 0);
        Vector3f b = matrices.transform(x2, y2, 0);
        int left = Math.round(Math.min(a.x, b.x));
        int top = Math.round(Math.min(a.y, b.y));
        int right = Math.round(Math.max(a.x, b.x));
        int bottom = Math.round(Math.max(a.y, b.y));
        if (!visible(left, top, right, bottom)) return;
        drawn.add(new DrawnFill(left, top, right, bottom, color));
    }

    // ---- text ----

    /** drawTextWithShadow */
    public int method_25303(class_327 textRenderer, String text, int x, int y, int color) {
        return method_51433(textRenderer, text, x, y, color, true);
    }

    /** drawTextWithShadow */
    public int method_27535(class_327 textRenderer, class_2561 text, int x, int y, int color) {
        return method_51439(textRenderer, text, x, y, color, true);
    }

    /** drawText */
    public int method_51433(class_327 textRenderer, String text, int x, int y, int color, boolean shadow) {
        if (text == null) return 0;
        return recordText(textRenderer, text, x, y, color, shadow);
    }

    /** drawText */
    public int method_51439(class_327 textRenderer, class_2561 text, int x, int y, int color, boolean shadow) {
        if (text == null) return 0;
        return recordText(textRenderer, text.getString(), x, y, color, shadow);
    }

    /** drawText */
    public int method_51430(class_327 textRenderer, class_5481 text, int x, int y, int color, boolean shadow) {
        if (text == null) return 0;
        return recordText(textRenderer, class_327.plain(text), x, y, color, shadow);
    }

    /** drawTextWrapped: the text wrapped to the width, one line every 9 px. */
    public void method_51440(class_327 textRenderer, class_5348 text, int x, int y, int width, int color) {
        for (class_5481 line : textRenderer.method_1728(text, width)) {
            method_51430(textRenderer, line, x, y, color, false);
            y += 9;
        }
    }

    /** drawTooltip: the lines in a box beside the mouse (12 px right, 12 px up), the first line 2 px apart from the rest. */
    public void method_51434(class_327 textRenderer, List<class_2561> lines, int x, int y) {
        if (lines.isEmpty()) return;
        int textX = x + 12;
        int textY = y - 12;
        for (int i = 0; i < lines.size(); i++) {
            method_51439(textRenderer, lines.get(i), textX, textY, 0xFFFFFFFF, true);
            textY += (i == 0 ? 2 : 0) + 10;
        }
    }

    private int recordText(class_327 textRenderer, String text, int x, int y, int color, boolean shadow) {
        int w = textRenderer.method_1727(text);
        Vector3f p = matrices.transform(x, y, 0);
        Vector3f end = matrices.transform(x + w, y + textRenderer.field_2000, 0);
        int px = Math.round(p.x);
        int py = Math.round(p.y);
        if (visible(px, py, Math.round(end.x), Math.round(end.y))) {
            drawn.add(new DrawnText(text, px, py, color, shadow));
        }
        return x + w + (shadow ? 1 : 0);
    }

    // ---- scissor ----

    /** enableScissor */
    public void method_44379(int x1, int y1, int x2, int y2) {
        Vector3f a = matrices.transform(x1, y1, 0);
        Vector3f b = matrices.transform(x2, y2, 0);
        int[] area = {Math.round(a.x), Math.round(a.y), Math.round(b.x), Math.round(b.y)};
        int[] outer = scissors.peek();
        if (outer != null) {
            area = new int[] {Math.max(area[0], outer[0]), Math.max(area[1], outer[1]),
                    Math.min(area[2], outer[2]), Math.min(area[3], outer[3])};
        }
        scissors.push(area);
    }

    /** disableScissor */
    public void method_44380() {
        if (scissors.isEmpty()) throw new IllegalStateException("Scissor stack underflow");
        scissors.pop();
    }

    private boolean visible(int x1, int y1, int x2, int y2) {
        int[] area = scissors.peek();
        if (area == null) return true;
        return x2 > area[0] && x1 < area[2] && y2 > area[1] && y1 < area[3];
    }

    // ---- models and items (recorded by the entity and item renderers) ----

    public void recordEntity(class_1297 entity, class_2960 texture) {
        drawn.add(new DrawnEntity(entity, texture));
    }

    public void recordItem(class_1799 stack, class_811 mode, class_1309 holder) {
        drawn.add(new DrawnItem(stack.method_7972(), mode, holder));
    }

    /** The entity being rendered while world quads are recorded (null: none). */
    public void setCurrentEntity(class_1297 entity) {
        this.currentEntity = entity;
    }

    public class_1297 currentEntity() {
        return currentEntity;
    }

    // ---- readers ----

    /** Everything recorded, in drawing order. */
    public List<Drawn> drawn() {
        return Collections.unmodifiableList(drawn);
    }

    /** The strings drawn, in drawing order. */
    public List<String> texts() {
        List<String> out = new ArrayList<>();
        for (Drawn d : drawn) if (d instanceof DrawnText t) out.add(t.text());
        return out;
    }

    public List<DrawnText> textEntries() {
        return ofType(DrawnText.class);
    }

    public List<DrawnFill> fills() {
        return ofType(DrawnFill.class);
    }

    public List<DrawnTexture> textures() {
        return ofType(DrawnTexture.class);
    }

    public List<DrawnEntity> entities() {
        return ofType(DrawnEntity.class);
    }

    public List<DrawnItem> items() {
        return ofType(DrawnItem.class);
    }

    /** Whether a texture with this id was drawn. */
    public boolean drewTexture(class_2960 texture) {
        for (DrawnTexture t : textures()) if (texture.equals(t.texture())) return true;
        return false;
    }

    private <D extends Drawn> List<D> ofType(Class<D> type) {
        List<D> out = new ArrayList<>();
        for (Drawn d : drawn) if (type.isInstance(d)) out.add(type.cast(d));
        return out;
    }
}
