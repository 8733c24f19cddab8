/*
 * Bound service that hands the injected authenticator's binder to the Android account framework on
 * each bind.
 */
package de.evrirel.mmiapp.login.account;

import android.content.Intent;
import android.os.IBinder;

import com.bralator.sdk.utility.injection.InjectionService;

import javax.inject.Inject;

public class AccountAuthenticatorService extends InjectionService {

	@Inject
	protected AccountAuthenticator	authenticator;

	@Override
	public IBinder onBind(Intent intent) {
		return authenticator.getIBinder();
	}

}
