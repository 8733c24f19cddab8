/*
 * Top-level wrapper whose single getter returns the parsed TimersAndProfiles, or null when that
 * key is absent.
 */
package com.bralator.sdk.backendconnector.response.timer;

public class TimersAndProfilesResponse {
    private TimersAndProfiles timersAndProfiles;

    public TimersAndProfiles getTimersAndProfiles() { return timersAndProfiles; }
}
