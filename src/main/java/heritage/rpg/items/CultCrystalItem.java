package heritage.rpg.items;

import java.lang.reflect.Method;
import java.util.List;

import heritage.ModItems;
import heritage.weapon.necrotic_scythe.NecroticScytheCultHelper;

import net.fabricmc.api.EnvType;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_124;
import net.minecraft.class_1268;
import net.minecraft.class_1271;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1836;
import net.minecraft.class_1937;
import net.minecraft.class_2561;

public class CultCrystalItem extends class_1792 {
    public CultCrystalItem(class_1792.class_1793 settings) {
        super(settings);
    }

    /**
     * Awakens the Necrotic Scythe held in the other hand (if it lacks the cult upgrade) and uses up
     * one crystal, none in creative. Otherwise passes and uses nothing.
     */
    @Override
    public class_1271<class_1799> method_7836(class_1937 world, class_1657 user, class_1268 hand) {
        class_1799 stack = user.method_5998(hand);
        class_1799 scythe = user.method_5998(hand == class_1268.field_5808 ? class_1268.field_5810 : class_1268.field_5808);
        if (!scythe.method_31574(ModItems.NECROTIC_SCYTHE) || NecroticScytheCultHelper.hasCultUpgrade(scythe)) {
            return class_1271.method_22430(stack);
        }
        if (!world.field_9236) {
            NecroticScytheCultHelper.applyCultUpgrade(scythe);
            if (!user.method_31549().field_7477) stack.method_7934(1);
        }
        return class_1271.method_29237(stack, world.field_9236);
    }

    @Override
    public void method_7851(class_1799 stack, class_1792.class_9635 context, List<class_2561> tooltip, class_1836 type) {
        tooltip.add(class_2561.method_43471("tooltip.heritage.cult_crystal.rare").method_27692(class_124.field_1064));
        tooltip.add(class_2561.method_43473());

        // With Shift held, the tooltip shows three detail lines. Otherwise it shows a single hint
        // naming the Shift key.
        if (isShiftDownClientSafe()) {
            tooltip.add(class_2561.method_43471("tooltip.heritage.cult_crystal.line1").method_27692(class_124.field_1075));
            tooltip.add(class_2561.method_43471("tooltip.heritage.cult_crystal.line2").method_27692(class_124.field_1080));
            tooltip.add(class_2561.method_43471("tooltip.heritage.cult_crystal.line3").method_27692(class_124.field_1080));
        } else {
            tooltip.add(class_2561.method_43469("tooltip.heritage.hold_shift",
                    new Object[]{class_2561.method_43470("Shift").method_27692(class_124.field_1068)}));
        }
    }

    private static boolean isShiftDownClientSafe() {
        // Avoid referencing client-only Screen classes directly from server-called code.
        if (FabricLoader.getInstance().getEnvironmentType() != EnvType.CLIENT) {
            return false;
        }

        try {
            // Screen is looked up by its runtime (intermediary) name. Any throwable, such as a
            // missing class or method, returns false instead of breaking the tooltip.
            Class<?> screenClass = Class.forName("net.minecraft.class_437");
            Method hasShiftDown = screenClass.getDeclaredMethod("method_25442");
            return (Boolean) hasShiftDown.invoke(null);
        } catch (Throwable ignored) {
            return false;
        }
    }
}
