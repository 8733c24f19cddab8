package de.evrirel.mmiapp.grauedienste.rpc.util;

import android.content.Context;
import android.content.res.Resources;

import com.bralator.sdk.backendconnector.account.AccountManager;
import com.bralator.sdk.backendconnector.util.AccountUtils;
import com.bralator.sdk.backendconnector.util.TimerUtils;
import com.bralator.sdk.backendconnector.vehicle.Vehicle;
import com.bralator.sdk.backendconnector.vehicle.climate.DepartureTimer;
import com.bralator.sdk.backendconnector.vehicle.climate.HeaterSource;
import com.bralator.sdk.backendconnector.vehicle.climate.TimerProfile;
import com.bralator.sdk.backendconnector.vehicle.operation.Operation;
import com.bralator.sdk.backendconnector.vehicle.operation.OperationList;
import com.bralator.sdk.ui.evo.fragment.AALRadioButtonGroupFragment;
import com.bralator.sdk.utility.logger.L;
import com.bralator.sdk.utility.util.Timestamp;

import de.evrirel.mmiapp.R;
import de.evrirel.mmiapp.grauedienste.rpc.activity.RemotePreTripClimatizationTimerOverviewActivity;

import java.util.LinkedHashMap;
import java.util.List;

/**
 * Helper class with some static utility methods needed for the Pre Trip Climatization GUI classes.
 * 
 */
public class RemotePreTripClimatizationHelper {

    /**
     * Backend timer ids start at 3, so subtracting 2 gives the display ids 1, 2, 3 shown to the
     * user. For example, backend id 4 becomes display id 2.
     */
    private static final int MAGIC_RPC_TIMER_ID_OFFSET = 2;

    private static final String TIMER_ICON_AUTO_PREFIX = "rpc_list_icon_timer_auto_";
    private static final String TIMER_ICON_HEATING_PREFIX = "rpc_list_icon_timer_aux_";
    private static final String TIMER_ICON_CLIMATE_PREFIX = "rpc_list_icon_timer_electric_";
    private static final String TIMER_ICON_CLIMATE_ONLY_PREFIX = "rpc_list_icon_timer_climate_";
    private static final String TIMER_ICON_CLOCK_PREFIX = "rpc_list_icon_timer_clock_";

    private static final String TYPE_DRAWABLE = "drawable";

    // ******* static vars *******

    public static final int DEFAULT_CLOCK_ICON = R.drawable.rpc_tile_icon_set_timer;

    // ******* methods *******

    /**
     * Private constructor to prevent this class from being instantiated or
     * extended from outside.
     */
    private RemotePreTripClimatizationHelper() {
    }

    /**
     * This will provide a matching icon for a timer.
     * 
     * @param context
     *            a valid {@link Context}.
     * @param timer
     *            a valid {@link DepartureTimer}.
     * @param pCurrentVehicle
     *            the {@link Vehicle} currently selected by the user.
     * @return the drawable resource id of the icon, or {@link #DEFAULT_CLOCK_ICON} if no matching drawable exists
     */
    public static int getImageIconResourceForTimer(Context context, DepartureTimer timer, Vehicle pCurrentVehicle) {
        String drawableName;
        // The timer profile is dereferenced in the switch without a null check.
        TimerProfile timerProfile = timer.getTimerProfile();
        String packageName = context.getPackageName();
        Resources resources = context.getResources();

        // The heater-specific icons are used only when the heater source selection is offered. A
        // null vehicle, or one lacking either timer operation, gets the climate-only icon whatever
        // the profile's heater source is.
        if (shouldShowHeaterSourceSelectionForTimer(pCurrentVehicle)) {
            switch (timerProfile.getHeaterSource()) {
                case ELECTRIC:
                    drawableName = TIMER_ICON_CLIMATE_PREFIX + getTimerDisplayId(timer.getTimerId());
                    break;
                case AUXILIARY:
                    drawableName = TIMER_ICON_HEATING_PREFIX + getTimerDisplayId(timer.getTimerId());
                    break;
                case AUTOMATIC:
                    drawableName = TIMER_ICON_AUTO_PREFIX + getTimerDisplayId(timer.getTimerId());
                    break;
                default:
                    // Any other heater source, such as INVALID, gets the clock icon, still
                    // numbered by display id.
                    drawableName = TIMER_ICON_CLOCK_PREFIX + getTimerDisplayId(timer.getTimerId());
                    break;
            }
        } else {
            drawableName = TIMER_ICON_CLIMATE_ONLY_PREFIX + getTimerDisplayId(timer.getTimerId());
        }

        // The name is built at runtime, for example "rpc_list_icon_timer_electric_1" for an
        // electric timer with backend id 3. getIdentifier returns 0 when no drawable has that
        // name, so every prefix needs a drawable for each display id in use.
        int resourceId = resources.getIdentifier(drawableName, TYPE_DRAWABLE, packageName);

        if (resourceId != 0) {
            L.d("found drawable named %s", drawableName);
        } else {
            L.w("drawable named %s not found", drawableName);
            // A missing drawable falls back to the generic clock icon instead of passing resource
            // id 0 to the caller.
            resourceId = RemotePreTripClimatizationHelper.DEFAULT_CLOCK_ICON;
        }

        return resourceId;
    }

    /**
     * Adjusts the timer id to be displayed, since the timer ids reported by
     * the backend do not start with the required lowest value of 1 but
     * are offset by 2.
     * 
     * @param pTimerId
     *            the plain timer id reported by the backend
     * @return the display id which will be 1, 2, 3 and so on
     */
    public static int getTimerDisplayId(int pTimerId) {
        // There is no range check. Backend ids of 2 or lower give a display id of 0 or a negative
        // one, which then goes into the drawable name unchanged.
        return pTimerId - MAGIC_RPC_TIMER_ID_OFFSET;
    }

    /**
     * Creates and initializes a new fragment, but will only return a
     * fragment, if the backend supports all necessary operations.
     * 
     * @param context
     *            a valid {@link Context}
     * @param accountManager
     *            a valid {@link AccountManager}
     * @param currentHeaterSource
     *            a valid {@link HeaterSource}.
     * @return the initialized fragment, or <code>null</code> if the heater source selection is not to be shown
     */
    public static AALRadioButtonGroupFragment getInitAndVerifyToShowHeaterSourceFragmentForTimers(Context context,
            AccountManager accountManager, HeaterSource currentHeaterSource) {
        // With no vehicle selected the check below is false and null is returned, so callers must
        // handle a missing fragment.
        Vehicle vehicle = AccountUtils.getVehicleIfSelected(accountManager);
        AALRadioButtonGroupFragment radioGroupFragment = null;
        boolean shouldShowHeaterSourceSelectionForTimer = shouldShowHeaterSourceSelectionForTimer(vehicle);

        if (shouldShowHeaterSourceSelectionForTimer) {
            radioGroupFragment = getInitAndVerifyToShowHeaterSourceFragment(context, currentHeaterSource);
        }

        return radioGroupFragment;
    }

    /**
     * Creates and initializes a new fragment, but will only return a
     * fragment, if the backend supports all necessary operations.
     * 
     * @param context
     *            a valid {@link Context}
     * @param backendConnector
     *            a valid {@link AccountManager}
     * @param currentHeaterSource
     *            a valid {@link HeaterSource}.
     * @return the initialized fragment, or <code>null</code> if the heater source selection is not to be shown
     */
    public static AALRadioButtonGroupFragment getInitAndVerifyToShowHeaterSourceFragmentForStarting(Context context,
            AccountManager backendConnector, HeaterSource currentHeaterSource) {
        Vehicle vehicle = AccountUtils.getVehicleIfSelected(backendConnector);
        AALRadioButtonGroupFragment radioGroupFragment = null;
        // Unlike the timer variant, this uses the quickstart operations, so one vehicle can show
        // the selection for one case and not the other.
        boolean shouldShowHeaterSourceSelectionForStarting = shouldShowHeaterSourceSelectionForQuickstart(vehicle);

        if (shouldShowHeaterSourceSelectionForStarting) {
            radioGroupFragment = getInitAndVerifyToShowHeaterSourceFragment(context, currentHeaterSource);
        }

        return radioGroupFragment;
    }

    /**
     * Returns a new fragment initialized with the correct parameters.
     * 
     * @param context
     *            a valid {@link Context}
     * @param currentHeaterSource
     *            a valid {@link HeaterSource}.
     * @return the initialized fragment
     */
    private static AALRadioButtonGroupFragment getInitAndVerifyToShowHeaterSourceFragment(Context context,
            HeaterSource currentHeaterSource) {
        AALRadioButtonGroupFragment<HeaterSource> radioGroupFragment = new AALRadioButtonGroupFragment<HeaterSource>();
        LinkedHashMap<HeaterSource, String> items = new LinkedHashMap<HeaterSource, String>();
        // LinkedHashMap keeps insertion order, so the radio buttons appear as Automatic, Electric,
        // Auxiliary. Reordering these puts fixes that order.
        items.put(HeaterSource.AUTOMATIC, context.getString(R.string.rpc_heatsource_automatic));
        items.put(HeaterSource.ELECTRIC, context.getString(R.string.rpc_heatsource_electric));
        items.put(HeaterSource.AUXILIARY, context.getString(R.string.rpc_heatsource_auxiliary));
        // currentHeaterSource is passed through unchecked, so it may be a value that is not among
        // the three items, such as INVALID.
        radioGroupFragment.setParams(items, currentHeaterSource);
        return radioGroupFragment;
    }

    /**
     * Determines if the current timer heater source selection should be shown based on provided Vehicle Objekt.
     * 
     * @param currentVehicle
     * @return <code>true</Code> if the Operation is supported from backend
     */
    public static boolean shouldShowHeaterSourceSelectionForTimer(Vehicle currentVehicle) {
        boolean shouldShowHeaterSourceSelection = false;
        if (currentVehicle != null) {
            boolean isHeaterSourceSelectionForTimerAllowed = currentVehicle.isHeaterSourceSelectionForTimerAllowed();
            // All three conditions must hold. Short-circuiting means the operation list is only
            // queried when the vehicle allows heater source selection for timers.
            if (isHeaterSourceSelectionForTimerAllowed && hasElectricTimerOption(currentVehicle)
                    && hasAuxiliaryAutoHeaterTimerOption(currentVehicle)) {
                shouldShowHeaterSourceSelection = true;
            } else {
                shouldShowHeaterSourceSelection = false;
            }
        }
        return shouldShowHeaterSourceSelection;
    }

    /**
     * Determines if the current quickstart heater source selection should be shown based on provided Vehicle Objekt.
     * 
     * @param currentVehicle
     * @return <code>true</Code> if the Operation is supported from backend
     */
    public static boolean shouldShowHeaterSourceSelectionForQuickstart(Vehicle currentVehicle) {
        boolean showHeaterSourceSelectionForQuickstart = false;
        if (currentVehicle != null) {
            boolean isHeaterSourceSelectionForQuickstartAllowed = currentVehicle
                    .isHeaterSourceSelectionForQuickStartAllowed();
            // Same rule as for timers, but checked against the rclima_v1 quickstart operations
            // instead of timerprogramming_v1.
            if (isHeaterSourceSelectionForQuickstartAllowed && hasElectricQuickstartOption(currentVehicle)
                    && hasAuxiliaryAutoHeaterQuickstartOption(currentVehicle)) {
                showHeaterSourceSelectionForQuickstart = true;
            } else {
                showHeaterSourceSelectionForQuickstart = false;
            }
        }
        return showHeaterSourceSelectionForQuickstart;
    }

    /**
     * Returns Information about the availability of a electric timer operation from backend
     * 
     * @param currentVehicle
     * @return <code>true</Code> if the Operation is supported from backend
     */
    private static boolean hasElectricTimerOption(Vehicle currentVehicle) {
        // This only tests that the operation is listed, not that it is allowed for the user.
        return currentVehicle.getOperationList().hasOperation("timerprogramming_v1",
                "P_SETTINGS_EL");
    }

    /**
     * Returns Information about the availability of a auxiliaryheater / autoheater timer operation from backend
     * 
     * @param currentVehicle
     * @return <code>true</Code> if the Operation is supported from backend
     */
    private static boolean hasAuxiliaryAutoHeaterTimerOption(Vehicle currentVehicle) {
        return currentVehicle.getOperationList().hasOperation("timerprogramming_v1",
                "P_SETTINGS_AU");
    }

    /**
     * Returns Information about the availability of a electric quickstart operation from backend
     * 
     * @param currentVehicle
     * @return <code>true</Code> if the Operation is supported from backend
     */
    private static boolean hasElectricQuickstartOption(Vehicle currentVehicle) {
        return currentVehicle.getOperationList().hasOperation("rclima_v1", "P_START_CLIMA_EL");
    }

    /**
     * Returns Information about the availability of a auxiliaryheater / autoheater quickstart operation from backend
     * 
     * @param currentVehicle
     * @return <code>true</Code> if the Operation is supported from backend
     */
    private static boolean hasAuxiliaryAutoHeaterQuickstartOption(Vehicle currentVehicle) {
        return currentVehicle.getOperationList().hasOperation("rclima_v1", "P_START_CLIMA_AU");
    }

    /**
     * Disables all programmed timers except of the active one. <br>
     * <br>
     * Use this method with care and only if you forsee the eventuality of a other timer being programmed.
     * 
     * @param pActiveTimer
     * @param pAllClimateTimers
     */
    public static void disableOtherTimers(DepartureTimer pActiveTimer, List<DepartureTimer> pAllClimateTimers) {
        // Nothing changes unless the active timer is programmed. The list must not be null in that
        // case. Timers are compared with equals, so any entry equal to the active timer keeps its
        // status.
        if (pActiveTimer != null && pActiveTimer.isProgrammed()) {
            for (DepartureTimer someClimateTimer : pAllClimateTimers) {
                if (!pActiveTimer.equals(someClimateTimer)) {
                    someClimateTimer.setProgrammedStatus(false);
                }
            }
        }
    }

    /**
     * Verifies if the auxiliary heater quickstart requires a SPIN.
     * 
     * @param pOperationList
     *            a valid {@link OperationList}.
     * @return <code>true</code>, if SPIN is required, or Operation not found.
     */
    public static boolean checkAuxQuickStartOperationRequiresSPIN(OperationList pOperationList) {
        Operation operationAuxHeaterQS = pOperationList.getOperation("rclima_v1",
                "P_START_CLIMA_AU");

        // A missing operation counts as requiring a SPIN, so the caller asks for one rather than
        // skipping it. The other three SPIN checks follow the same rule.
        return operationAuxHeaterQS == null || operationAuxHeaterQS.requiresSPIN();
    }

    /**
     * Verifies if the electric climate quickstart requires a SPIN.
     * 
     * @param pOperationList
     *            a valid {@link OperationList}.
     * @return <code>true</code>, if SPIN is required, or Operation not found.
     */
    public static boolean checkElQuickStartOperationRequiresSPIN(OperationList pOperationList) {
        Operation operationElHeaterQS = pOperationList.getOperation("rclima_v1",
                "P_START_CLIMA_EL");

        return operationElHeaterQS == null || operationElHeaterQS.requiresSPIN();
    }

    /**
     * Verifies if the auxiliary heater timer settings requires a SPIN.
     * 
     * @param pOperationList
     *            a valid {@link OperationList}.
     * @return <code>true</code>, if SPIN is required, or Operation not found.
     */
    public static boolean checkAuxTimerOperationRequiresSPIN(OperationList pOperationList) {
        Operation operationAuxTimerSettings = pOperationList.getOperation("timerprogramming_v1",
                "P_SETTINGS_AU");

        return operationAuxTimerSettings == null || operationAuxTimerSettings.requiresSPIN();
    }

    /**
     * Verifies if the electric climate timer settings requires a SPIN.
     * 
     * @param pOperationList
     *            a valid {@link OperationList}.
     * @return <code>true</code>, if SPIN is required, or Operation not found.
     */
    public static boolean checkElTimerOperationRequiresSPIN(OperationList pOperationList) {
        Operation operationElTimerSettings = pOperationList.getOperation("timerprogramming_v1",
                "P_SETTINGS_EL");

        return operationElTimerSettings == null || operationElTimerSettings.requiresSPIN();
    }

    /**
     * Will adapt the provided timer, if it still has default values and overwrite them with explicit and valid values.
     * If the timer has no departure time yet, the minimal timer time stamp is set; if the departure time lies in the
     * past, it is moved to the next possible single timer date. And if the heater source in the timer profile is
     * {@link HeaterSource#INVALID}, it is overwritten with {@link HeaterSource#AUTOMATIC}, if the heater source
     * selection is supported, or {@link HeaterSource#ELECTRIC} as fallback.
     * 
     * @param climateTimer
     *            an existing climate timer.
     * @param vehicle
     *            currently selected Vehicle in AccountManager
     */
    public static void adaptTimerIfTimerHasDefaultValues(DepartureTimer climateTimer, Vehicle vehicle) {
        // check inputs
        if (climateTimer != null) {
            // ### first check for timestamp ###
            final long timestampInMillis = climateTimer.getDepartureTime().getTimestampInMilliseconds();
            // A timestamp of 0 means no departure time has been set yet.
            if (timestampInMillis == 0) {
                // if the timer has no timestamp yet...will set one
                climateTimer.setDepartureTime(RemotePreTripClimatizationTimerOverviewActivity.getMinTimerTimeStamp());
            } else {
                final Timestamp currentTime = Timestamp.createFromNow();
                // Only times strictly before now are moved. A time equal to now, or in the future,
                // is kept as it is.
                if (timestampInMillis < currentTime.getTimestampInMilliseconds()) {
                    // departure time already passed, move it to the next possible date
                    climateTimer.setDepartureTime(TimerUtils.getNextPossibleSingleTimerDate(climateTimer
                            .getDepartureTime()));
                }
            }

            // ### now check for timerprofile ###
            TimerProfile timerProfile = climateTimer.getTimerProfile();
            // INVALID becomes AUTOMATIC only when both timer operations exist and selection is
            // allowed. Otherwise ELECTRIC is used, the only source a vehicle without the selection
            // can show. With a null vehicle this always gives ELECTRIC.
            if (timerProfile.getHeaterSource() == HeaterSource.INVALID) {
                if (shouldShowHeaterSourceSelectionForTimer(vehicle)) {
                    timerProfile.setHeaterSource(HeaterSource.AUTOMATIC);
                } else {
                    timerProfile.setHeaterSource(HeaterSource.ELECTRIC);
                }
            }
        }
    }
    
    /**
     * Check if the timer status operation of the timer programming service is allowed
     * for the user and his current used car. 
     * 
     * @param vehicle the vehicle selected in the {@link AccountManager}
     * @return <code>true</code> if no vehicle is given or the timer status operation is allowed
     */
    public static boolean arePretripClimatizationTimersAllwoed (Vehicle vehicle) {
        // A null vehicle counts as allowed here, while shouldShowHeaterSourceSelectionForTimer
        // treats null as not shown. Callers relying on both get different answers for the same
        // null input.
        if (vehicle == null) {
            return true;
        }

        // Unlike the hasElectric and hasAuxiliary checks, this one also requires the operation to
        // be allowed, not just listed.
        return vehicle.getOperationList().hasOperationAndIsAllowed("timerprogramming_v1", "G_STATUS");
    }

    /**
     * Check if either the electric or the auxiliary quickstart operation of the remote climatization service is
     * allowed for the user and his current used car. 
     * 
     * @param vehicle the vehicle selected in the {@link AccountManager}
     * @return <code>true</code> if no vehicle is given or one of the quickstart operations is allowed
     */
    public static boolean isDirectClimatizationAllowed (Vehicle vehicle) {
        if (vehicle == null) {
            return true;
        }

        // Either quickstart operation is enough, and both must be present and allowed to count.
        return vehicle.getOperationList().hasOperationAndIsAllowed("rclima_v1", "P_START_CLIMA_EL") || vehicle.getOperationList().hasOperationAndIsAllowed("rclima_v1", "P_START_CLIMA_AU");
    }
}
