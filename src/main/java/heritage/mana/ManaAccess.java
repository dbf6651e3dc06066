package heritage.mana;

/**
 * Mana of a player, added to class_1657 by PlayerManaMixin. Cast a player to this type to read or
 * change it.
 */
public interface ManaAccess {
    float heritage$getMana();

    float heritage$getMaxMana();

    /**
     * Clamped to 0..max.
     */
    void heritage$setMana(float value);

    void heritage$addMana(float delta);

    /**
     * A negative max becomes 0; current mana is pulled down to fit.
     */
    void heritage$setMaxMana(float value);

    /**
     * Deducts cost and returns true when the mana suffices; a creative player pays nothing.
     * Returns false and deducts nothing when it falls short.
     */
    boolean heritage$trySpend(int cost);

    void heritage$sync();
}
