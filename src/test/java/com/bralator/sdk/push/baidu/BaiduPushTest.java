/*
 * Drives the push provider inside Robolectric. Registering, unregistering, and the push library's
 * result and message broadcasts are turned into the app's own broadcasts, and the tests read these
 * back from the shadow application. setUp builds the object graph before any test sends a
 * broadcast, since the receivers that handle them depend on it. The sent helper idles the main
 * looper before it filters, so every assertion sees the follow-up broadcasts that receivers send.
 */
package com.bralator.sdk.push.baidu;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.baidu.android.pushservice.PushMessageReceiver;
import com.bralator.sdk.push.AbstractPushProviderRegistrationBroadcastReceiver;
import com.bralator.sdk.push.IPushNotification;
import com.bralator.sdk.push.PushNotificationToken;
import com.bralator.sdk.utility.injection.AndroidDaggerModule;
import com.bralator.sdk.utility.injection.DaggerHelper;
import com.bralator.sdk.utility.injection.UtilitiesDaggerModule;

import de.evrirel.mmiapp.injection.ApplicationDaggerModule;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BaiduPushTest {

    private Application mApplication;

    @Before
    public void setUp() {
        mApplication = RuntimeEnvironment.getApplication();
        // the app's receivers of the registration result and of the pushes inject themselves from the app's graph
        DaggerHelper.initObjectGraph(new ApplicationDaggerModule(), new AndroidDaggerModule(mApplication), new UtilitiesDaggerModule());
    }

    /** The broadcasts sent so far with the given action, after the main looper has delivered everything. */
    private List<Intent> sent(String pAction) {
        // Receivers run on the main looper, so broadcasts that they send in turn only appear in
        // the recorded list after this idle.
        shadowOf(Looper.getMainLooper()).idle();
        List<Intent> intents = new ArrayList<>();
        // The shadow keeps every intent broadcast so far, including the ones the test itself sent,
        // which is why the list is filtered by action.
        for (Intent intent : shadowOf(mApplication).getBroadcastIntents()) {
            if (pAction.equals(intent.getAction())) {
                intents.add(intent);
            }
        }
        return intents;
    }

    /** Hands a message to the app as the push service does. */
    private void push(String pMessage, String pCustomContent) {
        // Restricting the intent to the app's package makes it reach the app's own receivers.
        Intent message = new Intent(PushMessageReceiver.ACTION_MESSAGE).setPackage(mApplication.getPackageName());
        message.putExtra(PushMessageReceiver.EXTRA_MESSAGE, pMessage);
        // A null custom content is still put as an extra. The message test relies on the receiver
        // then taking the custom content from inside the message JSON.
        message.putExtra(PushMessageReceiver.EXTRA_CUSTOM_CONTENT, pCustomContent);
        mApplication.sendBroadcast(message);
    }

    @Test
    public void registerBroadcastsTheChannelIdAsPushToken() {
        // Registering here yields exactly one success broadcast, whose token is the channel id and
        // must not be empty.
        new AALBaiduPushProvider(mApplication).register();

        List<Intent> successes = sent(AbstractPushProviderRegistrationBroadcastReceiver.ACTION_PUSH_REGISTRATION_SUCCESSFUL);
        assertEquals(1, successes.size());
        PushNotificationToken token = (PushNotificationToken) successes.get(0)
                .getSerializableExtra(AbstractPushProviderRegistrationBroadcastReceiver.EXTRA_PUSH_TOKEN);
        assertFalse(token.getToken().isEmpty());
        // The success broadcast is addressed to the app's own package rather than sent to every
        // receiver.
        assertEquals(mApplication.getPackageName(), successes.get(0).getPackage());
    }

    @Test
    public void aFailedBindReportsTheRegistrationAsFailed() {
        // Fakes the push library's answer to a bind call that carries an error code.
        Intent result = new Intent(PushMessageReceiver.ACTION_RESULT).setPackage(mApplication.getPackageName());
        result.putExtra(PushMessageReceiver.EXTRA_METHOD, "bind");
        result.putExtra(PushMessageReceiver.EXTRA_ERROR_CODE, 30607);
        mApplication.sendBroadcast(result);

        assertEquals(1, sent(AbstractPushProviderRegistrationBroadcastReceiver.ACTION_PUSH_REGISTRATION_FAILED).size());
        // sent only filters the recorded list, so calling it twice counts the same broadcasts.
        // This second check proves that the failed bind does not also report success.
        assertTrue(sent(AbstractPushProviderRegistrationBroadcastReceiver.ACTION_PUSH_REGISTRATION_SUCCESSFUL).isEmpty());
    }

    @Test
    public void aPushedMessageReachesTheAppWithItsCustomContentAsExtras() {
        // The custom content arrives as a JSON string nested in the message's custom_content
        // field. Its keys become string extras, so the number 80 is read back as "80".
        push("{\"title\":\"Charging\",\"custom_content\":\"{\\\"type\\\":\\\"rbc\\\",\\\"level\\\":80}\"}", null);

        List<Intent> received = sent(IPushNotification.NOTIFICATION_INTENT_RECEIVE);
        assertEquals(1, received.size());
        assertEquals("rbc", received.get(0).getStringExtra("type"));
        assertEquals("80", received.get(0).getStringExtra("level"));
    }

    @Test
    public void separateCustomContentWinsAndUnreadableContentIsDropped() {
        // When a separate custom content is given, it is used and the message text is not parsed,
        // so the text "ignored" causes no drop.
        push("ignored", "{\"type\":\"rlu\"}");
        // A message that is not JSON and has no custom content is dropped, so the two pushes
        // together yield only one intent.
        push("not json", null);

        List<Intent> received = sent(IPushNotification.NOTIFICATION_INTENT_RECEIVE);
        assertEquals(1, received.size());
        assertEquals("rlu", received.get(0).getStringExtra("type"));
    }

    @Test
    public void unregisterReportsTheUnregistration() {
        // Unregistering yields exactly one unregistration success broadcast.
        new AALBaiduPushProvider(mApplication).unregister();
        assertEquals(1, sent(AbstractPushProviderRegistrationBroadcastReceiver.ACTION_PUSH_UNREGISTRATION_SUCCESSFUL).size());
    }
}
