/*
 * Market-based base condition. The final no-argument isSatisfied passes the Context stored at
 * construction and the MarketManager singleton to the subclass's two-argument check, so subclasses
 * only decide the market rule.
 */
package de.evrirel.mmiapp.channel.condition;

import android.content.Context;

import de.evrirel.mmiapp.channel.ICondition;
import de.evrirel.mmiapp.market.MarketManager;

abstract class AbstractMarketAvailabilityCondition implements ICondition {

    private final Context context;

    AbstractMarketAvailabilityCondition(Context context) {
        this.context = context;
    }

    @Override
    public final boolean isSatisfied() {
        return isSatisfied(context, MarketManager.getInstance());
    }

    protected abstract boolean isSatisfied(Context context, MarketManager marketManager);
}
