package de.evrirel.mmiapp.login.tracking;

import android.app.Activity;
import android.content.Context;

import de.evrirel.mmiapp.R;
import de.evrirel.mmiapp.activity.AbstractOverviewActivity;
import de.evrirel.mmiapp.login.activity.AccountDetailsActivity;
import de.evrirel.mmiapp.tracking.TrackingUtil;

/**
 * Handles all tracking related to the login process
 */
public class LoginTrackingHandler {


    // 1.1    Instance handling =======================================================================================

    //Thread-safe, lazy-load via SingletonHolder-Idiom
    public static LoginTrackingHandler getInstance() {

        // SingletonHolder is loaded only on the first call here, so the instance is created
        // lazily. JVM class initialization guarantees exactly one instance without explicit
        // locking.
        return SingletonHolder.INSTANCE;
    }

    private LoginTrackingHandler() {
        // Only instantiated by the SingletonHolder
    }

    // 2.2    Tracking login process events =======================================================================================

    /**
     * Tracks that the user has entered the login screen
     *
     * @param context Context in which entering the login screen has been tracked
     */
    public void trackEnterLoginView(final Context context) {
        TrackingUtil.getInstance().trackViewIfEnabled(context, R.string.tracking_view_login_screen);
    }

    /**
     * Tracks that the user has entered the AudiAccountView
     *
     * @param context Context in which entering the AudiAccountView has been tracked
     */
    public void trackEnterAccountDetailView(final Context context) {
        TrackingUtil.getInstance().trackViewIfEnabled(context, R.string.tracking_view_login_audi_account_details);
    }

    /**
     * Tracks that the user has entered the AudiAccountView with no vehicle
     *
     * @param context Context in which entering the AudiAccountView has been tracked
     */
    public void trackEnterAccountDetailViewNoVehicle(final Context context) {
        TrackingUtil.getInstance().trackViewIfEnabled(context, R.string.tracking_view_login_audi_account_details_no_vehicle);
    }

    /**
     * Tracks that the user has entered the vehicle list
     *
     * @param context Context in which entering the vehicle list has been tracked
     */
    public void trackEnterVehicleListView(final Context context) {
        TrackingUtil.getInstance().trackViewIfEnabled(context, R.string.tracking_view_login_vehicle_list);
    }

    /**
     * Tracks that the user has entered the "add vehicle" screen
     *
     * @param context Context in which entering the "add vehicle" screen has been tracked
     */
    public void trackEnterAddVehicleView(final Context context) {
        TrackingUtil.getInstance().trackViewIfEnabled(context, R.string.tracking_view_login_add_vehicle);
    }

    /**
     * Tracks that the user has entered the demo mode
     *
     * @param context Context in which entering the demo mode has been tracked
     */
    public void trackLoginWithDemoAccount(final Context context) {
        // Demo-mode entry is recorded as an action (action and event resource) attributed to the
        // login screen view, not as a view of its own.
        TrackingUtil.getInstance().trackActionIfTrackingEnabled(context,
                R.string.tracking_action_enter_demo_mode,R.string.tracking_action_enter_demo_mode_event, R.string.tracking_view_login_screen);
    }

    /**
     * Tracks that the user has exited the demo mode
     *
     * @param activity Activity in which exiting the demo mode has been tracked
     */
    public void trackExitDemoMode(final Activity activity) {
        int resId;
        // The view this exit is attributed to depends on the activity type. Only
        // AccountDetailsActivity maps to the account details view. Overview activities and any
        // other activity both fall back to the channel view.
        if (activity instanceof AbstractOverviewActivity) {
            resId = R.string.tracking_view_channel_view;
        } else if (activity instanceof AccountDetailsActivity){
            resId = R.string.tracking_view_login_audi_account_details;
        } else {
            resId = R.string.tracking_view_channel_view;
        }
        TrackingUtil.getInstance().trackActionIfTrackingEnabled(activity,
                R.string.tracking_action_exit_demo_mode,R.string.tracking_action_exit_demo_mode_event, resId);
    }

    /**
     * Tracks that the user has logged in
     *
     * @param context Context in which entering login has been tracked
     */
    public void trackLogin(final Context context) {
        TrackingUtil.getInstance().trackActionIfTrackingEnabled(context,
                R.string.tracking_action_login,R.string.tracking_action_login_event, R.string.tracking_view_login_screen);
    }

    /**
     * Tracks that the user has opened the website for login
     *
     * @param context Context in which opening the website has been tracked
     */
    public void trackLoginOpenWebsite(final Context context) {
        TrackingUtil.getInstance().trackActionIfTrackingEnabled(context,
                R.string.tracking_action_login_open_website,R.string.tracking_action_login_open_website_event, R.string.tracking_view_login_screen);
    }

    /**
     * Tracks that the user has logged out
     *
     * @param context Context in which entering logout has been tracked
     */
    public void trackLogout(final Context context) {
        // Unlike login, logout passes no event resource, so this uses the overload taking only the
        // action and the view.
        TrackingUtil.getInstance().trackActionIfTrackingEnabled(context,
                R.string.tracking_action_logout, R.string.tracking_view_login_audi_account_details);
    }

    /**
     * Tracks that the user has logged out when no vehicle was selected
     *
     * @param context Context in which entering account view has been tracked
     */
    public void trackLogoutNoVehicle(final Context context) {
        // This is the same action as trackLogout. The two logouts are distinguished only by the
        // view they are attributed to.
        TrackingUtil.getInstance().trackActionIfTrackingEnabled(context,
                R.string.tracking_action_logout, R.string.tracking_view_login_audi_account_details_no_vehicle);
    }

    /**
     * Tracks that the user has added a vehicle
     *
     * @param context     Context in which adding a vehicle has been tracked
     * @param vehicleName Name of the added vehicle
     */
    public void trackAddVehicle(final Context context, final String vehicleName) {
        // The vehicle name is passed as the action's value, between the event and the view, so
        // each added vehicle is reported by name.
        TrackingUtil.getInstance().trackActionIfTrackingEnabled(context,
                R.string.tracking_action_add_vehicle,R.string.tracking_action_add_vehicle_event, vehicleName, R.string.tracking_view_login_add_vehicle);
    }

    /**
     * Tracks that the user has selected a vehicle
     *
     * @param context     Context in which selecting a vehicle has been tracked
     * @param vehicleName Name of the selected vehicle
     */
    public void trackSelectVehicle(final Context context, final String vehicleName) {
        // The selected vehicle is reported by name, attributed to the vehicle list view.
        TrackingUtil.getInstance().trackActionIfTrackingEnabled(context,
                R.string.tracking_action_select_vehicle,R.string.tracking_action_select_vehicle_event, vehicleName, R.string.tracking_view_login_vehicle_list);
    }

    /**
     * Tracks when the user has clicked in the account view to switch automatic login on/off
     *
     * @param context   Context account view happened
     * @param isChecked true if switched on, false if switched off
     */
    public void trackAutoLoginSwitch(final Context context, boolean isChecked) {
        // The switch state goes in as the text "true" or "false" in place of an event resource.
        TrackingUtil.getInstance().trackActionIfTrackingEnabled(context,
                R.string.tracking_action_auto_login_switch,String.valueOf(isChecked), R.string.tracking_view_login_audi_account_details);
    }

    // 2.3 Tracking automation related events =======================================================================================

    /**
     * Tracks that the user has entered the automation settings view
     *
     * @param context Context in which entering the settings view has been tracked
     */
    public void trackAutomationSettingsView(final Context context) {
        TrackingUtil.getInstance().trackViewIfEnabled(context, R.string.tracking_view_settings_automation);
    }


    // 3. SINGLETON =======================================================================================

    private static class SingletonHolder {
        /**
         * This is created when SingletonHolder is initialized, which happens only on the first
         * getInstance() call.
         */
        private static final LoginTrackingHandler INSTANCE = new LoginTrackingHandler();
    }

}
