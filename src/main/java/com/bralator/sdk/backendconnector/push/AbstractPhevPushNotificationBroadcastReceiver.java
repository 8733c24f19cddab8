package com.bralator.sdk.backendconnector.push;

import android.content.Context;
import android.os.Bundle;

import com.bralator.sdk.backendconnector.account.AccountManager;
import com.bralator.sdk.backendconnector.coordinator.AbstractDataCoordinator;
import com.bralator.sdk.backendconnector.util.AccountUtils;
import com.bralator.sdk.backendconnector.vehicle.Vehicle;
import com.bralator.sdk.utility.logger.L;
import com.bralator.sdk.utility.util.ResourceUtil;
import com.bralator.sdk.utility.util.StringUtil;

import javax.inject.Inject;

import rx.Subscriber;

/**
 * {@link AbstractPhevPushNotificationBroadcastReceiver} is the base class for all {@link BroadcastReceiver}s which
 * handles PHEV (E-Remote) push notifications.
 */
public abstract class AbstractPhevPushNotificationBroadcastReceiver extends AbstractPushNotificationBroadcastReceiver {

    /**
     * Default for the soc, timer id and error number when the push does not carry them. A real
     * value of -1 cannot be told apart from a missing one.
     */
    protected static final int NO_ID_AVAILABLE = -1;
    private static final String MESSAGE_ACTION_ID = "actionId";
    private static final String MESSAGE_ERROR_NUMBER = "errorNumber";
    private static final String MESSAGE_SOC = "soc";
    private static final String MESSAGE_STATUS = "status";
    private static final String MESSAGE_TIMER_ID = "timerId";

    @Inject
    AccountManager mAccountManager;

    /**
     * Constructor
     *
     * @param pServiceId The service id of the concrete sub-class. The service id is used to validate if the push
     *                   notifications belong to this receiver.
     */
    public AbstractPhevPushNotificationBroadcastReceiver(String pServiceId) {
        super(pServiceId);
    }

    @Override
    protected final void handleMessage(Context pContext, Bundle pExtras) {
        // The push is handled only when a vehicle is selected and the push vin matches its VIN
        // exactly, with case counting. The RLU/RSH receiver ignores case instead.
        final Vehicle selectedVehicle = AccountUtils.getVehicleIfSelected(mAccountManager);
        final String pushVin = pExtras.getString(MESSAGE_VIN);

        if (selectedVehicle == null || pushVin == null || !pushVin.equals(selectedVehicle.getVehicleIdentificationNumber().toString())) {
            //push is not for the selected vehicle > ignore the push
            StringBuilder reasonBuilder = new StringBuilder();
            // The parts are joined with " and " when both are null, giving "the selected car is
            // null and the vin parameter in the push is null".
            if (selectedVehicle == null) {
                reasonBuilder.append("the selected car is null");
            }

            if (pushVin == null) {
                if (reasonBuilder.length() > 0) {
                    reasonBuilder.append(" and ");
                }

                reasonBuilder.append("the vin parameter in the push is null");
            }

            // Reached only when both values exist but differ. An empty push vin ends up here as a
            // mismatch rather than as the null case.
            if (selectedVehicle != null && pushVin != null) {
                reasonBuilder.append(String.format("the push vin (%s) != the selected car vin (%s)", pushVin, selectedVehicle.getVehicleIdentificationNumber().toString()));
            }

            L.d("Ignoring push for serviceId='%s' because %s", getServiceId(), reasonBuilder.toString());
            return;
        }

        // Stays -1 when the key is missing or not numeric. Integer.parseInt(null) also throws
        // NumberFormatException, so a missing key lands in the catch as well.
        int erroNumber = -1;
        try {
            erroNumber = Integer.parseInt(pExtras.getString(MESSAGE_ERROR_NUMBER));
        } catch (NumberFormatException pE) {
            //no number for the error -> ignore exception
        }

        final String task = pExtras.getString(MESSAGE_TASK);
        final String from = pExtras.getString(MESSAGE_FROM);
        final String actionId = pExtras.getString(MESSAGE_ACTION_ID);
        final String status = pExtras.getString(MESSAGE_STATUS);
        // The push receiver hands every value on as a String, so these are parsed like the error
        // number; a missing or non-numeric value gives NO_ID_AVAILABLE.
        final int soc = parseIntOrNoId(pExtras.getString(MESSAGE_SOC));
        final int timerId = parseIntOrNoId(pExtras.getString(MESSAGE_TIMER_ID));

        // The error number goes last, after the timer id. Keep this order in line with the
        // abstract signature, since the three trailing ints can be swapped without a compile
        // error.
        handleMessage(pContext, pExtras, selectedVehicle, task, pushVin, from, actionId, status, soc, timerId, erroNumber);
    }

    private static int parseIntOrNoId(String pValue) {
        try {
            return Integer.parseInt(pValue);
        } catch (NumberFormatException pE) {
            return NO_ID_AVAILABLE;
        }
    }

    /**
     * Method has to be overridden in the concrete sub-classes to extract the information from the push.
     *
     * @param pContext         The context the method is invoked in.
     * @param pExtras          A {@link Bundle} that include the extracted information from the push.
     * @param pSelectedVehicle The selected {@link Vehicle}.
     * @param pTask            An optional task id send with the push.
     * @param pVin             The vin send with the push.
     * @param pFrom            An optional from id send with the push.
     * @param pActionId        An optional action id send with the push.
     * @param pStatus          The status of the operation send with the push.
     * @param pSoc             The soc value or {@value NO_ID_AVAILABLE} if no soc is available.
     * @param pTimerId         The timer id of the timer the push refers to or {@value NO_ID_AVAILABLE} if no timer id is
     *                         available.
     * @param pErrorNumber     The error number or {@value NO_ID_AVAILABLE} if no error number is available.
     */
    protected abstract void handleMessage(Context pContext, Bundle pExtras,
                                          Vehicle pSelectedVehicle, String pTask, String pVin, String pFrom,
                                          String pActionId, String pStatus, int pSoc, int pTimerId,
                                          int pErrorNumber);

    /**
     * Helper method that tries to resolve a notification message per task from the application resources. The
     * resource key is built from the service id and the task, separated by "_".
     *
     * @param pContext The context the method is invoked in.
     * @param pTask    The task which caused the push.
     * @return The notification message resolved for the service id and the given task.
     */
    protected String getNotificationMessageForTask(Context pContext, String pTask) {
        // With service id "abc" and task "start", the resource key is "abc_start".
        String taskStringKey = StringUtil.concatStringsWithSeparator("_", getServiceId(), pTask);
        return ResourceUtil.resolveStringKey(pContext, taskStringKey);
    }

    /**
     * Refreshes through the data coordinator and hands the end of the refresh on to the subscriber.
     */
    protected static void forceRefresh(AbstractDataCoordinator pCoordinator, final Subscriber<?> pSubscriber) {
        pCoordinator.forceRefresh(new AbstractDataCoordinator.UpdateCallback() {
            @Override
            public void onCompleted() {
                pSubscriber.onCompleted();
            }

            @Override
            public void onError(Throwable pThrowable) {
                pSubscriber.onError(pThrowable);
            }
        });
    }
}
