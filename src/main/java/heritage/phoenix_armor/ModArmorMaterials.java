/*
 * Registers four armor materials in the armor-material registry under the heritage namespace and
 * keeps the returned registry entries as constants. Each material is built from a defense value
 * per armor piece type, enchantability, an equip sound, a repair ingredient supplier, one texture
 * layer, toughness and knockback resistance. All four share the same equip sound, the empty repair
 * ingredient and knockback resistance 0.1. Registration runs in the static initializer, so it
 * happens the first time any of these fields is read.
 */
package heritage.phoenix_armor;

import java.util.List;
import java.util.Map;

import net.minecraft.class_1738;
import net.minecraft.class_1741;
import net.minecraft.class_1856;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_3417;
import net.minecraft.class_6880;
import net.minecraft.class_7923;

/**
 * Простые ArmorMaterial'ы, на которые можно навешивать кастомную логику.
 */
public final class ModArmorMaterials {

    private ModArmorMaterials() {
    }

	    /**
	     * Defense totals 16 over the four pieces, the lowest here, while enchantability 25 is the
	     * highest. The layer id reuses the material name, and the worn texture is looked up by
	     * that id.
	     */
	    public static final class_6880<class_1741> PHOENIX = class_2378.method_47985(
		            class_7923.field_48976,
		            class_2960.method_60655("heritage", "phoenix"),
		            new class_1741(
		            Map.of(
		                    class_1738.class_8051.field_41934, 3,
		                    class_1738.class_8051.field_41935, 6,
		                    class_1738.class_8051.field_41936, 5,
		                    class_1738.class_8051.field_41937, 2
		            ),
		            25, // enchantability (высокая)
		
		            class_3417.field_21866, // equip sound
		            () -> class_1856.method_8091(), // repair ingredient (none)
		            List.of(
		                    new class_1741.class_9196(
		                            class_2960.method_60655("heritage", "phoenix")
		                    )
		            ),
		            2.5f, // toughness
		            0.1f  // knockback resistance
		    )
    );

    /**
     * Defense totals 20 with enchantability 15; it matches ASTRAL except for toughness, 3.5
     * against 4.0.
     */
    public static final class_6880<class_1741> AMETHYST = class_2378.method_47985(
            class_7923.field_48976,
            class_2960.method_60655("heritage", "amethyst"),
            new class_1741(
                    Map.of(
                            class_1738.class_8051.field_41934, 3,
                            class_1738.class_8051.field_41935, 8,
                            class_1738.class_8051.field_41936, 6,
                            class_1738.class_8051.field_41937, 3
                    ),
                    15,
                    class_3417.field_21866,
	                    () -> class_1856.method_8091(),
                    List.of(
                            new class_1741.class_9196(
                                    class_2960.method_60655("heritage", "amethyst")
                            )
                    ),
                    3.5f,
                    0.1f
            )
    );

	    /**
	     * Same defense map and enchantability as AMETHYST; only the higher toughness sets it
	     * apart.
	     */
	    public static final class_6880<class_1741> ASTRAL = class_2378.method_47985(
	            class_7923.field_48976,
	            class_2960.method_60655("heritage", "astral"),
	            new class_1741(
	                    Map.of(
	                            class_1738.class_8051.field_41934, 3,
	                            class_1738.class_8051.field_41935, 8,
	                            class_1738.class_8051.field_41936, 6,
	                            class_1738.class_8051.field_41937, 3
	                    ),
	                    15,
	                    class_3417.field_21866,
	                    () -> class_1856.method_8091(),
	                    List.of(
	                            new class_1741.class_9196(
	                                    class_2960.method_60655("heritage", "astral")
	                            )
	                    ),
		                    4.0f, // toughness
		                    0.1f  // knockback resistance
	            )
	    );

	    /**
	     * The strongest set here: defense totals 22 over the four pieces, with toughness 4.0, the
	     * same as ASTRAL.
	     */
	    public static final class_6880<class_1741> FROST = class_2378.method_47985(
	            class_7923.field_48976,
	            class_2960.method_60655("heritage", "frost"),
	            new class_1741(
	                    Map.of(
	                            class_1738.class_8051.field_41934, 3,
	                            class_1738.class_8051.field_41935, 9,
	                            class_1738.class_8051.field_41936, 7,
	                            class_1738.class_8051.field_41937, 3
	                    ),
	                    15,
	                    class_3417.field_21866,
	                    () -> class_1856.method_8091(),
	                    List.of(
	                            new class_1741.class_9196(
	                                    class_2960.method_60655("heritage", "frost")
	                            )
	                    ),
	                    4.0f,
	                    0.1f
	            )
	    );
}
