/*
 * Satisfied exactly when MarketManager's isRhmiAvailableForMarket returns true for the Context
 * that the base class stored at construction.
 */
package de.evrirel.mmiapp.channel.condition;

import android.content.Context;

import de.evrirel.mmiapp.market.MarketManager;

public class RhmiMarketAvailabilityCondition extends AbstractMarketAvailabilityCondition {

    public RhmiMarketAvailabilityCondition(Context context) {
        super(context);
    }

    @Override
    protected boolean isSatisfied(Context context, MarketManager marketManager) {
        return marketManager.isRhmiAvailableForMarket(context);
    }
}
