/*
 * Supplies the market codes offered for choosing: a one-entry array holding "CN", from a class
 * that cannot be instantiated.
 */
package de.evrirel.mmiapp.login.helper;

import de.evrirel.mmiapp.market.Market;

public class MarketChooserConfig
{

    private static final String[] AVAILABLE_MARKETS = {"CN"};

    private MarketChooserConfig()
    {

    }

    @Market
    public static String[] getAvailableMarkets()
    {
        // The shared array itself is returned, so a write by one caller reaches every later
        // caller.
        return AVAILABLE_MARKETS;
    }

}
