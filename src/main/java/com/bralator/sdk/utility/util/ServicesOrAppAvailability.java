package com.bralator.sdk.utility.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

/**
 * A class to check if one or more services or the FED app is available.
 */
public abstract class ServicesOrAppAvailability {
    /**
     * Result of checkAvailability. REQUIRE_UPDATE and NOT_INSTALLED correspond to the update and
     * not-installed messages that getServiceAvailableFeedbackDialog is described to show.
     */
    public enum ServiceState {
        OK,
        REQUIRE_UPDATE,
        NOT_INSTALLED,
        ERROR
    }

    /**
     * Checks if the given services and/or the FED app are available. Use {@link #getServiceAvailableFeedbackDialog(Activity)} to show a dialog if requested or required.
     *
     * @param pContext a {@link Context}
     * @return the {@link ServiceState} of the services and/or app.
     */
	public abstract ServiceState checkAvailability(final Context pContext);

	/**
	 * Use this method to get the appropriate feedback dialog in failure cases.
	 * For services, the dialog will show the required update/not installed message.
	 * If a service is updating, the user will be told because we can't do anything in that case.
	 * <p>
	 * e.g. if requested dialog, show feedback and check later again (onResume) for state. This makes sure the actual state is also checked if the FED app is not running, but user updated something inside meanwhile
	 * <p>
     * Requires a reference to the activity, to make sure the OK / Learn More / Cancel clicks are handled correctly.
     *
     * @param pActivity the {@link Activity}
	 */
	public abstract Dialog getServiceAvailableFeedbackDialog(Activity pActivity);
}
