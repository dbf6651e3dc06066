// Stand-in for Minecraft's BossBar (class_1259), for running this mod outside the game; not Minecraft's code.
package net.minecraft;

import java.util.UUID;

/** A boss bar: its title, fill (0..1), colour and style. */
public abstract class class_1259 {
    private final UUID uuid;
    protected class_2561 name;
    protected float percent = 1.0F;
    protected class_1259.class_1260 color;
    protected class_1259.class_1261 style;

    public class_1259(UUID uuid, class_2561 name, class_1259.class_1260 color, class_1259.class_1261 style) {
        this.uuid = uuid;
        this.name = name;
        this.color = color;
        this.style = style;
    }

    /** setPercent */
    public void method_5408(float percent) {
        this.percent = percent;
    }

    /** setName */
    public void method_5413(class_2561 name) {
        this.name = name;
    }

    /** setColor */
    public void method_5416(class_1259.class_1260 color) {
        this.color = color;
    }

    /** The bar's id. */
    public UUID uuid() {
        return uuid;
    }

    /** The title shown above the bar. */
    public class_2561 name() {
        return name;
    }

    /** How full the bar is, 0..1. */
    public float percent() {
        return percent;
    }

    public class_1259.class_1260 color() {
        return color;
    }

    public class_1259.class_1261 style() {
        return style;
    }

    /** BossBar.Color */
    public enum class_1260 {
        /** PURPLE */
        field_5783,
        /** RED */
        field_5784,
        /** PINK */
        field_5788;
    }

    /** BossBar.Style */
    public enum class_1261 {
        /** PROGRESS */
        field_5795,
        /** NOTCHED_6 */
        field_5796;
    }
}
