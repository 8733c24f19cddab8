/*
 * Roles that an operation can require, each carrying its name as a string.
 */
package com.bralator.sdk.backendconnector.vehicle.operation;

public enum UserRole {
    GUEST_USER("GUEST_USER"), SECONDARY_USER("SECONDARY_USER"), PRIMARY_USER("PRIMARY_USER");

    private final String mRoleString;

    UserRole(final String pRoleString) {
        this.mRoleString = pRoleString;
    }

    /**
     * Matches the string exactly and case-sensitively; unknown or null input falls back to
     * GUEST_USER.
     */
    public static UserRole fromString(String pRoleString) {

        for (UserRole role : UserRole.values()) {

            if (role.mRoleString.equals(pRoleString)) {
                return role;
            }
        }

        return GUEST_USER;
    }
}
