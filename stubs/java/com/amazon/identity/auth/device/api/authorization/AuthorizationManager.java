/*
 * Stand-in for Login with Amazon (com.amazon.identity.auth.device), a sign-in service that no
 * registry serves and that is not rebuilt here. A plain service that never signs anyone in by
 * itself: nobody holds a token, authorize ends as cancelled, sign-out succeeds.
 */
package com.amazon.identity.auth.device.api.authorization;

import android.content.Context;

import com.amazon.identity.auth.device.AuthError;
import com.amazon.identity.auth.device.api.Listener;

/** Entry points of the sign-in service. */
public final class AuthorizationManager {

    private AuthorizationManager() {
    }

    /** Nobody is signed in here: the result holds no access token. */
    public static void getToken(final Context pContext, final Scope[] pScopes, final Listener<AuthorizeResult, AuthError> pListener) {
        pListener.onSuccess(new AuthorizeResult(null));
    }

    /**
     * Starts an interactive authorization. No sign-in page exists here, so it ends as cancelled;
     * the outcome reaches the request context's listener on its next onResume.
     */
    public static void authorize(final AuthorizeRequest pRequest) {
        pRequest.getRequestContext().setPendingCancellation(new AuthCancellation("No sign-in service on this machine"));
    }

    public static void signOut(final Context pContext, final Listener<Void, AuthError> pListener) {
        pListener.onSuccess(null);
    }
}
