package heritage.api;

/**
 * Enchantment state captured from the shooter's weapons when a projectile gets its owner, so the
 * hit uses the weapons held at launch. Implemented by mixin/PersistentProjectileEntityMixin.
 */
public interface ProjectileEnchantmentFlags {
    boolean heritage$hasStunningShot();

    void heritage$setStunningShot(boolean value);

    boolean heritage$isStunningShotCrossbow();

    void heritage$setStunningShotCrossbow(boolean value);

    int heritage$getVampirismLevel();

    void heritage$setVampirismLevel(int level);

    int heritage$getCrossbowPowerLevel();

    void heritage$setCrossbowPowerLevel(int level);
}
