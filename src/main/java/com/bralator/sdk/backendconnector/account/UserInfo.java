/*
 * Immutable value holding a user's first name, last name and e-mail, with a helper that joins the
 * name parts.
 */
package com.bralator.sdk.backendconnector.account;

import com.bralator.sdk.utility.util.StringUtil;

/**
 * The name and e-mail address of the logged-in user, as the user info service gives them. Kept
 * with the account.
 */
public class UserInfo {

    private final String mFirstName;
    private final String mLastName;
    private final String mEmail;

    public UserInfo(final String pFirstName, final String pLastName, final String pEmail) {
        mFirstName = pFirstName;
        mLastName = pLastName;
        mEmail = pEmail;
    }

    public String getEmail() {
        return mEmail;
    }

    /**
     * First and last name separated by a space; a missing part is left out.
     */
    public String getFullName() {
        // With first "F" and last "L" the result is "F L"; a blank first name gives just
        // defaultString of the last name, and a blank last name gives just the first name.
        if (StringUtil.isBlank(mFirstName)) {
            return StringUtil.defaultString(mLastName);
        }
        return StringUtil.isBlank(mLastName) ? mFirstName : mFirstName + StringUtil.WHITESPACE_STRING + mLastName;
    }
}
