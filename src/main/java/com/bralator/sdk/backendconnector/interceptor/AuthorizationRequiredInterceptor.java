/*
 * Adds the headers for secured backend requests. It first writes the common headers from
 * BaseInterceptor and then looks up the selected account through AccountManager. If that account
 * has a push token, it adds two push headers built from the push provider and the token. It then
 * requires an auth token and sets the Authorization header from it. When no account is selected,
 * only the common headers are sent.
 */
package com.bralator.sdk.backendconnector.interceptor;

import com.bralator.sdk.account.BaseToken;
import com.bralator.sdk.backendconnector.account.Account;
import com.bralator.sdk.backendconnector.account.AccountManager;
import com.bralator.sdk.backendconnector.config.IBackendConfiguration;
import com.bralator.sdk.push.IPushProvider;
import com.bralator.sdk.push.PushNotificationToken;
import com.bralator.sdk.utility.config.IApplicationAttributes;
import com.bralator.sdk.utility.util.StringUtil;

import javax.inject.Inject;

/**
 * Interceptor functionality for secured resources. So that the authorization header entry is added with the current
 * {@link BaseToken}.
 */
public class AuthorizationRequiredInterceptor extends BaseInterceptor {

	private static final String HEADER_ENTRY_X_ADDRESS = "X-Address";
	private static final String HEADER_ENTRY_X_DEVICE_TOKEN = "X-PushNotificationToken";

	private final AccountManager mAccountManager;

	@Inject
	public AuthorizationRequiredInterceptor(IApplicationAttributes pApplicationAttributes, IPushProvider pPushProvider, IBackendConfiguration pBackendConfiguration, AccountManager pAccountManager) {
		super(pApplicationAttributes, pPushProvider, pBackendConfiguration);
		mAccountManager = pAccountManager;
	}

	@Override
	public void intercept(RequestFacade pRequestFacade) {
		// The common headers come first, so they are present even when the token check below
		// throws.
		super.intercept(pRequestFacade);

		Account account = mAccountManager.getSelectedAccount();

		// With no selected account, the method returns without an Authorization header and without
		// throwing.
		if (account != null) {
			BaseToken token = account.getToken();
			PushNotificationToken pushToken = account.getPushNotificationToken();

			// The push headers are added before the token check, so they are already on the
			// request even if the exception below aborts it.
			if (pushToken != null) {
				// X-Address joins the provider name, the provider's app id and the push token
				// using StringUtil with ":" as the separator.
				pRequestFacade.addHeader(HEADER_ENTRY_X_ADDRESS, StringUtil.concatStringsWithSeparator(":", mPushProvider.getName(), mPushProvider.getAppId(), pushToken.getToken()));
				pRequestFacade.addHeader(HEADER_ENTRY_X_DEVICE_TOKEN, pushToken.getToken());
			}

			// An account without a token fails the whole request with an unchecked exception
			// instead of sending a secured request without credentials.
			if (token == null) {
				throw new NoTokenAvailableException();
			}

			pRequestFacade.addHeader(HEADER_ENTRY_AUTHORIZATION, token.asHeader());
		}
	}

	/**
	 * An exception for the case there is no valid token for a secured request.
	 */
	public static class NoTokenAvailableException extends RuntimeException {
		private static final long serialVersionUID = 2362466565357727529L;
	}
}
