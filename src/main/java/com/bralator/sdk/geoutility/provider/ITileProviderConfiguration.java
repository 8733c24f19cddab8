package com.bralator.sdk.geoutility.provider;

import com.bralator.sdk.geoutility.maps.IAALTrafficTileProvider;

/**
 * This interface contains methods to configure a {@link IAALTrafficTileProvider}.
 */
public interface ITileProviderConfiguration {
    /**
     * returns the TileProvider for this service
     */
    IAALTrafficTileProvider getTileProvider();
}
