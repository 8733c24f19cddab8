/*
 * Attaches a SwipeRefreshLayout to a live activity, hides the refresh spinner and at once shows it
 * again with an offset of 30, then runs the main looper past the hide delay and checks that the
 * start offset is still 30.
 */
package com.bralator.sdk.ui.widget;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SwipeRefreshLayoutTest {

    @Test
    public void refreshingAgainWithinTheHideDelayKeepsTheSpinnerAtItsOffset() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SwipeRefreshLayout layout = new SwipeRefreshLayout(activity);
        activity.setContentView(layout);
        // Idling here lets the attach and layout work finish first, so the later idle runs only
        // what the two setRefreshing calls posted.
        shadowOf(Looper.getMainLooper()).idle();

        layout.setRefreshing(false, 30);
        layout.setRefreshing(true, 30);
        // 200 ms of simulated main-looper time runs any delayed work the hide call queued; the
        // assertion shows that such work did not undo the offset of the second call.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(30, layout.getProgressViewStartOffset());
    }
}
