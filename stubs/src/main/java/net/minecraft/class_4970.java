// Stand-in for Minecraft's AbstractBlock (class_4970), for running this mod outside the game; not Minecraft's code.
package net.minecraft;

import java.util.Collections;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;
import java.util.function.Function;

import com.mojang.serialization.MapCodec;

/** What every block has: its settings, what using it does and how it is drawn. */
public abstract class class_4970 {
    protected final class_4970.class_2251 settings;

    public class_4970(class_4970.class_2251 settings) {
        this.settings = settings;
    }

    /** getCodec */
    protected abstract MapCodec<? extends class_2248> method_53969();

    /** createCodec */
    protected static <B extends class_2248> MapCodec<B> method_54094(Function<class_4970.class_2251, B> blockFromSettings) {
        return new MapCodec<>();
    }

    /** onUse: using the block with an empty hand; nothing by default (public here, so the stand-in's interaction path can call it). */
    public class_1269 method_55766(class_2680 state, class_1937 world, class_2338 pos, class_1657 player, class_3965 hit) {
        return class_1269.field_5811;
    }

    /** getRenderType */
    protected class_2464 method_9604(class_2680 state) {
        return class_2464.field_11458;
    }

    /** createScreenHandlerFactory: the screen using the block opens; none by default. */
    protected class_3908 screenFactory(class_2680 state, class_1937 world, class_2338 pos) {
        return null;
    }

    /** The settings this block was made with (the stand-in's reader). */
    public class_4970.class_2251 settings() {
        return settings;
    }

    /** AbstractBlock.Settings: what a block is made of. */
    public static class class_2251 {
        protected boolean collidable = true;
        protected boolean opaque = true;
        protected boolean air;
        protected float hardness;
        protected float resistance;
        protected boolean toolRequired;
        protected boolean dropsNothing;
        protected class_2498 soundGroup = class_2498.field_11544;

        protected class_2251() {
        }

        /** A copy of another block's settings (Settings.copy and FabricBlockSettings.copyOf). */
        protected class_2251(class_4970.class_2251 from) {
            this.collidable = from.collidable;
            this.opaque = from.opaque;
            this.air = from.air;
            this.hardness = from.hardness;
            this.resistance = from.resistance;
            this.toolRequired = from.toolRequired;
            this.dropsNothing = from.dropsNothing;
            this.soundGroup = from.soundGroup;
        }

        /** create */
        public static class_4970.class_2251 method_9637() {
            return new class_4970.class_2251();
        }

        /** copy */
        public static class_4970.class_2251 method_9630(class_4970 block) {
            return new class_4970.class_2251(block.settings);
        }

        /** noCollision: nothing collides with it, and it is not opaque. */
        public class_4970.class_2251 method_9634() {
            this.collidable = false;
            this.opaque = false;
            return this;
        }

        /** nonOpaque */
        public class_4970.class_2251 method_22488() {
            this.opaque = false;
            return this;
        }

        /** strength: hardness and blast resistance. */
        public class_4970.class_2251 method_9629(float hardness, float resistance) {
            this.hardness = hardness;
            this.resistance = Math.max(0.0F, resistance);
            return this;
        }

        /** requiresTool */
        public class_4970.class_2251 method_29292() {
            this.toolRequired = true;
            return this;
        }

        /** sounds */
        public class_4970.class_2251 method_9626(class_2498 soundGroup) {
            this.soundGroup = soundGroup;
            return this;
        }

        /** air: the block is air (the stand-in's builder for the air block). */
        class_4970.class_2251 air() {
            this.air = true;
            this.collidable = false;
            this.opaque = false;
            this.dropsNothing = true;
            return this;
        }

        /** dropsNothing: no loot table. */
        protected class_4970.class_2251 noDrops() {
            this.dropsNothing = true;
            return this;
        }

        public float hardness() {
            return hardness;
        }

        public float resistance() {
            return resistance;
        }

        /** Whether the block drops nothing (no loot table). */
        public boolean hasNoDrops() {
            return dropsNothing;
        }

        public class_2498 soundGroup() {
            return soundGroup;
        }
    }

    /** AbstractBlockState: a block and the values of its properties (a crop's "age"). */
    public abstract static class class_4971 {
        private final class_2248 block;
        private final Map<String, Integer> properties;

        protected class_4971(class_2248 block, Map<String, Integer> properties) {
            this.block = block;
            this.properties = Collections.unmodifiableMap(new TreeMap<>(properties));
        }

        /** getBlock */
        public class_2248 method_26204() {
            return block;
        }

        /** The value of one property (the stand-in's reader for get(Property)). */
        public int property(String name) {
            Integer value = properties.get(name);
            if (value == null) throw new IllegalArgumentException("Cannot get property " + name + " as it does not exist in " + block);
            return value;
        }

        /** This state with one property changed (the stand-in's with(Property, value)). */
        public class_2680 withProperty(String name, int value) {
            if (!properties.containsKey(name)) throw new IllegalArgumentException("Cannot set property " + name + " as it does not exist in " + block);
            Map<String, Integer> changed = new TreeMap<>(properties);
            changed.put(name, value);
            return new class_2680(block, changed);
        }

        /** isAir */
        public boolean method_26215() {
            return block.settings.air;
        }

        /** isOf */
        public boolean method_27852(class_2248 block) {
            return this.block == block;
        }

        /** hasBlockEntity */
        public boolean method_31709() {
            return block instanceof class_2343;
        }

        /** isToolRequired */
        public boolean method_29291() {
            return block.settings.toolRequired;
        }

        /** getFluidState: water and lava blocks hold their still fluid, every other block none. */
        public class_3610 method_26227() {
            if (block == class_2246.field_10382) return class_3612.field_15910.stillState();
            if (block == class_2246.field_10164) return class_3612.field_15908.stillState();
            return class_3612.field_15906.stillState();
        }

        /** Whether this is water (the world's fluid test). */
        public boolean isWater() {
            return method_26227().method_39360(class_3612.field_15910);
        }

        /** Whether this is lava (the world's fluid test). */
        public boolean isLava() {
            return method_26227().method_39360(class_3612.field_15908);
        }

        /** isSolidBlock: a full block that collides and hides what is behind it. */
        public boolean method_26212(class_1922 world, class_2338 pos) {
            return !block.settings.air && block.settings.collidable && block.settings.opaque && method_26227().method_15769();
        }

        /**
         * canPlaceAt: crops need farmland below and fire a solid block below; everything else can be
         * placed anywhere.
         */
        public boolean method_26184(class_4538 world, class_2338 pos) {
            if (!(world instanceof class_1937 w)) return true;
            class_2680 below = w.method_8320(pos.method_10074());
            if (block instanceof class_2302) return below.method_27852(class_2246.field_10362);
            if (block == class_2246.field_10036) return below.method_26212(w, pos.method_10074());
            return true;
        }

        /** createScreenHandlerFactory: the screen the block opens at that position, or null. */
        public class_3908 method_26196(class_1937 world, class_2338 pos) {
            return block.screenFactory((class_2680) this, world, pos);
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof class_4971 s && s.block == block && s.properties.equals(properties);
        }

        @Override
        public int hashCode() {
            return Objects.hash(System.identityHashCode(block), properties);
        }

        @Override
        public String toString() {
            class_2960 id = class_7923.field_41175.method_10221(block);
            return "Block{" + id + "}" + (properties.isEmpty() ? "" : properties.toString());
        }
    }
}
