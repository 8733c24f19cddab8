/*
 * Stand-in for Login with Amazon (com.amazon.identity.auth.device), a sign-in service that no
 * registry serves and that is not rebuilt here. A plain service that never signs anyone in by
 * itself: nobody holds a token, authorize ends as cancelled, sign-out succeeds.
 */
package com.amazon.identity.auth.device.api.authorization;

import android.content.Context;

import com.amazon.identity.auth.device.AuthError;
import com.amazon.identity.auth.device.api.Listener;

import java.util.Map;

/** The signed-in user's profile. */
public class User {

    private final Map<String, String> mUserInfo;

    private User(final Map<String, String> pUserInfo) {
        mUserInfo = pUserInfo;
    }

    /** Nobody is signed in here, so there is no profile to fetch. */
    public static void fetch(final Context pContext, final Listener<User, AuthError> pListener) {
        pListener.onError(new AuthError("No user is signed in", AuthError.Category.USER, AuthError.Type.NO_USER_SIGNED_IN));
    }

    public Map<String, String> getUserInfo() {
        return mUserInfo;
    }
}
