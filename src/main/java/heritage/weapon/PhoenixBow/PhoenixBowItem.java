/*
 * Fires the phoenix bow's custom arrow on release and runs the area burst an arrow hit can set
 * off. Using the bow starts a draw with no ammo check. Release turns held ticks into a pull value,
 * builds a PhoenixArrowEntity and snapshots its pull damage and full-draw damage. The snapshot is
 * computed at release, so effects that change during flight do not alter it. tryFireBurst is meant
 * to be called on a hit and hands the rolled burst to PhoenixDots for burns and to
 * DelayedPhoenixPrimaryHit for the hit on the main target.
 */
package heritage.weapon.PhoenixBow;

import heritage.enchant.HeritageEnchantmentEffects;
import heritage.talents.one.CapstoneArrowUtil;
import heritage.talents.one.OneTalentBonuses;
import heritage.util.FriendlyFireUtil;

import java.util.List;

import net.minecraft.class_124;
import net.minecraft.class_1268;
import net.minecraft.class_1271;
import net.minecraft.class_1294;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1753;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1836;
import net.minecraft.class_1887;
import net.minecraft.class_1890;
import net.minecraft.class_1893;
import net.minecraft.class_1937;
import net.minecraft.class_238;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_5321;
import net.minecraft.class_7924;

public class PhoenixBowItem extends class_1753 {
    // 기본(만차지) 화살 한 발 데미지
    private static final float BASE_BOW_DAMAGE_FULL = 12.5f;
    /**
     * Burst rolls succeed when the world random is below this, so 0.35 gives a 35% chance per
     * call.
     */
    private static final float BURST_CHANCE = 0.35f;                      // 명중 시 폭발 확률
    private static final float BURST_PERCENT = 1.0f;                       // 폭발 추가 피해 (100%)
    private static final double BURST_RADIUS = 3.0;                        // 주 명중 후 주변 3블럭 폭발
    private static final int BURN_DURATION_TICKS = 60;                     // 3초간 화상
    /**
     * With the base 12.5 damage this is 12.5 * 0.08 = 1.0 damage per second of burn.
     */
    private static final float BURN_PERCENT_PER_SEC = 0.08f;                // 초당 최대 데미지의 8%
    /**
     * Ticks before the primary target takes the burst damage through DelayedPhoenixPrimaryHit.
     */
    private static final int PRIMARY_DELAY_TICKS = 6;

    public PhoenixBowItem(class_1792.class_1793 settings) {
        super(settings.method_7889(1));
    }

    // 내구도를 사용하지 않음
    public boolean isDamageable() {
        return false;
    }

    @Override
    public boolean method_7870(class_1799 stack) {
        return true;
    }

    // 인챈트 부여 능력치
    @Override
    public int method_7837() {
        return 1;
    }

    @Override
    public class_1271<class_1799> method_7836(class_1937 world, class_1657 user, class_1268 hand) {
        // The draw starts unconditionally, even with no ammo; release falls back to a default
        // projectile stack in that case.
        user.method_6019(hand);
        return class_1271.method_22428(user.method_5998(hand));
    }

    @Override
    public void method_7840(class_1799 stack, class_1937 world, class_1309 user, int remainingUseTicks) {
        if (!(user instanceof class_1657 player)) {
            return;
        }

        if (!(world instanceof class_3218 serverWorld)) {
            return;
        }

        // Held ticks are the full use time minus what is left; the draw-speed bonus then stretches
        // them, so 10 held ticks with a 0.5 bonus count as round(15) = 15.
        int useTicks = this.method_7881(stack, user) - remainingUseTicks;
        if (user instanceof class_3222 serverUser) {
            float drawSpeed = OneTalentBonuses.getClassAttackDrawSpeedBonus(serverUser);
            if (drawSpeed > 0.0F) {
                useTicks = Math.max(0, Math.round(useTicks * (1.0F + drawSpeed)));
            }
        }
        float pull = class_1753.method_7722(useTicks);
        // Releases under 0.1 pull fire nothing and use no ammo.
        if (pull < 0.1f) {
            return;
        }

        float arrowSpeedBonus = 0.0F;
        if (player instanceof class_3222 serverPlayer) {
            arrowSpeedBonus = OneTalentBonuses.getArrowSpeedBonus(serverPlayer);
        }

        class_1799 inventoryAmmo = player.method_18808(stack);
        // With no ammo found, a fresh stack of field_8107 is fired instead, and the consume step
        // below then skips because inventoryAmmo is empty.
        class_1799 projectileStack = inventoryAmmo.method_7960()
            ? class_1802.field_8107.method_7854()
            : inventoryAmmo.method_46651(1);

        PhoenixArrowEntity arrow = new PhoenixArrowEntity(PhoenixEntities.PHOENIX_ARROW, serverWorld);
        arrow.method_7432(player);
        arrow.method_5814(player.method_23317(), player.method_23320() - 0.1, player.method_23321());
        arrow.applyProjectileStack(projectileStack);
        // Full pull with a 0.2 speed bonus gives 1.0 * 3 * 1.2 = 3.6.
        float velocity = pull * 3.0f * (1.0f + arrowSpeedBonus);
        arrow.method_24919(player, player.method_36455(), player.method_36454(), 0.0f, velocity, 1.0f);

        // Stored on the arrow so its damage at impact reflects the shooter's effects at release,
        // not at the moment of the hit.
        float snapshotPull = computePullDamage(serverWorld, stack, player, pull);
        arrow.setPullDamageSnapshot(snapshotPull);

        // 실제 속도로 나눠 명중 시 당김 데미지가 나오도록 기본 데미지 설정
        double speed = arrow.method_18798().method_1033();
        // Example: a 12.5 snapshot at speed 3.0 gives a base of about 4.17, which times the speed
        // gives 12.5 back; near-zero speed yields 0 instead of dividing by zero.
        double baseDamage = speed <= 1.0e-6 ? 0.0 : (snapshotPull / speed);
        arrow.method_7438(baseDamage);
        arrow.method_7439(false);

        float snapshotMax = computeMaxDamage(serverWorld, stack, player);
        arrow.setFullMaxBowDamageSnapshot(snapshotMax);

        // 화염 인챈트가 있으면 화살에 불을 붙임
        int flame = getEnchantLevel(serverWorld, stack, class_1893.field_9126);
        if (flame > 0) {
            arrow.method_5639(100.0F);
        }

        // Ammo is kept when the player's field_7477 ability flag is set, when none was found, or
        // when CapstoneArrowUtil says to preserve it; otherwise one item is taken and the
        // inventory is marked changed and synced.
        if (player instanceof class_3222 serverPlayer && !player.method_31549().field_7477) {
            if (!inventoryAmmo.method_7960() && !CapstoneArrowUtil.shouldPreserveArrow(serverPlayer, inventoryAmmo)) {
                inventoryAmmo.method_7934(1);
                player.method_31548().method_5431();
                serverPlayer.field_7498.method_7623();
            }
        }

        serverWorld.method_43128(
            null,
            player.method_23317(),
            player.method_23318(),
            player.method_23321(),
            class_3417.field_14600,
            class_3419.field_15248,
            1.0f,
            1.0f + (serverWorld.field_9229.method_43057() - serverWorld.field_9229.method_43057()) * 0.2f
        );

        serverWorld.method_8649(arrow);
    }

    // 당김 정도/만차지 기준 데미지 계산 유틸
    private static float computePullDamage(class_3218 world, class_1799 bow, class_1657 shooter, float pull) {
        // Pull is clamped to 0..1, so the result never exceeds computeMaxDamage for the same
        // shooter.
        pull = Math.max(0.0f, Math.min(1.0f, pull));
        float dmg = HeritageEnchantmentEffects.applyModRangedPower(bow, BASE_BOW_DAMAGE_FULL) * pull;
        // 힘/나약함 반영 (pull 만큼만 적용)
        var str = shooter.method_6112(class_1294.field_5910);
        if (str != null) {
            // Per the comment above, this is strength: it adds 3 per level (amplifier + 1), scaled
            // by pull. At pull 0.5 with amplifier 0: 12.5 * 0.5 + 3 * 0.5 = 7.75 before
            // enchantment changes.
            dmg += (3.0f * (float)(str.method_5578() + 1)) * pull;
        }
        var weak = shooter.method_6112(class_1294.field_5911);
        if (weak != null) {
            dmg -= (4.0f * (float)(weak.method_5578() + 1)) * pull;
        }
        // Weakness can push the total negative, so it is floored at 0.
        return Math.max(0.0f, dmg);
    }

    /**
     * Same formula as computePullDamage at full pull; the arrow keeps it as the full-draw
     * snapshot.
     */
    private static float computeMaxDamage(class_3218 world, class_1799 bow, class_1657 shooter) {
        float dmg = HeritageEnchantmentEffects.applyModRangedPower(bow, BASE_BOW_DAMAGE_FULL);
        var str = shooter.method_6112(class_1294.field_5910);
        if (str != null) {
            dmg += 3.0f * (float)(str.method_5578() + 1);
        }
        var weak = shooter.method_6112(class_1294.field_5911);
        if (weak != null) {
            dmg -= 4.0f * (float)(weak.method_5578() + 1);
        }
        return Math.max(0.0f, dmg);
    }

    private static int getEnchantLevel(class_3218 world, class_1799 stack, class_5321<class_1887> key) {
        var opt = world.method_30349().method_30530(class_7924.field_41265).method_40264(key);
        // A key missing from the registry counts as level 0.
        if (opt.isEmpty()) return 0;
        return class_1890.method_8225(opt.get(), stack);
    }

    // 폭발 + 화상 처리 (명중했을 때만 호출)
    public static void tryFireBurst(class_3218 world, class_1309 primaryTarget, float currentShotDamage) {
        // With no owner, every friendly-fire check below is skipped.
        tryFireBurst(world, primaryTarget, currentShotDamage, null);
    }

    public static void tryFireBurst(class_3218 world, class_1309 primaryTarget, float currentShotDamage, class_1309 owner) {
        // A protected main target stops the whole burst before the chance roll.
        if (owner != null && FriendlyFireUtil.isProtected(owner, primaryTarget)) {
            return;
        }
        if (world.field_9229.method_43057() >= BURST_CHANCE) {
            return;
        }

        // 폭발 사운드
        class_243 center = primaryTarget.method_19538();
        world.method_60511(
            null,
            center.field_1352,
            center.field_1351,
            center.field_1350,
            class_3417.field_15152,
            class_3419.field_15248,
            0.9f,
            1.2f
        );

        // The area is an axis-aligned cube of ±3 blocks around the target's position, not a
        // sphere, so corners reach farther than 3 blocks.
        class_238 area = new class_238(
            center.field_1352 - BURST_RADIUS, center.field_1351 - BURST_RADIUS, center.field_1350 - BURST_RADIUS,
            center.field_1352 + BURST_RADIUS, center.field_1351 + BURST_RADIUS, center.field_1350 + BURST_RADIUS
        );

        List<class_1309> entities = world.method_8390(class_1309.class, area,
            e -> e.method_5805() && e != primaryTarget && (owner == null || FriendlyFireUtil.canDamage(owner, e)));

        float burstDamage = currentShotDamage * BURST_PERCENT;

        for (class_1309 e : entities) {
            // A second protection check on top of canDamage in the filter above.
            if (owner != null && FriendlyFireUtil.isProtected(owner, e)) {
                continue;
            }
            e.method_5643(world.method_48963().method_48831(), burstDamage);
            // Clearing first means a new burst always restarts the burn from zero ticks.
            PhoenixDots.clearBurn(e);
            // Burns use the shot damage as their basis: a 12.5 shot deals 1.0 per second over 60
            // ticks, scaled by DebuffAttributeUtil when an owner is known.
            PhoenixDots.applyBurn(world, e, owner, currentShotDamage, BURN_DURATION_TICKS, BURN_PERCENT_PER_SEC);
        }

        // The main target gets the same burst damage, but no burn, after PRIMARY_DELAY_TICKS.
        DelayedPhoenixPrimaryHit.schedule(world, primaryTarget, owner, burstDamage, PRIMARY_DELAY_TICKS);
    }

    @Override
    public void method_7851(class_1799 stack, class_1792.class_9635 context, List<class_2561> tooltip, class_1836 type) {
        super.method_7851(stack, context, tooltip, type);
        // 레전드리 고유템 뱃지 스타일 유지
        tooltip.add(class_2561.method_43471("tooltip.heritage.phoenix_bow.legendary")
                .method_27695(class_124.field_1065, class_124.field_1067));
        tooltip.add(class_2561.method_43473());
        tooltip.add(class_2561.method_43471("tooltip.heritage.phoenix_bow.stat_damage")
                .method_27692(class_124.field_1078));
        tooltip.add(class_2561.method_43471("tooltip.heritage.phoenix_bow.stat_draw_time")
                .method_27692(class_124.field_1078));
    }
}
