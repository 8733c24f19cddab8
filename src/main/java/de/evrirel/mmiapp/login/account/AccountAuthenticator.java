/*
 * Android account authenticator that supplies login tokens for the app's accounts. getAuthToken
 * first reads a token cached as JSON in the system AccountManager. If that token is missing or
 * fails its own isValid check, it decodes the stored password and logs in synchronously through
 * the LogonConnector. When it still ends without a token, it returns an intent for LoginActivity
 * carrying the response, as addAccount always does. A login rejected as unauthorized or locked
 * also sends a logout broadcast, and the class registers one shared LogoutReceiver for it the
 * first time this happens.
 */
package de.evrirel.mmiapp.login.account;

import android.accounts.AbstractAccountAuthenticator;
import android.accounts.Account;
import android.accounts.AccountAuthenticatorResponse;
import android.accounts.NetworkErrorException;
import android.app.Application;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.google.gson.Gson;
import com.bralator.sdk.backendconnector.account.AccountManager;
import com.bralator.sdk.backendconnector.account.Token;
import com.bralator.sdk.backendconnector.connector.LogonConnector;
import com.bralator.sdk.backendconnector.error.exception.AccountLockedException;
import com.bralator.sdk.backendconnector.error.exception.UnauthorizedException;
import com.bralator.sdk.utility.config.IApplicationAttributes;
import com.bralator.sdk.utility.logger.L;
import com.bralator.sdk.utility.util.Obfuscator;

import de.evrirel.mmiapp.login.activity.LoginActivity;
import de.evrirel.mmiapp.login.receiver.LogoutReceiver;

import java.util.NoSuchElementException;

import javax.inject.Inject;

import rx.Observable;
import rx.functions.Func1;

public class AccountAuthenticator extends AbstractAccountAuthenticator {
	private final Application mApplication;
	/**
	 * One Gson instance both parses the cached token and writes the returned one, so the stored
	 * token string is always Gson's JSON form of Token.
	 */
	private final Gson mGson;
	/**
	 * Static, so every authenticator instance in the process shares one receiver; reads and writes
	 * happen under the class lock.
	 */
	private static LogoutReceiver sLogoutReceiver;

	@Inject
	protected LogonConnector	mLogonConnector;

	@Inject
	protected AccountManager	mAccountManager;

	@Inject
	IApplicationAttributes	mApplicationAttributes;

	@Inject
	public AccountAuthenticator(Application ctx) {
		super(ctx);
		mApplication = ctx;
		mGson = new Gson();
	}

	@Override
	public Bundle editProperties(AccountAuthenticatorResponse response, String accountType) {
		throw new UnsupportedOperationException();
	}

	@Override
	public Bundle addAccount(AccountAuthenticatorResponse response, String accountType, String authTokenType, String[] requiredFeatures, Bundle options)
			throws NetworkErrorException {
		L.i("addAccount()");
		final Intent intent = new Intent(mApplication, LoginActivity.class);
		intent.putExtra(android.accounts.AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE, response);
		final Bundle bundle = new Bundle();
		bundle.putParcelable(android.accounts.AccountManager.KEY_INTENT, intent);
		return bundle;
	}

	@Override
	public Bundle confirmCredentials(AccountAuthenticatorResponse response, Account account, Bundle options) throws NetworkErrorException {
		L.e("confirmCredentials() is not implemented!");
		return null;
	}

	@Override
	public Bundle getAuthToken(final AccountAuthenticatorResponse response, Account account, String authTokenType, Bundle options) throws NetworkErrorException {
		L.i("getAuthToken()");

		android.accounts.AccountManager am = android.accounts.AccountManager.get(mApplication);

		// peekAuthToken only reads the cache and does not call back into this authenticator, so
		// there is no recursion.
		String authToken = am.peekAuthToken(account, authTokenType);

		Token result = null;

		if (authToken != null) {
			result = mGson.fromJson(authToken, Token.class);
		}

		if (result == null || !(result.isValid())) {
			String password = getDecodedSecret(am, account);
			if (password != null) {
				try {
					// A login is tried only when the SDK account manager has a selected account
					// that passes isValid; otherwise result becomes null and the caller is sent to
					// LoginActivity.
					if (mAccountManager.getSelectedAccount() != null && mAccountManager.getSelectedAccount().isValid()) {
						// toBlocking().single() blocks the calling thread until the login
						// Observable emits its token; the error handler turns every failure into
						// an empty sequence.
						result = mLogonConnector.login(account.name, password).onErrorResumeNext(new Func1<Throwable, Observable<Token>>() {
							@Override
							public Observable<Token> call(Throwable throwable) {
								// Only these two error types send the logout broadcast; any other
								// login error simply ends as an empty sequence.
								if (throwable instanceof UnauthorizedException || throwable instanceof AccountLockedException) {
									Intent intent = new Intent();
									intent.setAction("de.evrirel.mmi.logout");
									intent.putExtra("SwitchToDefaultBackend", true);
									intent.putExtra("INTENT_EXTRA_APPLICATION_ID", mApplicationAttributes.getApplicationId());
									synchronized (AccountAuthenticator.class) {
										// The null check and the registration sit under one lock,
										// so two failing logins at the same time register just one
										// receiver on the application context.
										if (sLogoutReceiver == null) {
											sLogoutReceiver = new LogoutReceiver();
											mApplication.registerReceiver(sLogoutReceiver, new IntentFilter("de.evrirel.mmi.logout"));
										}
									}
									// The broadcast is sent only after registration, so the
									// receiver exists when the intent arrives.
									mApplication.sendBroadcast(intent);
								}
								// an empty sequence makes single() throw NoSuchElementException
								return Observable.empty();
							}
						}).toBlocking().single();
					} else {
						// Clearing result here drops a cached but invalid token, so the code below
						// builds the login intent.
						result = null;
					}
				} catch (NoSuchElementException e) {
					// Only the empty-sequence case is caught; result keeps the value it held
					// before the login attempt.
					L.d("Could not get token for account %s", account.name);
				}
			}
		}
		Bundle bundle;
		// A token gives a bundle with account name, type and the token as JSON; no token gives the
		// login intent with the response attached.
		if (result != null) {
			bundle = new Bundle();
			bundle.putString(android.accounts.AccountManager.KEY_ACCOUNT_NAME, account.name);
			bundle.putString(android.accounts.AccountManager.KEY_ACCOUNT_TYPE, account.type);
			bundle.putString(android.accounts.AccountManager.KEY_AUTHTOKEN, mGson.toJson(result, Token.class));
		} else {
			final Intent intent = new Intent(mApplication, LoginActivity.class);
			intent.putExtra(android.accounts.AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE, response);
			bundle = new Bundle();
			bundle.putParcelable(android.accounts.AccountManager.KEY_INTENT, intent);
		}

		return bundle;
	}

	@Override
	public String getAuthTokenLabel(String authTokenType) {
		L.e("getAuthTokenLabel() is not implemented!");
		return null;
	}

	@Override
	public Bundle updateCredentials(AccountAuthenticatorResponse response, Account account, String authTokenType, Bundle options) throws NetworkErrorException {
		L.e("updateCredentials() is not implemented!");
		return null;
	}

	@Override
	public Bundle hasFeatures(AccountAuthenticatorResponse response, Account account, String[] features) throws NetworkErrorException {
		L.e("hasFeatures() is not implemented!");
		return null;
	}

	/**
	 * @return deobfuscated secret or null
	 */
	private String getDecodedSecret(android.accounts.AccountManager accountManager, Account account) {
		String secret = accountManager.getPassword(account);

		if (secret != null) {
			try {
				// A decode failure is logged and turned into null, so getAuthToken skips the login
				// attempt.
				secret = Obfuscator.deobfuscateString(mApplication, secret);
			} catch (Obfuscator.DeobfuscationFailedException e) {
				L.w(e, "Deobfuscation of secret failed");
				secret = null;
			}
		}
		return secret;
	}
}
