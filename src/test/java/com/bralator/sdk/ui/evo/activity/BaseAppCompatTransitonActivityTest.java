/*
 * Starts a TimersActivity on the UI test graph and checks what the base activity does for it. That
 * covers the orientation taken from the injected configuration and the custom toolbar title. It
 * also covers an event-bus subscription that lasts until the activity is destroyed, and an update
 * event posted when a sub-activity is left with back. setUp must build the graph before any
 * activity starts, since the orientation comes from the configuration the graph provides.
 */
package com.bralator.sdk.ui.evo.activity;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.widget.TextView;

import com.bralator.sdk.ui.R;
import com.bralator.sdk.ui.UiTestDaggerModule;
import com.bralator.sdk.ui.events.UpdateUiEvent;
import com.bralator.sdk.utility.event.EventManager;
import com.bralator.sdk.utility.injection.DaggerHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BaseAppCompatTransitonActivityTest {

    /** A screen of the app as the SDK expects one: a title and a subscription to events. */
    public static class TimersActivity extends BaseAppCompatTransitonActivity {
        /**
         * Holds the last event delivered. Tests reset it to null to see whether a later post
         * arrives.
         */
        UpdateUiEvent mReceived;

        @Override
        public String getActionBarTitleText() {
            return "Timers";
        }

        @Override
        public boolean needEventSubscription() {
            // Returning true makes the base activity register this screen on the event bus.
            return true;
        }

        public void onEvent(UpdateUiEvent pEvent) {
            mReceived = pEvent;
        }
    }

    @Before
    public void setUp() {
        DaggerHelper.initObjectGraph(new UiTestDaggerModule());
    }

    private static ActivityController<TimersActivity> start(Intent pIntent) {
        ActivityController<TimersActivity> controller = Robolectric.buildActivity(TimersActivity.class, pIntent);
        // The theme is set before setup, so the toolbar's custom view inflates with the SDK's base
        // theme.
        controller.get().setTheme(R.style.BasicTheme);
        return controller.setup();
    }

    @Test
    public void startsInjectedWithItsTitleAndReceivesEventsUntilDestroyed() {
        ActivityController<TimersActivity> controller = start(new Intent());
        TimersActivity activity = controller.get();

        // Portrait comes from the configuration that UiTestDaggerModule provides, which shows the
        // activity was injected.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        TextView title = (TextView) activity.getSupportActionBar().getCustomView().findViewById(R.id.txtToolbarTitle);
        assertEquals("Timers", title.getText().toString());

        UpdateUiEvent event = new UpdateUiEvent();
        EventManager.post(event);
        // Delivery is synchronous: the same instance is visible right after posting.
        assertSame(event, activity.mReceived);

        // After destroy the screen is off the bus, so the next post leaves mReceived null.
        controller.destroy();
        activity.mReceived = null;
        EventManager.post(new UpdateUiEvent());
        assertNull(activity.mReceived);
    }

    @Test
    public void backFromASubActivityAsksTheTilesToUpdate() {
        TimersActivity overview = start(new Intent()).get();
        // The sub-activity extra in the start intent marks this screen as a sub-activity.
        TimersActivity sub = start(new Intent().putExtra(BaseAppCompatTransitonActivity.EXTRA_START_SUB_ACTIVITY, true)).get();

        sub.onBackPressed();
        // The overview is still registered on the bus, so it receives the update that the
        // sub-activity's back press posts.
        assertNotNull(overview.mReceived);

        overview.mReceived = null;
        TimersActivity plain = start(new Intent()).get();
        // Without the extra, back posts no update, so the overview's field stays null.
        plain.onBackPressed();
        assertNull(overview.mReceived);
    }
}
