package com.bralator.sdk.backendconnector.interceptor;

import com.bralator.sdk.backendconnector.account.Token;
import com.bralator.sdk.backendconnector.config.IBackendConfiguration;
import com.bralator.sdk.push.IPushProvider;
import com.bralator.sdk.utility.config.IApplicationAttributes;

import javax.inject.Inject;

/**
 * Interceptor functionality for unsecured resources. So that the authorization header entry is signaled with a
 * no-token header value.
 */
public class NoAuthorizationRequiredInterceptor extends BaseInterceptor {

	/**
	 * Takes no AccountManager, so no account state is read for these requests.
	 */
	@Inject
	public NoAuthorizationRequiredInterceptor(IApplicationAttributes pApplicationAttributes, IPushProvider pPushProvider, IBackendConfiguration pBackendConfiguration) {
		super(pApplicationAttributes, pPushProvider, pBackendConfiguration);
	}

	@Override
	public void intercept(RequestFacade pRequestFacade) {
		super.intercept(pRequestFacade);

		// Unsecured requests still send Authorization, with the no-token value rather than leaving
		// the header out.
		pRequestFacade.addHeader(HEADER_ENTRY_AUTHORIZATION, Token.createNoTokenHeader());
	}
}
