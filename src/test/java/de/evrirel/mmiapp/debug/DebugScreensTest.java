/*
 * Opens the debug screens directly with Robolectric. The FeedbackDialog's engineering button must
 * start GreenEngineeringMenuActivity and finish the dialog. The menu is then built from that same
 * captured intent. Separately, PushNotificationActivity must list service identifiers. No backend
 * is started; AppTestSupport.prepareApp and finish bracket each test.
 */
package de.evrirel.mmiapp.debug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import de.evrirel.mmiapp.AppTestSupport;
import de.evrirel.mmiapp.R;
import de.evrirel.mmiapp.debug.gem.GreenEngineeringMenuActivity;
import de.evrirel.mmiapp.debug.push.PushNotificationActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * The debug screens, opened by intent: the feedback dialog, the engineering menu it leads to, and
 * the push sender.
 */
@RunWith(RobolectricTestRunner.class)
public class DebugScreensTest {

    @Before
    public void setUp() {
        AppTestSupport.prepareApp();
    }

    @After
    public void tearDown() {
        AppTestSupport.finish();
    }

    @Test
    public void feedbackDialogOpensTheEngineeringMenu() {
        final FeedbackDialog dialog = Robolectric.buildActivity(FeedbackDialog.class).setup().get();
        // the push sender is offered in debug builds only
        assertEquals(View.GONE, dialog.findViewById(R.id.push).getVisibility());
        dialog.findViewById(R.id.gem).performClick();
        // Robolectric records the started activity instead of launching it, so the intent is read
        // back here and reused below to build the menu as the system would.
        final Intent gem = shadowOf(dialog).getNextStartedActivity();
        assertEquals(GreenEngineeringMenuActivity.class.getName(), gem.getComponent().getClassName());
        assertTrue(dialog.isFinishing());

        final GreenEngineeringMenuActivity menu = Robolectric.buildActivity(GreenEngineeringMenuActivity.class, gem).setup().get();
        final View footer = menu.findViewById(R.id.build_label).getRootView();
        // The expected footer texts are what the menu shows under this test setup: no codename,
        // the CN market, and a repository label containing mmiapp.
        assertEquals("No codename available.", ((TextView) footer.findViewById(R.id.codename_label)).getText().toString());
        assertEquals("CN", ((TextView) footer.findViewById(R.id.market_label)).getText().toString());
        assertTrue(((TextView) footer.findViewById(R.id.repo_label)).getText().toString().contains("mmiapp"));
    }

    @Test
    public void pushSenderListsTheServicesToSendFor() {
        final PushNotificationActivity push = Robolectric.buildActivity(PushNotificationActivity.class).setup().get();
        final List<String> texts = AppTestSupport.visibleTexts(push.findViewById(R.id.push_list_layout));
        // The whole list of visible texts is the failure message, so a missing identifier shows
        // what was listed instead.
        assertTrue(texts.toString(), texts.contains("statusreport_v1"));
        assertTrue(texts.toString(), texts.contains("rlu_v1"));
    }
}
