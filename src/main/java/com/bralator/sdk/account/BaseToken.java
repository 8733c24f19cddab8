package com.bralator.sdk.account;

/**
 * Service specific token
 */
public abstract class BaseToken {

    /**
     * @return <code>true</code> if the token is still usable.
     */
    abstract public boolean isValid();

    /**
     * Protected, so callers outside the hierarchy build headers through asHeader() instead.
     */
    abstract protected String getAuthenticationMethod();

    /**
     * The header string for a web request.
     * E.g: "OAuth token=&lt;token value&gt;"
     */
    abstract public String asHeader();
}
