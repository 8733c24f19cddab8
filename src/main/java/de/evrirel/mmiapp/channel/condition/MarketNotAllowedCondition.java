package de.evrirel.mmiapp.channel.condition;

import android.content.Context;

import de.evrirel.mmiapp.channel.ICondition;
import de.evrirel.mmiapp.market.Market;
import de.evrirel.mmiapp.market.MarketManager;

/**
 * Condition that is satisfied if the current market is not one of the given markets
 */
public class MarketNotAllowedCondition implements ICondition {

    private final Context mContext;
    @Market
    private final String[] mMarkets;

    /**
     * Constructor
     * @param pContext {@link Context} to refer market
     * @param pMarkets markets that are not allowed
     */
    public MarketNotAllowedCondition(Context pContext, @Market String... pMarkets) {
        mContext = pContext;
        mMarkets = pMarkets;
    }

    /**
     * @return returns true if the current market is not in the given markets
     */
    @Override
    public boolean isSatisfied() {
        final MarketManager marketManager = MarketManager.getInstance();
        // With no markets given, the condition is always satisfied. The current market is re-read
        // for each entry and compared by exact, case-sensitive equality.
        for (String market : mMarkets) {
            if(market.equals(marketManager.getMarket(mContext))) {
                return false;
            }
        }

        return true;
    }
}
