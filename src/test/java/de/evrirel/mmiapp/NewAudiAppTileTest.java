/*
 * Opens the overview screen directly, without launcher or log-on, with only the web-services
 * server that prepareApp starts. It then clicks the first tile and checks the intent this fires.
 * The test first waits until the fragment has its channel manager and the tile content view
 * exists, because both appear asynchronously.
 */
package de.evrirel.mmiapp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import de.evrirel.mmiapp.activity.OverviewActivity;
import de.evrirel.mmiapp.fragments.OverViewFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

/**
 * The overview's only tile: the new app, opened from the tile, or its store page while it is not
 * installed.
 */
@RunWith(RobolectricTestRunner.class)
public class NewAudiAppTileTest {

    @Before
    public void setUp() throws Exception {
        AppTestSupport.prepareApp();
    }

    @After
    public void tearDown() {
        AppTestSupport.finish();
    }

    @Test
    public void tileContentOpensTheStorePageOfTheNewApp() throws Exception {
        final OverviewActivity overview = Robolectric.buildActivity(OverviewActivity.class).setup().get();
        final OverViewFragment fragment = (OverViewFragment) overview.getSupportFragmentManager().findFragmentByTag(OverViewFragment.FRAGMENT_TAG);
        AppTestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return fragment.getChannelManager() != null && overview.findViewById(com.bralator.sdk.ui.R.id.aal_tile_content) != null;
            }
        });
        // The first tile of the first channel is cast to the tile class, so the test fails with a
        // ClassCastException if a different tile comes first.
        final NewAudiAppTile tile = (NewAudiAppTile) fragment.getChannelManager().getChannelList().get(0).getTileList().get(0);
        assertEquals(overview.getString(R.string.ms_tile_title), tile.getTileTitle());

        overview.findViewById(com.bralator.sdk.ui.R.id.aal_tile_content).performClick();
        // The click must start an ACTION_VIEW intent for the store URI; awaitStarted polls until
        // the overview has started one.
        final Intent store = AppTestSupport.awaitStarted(overview);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(Uri.parse("market://details?id=de.myaudi.mobile.assistant"), store.getData());
    }
}
