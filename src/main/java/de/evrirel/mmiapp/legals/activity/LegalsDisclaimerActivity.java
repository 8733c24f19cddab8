/*
 * Disclaimer screen: supplies the page name, title and tracking ID to the base class, which loads
 * the local disclaimer HTML for the current market.
 */
package de.evrirel.mmiapp.legals.activity;

import de.evrirel.mmiapp.R;
import de.evrirel.mmiapp.market.MarketManager;

/**
 * To present the Disclaimer content.
 * 
 */
public class LegalsDisclaimerActivity extends LegalsAbstractDiscaimerImprintInfoWebViewActivity
{
	private static final String DISCLAIMER_FILE_NAME = "disclaimer";

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String getActionBarTitleText()
	{
		return getString(R.string.le_disclaimer_title);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected String getHtmlFileName()
	{
		// Appends the market manager's disclaimer suffix for this context to "disclaimer", so the
		// base class loads disclaimer plus that suffix plus .html.
		return DISCLAIMER_FILE_NAME + MarketManager.getInstance().getDisclaimerSuffixForMarket(this);
	}

	@Override
	protected int getTrackingViewId()
	{
		return R.string.tracking_view_legal_disclaimer;
	}
}
