package heritage.api;

/**
 * Per-projectile "precise hit" flag. Implemented on persistent projectiles by
 * mixin/PersistentProjectileEntityMixin: set when the owner's ranged roll succeeds, read and
 * cleared by the hit and damage mixins.
 */
public interface PreciseHitFlag {
    boolean heritage$isPrecise();

    void heritage$setPrecise(boolean value);
}
