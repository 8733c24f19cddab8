/*
 * Wraps the Login with Amazon SDK: the constructor registers an authorize listener on the given
 * RequestContext, login starts an interactive access-token request with the stored scopes, and
 * resume must be forwarded so the context can report back. getAuthToken instead asks the SDK for
 * an existing token without that listener. Both paths, on success, fetch the user profile and hand
 * it with the AuthorizeResult to the LoginCallback; errors and cancellation go straight to the
 * callback. logout signs out and only logs failures.
 */
package de.ixmevex.amazonlogin;

import android.content.Context;

import com.amazon.identity.auth.device.AuthError;
import com.amazon.identity.auth.device.api.Listener;
import com.amazon.identity.auth.device.api.authorization.AuthCancellation;
import com.amazon.identity.auth.device.api.authorization.AuthorizationManager;
import com.amazon.identity.auth.device.api.authorization.AuthorizeListener;
import com.amazon.identity.auth.device.api.authorization.AuthorizeRequest;
import com.amazon.identity.auth.device.api.authorization.AuthorizeResult;
import com.amazon.identity.auth.device.api.authorization.Scope;
import com.amazon.identity.auth.device.api.authorization.User;
import com.amazon.identity.auth.device.api.workflow.RequestContext;

import de.ixmevex.logger.L;

import java.util.HashMap;
import java.util.Map;

/**
 * Handles amazon login functionality
 *
 */
public class AmazonLogin {
    private final RequestContext mRequestContext;
    /**
     * Scopes sent with every login request; the array reference is stored as passed.
     */
    private final Scope[] mScopes;

    public AmazonLogin(RequestContext requestContext, final Context context, final LoginCallback loginCallback, final Scope[] scopes) {
        mScopes = scopes;
        mRequestContext = requestContext;
        // The listener is registered once here, so each authorize outcome from login reaches the
        // same LoginCallback and Context captured now.
        mRequestContext.registerListener(new AuthorizeListener() {
            /* Authorization was completed successfully. */
            @Override
            public void onSuccess(AuthorizeResult authorizeResult) {
                L.v("onSuccess(authorizeResult: %s)", authorizeResult);
                // A successful authorize does not report yet; the profile fetch runs first and the
                // callback fires only once it finishes.
                AmazonLogin.getUserData(authorizeResult, loginCallback, context);
            }

            /* There was an error during the attempt to authorize the packageName. */
            @Override
            public void onError(AuthError authError) {
                L.v("onError(AuthError Category: %s Type: %s)", authError.getCategory(), authError.getType());
                loginCallback.onError(authError);
            }

            /* Authorization was canceled before it could be completed. */
            @Override
            public void onCancel(AuthCancellation authCancellation) {
                L.v("onCancel(AuthCancellation: %s)", authCancellation.getDescription());
                loginCallback.onCancel(authCancellation);
            }
        });
    }

    public static void getAuthToken(final Context context, final LoginCallback loginCallback, Scope[] scopes) {
        AuthorizationManager.getToken(context, scopes, new Listener<AuthorizeResult, AuthError>() {
            @Override
            public void onSuccess(AuthorizeResult authorizeResult) {
                // With a token the user data is fetched; without one the callback still gets
                // onSuccess, but with an empty map and a null result, so callers must check for
                // null.
                if (authorizeResult.getAccessToken() != null) {
                    AmazonLogin.getUserData(authorizeResult, loginCallback, context);
                } else {
                    loginCallback.onSuccess(new HashMap<String, String>(), null);
                }
            }

            @Override
            public void onError(AuthError ae) {
                loginCallback.onError(ae);
            }
        });
    }

    /**
     * Fetches the signed-in user's profile from the SDK and passes its info map together with the
     * original authorize result; fetch errors go to onError, never onCancel.
     */
    private static void getUserData(final AuthorizeResult authorizeResult, final LoginCallback loginCallback, final Context context) {
        User.fetch(context, new Listener<User, AuthError>() {
            /* fetch completed successfully. */
            public void onSuccess(User user) {
                Map<String, String> userData = user.getUserInfo();
				/*
				 * You now have a userData object which holds the user's profile information!
				 */
                loginCallback.onSuccess(userData, authorizeResult);
            }

            /* There was an error during the attempt to get the userData. */
            public void onError(AuthError ae) {
                /* Retrieving the userData failed. */
                loginCallback.onError(ae);
            }
        });
    }

    public void login() {
        // Requests an access token plus user data for mScopes; the outcome arrives later through
        // the listener registered in the constructor, not as a return value.
        AuthorizeRequest request = new AuthorizeRequest.Builder(mRequestContext)
                .forGrantType(AuthorizeRequest.GrantType.ACCESS_TOKEN)
                .shouldReturnUserData(true)
                .addScopes(mScopes)
                .build();

        AuthorizationManager.authorize(request);
    }

    public void logout(final Context context) {
        // Success is ignored and errors are only logged, so the caller gets no signal either way.
        AuthorizationManager.signOut(context, new Listener<Void, AuthError>() {
            /* clearAuthorizationState succeeded. */
            @Override
            public void onSuccess(Void response) {
            }

            /* There was an error during the attempt to clear the authorization state. */
            @Override
            public void onError(final AuthError ae) {
                L.e("Error clearing authorization state.", ae);
            }
        });
    }

    public void resume() {
        mRequestContext.onResume();
    }

    public interface LoginCallback {
        public void onSuccess(Map<String, String> userInfo, AuthorizeResult authorizeResult);

        public void onCancel(AuthCancellation authCancellation);

        public void onError(AuthError ae);
    }
}
