/*
 * Pins the market to China. getMarket and getMarketForCurrentLocale always return CN, and
 * setMarket only logs a warning. UPnP is reported as unavailable whatever the context, so the
 * inherited lookups resolve the cn resource keys.
 */
package de.evrirel.mmiapp.market;

import android.content.Context;

import com.bralator.sdk.utility.logger.L;

/**
 * China flavor specific implementation of a market manager
 *
 * @see AbstractMarketManager
 */
public class MarketManager extends AbstractMarketManager {

    public static synchronized MarketManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    @Override
    public String getMarket(final Context context) {
        return Market.CHINA;
    }

    @Override
    public void setMarket(final Context context, @Market final String market) {
        // The argument is discarded, so later getMarket calls still return CN.
        L.w("setMarket() will be ignored. Market can not be changed in the china flavor.");
    }

    @Override
    @Market
    public String getMarketForCurrentLocale() {
        return Market.CHINA;
    }

    @Override
    public boolean isUpnpAvailableForMarket(final Context context) {
        return false;
    }

    private static class SingletonHolder {
        private static final MarketManager INSTANCE = new MarketManager();
    }

}
