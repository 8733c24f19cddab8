/*
 * Stand-in for Login with Amazon (com.amazon.identity.auth.device), a sign-in service that no
 * registry serves and that is not rebuilt here. A plain service that never signs anyone in by
 * itself: nobody holds a token, authorize ends as cancelled, sign-out succeeds.
 */
package com.amazon.identity.auth.device.api.authorization;

import com.amazon.identity.auth.device.AuthError;
import com.amazon.identity.auth.device.api.Listener;

/** Receives the outcome of an interactive authorization. */
public abstract class AuthorizeListener implements Listener<AuthorizeResult, AuthError> {
    public abstract void onCancel(AuthCancellation pCancellation);
}
