package de.evrirel.mmiapp.legals.activity;

import android.os.Bundle;
import android.webkit.WebView;

import com.bralator.sdk.license.LicenseManager;
import com.bralator.sdk.utility.logger.L;

import de.evrirel.mmiapp.R;

/**
 * View for copyright-informations
 */
public class LegalsCopyrightActivity extends LegalsAbstractWebViewActivity
{

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void onCreate(final Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		L.v("onCreate");
	}

	@Override
	protected String getUrl()
	{
		// Not used, since onLoadUrl is overridden to load data directly.
		return null;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected int getTrackingViewId()
	{
		return R.string.tracking_view_legal_licences;
	}

	/**
	 * Overwrite onLoadUrl because the Copyright-class must use the loadData-Method instead of the loadUrl-Method of the
	 * superclass.
	 * 
	 * {@inheritDoc}
	 */
	@Override
	protected void onLoadUrl(final WebView webView)
	{
		// The asset base URL lets relative links in the license document resolve against the app's
		// assets.
		webView.loadDataWithBaseURL("file:///android_asset/", LicenseManager.getLicenseDoc(this),
				"text/html", "utf-8", null);
	}

	@Override
	public String getActionBarTitleText()
	{
		return getString(R.string.le_table_copyright_title);
	}
}
