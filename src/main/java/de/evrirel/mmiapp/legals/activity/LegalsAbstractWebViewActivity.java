package de.evrirel.mmiapp.legals.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.bralator.sdk.ui.evo.activity.BaseAppCompatTransitonActivity;
import com.bralator.sdk.utility.config.IApplicationAttributes;
import com.bralator.sdk.utility.logger.L;

import de.evrirel.mmiapp.R;
import de.evrirel.mmiapp.tracking.TrackingUtil;

import javax.inject.Inject;

/**
 * Base class for all webviews in legals.
 */
public abstract class LegalsAbstractWebViewActivity extends BaseAppCompatTransitonActivity
{
	/**
	 * The name of the javascript interface for reading and setting the version string.
	 */
	protected static final String VERSION_INTERFACE = "VersionInterface";

	/**
	 * The name of the javascript interface for reading the application name.
	 */
	protected static final String APP_NAME_INTERFACE = "AppNameInterface";

	/**
	 * Read by both JavaScript interfaces, so it must be injected before a page finishes loading.
	 */
	@Inject
	protected IApplicationAttributes mApplicationAttributes;

	/**
	 * Provides access to the version name and version code as retrieved from the app's context.
	 * These are supposed to be set in the version info page on the proper position.
	 */
	public class JsVersionInterface
	{
		/**
		 * Returns the version string of the application including name and code.
		 * 
		 * @return the version string formatted as follows: {@code <version name> (<version code>)}. If the version
		 *         information can't be retrieved null is returned.
		 */
		@JavascriptInterface
		public String getVersionString()
		{
			// Stays null if the package lookup fails, and JavaScript then receives null.
			String versionString = null;
			try
			{
				final PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
				versionString = mApplicationAttributes.getVersionName();
				// Name from the attributes, code from the package, e.g. "2.4.1 (120)".
				versionString += " (" + Integer.toString(pInfo.versionCode) + ")";
			}
			catch (final PackageManager.NameNotFoundException e)
			{
				L.w(e, "caught exception while trying to get the package info");
			}
			return versionString;
		}
	}

	/**
	 * Provides access to application-name.
	 */
	public class JsAppNameInterface
	{
		/**
		 * Returns name of application
		 * 
		 * @return app-name
		 */
		@JavascriptInterface
		public String getAppName()
		{
			return mApplicationAttributes.getName();
		}
	}

	/**
	 * A customized {@link WebViewClient} for local webview usage.
	 * Links loaded from this webview will be redirected to system intents, e.g. tel: links are opened in a dialer
	 * application.
	 */
	private class LegalsWebViewClient extends WebViewClient
	{

		/**
		 * {@inheritDoc}
		 */
		@Override
		public void onReceivedError(final WebView pWebView, final int pErrorCode, final String pDescription,
				final String pFailingUrl)
		{
			L.w("onReceivedError for url: '%s' and errorCode: '%s'", pFailingUrl, pErrorCode);

			try
			{
				// Failures here are only logged so the error page below is still loaded.
				pWebView.stopLoading();
			}
			catch (final Exception e)
			{
				L.d("WebView.stopLoading(): %s", e.getMessage());
			}
			final String html =
					"<html><body bgcolor=\"#000000\" text=\"#FFFFFF\" link=\"#FFFFFF\" vlink=\"#FFFFFF\" alink=\"#FFFFFF\" style=\"text-align:center\" width=\"100%\"><div><p align=\"center\"><b>Error</b></p>Unable to load</div></body></html>";

			// Replaces the failed page with an inline error page.
			pWebView.loadData(html, "text/html", null);
			super.onReceivedError(pWebView, pErrorCode, pDescription, pFailingUrl);
		}

		/**
		 * {@inheritDoc}
		 */
		@Override
		public boolean shouldOverrideUrlLoading(final WebView pWebView, final String pUrl)
		{
			L.e("shouldOverrideUrlLoading(): url = %s", pUrl);
			// Every URL returns true, so the WebView never navigates itself; only tel, mailto and
			// http(s) open another app, other schemes do nothing.
			if (pUrl.startsWith("tel:"))
			{
				startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse(pUrl)));
			}
			else if (pUrl.startsWith("mailto:"))
			{
				startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse(pUrl)));
			}
			else if (pUrl.startsWith("http:") || pUrl.startsWith("https:"))
			{
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(pUrl)));
			}
			return true;
		}

		/**
		 * {@inheritDoc}
		 */
		@Override
		public void onPageFinished(final WebView pWebView, final String aUrl)
		{
			// Runs after every page load and needs an element with id "version"; the interface
			// names must match those registered in onCreateWebView.
			pWebView.loadUrl("javascript:(function() { " + "document.getElementById(\"version\").innerHTML = "
					+ VERSION_INTERFACE + ".getVersionString(); " + "})()");

			// Fills every element of class "appName" with the application name.
			pWebView.loadUrl("javascript:(function() { " + "var elements = document.getElementsByClassName(\"appName\");"
					+ "for(var i=0; i<elements.length; i++) {" + "   elements[i].innerHTML = "
					+ APP_NAME_INTERFACE + ".getAppName();" + "} })()");

			super.onPageFinished(pWebView, aUrl);
		}
	}

	/**
	 * Get the Tracking-ViewID of this screen.
	 * 
	 * @return the tracking view id
	 */
	protected abstract int getTrackingViewId();

	/**
	 * @return the url which shall be used
	 */
	protected abstract String getUrl();

	/**
	 * Loads the url from {@link #getUrl()} into the WebView; subclasses may override this to load content differently.
	 * 
	 * @param webView
	 */
	protected void onLoadUrl(final WebView webView)
	{
		webView.loadUrl(getUrl());
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void onCreate(final Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// Built after super.onCreate so injected fields are available to the web view.
		tryToInitWebView();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void onResume()
	{
		super.onResume();
		// Tracked on every resume, not only on creation.
		TrackingUtil.getInstance().trackViewIfEnabled(this, getTrackingViewId());
	}

	private void tryToInitWebView()
	{
		WebView webView = null;
		try
		{
			// Constructing a WebView can throw; the error layout is then shown instead.
			webView = new WebView(this);
		}
		catch (final RuntimeException e)
		{
			setContentView(R.layout.le_legals_error_view);
		}
		if (webView != null)
		{
			// Configured before it is shown and loaded, so interfaces, client and settings apply
			// to the first page.
			onCreateWebView(webView);
			setContentView(webView);

			onLoadUrl(webView);
		}
	}

	/**
	 * Tries to init the WebView
	 * 
	 * @param view the clicked view, not used
	 */
	public void onClickRetryOnError(final View view)
	{
		// Creates a fresh WebView on each retry; a second failure shows the error layout again.
		tryToInitWebView();
	}

	/**
	 * Initialises the Webview.
	 * 
	 * @param webView
	 */
	@SuppressLint("SetJavaScriptEnabled")
	protected void onCreateWebView(final WebView webView)
	{
		webView.addJavascriptInterface(new JsVersionInterface(), VERSION_INTERFACE);
		webView.addJavascriptInterface(new JsAppNameInterface(), APP_NAME_INTERFACE);
		webView.getSettings().setJavaScriptEnabled(true);
		// Pages are always read fresh, never from the cache.
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		webView.setBackgroundColor(getResources().getColor(R.color.audi_Black));
		webView.setWebViewClient(new LegalsWebViewClient());
	}
}
