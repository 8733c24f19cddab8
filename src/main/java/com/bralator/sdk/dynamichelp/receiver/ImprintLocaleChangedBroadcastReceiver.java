package com.bralator.sdk.dynamichelp.receiver;

import android.content.Context;
import android.content.Intent;

import com.bralator.sdk.dynamichelp.ImprintZipDownloadManager;
import com.bralator.sdk.utility.injection.InjectionBroadcastReceiver;
import com.bralator.sdk.utility.logger.L;

import javax.inject.Inject;

/**
 * Receiver which gets fired every time if a language-change is detected (locale changes). It checks if there are ZIP
 * files for the new language present and if they aren't present it extracts the default ZIP files for the current
 * language.
 */
public class ImprintLocaleChangedBroadcastReceiver extends InjectionBroadcastReceiver {

	/**
	 * Set by the inject adapter's injectMembers; null until injection has run.
	 */
	@Inject
	ImprintZipDownloadManager mImprintZipDownloadManager;

	@Override
	protected void handleReceive(final Context context, final Intent intent) {
		super.handleReceive(context, intent);
		L.v("handleReceive()");
		// Extraction only runs when no folder exists for the current language and app version, so
		// repeated locale changes don't re-extract.
		if (!mImprintZipDownloadManager.doesZipFolderForCurrentLanguageCodeAndAppVersionExists()) {
			mImprintZipDownloadManager.extractDefaultZipFiles(false);
		}
	}
}
