/*
 * Declares the mod's items as static final fields. Each is built with its settings and passed to
 * class_2378.method_10230 with class_7923.field_41178 and a "heritage" id, and the returned value
 * is kept for other code. Many materials are anonymous subclasses of class_1792 that override
 * method_7886 to return true, method_7851 to add one translated tooltip line, or both. Weapons and
 * armour use their own item classes. Two helpers build the shared settings for armour pieces from
 * the slot type. register() has an empty body; calling it only forces class initialization, which
 * runs all field initializers in source order.
 */
package heritage;

import heritage.armor.AmethystArmorItem;
import heritage.armor.FrostArmorItem;
import heritage.astral_armor.AstralArmorItem;
import heritage.phoenix_armor.ModArmorMaterials;
import heritage.phoenix_armor.PhoenixArmorItem;
import heritage.rpg.items.AghanimShardItem;
import heritage.rpg.items.ConeSlashUpgradeItem;
import heritage.rpg.items.CultCrystalItem;
import heritage.weapon.DanzleifTyrfing.DanzleifTyrfingItem;
import heritage.weapon.Mjolnir.MjolnirItem;
import heritage.weapon.PhoenixBow.PhoenixBowItem;
import heritage.weapon.TridentLikeWeapon.TridentLikeWeaponItem;
import heritage.weapon.griffin.GriffinSpearItem;
import heritage.weapon.heavenly_gust_crossbow.HeavenlyGustCrossbowItem;
import heritage.weapon.necrotic_scythe.NecroticScytheItem;
import heritage.weapon.spirit_spear.SpiritSpearItem;
import heritage.weapon.staff.CrystalStaffItem;

import java.util.List;

import net.minecraft.class_124;
import net.minecraft.class_1738;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1814;
import net.minecraft.class_1836;
import net.minecraft.class_2378;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_7923;

public final class ModItems {
	private ModItems() {}

	/**
	 * Passed to the slot type's method_56690 to get the base value that both armour helpers feed
	 * to method_7895.
	 */
	private static final int NETHERITE_DURABILITY_MULTIPLIER = 37;
	/**
	 * Added on top of that base value. Phoenix armour uses it too, not just the amethyst set.
	 */
	private static final int AMETHYST_DURABILITY_BONUS = 100;

	/**
	 * Used by the frost, astral and amethyst sets. For each slot the method_7895 value is
	 * type.method_56690(37) + 100, so the four pieces of a set differ only through what
	 * method_56690 returns for each slot. Unlike the phoenix helper, it also calls method_24359.
	 */
	private static class_1792.class_1793 amethystArmorSettings(class_1738.class_8051 type) {
		return new class_1792.class_1793()
				.method_7895(type.method_56690(NETHERITE_DURABILITY_MULTIPLIER) + AMETHYST_DURABILITY_BONUS)
				.method_7894(class_1814.field_8904)
				.method_24359();
	}

	/**
	 * Uses the same durability sum and class_1814.field_8904 as amethystArmorSettings but leaves
	 * out the method_24359 call, so phoenix pieces differ from the other armour sets in exactly
	 * that setting.
	 */
	private static class_1792.class_1793 phoenixArmorSettings(class_1738.class_8051 type) {
		return new class_1792.class_1793()
				.method_7895(type.method_56690(NETHERITE_DURABILITY_MULTIPLIER) + AMETHYST_DURABILITY_BONUS)
				.method_7894(class_1814.field_8904);
	}

	/**
	 * TridentLikeWeaponItem, DanzleifTyrfingItem, MjolnirItem, HeavenlyGustCrossbowItem,
	 * GriffinSpearItem and SpiritSpearItem take no arguments here, so whatever settings they use
	 * are decided inside those classes.
	 */
	public static final class_1792 ANCIENT_TRIDENT = class_2378.method_10230(
			class_7923.field_41178,
			class_2960.method_60655("heritage", "ancient_trident"),
			new TridentLikeWeaponItem()
	);
	public static final class_1792 DANZLEIF_AND_TYRFING = class_2378.method_10230(
			class_7923.field_41178,
			class_2960.method_60655("heritage", "danzleif_and_tyrfing"),
			new DanzleifTyrfingItem()
	);
	public static final class_1792 MJOLNIR = class_2378.method_10230(
			class_7923.field_41178,
			class_2960.method_60655("heritage", "mjolnir"),
			new MjolnirItem()
	);
	/**
	 * PhoenixBowItem gets settings with method_7889(1) only and no class_1814 constant, unlike the
	 * scythe below.
	 */
	public static final class_1792 PHOENIX_BOW = class_2378.method_10230(
			class_7923.field_41178,
			class_2960.method_60655("heritage", "phoenix_bow"),
			new PhoenixBowItem(new class_1792.class_1793().method_7889(1))
	);
	public static final class_1792 NECROTIC_SCYTHE = class_2378.method_10230(
			class_7923.field_41178,
			class_2960.method_60655("heritage", "necrotic_scythe"),
			new NecroticScytheItem(new class_1792.class_1793().method_7889(1).method_7894(class_1814.field_8904))
	);
	public static final class_1792 HEAVENLY_GUST_CROSSBOW = class_2378.method_10230(
			class_7923.field_41178,
			class_2960.method_60655("heritage", "heavenly_gust_crossbow"),
			new HeavenlyGustCrossbowItem()
	);
	/**
	 * An anonymous subclass whose method_7886 returns true for every stack, whatever it holds; it
	 * adds no tooltip.
	 */
	public static final class_1792 LEGENDARY_RECIPE = class_2378.method_10230(
			class_7923.field_41178,
			class_2960.method_60655("heritage", "legendary_recipe"),
			new class_1792(new class_1792.class_1793().method_7894(class_1814.field_8904)) {
				@Override
				public boolean method_7886(class_1799 stack) {
					return true;
				}
			}
	);
	/**
	 * A plain class_1792 with no overrides, so method_7886 and method_7851 keep the base class
	 * behaviour despite the shared method_24359 setting.
	 */
	public static final class_1792 PHOENIX_FEATHER = class_2378.method_10230(
			class_7923.field_41178,
			class_2960.method_60655("heritage", "phoenix_feather"),
			new class_1792(new class_1792.class_1793().method_7894(class_1814.field_8904).method_24359())
	);
	/**
	 * Overrides both methods. The tooltip key repeats the registry id, so the language data needs
	 * an entry named tooltip.heritage.fire_phoenix_ingot for readable text.
	 */
	public static final class_1792 FIRE_PHOENIX_INGOT = class_2378.method_10230(
			class_7923.field_41178,
			class_2960.method_60655("heritage", "fire_phoenix_ingot"),
			new class_1792(new class_1792.class_1793().method_7894(class_1814.field_8904).method_24359()) {
				@Override
				public boolean method_7886(class_1799 stack) {
					return true;
				}

				@Override
				public void method_7851(class_1799 stack, class_1792.class_9635 context,
										 List<class_2561> tooltip, class_1836 type) {
					// Appends to the list rather than replacing it, so lines already present stay
					// before this one; class_124.field_1065 sets its formatting.
					tooltip.add(class_2561.method_43471("tooltip.heritage.fire_phoenix_ingot")
							.method_27692(class_124.field_1065));
				}
			}
	);
	/**
	 * Same pattern as the fire ingot with its own key. It shares class_124.field_1075 with
	 * HEART_OF_FROST.
	 */
	public static final class_1792 ICE_INGOT = class_2378.method_10230(
			class_7923.field_41178,
			class_2960.method_60655("heritage", "ice_ingot"),
			new class_1792(new class_1792.class_1793().method_7894(class_1814.field_8904).method_24359()) {
				@Override
				public boolean method_7886(class_1799 stack) {
					return true;
				}

				@Override
				public void method_7851(class_1799 stack, class_1792.class_9635 context,
										 List<class_2561> tooltip, class_1836 type) {
					tooltip.add(class_2561.method_43471("tooltip.heritage.ice_ingot")
							.method_27692(class_124.field_1075));
				}
			}
	);
	/**
	 * Shares class_124.field_1076 with the ASTRAL item below.
	 */
	public static final class_1792 ASTRAL_INGOT = class_2378.method_10230(
			class_7923.field_41178,
			class_2960.method_60655("heritage", "astral_ingot"),
			new class_1792(new class_1792.class_1793().method_7894(class_1814.field_8904).method_24359()) {
				@Override
				public boolean method_7886(class_1799 stack) {
					return true;
				}

				@Override
				public void method_7851(class_1799 stack, class_1792.class_9635 context,
										 List<class_2561> tooltip, class_1836 type) {
					tooltip.add(class_2561.method_43471("tooltip.heritage.astral_ingot")
							.method_27692(class_124.field_1076));
				}
			}
	);
	public static final class_1792 HEART_OF_FROST = class_2378.method_10230(
			class_7923.field_41178,
			class_2960.method_60655("heritage", "heart_of_frost"),
			new class_1792(new class_1792.class_1793().method_7894(class_1814.field_8904).method_24359()) {
				@Override
				public boolean method_7886(class_1799 stack) {
					return true;
				}

				@Override
				public void method_7851(class_1799 stack, class_1792.class_9635 context,
										 List<class_2561> tooltip, class_1836 type) {
					tooltip.add(class_2561.method_43471("tooltip.heritage.heart_of_frost")
							.method_27692(class_124.field_1075));
				}
			}
	);
	/**
	 * Built with class_1814.field_8903 instead of field_8904, unlike the neighbouring astral ingot
	 * and astral core.
	 */
	public static final class_1792 ASTRAL = class_2378.method_10230(
			class_7923.field_41178,
			class_2960.method_60655("heritage", "astral"),
			new class_1792(new class_1792.class_1793().method_7894(class_1814.field_8903).method_24359()) {
				@Override
				public boolean method_7886(class_1799 stack) {
					return true;
				}

				@Override
				public void method_7851(class_1799 stack, class_1792.class_9635 context,
										 List<class_2561> tooltip, class_1836 type) {
					tooltip.add(class_2561.method_43471("tooltip.heritage.astral")
							.method_27692(class_124.field_1076));
				}
			}
	);
	/**
	 * Its line uses class_124.field_1064, which no other tooltip in this class uses.
	 */
	public static final class_1792 ASTRAL_CORE = class_2378.method_10230(
			class_7923.field_41178,
			class_2960.method_60655("heritage", "astral_core"),
			new class_1792(new class_1792.class_1793().method_7894(class_1814.field_8904).method_24359()) {
				@Override
				public boolean method_7886(class_1799 stack) {
					return true;
				}

				@Override
				public void method_7851(class_1799 stack, class_1792.class_9635 context,
										 List<class_2561> tooltip, class_1836 type) {
					tooltip.add(class_2561.method_43471("tooltip.heritage.astral_core")
							.method_27692(class_124.field_1064));
				}
			}
	);
	/**
	 * Registered under the id aghanim_scepter while the field is CONE_SLASH_UPGRADE. Code refers
	 * to the field, but models, recipes and language entries must use aghanim_scepter. Reading
	 * ModSounds.CONE_SLASH_UPGRADE_USE here initializes ModSounds if that has not happened yet.
	 */
	public static final class_1792 CONE_SLASH_UPGRADE = class_2378.method_10230(
			class_7923.field_41178,
			class_2960.method_60655("heritage", "aghanim_scepter"),
			new ConeSlashUpgradeItem(new class_1792.class_1793().method_7889(1).method_7894(class_1814.field_8903), ModSounds.CONE_SLASH_UPGRADE_USE)
	);
	/**
	 * Same settings as the scepter; only the item class and its ModSounds entry differ.
	 */
	public static final class_1792 AGHANIM_SHARD = class_2378.method_10230(
			class_7923.field_41178,
			class_2960.method_60655("heritage", "aghanim_shard"),
			new AghanimShardItem(new class_1792.class_1793().method_7889(1).method_7894(class_1814.field_8903), ModSounds.AGHANIM_SHARD_USE)
	);
	public static final class_1792 GRIFFIN_SPEAR = class_2378.method_10230(
			class_7923.field_41178,
			class_2960.method_60655("heritage", "griffin_spear"),
			new GriffinSpearItem()
	);
	public static final class_1792 SPIRIT_SPEAR = class_2378.method_10230(
			class_7923.field_41178,
			class_2960.method_60655("heritage", "spirit_spear"),
			new SpiritSpearItem()
	);
	/**
	 * SAPPHIRE, AQUAMARINE and TRIDENT_TIP are plain class_1792 with class_1814.field_8903 and no
	 * overrides. TOPAZ uses field_8904 and returns true from method_7886.
	 */
	public static final class_1792 SAPPHIRE = class_2378.method_10230(
			class_7923.field_41178,
			class_2960.method_60655("heritage", "sapphire"),
			new class_1792(new class_1792.class_1793().method_7894(class_1814.field_8903))
	);
	public static final class_1792 TOPAZ = class_2378.method_10230(
			class_7923.field_41178,
			class_2960.method_60655("heritage", "topaz"),
			new class_1792(new class_1792.class_1793().method_7894(class_1814.field_8904)) {
				@Override
				public boolean method_7886(class_1799 stack) {
					return true;
				}
			}
	);
	public static final class_1792 AQUAMARINE = class_2378.method_10230(
			class_7923.field_41178,
			class_2960.method_60655("heritage", "aquamarine"),
			new class_1792(new class_1792.class_1793().method_7894(class_1814.field_8903))
	);
	public static final class_1792 TRIDENT_TIP = class_2378.method_10230(
			class_7923.field_41178,
			class_2960.method_60655("heritage", "trident_tip"),
			new class_1792(new class_1792.class_1793().method_7894(class_1814.field_8903))
	);
	/**
	 * Each phoenix piece passes the same slot constant to PhoenixArmorItem and to
	 * phoenixArmorSettings. Mixing them would pair one slot's item with another slot's method_7895
	 * value.
	 */
	public static final class_1792 PHOENIX_HELMET = class_2378.method_10230(
			class_7923.field_41178,
			class_2960.method_60655("heritage", "phoenix_helmet"),
			new PhoenixArmorItem(
					ModArmorMaterials.PHOENIX,
					class_1738.class_8051.field_41934,
					phoenixArmorSettings(class_1738.class_8051.field_41934)
			)
	);
	public static final class_1792 PHOENIX_CHESTPLATE = class_2378.method_10230(
			class_7923.field_41178,
			class_2960.method_60655("heritage", "phoenix_chestplate"),
			new PhoenixArmorItem(
					ModArmorMaterials.PHOENIX,
					class_1738.class_8051.field_41935,
					phoenixArmorSettings(class_1738.class_8051.field_41935)
			)
	);
	public static final class_1792 PHOENIX_LEGGINGS = class_2378.method_10230(
			class_7923.field_41178,
			class_2960.method_60655("heritage", "phoenix_leggings"),
			new PhoenixArmorItem(
					ModArmorMaterials.PHOENIX,
					class_1738.class_8051.field_41936,
					phoenixArmorSettings(class_1738.class_8051.field_41936)
			)
	);
	public static final class_1792 PHOENIX_BOOTS = class_2378.method_10230(
			class_7923.field_41178,
			class_2960.method_60655("heritage", "phoenix_boots"),
			new PhoenixArmorItem(
					ModArmorMaterials.PHOENIX,
					class_1738.class_8051.field_41937,
					phoenixArmorSettings(class_1738.class_8051.field_41937)
			)
	);
	/**
	 * Overrides only method_7851, so method_7886 is left to the base class, unlike most materials
	 * here.
	 */
	public static final class_1792 AMETHYST_UPGRADE_SMITHING_TEMPLATE = class_2378.method_10230(
			class_7923.field_41178,
			class_2960.method_60655("heritage", "amethyst_upgrade_smithing_template"),
			new class_1792(new class_1792.class_1793().method_7894(class_1814.field_8903)) {
				@Override
				public void method_7851(class_1799 stack, class_1792.class_9635 context,
										 List<class_2561> tooltip, class_1836 type) {
					tooltip.add(class_2561.method_43471("tooltip.heritage.amethyst_upgrade_smithing_template")
							.method_27692(class_124.field_1080));
				}
			}
	);
	/**
	 * Also tooltip-only, and one of three items whose line uses class_124.field_1080.
	 */
	public static final class_1792 MAGIC_AMETHYST_INGOT = class_2378.method_10230(
			class_7923.field_41178,
			class_2960.method_60655("heritage", "magic_amethyst_ingot"),
			new class_1792(new class_1792.class_1793().method_7894(class_1814.field_8904).method_24359()) {
				@Override
				public void method_7851(class_1799 stack, class_1792.class_9635 context,
										 List<class_2561> tooltip, class_1836 type) {
					tooltip.add(class_2561.method_43471("tooltip.heritage.magic_amethyst_ingot")
							.method_27692(class_124.field_1080));
				}
			}
	);
	/**
	 * Overrides both methods and shares field_1080 with the template and the magic ingot.
	 */
	public static final class_1792 ENCHANTED_AMETHYST = class_2378.method_10230(
			class_7923.field_41178,
			class_2960.method_60655("heritage", "enchanted_amethyst"),
			new class_1792(new class_1792.class_1793().method_7894(class_1814.field_8903)) {
				@Override
				public boolean method_7886(class_1799 stack) {
					return true;
				}

				@Override
				public void method_7851(class_1799 stack, class_1792.class_9635 context,
										 List<class_2561> tooltip, class_1836 type) {
					tooltip.add(class_2561.method_43471("tooltip.heritage.enchanted_amethyst")
							.method_27692(class_124.field_1080));
				}
			}
	);
	/**
	 * Frost armour is built from amethystArmorSettings, not a frost-specific helper, so changing
	 * that helper changes the frost, astral and amethyst pieces together.
	 */
	public static final class_1792 FROST_HELMET = class_2378.method_10230(
			class_7923.field_41178,
			class_2960.method_60655("heritage", "frost_helmet"),
			new FrostArmorItem(
					ModArmorMaterials.FROST,
					class_1738.class_8051.field_41934,
					amethystArmorSettings(class_1738.class_8051.field_41934)
			)
	);
	public static final class_1792 FROST_CHESTPLATE = class_2378.method_10230(
			class_7923.field_41178,
			class_2960.method_60655("heritage", "frost_chestplate"),
			new FrostArmorItem(
					ModArmorMaterials.FROST,
					class_1738.class_8051.field_41935,
					amethystArmorSettings(class_1738.class_8051.field_41935)
			)
	);
	public static final class_1792 FROST_LEGGINGS = class_2378.method_10230(
			class_7923.field_41178,
			class_2960.method_60655("heritage", "frost_leggings"),
			new FrostArmorItem(
					ModArmorMaterials.FROST,
					class_1738.class_8051.field_41936,
					amethystArmorSettings(class_1738.class_8051.field_41936)
			)
	);
	public static final class_1792 FROST_BOOTS = class_2378.method_10230(
			class_7923.field_41178,
			class_2960.method_60655("heritage", "frost_boots"),
			new FrostArmorItem(
					ModArmorMaterials.FROST,
					class_1738.class_8051.field_41937,
					amethystArmorSettings(class_1738.class_8051.field_41937)
			)
	);
	/**
	 * Astral pieces follow the same slot-to-settings pairing with ModArmorMaterials.ASTRAL.
	 */
	public static final class_1792 ASTRAL_HELMET = class_2378.method_10230(
			class_7923.field_41178,
			class_2960.method_60655("heritage", "astral_helmet"),
			new AstralArmorItem(
					ModArmorMaterials.ASTRAL,
					class_1738.class_8051.field_41934,
					amethystArmorSettings(class_1738.class_8051.field_41934)
			)
	);
	public static final class_1792 ASTRAL_CHESTPLATE = class_2378.method_10230(
			class_7923.field_41178,
			class_2960.method_60655("heritage", "astral_chestplate"),
			new AstralArmorItem(
					ModArmorMaterials.ASTRAL,
					class_1738.class_8051.field_41935,
					amethystArmorSettings(class_1738.class_8051.field_41935)
			)
	);
	public static final class_1792 ASTRAL_LEGGINGS = class_2378.method_10230(
			class_7923.field_41178,
			class_2960.method_60655("heritage", "astral_leggings"),
			new AstralArmorItem(
					ModArmorMaterials.ASTRAL,
					class_1738.class_8051.field_41936,
					amethystArmorSettings(class_1738.class_8051.field_41936)
			)
	);
	public static final class_1792 ASTRAL_BOOTS = class_2378.method_10230(
			class_7923.field_41178,
			class_2960.method_60655("heritage", "astral_boots"),
			new AstralArmorItem(
					ModArmorMaterials.ASTRAL,
					class_1738.class_8051.field_41937,
					amethystArmorSettings(class_1738.class_8051.field_41937)
			)
	);
	/**
	 * The amethyst set ends the armour block: ModArmorMaterials.AMETHYST with the same helper and
	 * the same four slot constants.
	 */
	public static final class_1792 AMETHYST_HELMET = class_2378.method_10230(
			class_7923.field_41178,
			class_2960.method_60655("heritage", "amethyst_helmet"),
			new AmethystArmorItem(
					ModArmorMaterials.AMETHYST,
					class_1738.class_8051.field_41934,
					amethystArmorSettings(class_1738.class_8051.field_41934)
			)
	);
	public static final class_1792 AMETHYST_CHESTPLATE = class_2378.method_10230(
			class_7923.field_41178,
			class_2960.method_60655("heritage", "amethyst_chestplate"),
			new AmethystArmorItem(
					ModArmorMaterials.AMETHYST,
					class_1738.class_8051.field_41935,
					amethystArmorSettings(class_1738.class_8051.field_41935)
			)
	);
	public static final class_1792 AMETHYST_LEGGINGS = class_2378.method_10230(
			class_7923.field_41178,
			class_2960.method_60655("heritage", "amethyst_leggings"),
			new AmethystArmorItem(
					ModArmorMaterials.AMETHYST,
					class_1738.class_8051.field_41936,
					amethystArmorSettings(class_1738.class_8051.field_41936)
			)
	);
	public static final class_1792 AMETHYST_BOOTS = class_2378.method_10230(
			class_7923.field_41178,
			class_2960.method_60655("heritage", "amethyst_boots"),
			new AmethystArmorItem(
					ModArmorMaterials.AMETHYST,
					class_1738.class_8051.field_41937,
					amethystArmorSettings(class_1738.class_8051.field_41937)
			)
	);
	/**
	 * The staff gets method_7889(1) and class_1814.field_8903.
	 */
	public static final class_1792 CRYSTAL_STAFF = class_2378.method_10230(
			class_7923.field_41178,
			class_2960.method_60655("heritage", "crystal_staff"),
			new CrystalStaffItem(new class_1792.class_1793()
					.method_7889(1)
					.method_7894(class_1814.field_8903))
	);
	/**
	 * CultCrystalItem gets method_7889(64), the only 64 in this class; every other item passes 1
	 * or does not call method_7889.
	 */
	public static final class_1792 CULT_CRYSTAL = class_2378.method_10230(
			class_7923.field_41178,
			class_2960.method_60655("heritage", "cult_crystal"),
			new CultCrystalItem(new class_1792.class_1793()
					.method_7889(64)
					.method_7894(class_1814.field_8904))
	);

	/**
	 * A call only makes the JVM initialize ModItems if it has not been initialized yet, which runs
	 * every field initializer above in source order. A direct read of any field would do the same;
	 * this method gives a fixed place to trigger it.
	 */
	public static void register() {}
}
