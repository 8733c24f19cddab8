package de.evrirel.mmiapp.legals.activity;

import de.evrirel.mmiapp.R;
import de.evrirel.mmiapp.market.MarketManager;

/**
 * An Activity that shows the imprint legals text.
 */
public class LegalsImprintActivity extends LegalsAbstractDiscaimerImprintInfoWebViewActivity
{

    /** base file name for imprint text, the market suffix is appended */
    private static final String IMPRINT_FILE_NAME = "impressum";

    @Override
    public String getActionBarTitleText()
    {
        return getString(R.string.le_table_imprint_title);
    }

    @Override
    protected int getTrackingViewId()
    {
        return R.string.tracking_view_legal_imprint;
    }

    @Override
    protected String getHtmlFileName()
    {
        // The market suffix is appended to the base name, so each market loads its own imprint
        // file.
        return IMPRINT_FILE_NAME + MarketManager.getInstance().getImprintSuffixForMarket(this);
    }
}
