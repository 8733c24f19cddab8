/*
 * Stand-in for Login with Amazon (com.amazon.identity.auth.device), a sign-in service that no
 * registry serves and that is not rebuilt here. A plain service that never signs anyone in by
 * itself: nobody holds a token, authorize ends as cancelled, sign-out succeeds.
 */
package com.amazon.identity.auth.device.api.authorization;

import com.amazon.identity.auth.device.api.workflow.RequestContext;

/** What an interactive authorization asks for, and the context that receives its outcome. */
public class AuthorizeRequest {

    public enum GrantType { ACCESS_TOKEN }

    private final RequestContext mRequestContext;

    private AuthorizeRequest(final RequestContext pRequestContext) {
        mRequestContext = pRequestContext;
    }

    public RequestContext getRequestContext() {
        return mRequestContext;
    }

    public static class Builder {
        private final RequestContext mRequestContext;

        public Builder(final RequestContext pRequestContext) {
            mRequestContext = pRequestContext;
        }

        /**
         * The grant type, user-data flag and scopes are ignored here, unlike Login with Amazon,
         * whose request carries them to the sign-in.
         */
        public Builder forGrantType(final GrantType pGrantType) {
            return this;
        }

        public Builder shouldReturnUserData(final boolean pReturnUserData) {
            return this;
        }

        public Builder addScopes(final Scope... pScopes) {
            return this;
        }

        public AuthorizeRequest build() {
            return new AuthorizeRequest(mRequestContext);
        }
    }
}
