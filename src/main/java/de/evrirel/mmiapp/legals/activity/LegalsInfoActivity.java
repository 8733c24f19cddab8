package de.evrirel.mmiapp.legals.activity;

import de.evrirel.mmiapp.R;
import de.evrirel.mmiapp.market.MarketManager;

/**
 * An Activity that shows the info legals text.
 */
public class LegalsInfoActivity extends LegalsAbstractDiscaimerImprintInfoWebViewActivity
{

    /** base file name for info text, the market suffix is appended */
    private static final String INFO_FILE_NAME = "info";

    @Override
    protected String getHtmlFileName()
    {
        // The suffix comes from the info lookup of MarketManager, not the imprint one, so both
        // screens can vary by market independently.
        return INFO_FILE_NAME + MarketManager.getInstance().getInfoSuffixForMarket(this);
    }

    @Override
    protected int getTrackingViewId()
    {
        return R.string.tracking_view_legal_info;
    }

    @Override
    public String getActionBarTitleText()
    {
        return getString(R.string.le_table_info_title);
    }
}
