/*
 * Availability check whose checkAvailability reports ServiceState.OK for any context and which
 * supplies no feedback dialog.
 */
package com.bralator.sdk.utility.util.availability;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import com.bralator.sdk.utility.util.ServicesOrAppAvailability;

import javax.inject.Inject;

/**
 * An implementation of {@link ServicesOrAppAvailability} which always is ok and does nothing else
 */
public class ServicesOrAppAvailabilityAlwaysOk extends ServicesOrAppAvailability {


    @Inject
    public ServicesOrAppAvailabilityAlwaysOk() {
    }


    @Override
    public ServiceState checkAvailability(Context pContext) {
        return ServiceState.OK;
    }


    @Override
    public Dialog getServiceAvailableFeedbackDialog(Activity pActivity) {
        // Always null, so callers that show this dialog need a null check.
        return null;
    }

}
