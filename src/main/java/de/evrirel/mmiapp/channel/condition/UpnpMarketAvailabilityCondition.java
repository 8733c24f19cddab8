/*
 * Satisfied exactly when MarketManager's isUpnpAvailableForMarket returns true for the Context
 * that the base class stored at construction.
 */
package de.evrirel.mmiapp.channel.condition;

import android.content.Context;

import de.evrirel.mmiapp.market.MarketManager;

public class UpnpMarketAvailabilityCondition extends AbstractMarketAvailabilityCondition {

    public UpnpMarketAvailabilityCondition(Context context) {
        super(context);
    }

    @Override
    protected boolean isSatisfied(Context context, MarketManager marketManager) {
        return marketManager.isUpnpAvailableForMarket(context);
    }
}
