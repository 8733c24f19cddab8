/*
 * Stand-in for Login with Amazon (com.amazon.identity.auth.device), a sign-in service that no
 * registry serves and that is not rebuilt here. A plain service that never signs anyone in by
 * itself: nobody holds a token, authorize ends as cancelled, sign-out succeeds.
 */
package com.amazon.identity.auth.device.api.authorization;

/** A permission that an authorization asks for. */
public interface Scope {
}
