package com.bralator.sdk.dynamichelp;

import android.content.Context;
import android.net.http.HttpResponseCache;

import com.bralator.sdk.utility.logger.L;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The HttpCacheUtil
 */
public class HttpCacheUtil {

	private static final String LAST_MODIFIED_HEADER_FIELD = "Last-Modified";

	/**
	 * Installs an http response cache in the cache directory and periodically logs its hit statistics.
	 * 
	 * @param pContext
	 *            context providing the cache directory
	 */
	public static void enableHttpResponseCache(final Context pContext) {
		try {
			L.i("Enabling Http Cache! ");
			// 10 * 1024 * 1024 = 10,485,760 bytes.
			final long httpCacheSize = 10 * 1024 * 1024; // 10 MiB
			final File httpCacheDir = new File(pContext.getCacheDir(), "http");
			// This can throw, for example on an I/O error. The catch below then logs a warning and
			// no timer is started.
			HttpResponseCache.install(httpCacheDir, httpCacheSize);

			// Each call starts a new Timer thread that is never cancelled. It runs at once and
			// then every 30,000 ms, so calling this twice logs twice.
			Timer timer = new Timer();
			timer.schedule(new TimerTask() {
				@Override
				public void run() {
					L.v("HttpCacheStats: %d of %d requests could be provided from http cache.", HttpResponseCache.getInstalled().getHitCount(),
							HttpResponseCache.getInstalled().getRequestCount());
				}
			}, 0, 1000 * 30);

		} catch (Exception httpResponseCacheNotAvailable) {
			L.w(httpResponseCacheNotAvailable, "Enabling Http Cache failed, probably not available!");
		}
	}

	/**
	 * This will perform a HTTP HEAD request to a specific destination URL and will use the "Last-Modified" Header (if set!). This needs to be called from a
	 * worker thread, as connecting to HTTP cannot be done in the UI-Thread.
	 * 
	 * @param pUrl
	 *            URL to asset
	 * @param pUserAgent
	 *            A valid user-agent
	 * @return 0 or Epoch seconds of the file.
	 * @throws IOException
	 *             on read errors
	 * @throws LastModifiedFieldNotFoundException
	 *             if the response has no "Last-Modified" header
	 */
	public static long getLastModifiedDateOfOnlineFileBlocking(final URL pUrl, String pUserAgent) throws IOException,
			LastModifiedFieldNotFoundException {
		final HttpURLConnection con = (HttpURLConnection) pUrl.openConnection();
		con.setRequestProperty("User-Agent", pUserAgent);
		// HEAD asks for headers only. The first getHeaderField call opens the connection and sends
		// the request.
		con.setRequestMethod("HEAD");

		// Check if further processing is possible iff file exists and has field
		// "last-modified"
		final boolean isLastModifiedHeaderFieldMissing = (con.getHeaderField(LAST_MODIFIED_HEADER_FIELD) == null);
		if (isLastModifiedHeaderFieldMissing) {
			throw new LastModifiedFieldNotFoundException("Header field 'Last-Modified' not found! Does file exists?");
		}

		// The date is parsed into epoch milliseconds. If it cannot be parsed, 0 is used and
		// returned unchanged.
		long lastModified = con.getHeaderFieldDate(LAST_MODIFIED_HEADER_FIELD, 0);
		// Example: 1,500,000,000,000 ms becomes 1,500,000,000 s.
		if (lastModified > 0) {
			// Seconds!
			lastModified = lastModified / 1000;
		}
		// The flag is always false here, because a missing header throws above.
		L.i("getLastModifiedDateOfOnlineFileBlocking() = %b (%s)", isLastModifiedHeaderFieldMissing, lastModified);
		con.disconnect();
		return lastModified;
	}

	/**
	 * This is a checked exception, so callers of getLastModifiedDateOfOnlineFileBlocking must
	 * handle it.
	 */
	public static class LastModifiedFieldNotFoundException extends Exception {
		private static final long serialVersionUID = 8478208278680602212L;

		public LastModifiedFieldNotFoundException() {
			super();
		}

		public LastModifiedFieldNotFoundException(String detailMessage, Throwable throwable) {
			super(detailMessage, throwable);
		}

		public LastModifiedFieldNotFoundException(String detailMessage) {
			super(detailMessage);
		}

		public LastModifiedFieldNotFoundException(Throwable throwable) {
			super(throwable);
		}

	}

}
