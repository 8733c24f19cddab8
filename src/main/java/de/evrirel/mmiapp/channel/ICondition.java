package de.evrirel.mmiapp.channel;

/**
 * Interface which evaluate a situation to show a tile
 *
 * @see TileToChannelItem
 */
public interface ICondition {

    /**
     * @return {@code true} if condition is satisfied
     */
    boolean isSatisfied();
}
