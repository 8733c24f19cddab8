/*
 * A debug screen that builds a simulated push notification one choice per screen, in a fixed
 * order: service id, notification type, message key, vehicle VIN, then sending delay. onCreate
 * copies whichever earlier choices were passed in the fragment arguments into fields, and
 * onCreateView lists the options for the first choice that is still blank. Each tapped entry posts
 * an EventManager event carrying the choices made so far plus the new one. The fragment never
 * moves on by itself; the next step is left to whatever handles those events. Later lists are
 * found by resource names built from earlier choices.
 */
package de.evrirel.mmiapp.debug.push;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bralator.sdk.backendconnector.account.AccountManager;
import com.bralator.sdk.backendconnector.util.AccountUtils;
import com.bralator.sdk.backendconnector.vehicle.Vehicle;
import com.bralator.sdk.ui.fragment.BaseSupportFragment;
import com.bralator.sdk.utility.event.EventManager;
import com.bralator.sdk.utility.logger.L;
import com.bralator.sdk.utility.util.ResourceUtil;
import com.bralator.sdk.utility.util.StringUtil;

import de.evrirel.mmiapp.R;
import de.evrirel.mmiapp.debug.push.event.MessageKeySelectedEvent;
import de.evrirel.mmiapp.debug.push.event.NotificationSendingTimeSelectedEvent;
import de.evrirel.mmiapp.debug.push.event.NotificationTypeSelectedEvent;
import de.evrirel.mmiapp.debug.push.event.PushVehicleSelectedEvent;
import de.evrirel.mmiapp.debug.push.event.ServiceIdSelectedEvent;

import javax.inject.Inject;

/**
 * This view provides a view hierarchy to simulate push notification data.
 */
public class PushNotificationFragment extends BaseSupportFragment {

    /**
     * Argument keys for the four earlier choices. A step counts as done only when its key holds a
     * non-blank string, and onCreateView checks them in this order.
     */
    public static final String EXTRA_CURRENT_SERVICE_ID = "EXTRA_CURRENT_SERVICE_ID";
    public static final String EXTRA_CURRENT_NOTIFICATION_TYPE = "EXTRA_CURRENT_NOTIFICATION_TYPE";
    public static final String EXTRA_CURRENT_NOTIFICATION_MESSAGE_KEY = "EXTRA_CURRENT_NOTIFICATION_MESSAGE_KEY";
    public static final String EXTRA_CURRENT_NOTIFICATION_VIN = "EXTRA_CURRENT_NOTIFICATION_VIN";

    /**
     * Resource type passed to getIdentifier, so only string-array resources are matched.
     */
    private static final String RESOURCE_TYPE_ARRAY = "array";
    /**
     * Suffix for the array that lists a service's notification types, looked up as
     * "<serviceId>_types".
     */
    private static final String STRING_KEY_EXTENSION_TYPES = "types";
    /**
     * VIN sent by the "wrong vehicle" entry. It is offered even when no vehicle is selected.
     */
    private static final String WRONG_VIN = "XXXXXXXXXXXXXXXX";

    /**
     * Filled only from the arguments and null when a key is absent. The listeners read these
     * fields when clicked, not when built, so the events carry the values the fragment holds at
     * that moment.
     */
    private String mCurrentServiceId;
    private String mCurrentNotificationType;
    private String mCurrentMessageKey;
    private String mCurrentVin;

    /**
     * Read only by showVinSelectionEntries to find the currently selected vehicle.
     */
    @Inject
    AccountManager mAccountManager;

    /**
     * Creates a new instance.
     *
     * @return New {@link PushNotificationFragment} instance.
     */
    public static PushNotificationFragment newInstance() {
        // No arguments are set, so all four choices stay null and the fragment opens at the
        // service id step.
        return new PushNotificationFragment();
    }

    @Override
    public void onCreate(final Bundle pSavedInstanceState) {
        super.onCreate(pSavedInstanceState);

        // Null for an instance from newInstance, in which case every choice field keeps its null
        // default.
        Bundle arguments = getArguments();
        if (arguments != null) {

            // A key stored with a null value still passes containsKey and assigns null, which has
            // the same effect as a missing key.
            if (arguments.containsKey(EXTRA_CURRENT_SERVICE_ID)) {
                mCurrentServiceId = arguments.getString(EXTRA_CURRENT_SERVICE_ID);
            }

            if (arguments.containsKey(EXTRA_CURRENT_NOTIFICATION_TYPE)) {
                mCurrentNotificationType = arguments.getString(EXTRA_CURRENT_NOTIFICATION_TYPE);
            }

            if (arguments.containsKey(EXTRA_CURRENT_NOTIFICATION_MESSAGE_KEY)) {
                mCurrentMessageKey = arguments.getString(EXTRA_CURRENT_NOTIFICATION_MESSAGE_KEY);
            }

            if (arguments.containsKey(EXTRA_CURRENT_NOTIFICATION_VIN)) {
                mCurrentVin = arguments.getString(EXTRA_CURRENT_NOTIFICATION_VIN);
            }

        }
    }

    @Override
    public View onCreateView(final LayoutInflater pLayoutInflater,
                             final ViewGroup pContainer,
                             final Bundle pSavedInstanceState) {

        // attachToRoot is false because the fragment's returned view is attached by the framework,
        // not by the inflater.
        View view = pLayoutInflater.inflate(R.layout.push_module_fragment, pContainer, false);

        final Activity activity = getActivity();

        // With no activity, or one already finishing, the inflated layout is returned with no
        // entries.
        if ((activity != null) && (!activity.isFinishing())) {

            LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.push_list_layout);
            Resources resources = activity.getResources();

            // Picks the first blank choice. For example, a set service id with a blank type shows
            // types; when all four are set, only the delay step remains.
            if (StringUtil.isBlank(mCurrentServiceId)) {
                showServiceIdSelectionEntries(pLayoutInflater, linearLayout, resources);
            } else if (StringUtil.isBlank(mCurrentNotificationType)) {
                showNotificationTypeSelectionEntries(pLayoutInflater, activity, linearLayout, resources);
            } else if (StringUtil.isBlank(mCurrentMessageKey)) {
                showMessageKeySelectionEntries(pLayoutInflater, activity, linearLayout, resources);
            } else if (StringUtil.isBlank(mCurrentVin)) {
                showVinSelectionEntries(pLayoutInflater, linearLayout);
            } else {
                showDelaySelectionEntries(pLayoutInflater, linearLayout);
            }

        }

        return view;
    }

    /**
     * Shows entries to select a service id.
     *
     * @param pLayoutInflater the layout inflater
     * @param pLinearLayout   the linear layout to add entries to
     * @param pResources      the resources
     */
    private void showServiceIdSelectionEntries(final LayoutInflater pLayoutInflater,
                                               final LinearLayout pLinearLayout,
                                               final Resources pResources) {

        // One clickable entry per string in the push_modules array. An empty array leaves the list
        // empty.
        String[] serviceIds = pResources.getStringArray(R.array.push_modules);
        for (String serviceId : serviceIds) {

            // Inflated with no parent, then added below. The cast requires push_entry's root view
            // to be a TextView.
            TextView textView = (TextView) pLayoutInflater.inflate(R.layout.push_entry, null);
            textView.setText(serviceId);
            textView.setOnClickListener(new OnServiceIdClickListener(serviceId));

            pLinearLayout.addView(textView);
        }

    }

    /**
     * Shows entries to select a notification type.
     *
     * @param pLayoutInflater the layout inflater
     * @param pActivity       the activity
     * @param pLinearLayout   the linear layout to add entries to
     * @param pResources      the resources
     */
    private void showNotificationTypeSelectionEntries(final LayoutInflater pLayoutInflater,
                                                      final Activity pActivity,
                                                      final LinearLayout pLinearLayout,
                                                      final Resources pResources) {

        // For service id "x" this looks up an array named "x_types" in the app package.
        // getIdentifier returns 0 when no such array exists.
        int resourceId = pResources.getIdentifier(mCurrentServiceId + "_" + STRING_KEY_EXTENSION_TYPES, RESOURCE_TYPE_ARRAY, pActivity.getPackageName());
        if (resourceId != 0) {
            String[] notificationTypes = pResources.getStringArray(resourceId);
            for (String notificationType : notificationTypes) {

                TextView textView = (TextView) pLayoutInflater.inflate(R.layout.push_entry, null);
                textView.setText(notificationType);
                textView.setOnClickListener(new OnNotificationTypeClickListener(notificationType));

                pLinearLayout.addView(textView);
            }
        } else {
            // A missing types array ends the whole activity, so this screen is shown with no
            // entries.
            L.e("[DEBUG-PUSH] Could not find push types array for service id %s", mCurrentServiceId);
            pActivity.finish();
        }

    }

    /**
     * Shows entries to select a message key.
     *
     * @param pLayoutInflater the layout inflater
     * @param pActivity       the activity
     * @param pLinearLayout   the linear layout to add entries to
     * @param pResources      the resources
     */
    private void showMessageKeySelectionEntries(final LayoutInflater pLayoutInflater,
                                                final Activity pActivity,
                                                final LinearLayout pLinearLayout,
                                                final Resources pResources) {

        // The array name joins the service id and the lower-cased type, e.g. service "x" and type
        // "ALERT" give "x_alert". toLowerCase uses the default locale.
        int resourceId = pResources.getIdentifier(mCurrentServiceId + "_" + mCurrentNotificationType.toLowerCase(), RESOURCE_TYPE_ARRAY, pActivity.getPackageName());
        if (resourceId != 0) {

            String[] messageKeys = pResources.getStringArray(resourceId);
            for (String messageKey : messageKeys) {

                TextView textView = (TextView) pLayoutInflater.inflate(R.layout.push_entry, null);

                String message = ResourceUtil.resolveStringKey(pActivity, messageKey);
                if (!StringUtil.isBlank(message)) {
                    textView.setText(messageKey);
                } else {
                    textView.setText(messageKey);
                }

                // Only the key is stored. The service id and type are taken from the fragment's
                // fields when the entry is clicked.
                textView.setOnClickListener(new OnMessageKeyClickListener(messageKey));

                pLinearLayout.addView(textView);
            }

        } else {
            // As with types, a missing message key array finishes the activity after logging both
            // parts of the name.
            L.e("[DEBUG-PUSH] Could not find message key array for service id %s and type %s", mCurrentServiceId, mCurrentNotificationType);
            pActivity.finish();
        }

    }

    /**
     * Shows entries to select a push delay time.
     *
     * @param pLayoutInflater the layout inflater
     * @param pLinearLayout   the linear layout to add entries to
     */
    private void showDelaySelectionEntries(final LayoutInflater pLayoutInflater,
                                           final LinearLayout pLinearLayout) {

        // Two fixed delay options follow, 0 seconds and 30 seconds, passed as the listener's
        // seconds value.
        TextView textViewImmediately = (TextView) pLayoutInflater.inflate(R.layout.push_entry, null);
        textViewImmediately.setText(R.string.db_push_sending_time_immediatly);
        textViewImmediately.setOnClickListener(new OnPushNotificationSendingTimeClickListener(0));
        pLinearLayout.addView(textViewImmediately);

        TextView textViewThirtySeconds = (TextView) pLayoutInflater.inflate(R.layout.push_entry, null);
        textViewThirtySeconds.setText(R.string.db_push_sending_thirty_seconds);
        textViewThirtySeconds.setOnClickListener(new OnPushNotificationSendingTimeClickListener(30));
        pLinearLayout.addView(textViewThirtySeconds);
    }

    /**
     * Shows entries to select the vehicle which is affected by the push.
     *
     * @param pLayoutInflater the layout inflater
     * @param pLinearLayout   the linear layout to add entries to
     */
    private void showVinSelectionEntries(final LayoutInflater pLayoutInflater,
                                         final LinearLayout pLinearLayout) {

        // The "current vehicle" entry exists only when the account has a selected vehicle. The
        // wrong-VIN entry below is always added.
        Vehicle selectedVehicle = AccountUtils.getVehicleIfSelected(mAccountManager);
        if (selectedVehicle != null) {

            TextView textViewCurrentVehicle = (TextView) pLayoutInflater.inflate(R.layout.push_entry, null);
            textViewCurrentVehicle.setText(getString(R.string.db_push_current_vehicle));
            // The listener gets the vehicle's identifier string, the same kind of value later
            // stored as the VIN choice.
            textViewCurrentVehicle.setOnClickListener(new OnVehicleClickedListener(selectedVehicle.getVehicleIdentificationNumber().getIdentifier()));
            pLinearLayout.addView(textViewCurrentVehicle);

        }

        TextView textViewWrongVehicle = (TextView) pLayoutInflater.inflate(R.layout.push_entry, null);
        textViewWrongVehicle.setText(R.string.db_push_wrong_vehicle);
        textViewWrongVehicle.setOnClickListener(new OnVehicleClickedListener(WRONG_VIN));
        pLinearLayout.addView(textViewWrongVehicle);
    }

    /**
     * Listener to invoke if a service id was clicked
     */
    private class OnServiceIdClickListener implements View.OnClickListener {
        /**
         * Service id bound to this entry. This event starts the chain, so it carries nothing else.
         */
        private final String mServiceId;

        private OnServiceIdClickListener(final String pServiceId) {
            mServiceId = pServiceId;
        }

        @Override
        public void onClick(final View pView) {

            // Only the chosen service id is sent, since no other choice exists yet.
            EventManager.post(new ServiceIdSelectedEvent(mServiceId));
        }
    }

    /**
     * Listener to invoke if a notification type was clicked
     */
    private class OnNotificationTypeClickListener implements View.OnClickListener {
        /**
         * Notification type bound to this entry.
         */
        private final String mNotificationType;

        private OnNotificationTypeClickListener(final String pNotificationType) {
            mNotificationType = pNotificationType;
        }

        @Override
        public void onClick(final View pView) {
            // Pairs the chosen type with the service id the fragment was opened with.
            EventManager.post(new NotificationTypeSelectedEvent(mCurrentServiceId, mNotificationType));
        }
    }

    /**
     * Listener to invoke if a message key was clicked
     */
    private class OnMessageKeyClickListener implements View.OnClickListener {
        /**
         * Message key bound to this entry.
         */
        private final String mMessageKey;

        private OnMessageKeyClickListener(final String pMessageKey) {
            mMessageKey = pMessageKey;
        }

        @Override
        public void onClick(final View pView) {
            // Sends the three choices made so far. The VIN and delay are still unset at this step.
            EventManager.post(new MessageKeySelectedEvent(mCurrentServiceId, mCurrentNotificationType, mMessageKey));
        }
    }

    /**
     * Listener to invoke if a sending time was clicked
     */
    private class OnPushNotificationSendingTimeClickListener implements View.OnClickListener {
        /**
         * Delay in seconds, 0 or 30 as set by showDelaySelectionEntries.
         */
        private final int mSendingTimeInSeconds;

        private OnPushNotificationSendingTimeClickListener(final int pSendingTimeInSeconds) {
            mSendingTimeInSeconds = pSendingTimeInSeconds;
        }

        @Override
        public void onClick(final View pView) {
            // The last step, whose event carries all five values: four from the fragment's fields
            // and the delay from this entry.
            EventManager.post(new NotificationSendingTimeSelectedEvent(mCurrentServiceId, mCurrentNotificationType, mCurrentMessageKey, mCurrentVin, mSendingTimeInSeconds));
        }
    }

    /**
     * Listener to invoke if a vin was clicked
     */
    private class OnVehicleClickedListener implements View.OnClickListener {
        /**
         * Either the selected vehicle's identifier or WRONG_VIN, depending on which entry was
         * tapped.
         */
        private final String mVin;

        private OnVehicleClickedListener(final String pVin) {
            mVin = pVin;
        }

        @Override
        public void onClick(final View pView) {
            // The VIN comes from the listener. The other three values are read from the fragment's
            // fields.
            EventManager.post(new PushVehicleSelectedEvent(mCurrentServiceId, mCurrentNotificationType, mCurrentMessageKey, mVin));
        }
    }
}
