// Stand-in for Minecraft's CropBlock (class_2302), for running this mod outside the game; not Minecraft's code.
package net.minecraft;

import java.util.Map;

/** A crop: an "age" from 0 to its maximum (7; beetroots 3); mature at the maximum; bone meal grows it 2 to 5 steps. */
public class class_2302 extends class_2248 implements class_2256 {

    public class_2302(class_4970.class_2251 settings) {
        super(settings);
    }

    /** getMaxAge */
    public int maxAge() {
        return 7;
    }

    @Override
    protected Map<String, Integer> defaultProperties() {
        return Map.of("age", 0);
    }

    /** getAge */
    public int age(class_2680 state) {
        return state.property("age");
    }

    /** isMature */
    public boolean method_9825(class_2680 state) {
        return age(state) >= maxAge();
    }

    /** withAge */
    public class_2680 method_9828(int age) {
        return method_9564().withProperty("age", age);
    }

    /** isFertilizable: not yet mature. */
    @Override
    public boolean method_9651(class_4538 world, class_2338 pos, class_2680 state) {
        return !method_9825(state);
    }

    @Override
    public boolean method_9650(class_1937 world, class_5819 random, class_2338 pos, class_2680 state) {
        return true;
    }

    /** grow (applyGrowth): the age rises by 2 to 5, up to the maximum. */
    @Override
    public void method_9652(class_3218 world, class_5819 random, class_2338 pos, class_2680 state) {
        int age = Math.min(age(state) + 2 + random.method_43048(4), maxAge());
        world.method_8652(pos, method_9828(age), 2);
    }
}
