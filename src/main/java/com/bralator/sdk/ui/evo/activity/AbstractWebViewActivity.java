/*
 * Hosts a full-screen WebView that loads the URL a subclass returns from getUrl(). onCreate builds
 * the WebView and its client, starts loading, and then makes the WebView the content view. The
 * client swaps a failed page for a short inline error page. It passes tel:, mailto: and http(s)
 * links to other activities instead of navigating inside the view. After each page finishes, it
 * runs a script that fills an element from a JavaScript object named Android.
 */
package com.bralator.sdk.ui.evo.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.bralator.sdk.ui.activity.BaseAppCompatActivity;
import com.bralator.sdk.utility.logger.L;

import de.evrirel.mmiapp.R;

/**
 * Abstract Activity that implements standard behavior for displaying information in a webview.
 */
public abstract class AbstractWebViewActivity extends BaseAppCompatActivity {

    protected WebView mWebView;

    @Override
    protected void onCreate(Bundle pSavedInstanceState) {
        super.onCreate(pSavedInstanceState);

        // The order matters here: onCreateWebView must assign mWebView before loadWebview calls
        // loadUrl on it, or that call fails on a null reference.
        onCreateWebView();
        loadWebview();

        // Attaching WebView as content view
        setContentView(mWebView);
    }

    /**
     * Creates the WebView and its client.
     */
    protected void onCreateWebView() {
        mWebView = new WebView(this);
        mWebView.setBackgroundColor(getResources().getColor(R.color.audi_Black));

        WebViewClient webClient = new WebViewClient() {

            @Override
            public void onReceivedError(WebView pWebView, int pErrorCode, String pDescription, String pFailingUrl) {
                // Log the error and show a simple error page instead.
                L.w("onReceivedError for url: '%s' and errorCode: '%s'", pFailingUrl, pErrorCode);

                // The stopLoading call is wrapped so that a failure there is only logged at debug
                // level and the fallback page is still loaded.
                try {
                    pWebView.stopLoading();
                } catch (Exception e) {
                    L.d("WebView.stopLoading(): %s", e.getMessage());
                }

                pWebView.loadData(
                        "<html><body bgcolor=\"#000000\" text=\"#FFFFFF\" link=\"#FFFFFF\" vlink=\"#FFFFFF\" alink=\"#FFFFFF\" style=\"text-align:center\" width=\"100%\"><div>"
                                + "<p align=\"center\"><b>Error</b></p>"
                                + "Unable to load" + "</div></body></html>", "text/html", null);

                super.onReceivedError(pWebView, pErrorCode, pDescription, pFailingUrl);

            }

            // This always returns true, so the WebView never follows a link itself; a URL with any
            // other scheme, such as file:, is dropped and no activity is started.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                L.e("shouldOverrideUrlLoading(): url = %s", url);
                Intent intent = null;
                if (url.startsWith("tel:")) {
                    intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                    startActivity(intent);
                } else if (url.startsWith("mailto:")) {
                    intent = new Intent(Intent.ACTION_SENDTO, Uri.parse(url));
                    startActivity(intent);
                } else if (url.startsWith("http:") || url.startsWith("https:")) {
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                }
                return true;
            }

            // The script assumes the loaded page has an element with id "version" and that a
            // JavaScript object named Android exposes getVersionString().
            @Override
            public void onPageFinished(WebView view, String url) {
                view.loadUrl("javascript:(function() { document.getElementById(\"version\").innerHTML = Android.getVersionString(); })()");
                super.onPageFinished(view, url);
            }
        };
        mWebView.setWebViewClient(webClient);
    }

    /**
     * This is called once, from loadWebview during onCreate, after the WebView and its client are
     * in place.
     */
    protected abstract String getUrl();

    protected void loadWebview() {
        mWebView.loadUrl(getUrl());
    }
}
