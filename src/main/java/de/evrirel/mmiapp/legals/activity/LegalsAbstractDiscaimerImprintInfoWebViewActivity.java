/*
 * Builds a file URL to a locally stored HTML page for the legal screens. The path is the app's
 * files directory, then the imprint destination directory and the version name from the
 * application controller, then the device language and the page name that each subclass supplies,
 * ending in .html.
 */
package de.evrirel.mmiapp.legals.activity;

import android.annotation.SuppressLint;
import android.webkit.WebView;

import com.bralator.sdk.utility.logger.L;

import de.evrirel.mmiapp.AbstractApplicationController;

import java.io.File;
import java.util.Locale;

/**
 * Base for web views presenting local disclaimer, imprint and info HTML pages.
 * 
 */
public abstract class LegalsAbstractDiscaimerImprintInfoWebViewActivity extends LegalsAbstractWebViewActivity
{

	protected static final String HTML_FILE_EXTENSION = ".html";
	protected static final String LOCAL_FILE_URL_PREFIX = "file://";

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreateWebView(final WebView webView)
	{
		super.onCreateWebView(webView);
	}

	@Override
	protected String getUrl()
	{
		final String destinationDirectory =
				((AbstractApplicationController) getApplication()).getImprintDestinationDir();
		final String versionName = ((AbstractApplicationController) getApplication()).getVersionName();

		final String uri =
				LOCAL_FILE_URL_PREFIX + getApplicationContext().getFilesDir() + File.separator
						+ destinationDirectory + File.separator + versionName + File.separator
						+ Locale.getDefault().getLanguage() + File.separator + getHtmlFileName()
						+ HTML_FILE_EXTENSION;

		L.v("getUrl(): %s", uri);
		return uri;
	}

	protected abstract String getHtmlFileName();
}
