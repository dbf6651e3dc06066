/*
 * Creates six entity types with Fabric's FabricEntityTypeBuilder. Each is passed to
 * class_2378.method_10230 with class_7923.field_41177 and a "heritage" id, and the returned value
 * is kept in a static final field for other code to read. Four are projectiles built with
 * class_1311.field_17715. The other two are bosses built with class_1311.field_6302, a wider
 * tracking range and a different update rate. register() then attaches default attributes and
 * spawn rules to the two boss types. Calling it initializes the class first, so every field is
 * already set when its body runs.
 */
package heritage;

import heritage.entity.UpperMageBossEntity;
import heritage.entity.UpperNecromancerBossEntity;
import heritage.weapon.heavenly_gust_crossbow.HeavenlyGustArrowEntity;
import heritage.weapon.heavenly_gust_crossbow.HeavenlyGustCrossbowAbilityProjectileEntity;
import heritage.weapon.spirit_spear.SpiritSpearProjectileEntity;
import heritage.weapon.staff.CrystalBoltEntity;

import net.fabricmc.fabric.api.object.builder.v1.entity.FabricDefaultAttributeRegistry;
import net.fabricmc.fabric.api.object.builder.v1.entity.FabricEntityTypeBuilder;
import net.minecraft.class_1299;
import net.minecraft.class_1311;
import net.minecraft.class_1317;
import net.minecraft.class_2378;
import net.minecraft.class_2902;
import net.minecraft.class_2960;
import net.minecraft.class_4048;
import net.minecraft.class_7923;
import net.minecraft.class_9169;

/**
 * Holds only static state; the private constructor keeps it from being instantiated.
 */
public final class ModEntities {
	private ModEntities() {}

	/**
	 * Sized 0.375 by 0.375, tracked within 4 chunks at rate 20. The next three projectile types
	 * reuse 4 and 20 and differ only in id, factory and size.
	 */
	public static final class_1299<CrystalBoltEntity> CRYSTAL_BOLT = class_2378.method_10230(
			class_7923.field_41177,
			class_2960.method_60655("heritage", "crystal_bolt"),
			FabricEntityTypeBuilder.<CrystalBoltEntity>create(class_1311.field_17715, CrystalBoltEntity::new)
					.dimensions(class_4048.method_18385(0.375f, 0.375f))
					.trackRangeChunks(4)
					.trackedUpdateRate(20)
					.build()
	);

	public static final class_1299<SpiritSpearProjectileEntity> SPIRIT_SPEAR_PROJECTILE = class_2378.method_10230(
			class_7923.field_41177,
			class_2960.method_60655("heritage", "spirit_spear_projectile"),
			FabricEntityTypeBuilder.<SpiritSpearProjectileEntity>create(class_1311.field_17715, SpiritSpearProjectileEntity::new)
					.dimensions(class_4048.method_18385(0.5f, 0.5f))
					.trackRangeChunks(4)
					.trackedUpdateRate(20)
					.build());

	public static final class_1299<HeavenlyGustArrowEntity> HEAVENLY_GUST_ARROW = class_2378.method_10230(
			class_7923.field_41177,
			class_2960.method_60655("heritage", "heavenly_gust_arrow"),
			FabricEntityTypeBuilder.<HeavenlyGustArrowEntity>create(class_1311.field_17715, HeavenlyGustArrowEntity::new)
					.dimensions(class_4048.method_18385(0.5f, 0.5f))
					.trackRangeChunks(4)
					.trackedUpdateRate(20)
					.build());

	/**
	 * The smallest size of the set, at 0.25 by 0.25.
	 */
	public static final class_1299<HeavenlyGustCrossbowAbilityProjectileEntity> HEAVENLY_GUST_ABILITY_PROJECTILE = class_2378.method_10230(
			class_7923.field_41177,
			class_2960.method_60655("heritage", "heavenly_gust_ability_projectile"),
			FabricEntityTypeBuilder
					.<HeavenlyGustCrossbowAbilityProjectileEntity>create(class_1311.field_17715, HeavenlyGustCrossbowAbilityProjectileEntity::new)
					.dimensions(class_4048.method_18385(0.25f, 0.25f))
					.trackRangeChunks(4)
					.trackedUpdateRate(20)
					.build());

	/**
	 * Both bosses share 0.6 by 1.95, a 10-chunk tracking range and rate 3, against 4 and 20 for
	 * every projectile type above.
	 */
	public static final class_1299<UpperMageBossEntity> UPPER_MAGE_BOSS = class_2378.method_10230(
			class_7923.field_41177,
			class_2960.method_60655("heritage", "upper_mage_boss"),
			FabricEntityTypeBuilder.<UpperMageBossEntity>create(class_1311.field_6302, UpperMageBossEntity::new)
					.dimensions(class_4048.method_18385(0.6f, 1.95f))
					.trackRangeChunks(10)
					.trackedUpdateRate(3)
					.build());

	public static final class_1299<UpperNecromancerBossEntity> UPPER_NECROMANCER_BOSS = class_2378.method_10230(
			class_7923.field_41177,
			class_2960.method_60655("heritage", "upper_necromancer_boss"),
			FabricEntityTypeBuilder.<UpperNecromancerBossEntity>create(class_1311.field_6302, UpperNecromancerBossEntity::new)
					.dimensions(class_4048.method_18385(0.6f, 1.95f))
					.trackRangeChunks(10)
					.trackedUpdateRate(3)
					.build());

	/**
	 * Reads UPPER_MAGE_BOSS and UPPER_NECROMANCER_BOSS, which exist by now because calling this
	 * static method first runs the field initializers. Each boss type gets the attribute set
	 * returned by its own createAttributes().
	 */
	public static void register() {
		FabricDefaultAttributeRegistry.register(UPPER_MAGE_BOSS, UpperMageBossEntity.createAttributes());
		FabricDefaultAttributeRegistry.register(UPPER_NECROMANCER_BOSS, UpperNecromancerBossEntity.createAttributes());
		
		// Register spawn rules for boss entities
		class_1317.method_20637(
				UPPER_MAGE_BOSS, 
				class_9169.field_48745,
				class_2902.class_2903.field_13203,
				UpperMageBossEntity::canSpawn
		);
		
		// Uses the same class_9169 and class_2902 arguments as the mage rule; only the type and
		// the predicate change, so the necromancer's own canSpawn decides where it may appear.
		class_1317.method_20637(
				UPPER_NECROMANCER_BOSS, 
				class_9169.field_48745,
				class_2902.class_2903.field_13203,
				UpperNecromancerBossEntity::canSpawn
		);
	}
}
