/*
 * Stand-in for Login with Amazon (com.amazon.identity.auth.device), a sign-in service that no
 * registry serves and that is not rebuilt here. A plain service that never signs anyone in by
 * itself: nobody holds a token, authorize ends as cancelled, sign-out succeeds.
 */
package com.amazon.identity.auth.device.api.workflow;

import com.amazon.identity.auth.device.api.authorization.AuthCancellation;
import com.amazon.identity.auth.device.api.authorization.AuthorizeListener;

/**
 * Holds the listener of interactive authorizations of one screen and hands it their outcome when
 * the screen resumes.
 */
public class RequestContext {

    private AuthorizeListener mListener;
    private AuthCancellation mPendingCancellation;

    public void registerListener(final AuthorizeListener pListener) {
        mListener = pListener;
    }

    /** Keeps the outcome of an authorization until onResume. */
    public void setPendingCancellation(final AuthCancellation pCancellation) {
        mPendingCancellation = pCancellation;
    }

    public void onResume() {
        if (mPendingCancellation != null && mListener != null) {
            final AuthCancellation cancellation = mPendingCancellation;
            mPendingCancellation = null;
            mListener.onCancel(cancellation);
        }
    }
}
