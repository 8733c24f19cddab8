/*
 * Holds a reply whose only value is a security token string.
 */
package com.bralator.sdk.backendconnector.response;

public class SecurityTokenResponse {

    public String securityToken;
}
