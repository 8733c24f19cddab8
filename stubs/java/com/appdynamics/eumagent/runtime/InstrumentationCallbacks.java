/*
 * Stand-in for the AppDynamics end-user-monitoring runtime's InstrumentationCallbacks
 * (com.appdynamics.eumagent.runtime), which no registry serves. The calls that the agent's build
 * step wove into the code are plain pass-throughs here: nothing is measured or reported.
 */
package com.appdynamics.eumagent.runtime;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URLConnection;

public final class InstrumentationCallbacks {

    private InstrumentationCallbacks() {
    }

    /** @return the connection's own input stream */
    public static InputStream getInputStream(final URLConnection pConnection) throws IOException {
        return pConnection.getInputStream();
    }

    public static void requestAboutToBeSent(final HttpURLConnection pConnection) {
    }

    public static void requestSent(final HttpURLConnection pConnection) {
    }

    public static void requestHarvestable(final HttpURLConnection pConnection) {
    }
}
