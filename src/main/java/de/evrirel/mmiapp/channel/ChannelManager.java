package de.evrirel.mmiapp.channel;

import android.os.AsyncTask;
import android.util.Pair;

import com.bralator.sdk.ui.activity.BaseAppCompatActivity;
import com.bralator.sdk.ui.evo.fragment.BaseTile;
import com.bralator.sdk.ui.fragment.BaseSupportFragment;
import com.bralator.sdk.utility.injection.DaggerHelper;
import com.bralator.sdk.utility.logger.L;
import com.bralator.sdk.utility.util.StringUtil;

import de.evrirel.mmiapp.channel.events.ChannelManagerInitializedCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * This class provides functionality for dealing with Tiles and Channels. It handles
 * - channel creation
 * - event distribution
 */
public class ChannelManager {

    /**
     * Used for both the channel and the tile position when getChannelAndTileIdForTileTitle finds
     * no match.
     */
    public static final int NO_CHANNEL_FOUND = -1;
    private final PreferenceScreenHolder mPreferenceScreenHolder;
    private final IChannelConfig channelConfig;
    private final BaseAppCompatActivity mActivity;
    private final ChannelManagerInitializedCallback pCallback;
    private List<BaseChannel> mChannelList = new ArrayList<>();
    private ChannelPagerAdapter mChannelAdapter;

    private BaseSupportFragment mOverViewFragment;
    private final InitChannelManagerAsyncTask backgroundTask;

    private boolean mModified;

    /**
     * Builds the first channel list off the main thread. onPostExecute then runs on the main
     * thread and performs the first refresh there.
     */
    private class InitChannelManagerAsyncTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            // This empties the list object that getChannelList handed out earlier, before the
            // field is pointed at a new list.
            mChannelList.clear();
            mChannelList = createVisibleChannelList(channelConfig.createChannelList(), mPreferenceScreenHolder);
            // mChannelAdapter stays null until this line runs, so getAdapter returns null before
            // then.
            mChannelAdapter = new ChannelPagerAdapter(mActivity, mChannelList);
            mModified = true;
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // The callback fires before refreshChannels, so it sees the list built in the
            // background. refreshChannels then builds a fresh list and compares it with that one.
            pCallback.onCompleted();
            refreshChannels();
        }

    }

    /**
     * Constructor. Starts building the channel list in the background.
     *
     * @param pActivity             The activity in which the channels are used.
     * @param pOverViewFragment     The overview fragment handed to the tiles.
     * @param channelConfig         A configuration for channels
     * @param pPreferenceScreenHolder stores preference screen data for all tiles
     * @param channelManagerInitializedCallback a callback to be invoke when the channelList was set up
     */
    public ChannelManager(BaseAppCompatActivity pActivity, BaseSupportFragment pOverViewFragment, IChannelConfig channelConfig, PreferenceScreenHolder pPreferenceScreenHolder, ChannelManagerInitializedCallback channelManagerInitializedCallback) {
        this.mActivity = pActivity;
        this.mOverViewFragment = pOverViewFragment;
        this.channelConfig = channelConfig;
        this.mPreferenceScreenHolder = pPreferenceScreenHolder;
        this.pCallback = channelManagerInitializedCallback;
        this.backgroundTask = new InitChannelManagerAsyncTask();
        // Starting the task in the constructor means getChannelList and getAdapter may return an
        // empty list or null right after construction.
        backgroundTask.execute();
    }


    /**
     * A pager adapter that displays the channel list.
     *
     * @return A pager adapter for the channels.
     */
    public ChannelPagerAdapter getAdapter() {
        return mChannelAdapter;
    }

    /**
     * @return the channel list
     */
    public List<BaseChannel> getChannelList() {
        return mChannelList;
    }

    public boolean isModified() {
        return mModified;
    }


    /**
     * Creates manager-managed list of fully active channels
     *
     * @param channelConfigurationList a list of channel configurations
     * @param preferenceScreenHolder stores preference screen data for all tiles
     * @return a list of fully active channels which have been initialized
     */
    private List<BaseChannel> createVisibleChannelList(List<Channel> channelConfigurationList, PreferenceScreenHolder preferenceScreenHolder) {
        // Every call creates new tile instances through DaggerHelper and replaces all preference
        // screens in the holder. A channel is kept only if at least one of its tiles is visible.
        L.v("createVisibleChannelList()");

        List<BaseChannel> channelList = new ArrayList<BaseChannel>();
        List<PreferenceInfo> preferenceScreens = new ArrayList<>();

        for (Channel channelConfiguration : channelConfigurationList) {
            int channelColor = channelConfiguration.getChannelColor();
            int secondaryChannelColor = channelConfiguration.getChannelSecondaryColor();
            String channelTitle = channelConfiguration.getChannelTitle();
            int channelTheme = channelConfiguration.getChannelTheme();

            List<BaseTile> tileList = new ArrayList<BaseTile>();

            for (TileToChannelItem tileConfiguration : channelConfiguration.getChannelTileItems()) {

                // The tile is created and wired before the visibility check, so hidden tiles are
                // instantiated too. Their title is needed for logging.
                BaseTile tile = DaggerHelper.get(tileConfiguration.getTile());
                tile.setActivity(mActivity);
                tile.setOverviewFragment(mOverViewFragment);

                String tiletitle = tile.getTileTitle();
                if (tileConfiguration.isVisible()) {
                    L.i("show Tile '%s'. Condition(s) satisfied.", tiletitle);
                    tileList.add(tile);

                    // A preference screen is collected only for a visible tile whose screen is
                    // non-null and marked visible. The screen carries its channel's title, theme
                    // and color.
                    if (tileConfiguration.getPreferenceScreen() != null && tileConfiguration.isPreferenceScreenVisible()) {
                        L.v("Adding tile settings: %s (%s)", tiletitle, tileConfiguration.getPreferenceScreen().toString());
                        preferenceScreens.add(new PreferenceInfo(channelTitle, channelTheme, channelColor, tileConfiguration.getPreferenceScreen()));
                    } else {
                        L.v("tile has no settings: %s", tiletitle);
                    }
                } else {
                    L.v("skip Tile '%s'. Condition(s) not satisfied!", tiletitle);
                }

            }
            // Channels whose tiles are all hidden are left out entirely.
            if (!tileList.isEmpty()) {
                L.i("create channel [%s] with color %s and %d items", channelTitle, Integer.toHexString(channelColor),
                        tileList.size());
                channelList.add(new BaseChannel(channelTitle, channelColor, secondaryChannelColor, channelTheme, tileList));
            }
        }

        L.v("setting preference screens");
        // Replaces the holder's screens as a whole, including with an empty list when no tile has
        // settings.
        preferenceScreenHolder.setPreferenceScreens(preferenceScreens);
        return channelList;
    }

    /**
     * Refresh all channels. Channels and tiles will only be added/removed but not recreated.
     */
    public void refreshChannels() {
        L.v("refreshChannels()");
        List<BaseChannel> newChannelList = createVisibleChannelList(channelConfig.createChannelList(), mPreferenceScreenHolder);
        // Iterates over a copy so that removing from mChannelList inside the loop does not throw
        // ConcurrentModificationException.
        List<BaseChannel> oldChannelList = new ArrayList<BaseChannel>();
        oldChannelList.addAll(mChannelList);

        boolean changed = false;

        //Remove old channels
        for (BaseChannel channel : oldChannelList) {
            // Removals run before insertions, so the configured positions below index into a list
            // with no stale channels left in it. A channel whose title or tiles changed is not
            // equal to its old version: the old one is removed and the new one is added.
            if (!newChannelList.contains(channel)) {
                L.v("refreshChannels(): Channel %s only in old list -> Remove it.", channel.getChannelTitle());
                mChannelList.remove(channel);
                // Removed channels recycle their tiles, because those tile instances are no longer
                // shown.
                channel.detachAllTiles();
                changed = true;
            }
        }


        //Add new channels and ignore old
        for (BaseChannel channel : newChannelList) {
            if (!mChannelList.contains(channel)) {
                L.v("refreshChannels(): Channel %s not in list -> Add it.", channel.getChannelTitle());
                int positionInConfig = channelConfig.getPositionOfChannel(channel);
                // A position past the current size is appended to the end. For example, position 5
                // in a list of 3 channels becomes index 3.
                if (positionInConfig > mChannelList.size()) {
                    L.v("refreshChannels(): Added channel %s to the end.", channel.getChannelTitle());
                    mChannelList.add(channel);
                } else {
                    L.v("refreshChannels(): Added channel %s to the position %d.", channel.getChannelTitle(), positionInConfig);
                    mChannelList.add(positionInConfig, channel);
                }
                changed = true;
            } else {
                L.v("refreshChannels(): Ignoring channel %s. -> Already in list.", channel.getChannelTitle());
            }
        }

        // The adapter may not exist yet, in which case only the list is updated.
        if (changed && mChannelAdapter != null) {
            L.v("refreshChannels(): Channel list changed and adapter set -> Notify data set changed.");
            mChannelAdapter.notifyDataSetChanged();
        }
        // Reflects only the most recent refresh. A refresh with no changes resets it to false.
        mModified = changed;
        L.d("refreshChannels(): Channel manager is modified %b", mModified);

    }

    /**
     * Returns the positions of the channel and the tile for a tile with a given title. If more
     * than one tile has the same title, then the positions of the first found tile are returned.
     *
     * @param pTileTitle the title of the tile which channel shall be found
     * @return a pair of the channel position and the tile position. If no such tile was found
     * both are set to {@code ChannelManager.NO_CHANNEL_FOUND}.
     */
    public Pair<Integer, Integer> getChannelAndTileIdForTileTitle(String pTileTitle) {
        // A blank or null title returns the not-found pair without searching.
        if (!StringUtil.isBlank(pTileTitle)) {

            int channelPosition = 0;

            for (BaseChannel channel : mChannelList) {
                int tilePosition = 0;
                // Positions count only visible channels and tiles. For example, a match on the
                // second tile of the third channel returns (2, 1).
                for (BaseTile tile : channel.getTileList()) {
                    if (pTileTitle.equals(tile.getTileTitle())) {
                        return new Pair<>(channelPosition, tilePosition);
                    }
                    tilePosition++;
                }
                channelPosition++;
            }
        }

        return new Pair<>(NO_CHANNEL_FOUND, NO_CHANNEL_FOUND);
    }

    /**
     * Updates all tiles which are currently bound.
     */
    public void updateTiles() {
        L.v("update Tiles (all tiles updates)");

        new TilesIterateStrategy() {
            @Override
            protected void onIterateTile(BaseTile pTile) {
                // Tiles that are not currently bound are skipped.
                if (pTile.isBound()) {
                    pTile.updateTile();
                    L.v("calling updatetile for: " + pTile.getTileTitle());
                }
            }
        }.perform();
    }


    public void onActivityResumed() {
        // The adapter is notified before the tiles, here and in onActivityPaused and
        // onActivityDestroyed.
        if (mChannelAdapter != null)
            mChannelAdapter.onResume();
        new TilesIterateStrategy() {
            @Override
            protected void onIterateTile(BaseTile pTile) {
                pTile.onActivityResumed();
            }
        }.perform();
    }

    public void onActivityPaused() {
        if (mChannelAdapter != null)
            mChannelAdapter.onPause();
        new TilesIterateStrategy() {
            @Override
            protected void onIterateTile(BaseTile pTile) {
                pTile.onActivityPaused();
            }
        }.perform();
    }

    public void onActivityCreated() {
        new TilesIterateStrategy() {
            @Override
            protected void onIterateTile(BaseTile pTile) {
                pTile.onActivityCreated();
            }
        }.perform();
    }

    public void onActivityDestroyed() {
        if (mChannelAdapter != null)
            mChannelAdapter.onDestroy();
        new TilesIterateStrategy() {
            @Override
            protected void onIterateTile(BaseTile pTile) {
                pTile.onActivityDestroyed();
            }
        }.perform();
    }

    /**
     * Only the adapter is informed. Tiles receive no low-memory callback.
     */
    public void onLowMemory() {
        if (mChannelAdapter != null)
            mChannelAdapter.onLowMemory();
    }

    public void onWindowFocusChanged(final boolean pHasFocus) {
        new TilesIterateStrategy() {
            @Override
            protected void onIterateTile(BaseTile pTile) {
                pTile.onWindowFocusChanged(pHasFocus);
            }
        }.perform();
    }

    /**
     * Visits every tile of the current channel list, channel by channel in list order. Tiles of
     * channels already removed by refreshChannels are not visited.
     */
    private abstract class TilesIterateStrategy {
        public void perform() {
            List<BaseChannel> channelList = getChannelList();
            for (BaseChannel baseChannel : channelList) {
                for (BaseTile baseTile : baseChannel.getTileList()) {
                    onIterateTile(baseTile);
                }
            }
        }

        protected abstract void onIterateTile(BaseTile pTile);
    }


}
