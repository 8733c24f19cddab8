/*
 * Debug screen that collects a service id, notification type, message key, VIN and sending delay,
 * one stacked PushNotificationFragment per step, then posts a test push message to the GCM send
 * endpoint for the selected account's device token. Each choice arrives as an event, and the
 * matching onEvent overload copies every value chosen so far into the next fragment's arguments.
 * The last event builds a SendPushNotificationRunnable and schedules it on a main-looper handler
 * after the chosen delay. When the delay ends, the runnable is submitted to the injected
 * ConcurrencyManager, which sends the request and logs the response.
 */
package de.evrirel.mmiapp.debug.push;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;

import com.bralator.sdk.backendconnector.account.Account;
import com.bralator.sdk.backendconnector.account.AccountManager;
import com.bralator.sdk.backendconnector.util.AccountUtils;
import com.bralator.sdk.backendconnector.vehicle.Vehicle;
import com.bralator.sdk.backendconnector.vehicle.request.ActionHistory;
import com.bralator.sdk.backendconnector.vehicle.request.RequestAction;
import com.bralator.sdk.backendconnector.vehicle.rhf.RemoteHonkFlashAction;
import com.bralator.sdk.push.PushNotificationToken;
import com.bralator.sdk.ui.activity.BaseAppCompatActivity;
import com.bralator.sdk.utility.async.manager.ConcurrencyManager;
import com.bralator.sdk.utility.logger.L;
import com.bralator.sdk.utility.util.DateUtils;
import de.ixmevex.utility.util.IOUtils;
import com.bralator.sdk.utility.util.StringUtil;

import de.evrirel.mmiapp.R;
import de.evrirel.mmiapp.debug.push.event.MessageKeySelectedEvent;
import de.evrirel.mmiapp.debug.push.event.NotificationSendingTimeSelectedEvent;
import de.evrirel.mmiapp.debug.push.event.NotificationTypeSelectedEvent;
import de.evrirel.mmiapp.debug.push.event.PushVehicleSelectedEvent;
import de.evrirel.mmiapp.debug.push.event.ServiceIdSelectedEvent;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import org.eclipse.jetty.http.HttpStatus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity used to send test push notifications
 */
public class PushNotificationActivity extends BaseAppCompatActivity {

    /**
     * Sent in the authorization header after the PROPERTY_KEY prefix.
     */
    private static final String GOOGLE_GCM_API_KEY = "YOUR_GCM_API_KEY";
    private static final String GOOGLE_GCM_URL = "https://android.googleapis.com/gcm/send";

    private static final String CHARSET_UTF_8 = "UTF-8";

    private static final String PARAMETER_CONTENT_TYPE = "content-type";
    private static final String PARAMETER_AUTHORIZATION = "authorization";
    private static final String PARAMETER_REGISTRATION_IDS = "registration_ids";
    private static final String PARAMETER_DATA = "data";
    private static final String PARAMETER_SERVICE_ID = "serviceId";
    private static final String PARAMETER_MESSAGE_KEY = "MessageKey";

    private static final String PROPERTY_CONTENT_TYPE_APPLICATION_JSON = "application/json";
    /**
     * Prefix that turns the API key into the authorization header value.
     */
    private static final String PROPERTY_KEY = "key=";
    private static final String REQUEST_METHOD_POST = "POST";
    private static final String LOG_CONTENT = "Content: ";
    /**
     * Text inside a message resource that is replaced with the id of the selected vehicle's
     * pending request or action.
     */
    private static final String WILDCARD_KEY = "WILDCARD";
    private static final String RESOURCE_TYPE_STRING = "string";
    /**
     * Separates the Key:Value pairs inside a message resource.
     */
    private static final char PIPE_CHARACTER = '|';

    /**
     * Applied separately to connecting and to reading, in milliseconds.
     */
    private static final int TIMEOUT_MILLIS = 10000;

    /**
     * One tag per step. Only the sending-time tag is looked up again, to remove the last fragment
     * when the flow ends.
     */
    private static final String FRAGMENT_SERVICE_ID_SELECT_TAG = "FRAGMENT_SERVICE_ID_SELECT_TAG";
    private static final String FRAGMENT_NOTIFICATION_TYPE_SELECT_TAG = "FRAGMENT_NOTIFICATION_TYPE_SELECT_TAG";
    private static final String FRAGMENT_MESSAGE_KEY_SELECT_TAG = "FRAGMENT_MESSAGE_KEY_SELECT_TAG";
    private static final String FRAGMENT_VIN_SELECT_TAG = "FRAGMENT_VIN_SELECT_TAG";
    private static final String FRAGMENT_PUSH_SENDING_TIME_SELECT_TAG = "FRAGMENT_PUSH_SENDING_TIME_SELECT_TAG";
    /**
     * Bound to the main looper, so the delayed callback runs on the UI thread, where it only hands
     * the send to the ConcurrencyManager.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Filled by PushNotificationActivity$$InjectAdapter. The runnable reads it both when building
     * the message and when sending.
     */
    @Inject
    AccountManager mAccountManager;

    @Inject
    ConcurrencyManager mConcurrencyManager;

    /**
     * Made visible when the send is scheduled. Nothing in this class hides it again, because the
     * activity finishes right after.
     */
    private LinearLayout mProgressLayout;

    @Override
    protected void onCreate(Bundle pSavedInstanceState) {
        super.onCreate(pSavedInstanceState);
        setContentView(R.layout.push_activity);
        mProgressLayout = (LinearLayout) findViewById(R.id.push_progress);

        // Only on a fresh start: after recreation the fragment manager restores the stacked
        // fragments itself, and adding again would duplicate the first step.
        if (pSavedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.push_fragment_container,
                    PushNotificationFragment.newInstance(), FRAGMENT_SERVICE_ID_SELECT_TAG).commit();
        }

    }

    @Override
    public String getActionBarTitleText() {
        return getString(R.string.db_push);
    }


    /**
     * Returning true asks the base activity for event subscription, which the onEvent overloads
     * below depend on.
     */
    @Override
    public boolean needEventSubscription() {
        return true;
    }

    /**
     * Service id chosen: opens the notification-type step with that id. Fragments are added, not
     * replaced, so earlier steps stay in the container underneath.
     */
    public void onEvent(ServiceIdSelectedEvent pServiceIdSelectedEvent) {
        PushNotificationFragment pushNotificationFragment = PushNotificationFragment.newInstance();
        Bundle arguments = new Bundle();
        arguments.putString("EXTRA_CURRENT_SERVICE_ID",
                pServiceIdSelectedEvent.getServiceId());
        pushNotificationFragment.setArguments(arguments);

        getSupportFragmentManager().beginTransaction().add(R.id.push_fragment_container,
                pushNotificationFragment, FRAGMENT_NOTIFICATION_TYPE_SELECT_TAG).commit();

    }

    /**
     * Type chosen: carries the service id forward and adds the notification type for the
     * message-key step.
     */
    public void onEvent(NotificationTypeSelectedEvent pNotificationTypeSelectedEvent) {
        PushNotificationFragment pushNotificationFragment = PushNotificationFragment.newInstance();
        Bundle arguments = new Bundle();
        arguments.putString("EXTRA_CURRENT_SERVICE_ID",
                pNotificationTypeSelectedEvent.getServiceId());
        arguments.putString("EXTRA_CURRENT_NOTIFICATION_TYPE",
                pNotificationTypeSelectedEvent.getNotificationType());
        pushNotificationFragment.setArguments(arguments);

        getSupportFragmentManager().beginTransaction().add(R.id.push_fragment_container,
                pushNotificationFragment, FRAGMENT_MESSAGE_KEY_SELECT_TAG).commit();
    }

    /**
     * Message key chosen: service id, type and key go to the VIN step.
     */
    public void onEvent(MessageKeySelectedEvent pMessageKeySelectedEvent) {
        PushNotificationFragment pushNotificationFragment = PushNotificationFragment.newInstance();
        Bundle arguments = new Bundle();
        arguments.putString("EXTRA_CURRENT_SERVICE_ID",
                pMessageKeySelectedEvent.getServiceId());
        arguments.putString("EXTRA_CURRENT_NOTIFICATION_TYPE",
                pMessageKeySelectedEvent.getNotificationType());
        arguments.putString("EXTRA_CURRENT_NOTIFICATION_MESSAGE_KEY",
                pMessageKeySelectedEvent.getMessageKey());
        pushNotificationFragment.setArguments(arguments);

        getSupportFragmentManager().beginTransaction().add(R.id.push_fragment_container,
                pushNotificationFragment, FRAGMENT_VIN_SELECT_TAG).commit();
    }

    /**
     * VIN chosen: all four values go to the final step, which picks the sending time.
     */
    public void onEvent(PushVehicleSelectedEvent pPushVehicleSelectedEvent) {
        PushNotificationFragment pushNotificationFragment = PushNotificationFragment.newInstance();
        Bundle arguments = new Bundle();
        arguments.putString("EXTRA_CURRENT_SERVICE_ID",
                pPushVehicleSelectedEvent.getServiceId());
        arguments.putString("EXTRA_CURRENT_NOTIFICATION_TYPE",
                pPushVehicleSelectedEvent.getNotificationType());
        arguments.putString("EXTRA_CURRENT_NOTIFICATION_MESSAGE_KEY",
                pPushVehicleSelectedEvent.getMessageKey());
        arguments.putString("EXTRA_CURRENT_NOTIFICATION_VIN",
                pPushVehicleSelectedEvent.getVin());

        pushNotificationFragment.setArguments(arguments);

        getSupportFragmentManager().beginTransaction().add(R.id.push_fragment_container,
                pushNotificationFragment, FRAGMENT_PUSH_SENDING_TIME_SELECT_TAG).commit();
    }

    /**
     * The message is built now, while the activity and its resources are still alive. Only the
     * network send is delayed.
     */
    public void onEvent(
            final NotificationSendingTimeSelectedEvent pNotificationSendingTimeSelectedEvent) {
        // Removes the sending-time fragment, the only one looked up by its tag.
        getSupportFragmentManager().beginTransaction().remove(
                getSupportFragmentManager().findFragmentByTag(FRAGMENT_PUSH_SENDING_TIME_SELECT_TAG))
                .commit();
        mProgressLayout.setVisibility(View.VISIBLE);
        // The constructor resolves the message resource and any WILDCARD id immediately on this
        // thread, from the event's selections.
        final SendPushNotificationRunnable runnable =
                new SendPushNotificationRunnable(
                        pNotificationSendingTimeSelectedEvent
                                .getServiceId(),
                        pNotificationSendingTimeSelectedEvent.getNotificationType(),
                        pNotificationSendingTimeSelectedEvent
                                .getMessageKey(),
                        pNotificationSendingTimeSelectedEvent.getVin());

        // Nothing removes this callback, so it still fires after finish() below. The runnable
        // holds its own copy of the selections.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The HTTP work runs through the ConcurrencyManager, not on the main looper that
                // the handler uses.
                mConcurrencyManager.submit(runnable);
            }
        }, DateUtils.convertSecondsToMillis(
                pNotificationSendingTimeSelectedEvent.getSendingTimeInSeconds()));
        // Ends the screen while the scheduled send stays pending.
        finish();
    }

    /**
     * Creates a runnable that fires a push notification to the service using the given params <br/>
     * Header Content-Type "application/json" Header Authorization "key=GOOGLE_GCM_API_KEY" Data
     * serviceId "param" Data MessageKey "param" Data corresponding message keys with contents of
     * the form: Key1:Value1|Key2:Value2 <p/> JSON representation: <p/> { "registration_ids" :
     * [ "ABC" ], "data": { "serviceId" : "param", "MessageKey" : "param", "Key1": "Value1",
     * "Key2": "Value2" } }
     */
    private class SendPushNotificationRunnable implements Runnable {

        /**
         * Sent as the serviceId and MessageKey data fields, alongside any pairs parsed from
         * mMessageToSend.
         */
        private final String mServiceId;
        private final String mMessageKey;
        /**
         * Pipe-separated Key:Value text taken from a string resource; null when no matching
         * resource exists.
         */
        private final String mMessageToSend;

        /**
         * pVin is used only as a format argument of the message string, and the type only selects
         * which resource to load.
         */
        SendPushNotificationRunnable(String pServiceId, String pNotificaitonType,
                String pMessageKey, String pVin) {
            mServiceId = pServiceId;
            mMessageKey = pMessageKey;

            //Setting message to send
            String messageToSendIdentifier =
                    pMessageKey + "_" + pNotificaitonType.toLowerCase();
            // The resource name is the message key, an underscore and the lowercased type: key "K"
            // with type "A" looks up string "K_a". getIdentifier returns 0 when no such string
            // exists in this package.
            int messageKey = getResources().getIdentifier(messageToSendIdentifier,
                    RESOURCE_TYPE_STRING, getPackageName());

            if (messageKey != 0) {
                // The VIN is passed as a format argument, so a format specifier in the resource is
                // replaced by the VIN.
                String messageToSend = getString(messageKey, pVin);
                //Wildcard exists
                if (messageToSend.contains(WILDCARD_KEY)) {
                    // Every WILDCARD occurrence is replaced. When the helper finds no pending id
                    // it returns null, and String.valueOf turns that into the text "null".
                    mMessageToSend = messageToSend.replace(WILDCARD_KEY,
                            String.valueOf(getActionOrRequestIdMatchingForServiceId()));
                } else {
                    mMessageToSend = messageToSend;
                }
            } else {
                L.e("[DEBUG-PUSH] Could not load message to send for key %s. Looked for string with id %s",
                        pMessageKey, messageToSendIdentifier);
                mMessageToSend = null;
            }
        }

        @Override
        public void run() {
            // Account and token are read at send time, not when the event arrived. If either is
            // missing, only an error is logged and nothing is sent.
            Account selectedAccount = mAccountManager.getSelectedAccount();
            if (selectedAccount != null) {
                PushNotificationToken pushNotificationToken = selectedAccount
                        .getPushNotificationToken();
                if (pushNotificationToken != null) {
                    HttpURLConnection httpURLConnection;
                    OutputStream outputStream = null;
                    InputStream inputStream = null;
                    final URL url;
                    // One try block covers building, sending and reading. An IOException or
                    // JSONException ends the attempt with a log entry and no retry.
                    try {
                        url = new URL(GOOGLE_GCM_URL);
                        httpURLConnection = (HttpURLConnection) url.openConnection();
                        // Headers, timeouts, method and doOutput must all be set before
                        // getOutputStream below opens the connection.
                        httpURLConnection.setRequestProperty(PARAMETER_CONTENT_TYPE,
                                PROPERTY_CONTENT_TYPE_APPLICATION_JSON);
                        httpURLConnection.setRequestProperty(PARAMETER_AUTHORIZATION,
                                PROPERTY_KEY + GOOGLE_GCM_API_KEY);

                        httpURLConnection.setReadTimeout(TIMEOUT_MILLIS);
                        httpURLConnection.setConnectTimeout(TIMEOUT_MILLIS);
                        httpURLConnection.setRequestMethod(REQUEST_METHOD_POST);
                        httpURLConnection.setDoInput(true);
                        httpURLConnection.setDoOutput(true);

                        // serviceId and MessageKey go in first. A message pair that uses the same
                        // name overwrites them, because JSONObject.put replaces existing keys.
                        JSONObject dataObject = new JSONObject();
                        dataObject.put(PARAMETER_SERVICE_ID, mServiceId);
                        dataObject.put(PARAMETER_MESSAGE_KEY, mMessageKey);

                        if (!StringUtil.isBlank(mMessageToSend)) {
                            // String.split takes a regular expression, in which a bare pipe means
                            // alternation, so the character goes through
                            // StringUtil.escapeCharacter first. "Key1:Value1|Key2:Value2" yields
                            // Key1 and Key2 entries.
                            String[] messages =
                                    mMessageToSend.split(StringUtil.escapeCharacter(PIPE_CHARACTER));
                            for (String message : messages) {
                                String[] messagePart = message.split(":");
                                // Exactly one colon is required. "a:b:c" gives three parts and "a"
                                // gives one, so both are skipped. "a:" is skipped too, because
                                // split drops the trailing empty string.
                                if (messagePart.length == 2) {
                                    dataObject.put(messagePart[0],
                                            String.valueOf(messagePart[1]));
                                } else {
                                    L.w("[DEBUG-PUSH] Ignoring message %s contains no or to many ':'",
                                            message);
                                }
                            }
                        }

                        // The only registration id is the selected account's push token.
                        JSONArray registrationIds = new JSONArray();
                        registrationIds.put(pushNotificationToken.getToken());

                        JSONObject bodyObject = new JSONObject();
                        bodyObject.put(PARAMETER_REGISTRATION_IDS, registrationIds);
                        bodyObject.put(PARAMETER_DATA, dataObject);

                        // The whole body, token included, goes to the debug log.
                        L.d("[DEBUG-PUSH] Sending json message %s", bodyObject.toString());

                        // The body is written as UTF-8 bytes to match the JSON content type.
                        outputStream = httpURLConnection.getOutputStream();

                        if (outputStream != null) {
                            outputStream.write(bodyObject.toString().getBytes(CHARSET_UTF_8));
                        } else {
                            L.e("[DEBUG-PUSH] Could not send message, output stream has been null.");
                        }

                        // Response from the Google server
                        StringBuilder builder = new StringBuilder();
                        // getResponseCode completes the request. The log text starts with the code
                        // and the reason phrase, such as "200 OK".
                        int httpResult = httpURLConnection.getResponseCode();
                        builder.append(httpResult).append(" ")
                                .append(httpURLConnection.getResponseMessage())
                                .append(StringUtil.NEWLINE);

                        Map<String, List<String>> map = httpURLConnection.getHeaderFields();
                        for (Map.Entry<String, List<String>> entry : map.entrySet()) {
                            // HttpURLConnection reports the status line under a null key. It was
                            // already logged above, so it is skipped here.
                            if (entry.getKey() == null) {
                                continue;
                            }
                            builder.append(entry.getKey()).append(": ");

                            // The values of one header are joined with ", ", so two values a and b
                            // are logged as "a, b".
                            List<String> headerValues = entry.getValue();
                            Iterator<String> it = headerValues.iterator();
                            if (it.hasNext()) {
                                builder.append(it.next());

                                while (it.hasNext()) {
                                    builder.append(", ").append(it.next());
                                }
                            }
                            builder.append(StringUtil.NEWLINE);
                        }
                        builder.append(LOG_CONTENT);

                        // For 4xx and 5xx codes getInputStream would throw, so the error stream is
                        // read instead.
                        if (HttpStatus.isClientError(httpResult) || HttpStatus
                                .isServerError(httpResult)) {
                            inputStream = httpURLConnection.getErrorStream();
                        } else {
                            inputStream = httpURLConnection.getInputStream();
                        }
                        // Decoded with the platform default charset. Lines are appended without
                        // separators, so a multi-line body is logged as one line.
                        BufferedReader bufferedReader = new BufferedReader(
                                new InputStreamReader(inputStream));

                        String line;
                        while ((line = bufferedReader.readLine()) != null) {
                            builder.append(line);
                        }
                        bufferedReader.close();
                        builder.append(StringUtil.NEWLINE);
                        L.d("[DEBUG-PUSH] Received response: %s%s", StringUtil.NEWLINE,
                                builder.toString());
                    } catch (final MalformedURLException pException) {
                        L.e(pException, "[DEBUG-PUSH] GCM URL malformed: %s", GOOGLE_GCM_URL);
                    } catch (final IOException pException) {
                        L.e(pException, "[DEBUG-PUSH] IOException while trying to send.");
                    } catch (JSONException pException) {
                        L.e(pException, "[DEBUG-PUSH] JSONException occurred.");
                    } finally {
                        // Both streams are closed quietly on every path. On success the reader has
                        // already closed the input stream.
                        IOUtils.closeSilently(outputStream);
                        IOUtils.closeSilently(inputStream);
                    }
                } else {
                    L.e("[DEBUG-PUSH] Could not send push, no device token available for account %s",
                            selectedAccount.getLogin());
                }
            } else {
                L.e("[DEBUG-PUSH] Could not send push, no account logged in.");
            }
        }


        /**
         * Returns the id of the pending vehicle action that matches mServiceId. It returns null
         * when no vehicle is selected, no matching action is pending, or the service id is not
         * handled. It runs from the constructor, so it reflects the action history at the moment
         * the sending time is chosen.
         */
        private String getActionOrRequestIdMatchingForServiceId() {
            Vehicle vehicle = AccountUtils.getVehicleIfSelected(mAccountManager);
            if (vehicle != null) {
                ActionHistory actionHistory = vehicle.getActionHistory();
                // Timer programming checks both actions: a pending battery charge wins, otherwise
                // a pending pre-trip climatisation is used.
                if ("timerprogramming_v1".equals(mServiceId)) {
                    RequestAction batteryChargeAction = actionHistory.getBatteryChargeAction();
                    if (actionHistory.hasPendingChargeAction() && batteryChargeAction != null) {
                        return batteryChargeAction.getRequestOrActionId();
                    } else {
                        L.d("getActionOrRequestIdMatchingForServiceId(): No pending battery action found.");
                    }
                    RequestAction climaAction = actionHistory.getPreTripClimatizatinAction();
                    if (actionHistory.hasPendingPreTripClimatizationAction()
                            && climaAction != null) {
                        return climaAction.getRequestOrActionId();
                    } else {
                        L.d("getActionOrRequestIdMatchingForServiceId(): No pending pre trip clima action found.");
                    }
                } else if ("rbatterycharge_v1".equals(mServiceId)) {
                    RequestAction batteryChargeAction = actionHistory.getBatteryChargeAction();
                    if (actionHistory.hasPendingChargeAction() && batteryChargeAction != null) {
                        return batteryChargeAction.getRequestOrActionId();
                    } else {
                        L.d("getActionOrRequestIdMatchingForServiceId(): No pending battery action found.");
                    }
                } else if ("rclima_v1".equals(mServiceId)) {
                    RequestAction climaAction = actionHistory.getPreTripClimatizatinAction();
                    if (actionHistory.hasPendingPreTripClimatizationAction()
                            && climaAction != null) {
                        return climaAction.getRequestOrActionId();
                    } else {
                        L.d("getActionOrRequestIdMatchingForServiceId(): No pending pre trip clima action found.");
                    }
                } else if ("rhonk_v1".equals(mServiceId)) {
                    // For honk and flash the id comes from getId rather than getRequestOrActionId.
                    RemoteHonkFlashAction remoteHonkFlashAction = actionHistory.getHonkFlashAction();
                    if (actionHistory.hasPendingHonkFlashAction()
                            && remoteHonkFlashAction != null) {
                        return remoteHonkFlashAction.getId();
                    } else {
                        L.d("getActionOrRequestIdMatchingForServiceId(): No pending rhf action found.");
                    }
                } else {
                    L.w("getActionOrRequestIdMatchingForServiceId(): No implementation to get request or action id for service id = %s available.",
                            mServiceId);
                }
            } else {
                L.w("getActionOrRequestIdMatchingForServiceId(): No vehicle selected, can not get request or action id for service id = %s available.",
                        mServiceId);
            }

            return null;
        }
    }
}
