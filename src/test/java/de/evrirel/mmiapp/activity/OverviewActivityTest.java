package de.evrirel.mmiapp.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import de.evrirel.mmiapp.AppTestSupport;
import de.evrirel.mmiapp.fragments.OverViewFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

/**
 * The overview started after a car change (the car selection goes up to it with EXTRA_CAR_CHANGED).
 */
@RunWith(RobolectricTestRunner.class)
public class OverviewActivityTest {

    @Before
    public void setUp() throws Exception {
        AppTestSupport.prepareApp();
    }

    @After
    public void tearDown() {
        AppTestSupport.finish();
    }

    @Test
    public void aCarChangeInTheIntentReachesTheOverviewsChannels() throws Exception {
        assertTrue(carChangedArgumentOf(new Intent().putExtra("EXTRA_CAR_CHANGED", true)));
        assertFalse(carChangedArgumentOf(new Intent()));
    }

    private static boolean carChangedArgumentOf(Intent pExtras) throws Exception {
        final Intent intent = new Intent(RuntimeEnvironment.getApplication(), OverviewActivity.class).putExtras(pExtras);
        final OverviewActivity overview = Robolectric.buildActivity(OverviewActivity.class, intent).setup().get();
        final OverViewFragment fragment = (OverViewFragment) overview.getSupportFragmentManager().findFragmentByTag(OverViewFragment.FRAGMENT_TAG);
        // the channels load in the background; the test ends after they have
        AppTestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return fragment.getChannelManager().getAdapter() != null;
            }
        });
        return fragment.getArguments().getBoolean("EXTRA_CAR_CHANGED");
    }
}
