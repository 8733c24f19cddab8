/*
 * Checks that a BackendTile rewrites its header's age text when the system broadcasts
 * ACTION_TIME_TICK. The test uses a minimal Tile subclass whose only real behaviour is returning a
 * settable last-refresh Timestamp. The tile is hosted by a LegalsActivity and bound to a view
 * holder inflated under a detached FrameLayout. The first header update is triggered by hand and
 * the second only by the broadcast.
 */
package de.evrirel.mmiapp.channel.tile.backend;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.bralator.sdk.ui.evo.fragment.BaseTileViewHolder;
import com.bralator.sdk.utility.util.Timestamp;

import de.evrirel.mmiapp.AppTestSupport;
import de.evrirel.mmiapp.R;
import de.evrirel.mmiapp.legals.activity.LegalsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class BackendTileTest {

    @Before
    public void setUp() {
        AppTestSupport.prepareApp();
    }

    @After
    public void tearDown() {
        AppTestSupport.finish();
    }

    /** A backend tile whose data was last refreshed at a set time. */
    static class Tile extends BackendTile<BaseTileViewHolder> {
        /**
         * Read on every getLastRefreshTimestamp call, so setting it between updates changes what
         * the next header update formats.
         */
        Timestamp mLastRefresh;

        @Override
        protected Timestamp getLastRefreshTimestamp() {
            return mLastRefresh;
        }

        @Override
        public void performRefresh() {
        }

        @Override
        public View.OnClickListener getProgressOnClickListener() {
            return null;
        }

        @Override
        public int getModuleTheme() {
            return R.style.Audi_CarTheme_Evo;
        }

        @Override
        public String getTileTitle() {
            return "Vehicle status";
        }

        @Override
        protected void onContentViewClick(View pView) {
        }
    }

    @Test
    public void eachMinuteTheHeaderShowsTheAgeOfTheLastRefreshAnew() throws Exception {
        final LegalsActivity activity = Robolectric.buildActivity(LegalsActivity.class).setup().get();
        final Tile tile = new Tile();
        tile.setActivity(activity);
        final LayoutInflater inflater = LayoutInflater.from(activity);
        final BaseTileViewHolder holder = BaseTileViewHolder.getViewHolder(new FrameLayout(activity), inflater);
        tile.mLastRefresh = new Timestamp(System.currentTimeMillis());
        tile.bindViewHolder(holder, 0, inflater);
        // The first update is triggered directly so the assertion does not depend on a tick; a
        // timestamp of now must format as the "just now" string.
        tile.updateHeaderActionTextWithFormattedUpdateTimestamp();
        assertEquals(activity.getString(R.string.amc_channel_refresh_date_just_now), holder.mHeaderActionText.getText().toString());

        // Ten minutes back (now minus 600,000 ms), so the expected text is whatever Timestamp
        // formats for that age; the tile can only pick this up through the tick sent next.
        tile.mLastRefresh = new Timestamp(System.currentTimeMillis() - TimeUnit.MINUTES.toMillis(10));
        activity.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        // Gives the tick's receiver time to run before the header text is compared.
        AppTestSupport.idle(50);
        assertEquals(tile.mLastRefresh.getFormattedUpdateTimeStampString(), holder.mHeaderActionText.getText().toString());
    }
}
