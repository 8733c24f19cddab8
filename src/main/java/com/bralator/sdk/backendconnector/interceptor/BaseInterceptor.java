/*
 * Base class for the Retrofit request interceptors. On every request, intercept adds an Accept
 * header for JSON, the locale headers and the app-identity headers. Country and language come from
 * the current Backend of the injected configuration; app id, name, version and brand come from
 * IApplicationAttributes; and the platform comes from the push provider name. Subclasses call
 * super.intercept first and then add the Authorization header, using the protected constant and
 * fields.
 */
package com.bralator.sdk.backendconnector.interceptor;

import com.bralator.sdk.backendconnector.config.IBackendConfiguration;
import com.bralator.sdk.backendconnector.config.backend.Backend;
import com.bralator.sdk.push.IPushProvider;
import com.bralator.sdk.utility.config.IApplicationAttributes;
import com.bralator.sdk.utility.util.StringUtil;

import retrofit.RequestInterceptor;

public abstract class BaseInterceptor implements RequestInterceptor {

	private static final String TYPE_APPLICATION_JSON = "application/json";

	private static final String HEADER_ENTRY_ACCEPT = "Accept";
	private static final String HEADER_ENTRY_ACCEPT_LANGUAGE = "Accept-Language";

	private static final String HEADER_ENTRY_X_PLATFORM = "X-Platform";
	private static final String HEADER_ENTRY_X_APP_ID = "X-App-ID";
	private static final String HEADER_ENTRY_X_APP_VERSION = "X-App-Version";
	private static final String HEADER_ENTRY_X_APP_NAME = "X-App-Name";
	private static final String HEADER_ENTRY_X_BRAND = "X-Brand";
	private static final String HEADER_ENTRY_X_COUNTRY_ID = "X-Country-Id";
	private static final String HEADER_ENTRY_X_LANGUAGE_ID = "X-Language-Id";

	/**
	 * Protected so that subclasses can set the Authorization header, which this class never writes
	 * itself.
	 */
	protected static final String HEADER_ENTRY_AUTHORIZATION = "Authorization";

	/**
	 * Protected so that subclasses can reuse the same attributes and push provider, for example to
	 * build push headers.
	 */
	protected final IApplicationAttributes mApplicationAttributes;
	protected final IPushProvider mPushProvider;

	private final IBackendConfiguration mBackendConfiguration;

	public BaseInterceptor(IApplicationAttributes pApplicationAttributes, IPushProvider pPushProvider, IBackendConfiguration pBackendConfiguration) {
		mApplicationAttributes = pApplicationAttributes;
		mPushProvider = pPushProvider;
		mBackendConfiguration = pBackendConfiguration;
	}

	@Override
	public void intercept(RequestFacade pRequestFacade) {
		pRequestFacade.addHeader(HEADER_ENTRY_ACCEPT, TYPE_APPLICATION_JSON);

		// The backend is read again on every request, so a change to the configured backend
		// affects the next request without creating a new interceptor.
		Backend backend = mBackendConfiguration.getBackend();
		String country = backend.getCountry();
		String language = backend.getLanguage();

		// Language comes before country, joined by StringUtil with "-"; the same two values are
		// also sent separately below.
		pRequestFacade.addHeader(HEADER_ENTRY_ACCEPT_LANGUAGE, StringUtil.concatStringsWithSeparator("-", language, country));

		pRequestFacade.addHeader(HEADER_ENTRY_X_APP_ID, mApplicationAttributes.getIdentifier());
		// Every space character is removed, so "My App" becomes "MyApp"; trim then removes only
		// other leading or trailing whitespace such as tabs. A null name would throw here.
		pRequestFacade.addHeader(HEADER_ENTRY_X_APP_NAME, mApplicationAttributes.getName().replaceAll(" ", "").trim());
		pRequestFacade.addHeader(HEADER_ENTRY_X_APP_VERSION, mApplicationAttributes.getVersionName());
		pRequestFacade.addHeader(HEADER_ENTRY_X_BRAND, mApplicationAttributes.getBrand());
		pRequestFacade.addHeader(HEADER_ENTRY_X_COUNTRY_ID, country);
		pRequestFacade.addHeader(HEADER_ENTRY_X_LANGUAGE_ID, language);

		// X-Platform reuses the push provider's name, the same value used as the first part of
		// X-Address in AuthorizationRequiredInterceptor.
		pRequestFacade.addHeader(HEADER_ENTRY_X_PLATFORM, mPushProvider.getName());
	}
}
