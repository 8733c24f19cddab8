/*
 * Shows the signed-in vehicle's channels as pages of a view pager, each page holding tiles, and
 * keeps the host activity's indicator bar and action bar title in step with the selected page. The
 * fragment is built with newInstance, which packs its arguments. onCreate reads them back,
 * onCreateView registers the page listener, and onActivityCreated builds the ChannelManager with a
 * callback. When that callback's onCompleted runs, it sets the pager adapter and chooses the start
 * page, then handleStart opens an activity or scrolls to a tile. The onEvent handlers refresh
 * channels or tiles only once mChannelManagerInitialized is true, and mDoNothingOnPageSelected
 * mutes the page listener while an adapter is being swapped in.
 */
package de.evrirel.mmiapp.fragments;

import android.animation.Animator;
import android.app.Activity;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.bralator.sdk.backendconnector.coordinator.VehicleDataCoordinator;
import com.bralator.sdk.backendconnector.coordinator.VehicleStatusDataCoordinator;
import com.bralator.sdk.backendconnector.event.OperationListUpdatedEvent;
import com.bralator.sdk.ui.events.UpdateUiEvent;
import com.bralator.sdk.ui.evo.events.ScrollToPositionEvent;
import com.bralator.sdk.ui.evo.fragment.BaseTile;
import android.animation.AnimatorListenerAdapter;
import com.bralator.sdk.ui.fragment.BaseSupportFragment;
import de.ixmevex.notificationkit.NotificationDisplayManager;
import com.bralator.sdk.utility.logger.L;
import com.bralator.sdk.utility.util.StringUtil;

import de.evrirel.mmiapp.AllowSwipeOnMapViewPager;
import de.evrirel.mmiapp.R;
import de.evrirel.mmiapp.activity.OverviewActivity;
import de.evrirel.mmiapp.channel.BaseChannel;
import de.evrirel.mmiapp.channel.ChannelManager;
import de.evrirel.mmiapp.channel.IChannelConfig;
import de.evrirel.mmiapp.channel.PreferenceScreenHolder;
import de.evrirel.mmiapp.grauedienste.vsr.tile.BaseVehicleStatusReportTile;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.inject.Inject;

public class OverViewFragment extends BaseSupportFragment {
    /**
     * Created in onCreate and registered on the pager in onCreateView, so onCreate must run first.
     */
    private ChannelManagerPageChangedListener mPageChangedListener;
    private ChannelManager mChannelManager;
    private AllowSwipeOnMapViewPager mViewPager;
    /**
     * Read from the arguments; the first onResume clears it, so that resume skips
     * ChannelManager.onActivityResumed because setup still runs in onCompleted.
     */
    private boolean mFirstRun;
    /**
     * When true, initActionBar skips the initial indicator update and onCompleted jumps to the
     * last page, then resets this to false.
     */
    private boolean mVehicleChanged;
    private OverviewActivity mActivity;
    /**
     * Set only in ChannelManagerInitializedCallback.onCompleted; until then the
     * OperationListUpdatedEvent and UpdateUiEvent handlers ignore their events.
     */
    private boolean mChannelManagerInitialized;

    // indicator shenanigans
    private HashMap<String, View> mIndicatorHash = new HashMap<>();
    /**
     * Receives each indicator view that a later put for the same channel title pushed out of
     * mIndicatorHash.
     */
    private ArrayList<View> mOldIndicatorViews = new ArrayList<>();

    /**
     * True only while setAdapter runs, so the onPageSelected call the pager may make then does not
     * update the indicator with a stale position.
     */
    private boolean mDoNothingOnPageSelected;

    /**
     * Milliseconds for an indicator fade, passed to ViewPropertyAnimator.setDuration; the fade-out
     * and the grey fade-in both use it.
     */
    public static final int ANIMATION_DURATION_100 = 100;
    /**
     * Milliseconds for the fade-in of the selected channel's indicator, twice as long as the grey
     * fade-in of the others.
     */
    public static final int ANIMATION_DURATION_200 = 200;

    public static String FRAGMENT_TAG = OverViewFragment.class.getSimpleName();
    /**
     * Extra put on the OverviewActivity intent in createNotification, naming the tile the
     * notification asks for.
     */
    private static final String KEY_NOTIFICATION_TILE_ON_TOP = "extraNotificationTileOnTop";
    /**
     * Argument key for the tile to scroll to; newInstance writes it and onCreate reads it back.
     */
    public static String EXTRA_TILE_TITLE = "tileTitle";
    public static String EXTRA_ALTERNATIVE_TILE_TITLE = "altTileTitle";
    public static String EXTRA_ACTIVITY_CLASS_TO_START = "activityIntent";

    /**
     * The three start targets come from the arguments or from setStartInformation; handleStart
     * reads them, and null means "not given".
     */
    private String tileTitleToScroll;
    private String alternativeTileTitleToScroll;
    private String activityClassNameToStart;

    /**
     * Filled by the inject adapter's injectMembers before use; handed to the ChannelManager in
     * onActivityCreated.
     */
    @Inject
    protected IChannelConfig mChannelConfig;

    @Inject
    protected PreferenceScreenHolder mPreferenceScreenHolder;

    /**
     * Notifications are disabled in onResume and enabled again in onPause, so they are suppressed
     * only while this fragment is resumed.
     */
    @Inject
    protected NotificationDisplayManager mNotificationDisplayManager;

    @Inject
    protected VehicleDataCoordinator mVehicleDataCoordinator;

    /**
     * Stores all five values in the arguments bundle so they survive recreation; any string may be
     * null, and handleStart then treats it as absent.
     */
    public static OverViewFragment newInstance(boolean firstRun, boolean pVehicleChanged, String tileTitleToScroll, String alternativeTileTitleToScroll, String activityClassNameToStart) {
        final OverViewFragment overViewFragment = new OverViewFragment();
        Bundle data = new Bundle();
        data.putBoolean("FIRST_START", firstRun);
        data.putBoolean("EXTRA_CAR_CHANGED", pVehicleChanged);
        data.putString(EXTRA_TILE_TITLE, tileTitleToScroll);
        data.putString(EXTRA_ALTERNATIVE_TILE_TITLE, alternativeTileTitleToScroll);
        data.putString(EXTRA_ACTIVITY_CLASS_TO_START, activityClassNameToStart);
        overViewFragment.setArguments(data);
        return overViewFragment;
    }

    @Override
    public void onCreate(Bundle pSavedInstanceState) {
        super.onCreate(pSavedInstanceState);
        // The host must be an OverviewActivity, or this cast throws ClassCastException.
        mActivity = (OverviewActivity) getActivity();

        // getArguments() must be non-null here, so the fragment has to be created through
        // newInstance.
        mFirstRun = getArguments().getBoolean("FIRST_START");
        mVehicleChanged = getArguments().getBoolean("EXTRA_CAR_CHANGED");
        tileTitleToScroll = getArguments().getString(EXTRA_TILE_TITLE);
        alternativeTileTitleToScroll = getArguments().getString(EXTRA_ALTERNATIVE_TILE_TITLE);
        activityClassNameToStart = getArguments().getString(EXTRA_ACTIVITY_CLASS_TO_START);

        mPageChangedListener = new ChannelManagerPageChangedListener();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View layout = inflater.inflate(R.layout.fragment_channel_manager, container, false);
        // The layout's pager view must be an AllowSwipeOnMapViewPager, or this cast fails.
        mViewPager = (AllowSwipeOnMapViewPager) layout.findViewById(R.id.pager);
        mViewPager.addOnPageChangeListener(mPageChangedListener);
        return layout;
    }

    /**
     * The pair's first value is a channel index and -1 means the tile was not found, so (-1, 0) is
     * rejected and (0, 3) is accepted; the pair itself must not be null.
     */
    private boolean hasValidChannelInformation(Pair<Integer, Integer> pChannelIdTileId) {
        return pChannelIdTileId.first > -1; // First is the CHANNEL ID, Second is TILE ID
    }

    @Override
    public void onActivityCreated(Bundle pSavedInstanceState) {
        super.onActivityCreated(pSavedInstanceState);
        // mChannelManager stays null until this line, which is why refreshChannelManager and
        // onResume check it; the rest of setup waits for the callback's onCompleted.
        mChannelManager = new ChannelManager(mActivity, this, this.mChannelConfig, this.mPreferenceScreenHolder, new ChannelManagerInitializedCallback());
    }

    /**
     * Called from onCompleted before the adapter is set; with pVehicleChanged true, the indicator
     * highlight is left to the page listener when onCompleted later moves to the last page.
     */
    private void initActionBar(final boolean pVehicleChanged) {
        Activity activity = getActivity();
        if (activity != null) {
            ActionBar actionBar = ((AppCompatActivity) activity).getSupportActionBar();
            if (actionBar != null) {
                actionBar.setHomeButtonEnabled(false);
                actionBar.setDisplayHomeAsUpEnabled(false);

                // Rebuilds the indicator views for the current channel list before any channel is
                // highlighted, because setSelectedChannelIndicator looks views up by title.
                initIndicatorForChannelList();

                if (!pVehicleChanged) {
                    updateChannelIndicatorAndActionBarText(true);
                }
            }
        }
    }

    /**
     * Only stores the targets; a caller must call handleStart afterwards for them to take effect.
     */
    public void setStartInformation(String tileTitleToScroll, String alternativeTileTitleToScroll, String activityClassNameToStart) {
        this.tileTitleToScroll = tileTitleToScroll;
        this.alternativeTileTitleToScroll = alternativeTileTitleToScroll;
        this.activityClassNameToStart = activityClassNameToStart;
    }

    /**
     * Order of precedence is activity class, then tile title, then nothing. If the class name
     * cannot be loaded, the method logs and returns without trying the tile title. It needs
     * mChannelManager to be set, so it runs from onCompleted or later.
     */
    public void handleStart() {
        L.v("handleStart");
        Activity activity = getActivity();
        if (activityClassNameToStart != null && activity != null) {
            L.d("Intent has EXTRA_ACTIVITY_CLASS_TO_START. Open Subscreen (push notification eg. RDT, DWA)");
            try {
                // Class.forName needs a fully qualified class name; the extra and request code 51
                // let the started screen and the result handler tell a notification start apart.
                Intent intent = new Intent(activity, Class.forName(activityClassNameToStart));
                intent.putExtra("extraNotificationStarting", true);
                activity.startActivityForResult(intent, 51);
            } catch (ClassNotFoundException pException) {
                L.w(pException, "Class not found for activity intent: %s", activityClassNameToStart);
            }
        } else if (tileTitleToScroll != null) {
            L.d("intent has EXTRA_TILE_TITLE. Scroll to tile if available (push notification eg. VA, CF)");
            if (!StringUtil.isBlank(tileTitleToScroll)) {
                L.d("Tile Title(%s) received in Intent, scroll to tile if available", tileTitleToScroll);
                // Blank titles were filtered out above; the alternative title is tried only when
                // this lookup yields no valid channel, e.g. first is -1.
                Pair<Integer, Integer> channelIdTileId = mChannelManager.getChannelAndTileIdForTileTitle(tileTitleToScroll);

                if (hasValidChannelInformation(channelIdTileId)) {
                    L.d("Found valid tile information, scrolling to: %s", channelIdTileId);
                    scrollToChannelAndTile(channelIdTileId);
                } else if ((alternativeTileTitleToScroll != null && !StringUtil.isBlank(alternativeTileTitleToScroll))) {
                    L.d("Alternative Tile title received, analyzing: %s", alternativeTileTitleToScroll);
                    Pair<Integer, Integer> altChannelIdTileId = mChannelManager.getChannelAndTileIdForTileTitle(alternativeTileTitleToScroll);
                    if (hasValidChannelInformation(altChannelIdTileId)) {
                        L.d("Found valid alternative tile information, scrolling to: %s", altChannelIdTileId);
                        scrollToChannelAndTile(altChannelIdTileId);
                    }
                }
            }
        } else {
            L.v("Intent has neither EXTRA_ACTIVITY_CLASS_TO_START nor EXTRA_TILE_TITLE.");
        }
    }

    public void onEventMainThread(ScrollToPositionEvent pScrollToPositionEvent) {
        L.v("onEvent(ScrollToPositionEvent)");
        // Uses the pager's current page as the channel index, so the scroll happens inside the
        // channel now shown.
        getChannelManager().getAdapter().scrollToPosition(mViewPager.getCurrentItem(), pScrollToPositionEvent.getPosition());
    }

    /**
     * May be delivered off the UI thread, hence the post; the event is dropped while detached or
     * before initialization, not queued.
     */
    public void onEvent(OperationListUpdatedEvent pOperationListUpdatedEvent) {
        L.v("onEvent(OperationListUpdatedEvent)");
        if (isAdded() && mChannelManagerInitialized) {
            FragmentActivity activity = getActivity();
            if (activity != null) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        refreshChannelManager();
                    }
                });
            }
        }
    }

    public void onEvent(UpdateUiEvent pEvent) {
        L.v("onEvent(UpdateUiEvent)");
        if (mChannelManagerInitialized && isAdded()) {
            // Uses the activity captured in onCreate rather than getActivity(), relying on the
            // isAdded check just above.
            mActivity.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    mChannelManager.updateTiles();
                }
            });
        } else {
            L.v("Ignoring ChannelManager update… ChannelManager not initialized…");
        }
    }

    /**
     * Bound tiles are not touched. For each unbound VSR tile, the event goes to a static setter on
     * the tile class, so with several unbound tiles the same event is set once per tile.
     */
    public void onEvent(final VehicleStatusDataCoordinator.UpdateVsrEvent pEvent) {
        L.v("Update... Updating VSR Tiles");
        new TilesIterateStrategy() {
            @Override
            protected void onIterateTile(BaseTile pTile) {
                if (pTile instanceof BaseVehicleStatusReportTile) {
                    final BaseVehicleStatusReportTile vsrTile = (BaseVehicleStatusReportTile) pTile;
                    if (!vsrTile.isBound()) {
                        L.v("setStickedUpdateVsrEvent() for %s", vsrTile.getTileTitle());
                        BaseVehicleStatusReportTile.setStickedUpdateVsrEvent(pEvent);
                    }
                }
            }
        }.perform();
    }

    @Override
    public boolean needStickyEventSubscription() {
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
        mNotificationDisplayManager.enableNotifications();
        // Pairs with onActivityResumed in onResume, which is skipped on the first resume.
        mChannelManager.onActivityPaused();
    }

    @Override
    public void onDestroy() {
        // The channel manager is told before super.onDestroy, while the fragment's state is still
        // intact.
        mChannelManager.onActivityDestroyed();
        super.onDestroy();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mChannelManager.onLowMemory();
    }

    private void refreshChannelManager() {
        L.v("refreshChannelManager()");
        // Guards against events arriving before onActivityCreated or before the manager has an
        // adapter; in both cases the refresh is skipped, not retried.
        if (mChannelManager == null || mChannelManager.getAdapter() == null) {
            L.w("refreshChannelManager(): Ignoring refresh channels because channel manager (%s) or channel adapter (%s) is null.",
                    mChannelManager != null ? "not null" : mChannelManager,
                    mChannelManager != null && mChannelManager.getAdapter() != null ? "not null" : null);
            return;
        }

        L.v("refreshChannelManager(): Refresh channels of manager.");
        mChannelManager.refreshChannels();
        // The pager is rebuilt only when refreshChannels reports a change; otherwise the existing
        // adapter and indicators stay.
        if (mChannelManager.isModified()) {
            L.v("refreshChannelManager(): Channel manager is modified -> Refresh channels.");
            refreshChannels();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        mNotificationDisplayManager.disableNotifications();

        // On the first resume, setup is still pending in onCompleted, which calls
        // onActivityCreated, so only the flag is cleared here.
        if (!mFirstRun && mChannelManager != null) {
            mChannelManager.onActivityResumed();
        } else {
            mFirstRun = false;
        }
        mVehicleDataCoordinator.triggerOperationListUpdateAfterResumeIfNecessary();
        mVehicleDataCoordinator.refreshVehicleDataIfNecessary();
    }

    /**
     * synchronized because it swaps the adapter and toggles mDoNothingOnPageSelected, which must
     * not interleave with another rebuild on this instance.
     */
    private synchronized void refreshChannels() {
        L.v("refreshChannels(): (should not be visible often)");

        initIndicatorForChannelList();

        // update viewpager adapter
        L.w("refreshChannels(): Update view pager -> Set adapter.");
        // The flag brackets setAdapter so a page-selected callback from the swap does not read the
        // channel list mid-change.
        mDoNothingOnPageSelected = true;
        PagerAdapter adapter = mChannelManager.getAdapter();
        mViewPager.setAdapter(adapter);
        mDoNothingOnPageSelected = false;
    }

    /**
     * Builds a notification whose tap reopens OverviewActivity through a task stack with a
     * tile-on-top extra. FLAG_CANCEL_CURRENT replaces any earlier pending intent for request 0,
     * and the fixed id 1 makes a second call replace the first notification.
     */
    private void createNotification() {
        String wantedTileOnTop = "Fahrzeugdaten";
        int TILE_NOTIFICATION_ID = 1;

        Intent overViewActivityIntent = new Intent(getActivity(), OverviewActivity.class);
        overViewActivityIntent.putExtra(KEY_NOTIFICATION_TILE_ON_TOP, wantedTileOnTop);

        TaskStackBuilder stackBuilder = TaskStackBuilder.create(getActivity());

        stackBuilder.addNextIntent(overViewActivityIntent);
        PendingIntent viewPendingIntent = stackBuilder.getPendingIntent(0,
                PendingIntent.FLAG_CANCEL_CURRENT);

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(getActivity())
                .setSmallIcon(R.drawable.cf_notification_icon)
                .setContentTitle("Test Notification.")
                .setContentText("Please press me.")
                .setContentIntent(viewPendingIntent);

        NotificationManager mNotificationManager =
                (NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE);

        mNotificationManager.notify(TILE_NOTIFICATION_ID, notificationBuilder.build());
    }

    /**
     * @return index of selected Channel
     */
    public int getSelectedChannel() {
        return mViewPager.getCurrentItem();
    }

    public ChannelManager getChannelManager() {
        return mChannelManager;
    }

    /**
     * initialize the Indicator for the ViewPager.
     */
    private void initIndicatorForChannelList() {
        // With an empty channel list the existing indicator views are left in place, not cleared.
        int channelCount = mChannelManager.getChannelList().size();

        if (channelCount > 0) {
            mActivity.getLayIndicators().removeAllViews();

            for (BaseChannel channel : mChannelManager.getChannelList()) {
                // Position -1 makes addView append, so indicators follow the channel list order.
                createViewForChannelAndAddToIndicatorHash(channel, -1);
            }
        }
    }

    /**
     * Creates a new subview in the indicator bar and add it to the HashMap.
     *
     * @param pBaseChannel      channel, for which the view should be added.
     * @param pPositionInLayout position where the indicator should be placed.
     */
    private void createViewForChannelAndAddToIndicatorHash(BaseChannel pBaseChannel, int pPositionInLayout) {
        L.d("createViewForChannelAndAddToIndicatorHash(): Channel = %s, position in layout = %d",
                pBaseChannel.getChannelTitle(), pPositionInLayout);

        // getResources() below needs an attached fragment, so detached calls return before
        // creating anything.
        if (!isAdded()) {
            L.w("createViewForChannelAndAddToIndicatorHash(): Ignoring -> Not added.");
            return;
        }

        View view = new View(getActivity());
        // Dimension values are floats in pixels and are truncated by the int cast, e.g. 7.5
        // becomes 7.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                (int) getResources().getDimension(R.dimen.indicator_width),
                (int) getResources().getDimension(R.dimen.indicator_height));
        params.rightMargin = (int) getResources().getDimension(R.dimen.indicator_right_margin);

        view.setLayoutParams(params);
        view.setBackgroundColor(getResources().getColor(R.color.aal_separator_light_grey));
        mActivity.getLayIndicators().addView(view, pPositionInLayout);
        // Channels are keyed by title, so two channels with equal titles share one key and the
        // later view wins.
        View oldView = mIndicatorHash.put(pBaseChannel.getChannelTitle(), view);
        if (oldView != null) {
            mOldIndicatorViews.add(oldView);
        }
    }

    /**
     * Called when a new Channel is selected.
     */
    private void updateChannelIndicatorAndActionBarText(final boolean pInit) {
        // The pager position is used directly as a list index, so the pager pages and the channel
        // list must have the same order and size.
        int channelPosition = mViewPager.getCurrentItem();
        List<BaseChannel> channelList = mChannelManager.getChannelList();
        // With no channels, neither the title nor the indicators change.
        if (!channelList.isEmpty()) {
            BaseChannel selectedChannel = channelList.get(channelPosition);
            mActivity.setActionBarTextAnimated(selectedChannel.getChannelTitle(), selectedChannel.getChannelColor(), pInit);

            mActivity.getActionBarSeparator().setBackgroundColor(selectedChannel.getChannelColor());
            setSelectedChannelIndicator(selectedChannel);
        } else {
            L.w("ChannelList is empty… not loading any channels…");
        }
    }

    /**
     * Mark the current Channel with its channel color in the indicator view.
     *
     * @param pSelectedChannel the selected Channel
     */
    private void setSelectedChannelIndicator(BaseChannel pSelectedChannel) {
        // Each indicator fades to 40% alpha in 100 ms, then swaps its color on animation end and
        // fades back. The selected one becomes its channel color over 200 ms; the others turn grey
        // over 100 ms.
        for (final BaseChannel channel : mChannelManager.getChannelList()) {
            final View channelIndicator = mIndicatorHash.get(channel.getChannelTitle());
            if (channelIndicator != null) {
                channelIndicator.clearAnimation();
                if (channel.titleEquals(pSelectedChannel)) {
                    channelIndicator.animate().setDuration(ANIMATION_DURATION_100).alpha(0.4f)
                            .setListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    channelIndicator.setBackgroundColor(channel.getChannelColor());
                                    // animate() returns the view's one ViewPropertyAnimator, whose
                                    // listener persists; clearing it stops this fade-in from
                                    // re-entering onAnimationEnd.
                                    channelIndicator.animate().setDuration(ANIMATION_DURATION_200).alpha(1f).setListener(null).start();
                                }
                            }).start();
                } else {
                    channelIndicator.animate().setDuration(ANIMATION_DURATION_100).alpha(0.4f)
                            .setListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    channelIndicator.setBackgroundColor(ContextCompat.getColor(channelIndicator.getContext(), R.color.aal_separator_light_grey));
                                    channelIndicator.animate().setDuration(ANIMATION_DURATION_100).alpha(1f).setListener(null).start();
                                }
                            }).start();
                }
            }
        }
    }

    /**
     * getActivity() is read before the isAdded check, and the posted runnable relies on that
     * check.
     */
    private void scrollToChannelAndTile(final Pair<Integer, Integer> pChannelIdTileId) {
        FragmentActivity activity = getActivity();
        if (isAdded()) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The page is selected first so the channel's page exists before the adapter
                    // scrolls within it.
                    mViewPager.setCurrentItem(pChannelIdTileId.first);
                    mChannelManager.getAdapter().scrollToPosition(pChannelIdTileId.first, pChannelIdTileId.second);
                }
            });
        }
    }

    /**
     * Only onPageSelected acts; scroll progress and state changes are ignored.
     */
    private class ChannelManagerPageChangedListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int pPosition, float pPositionOffset, int pPositionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int pPosition) {
            if (!mDoNothingOnPageSelected) {
                updateChannelIndicatorAndActionBarText(false);
            } else {
                L.w("onPageSelected(%d): Ignoring", pPosition);
            }
        }

        @Override
        public void onPageScrollStateChanged(int pState) {
        }
    }

    /**
     * Sets the initialized flag at once, then does all view work in one runnable on the UI thread.
     * The order inside is: mute the listener, prepare the action bar, set the adapter, unmute,
     * notify the activity, pick the page, restore a saved tile, notify the manager, and finally
     * handleStart.
     */
    private class ChannelManagerInitializedCallback extends de.evrirel.mmiapp.channel.events.ChannelManagerInitializedCallback {

        @Override
        public void onCompleted() {
            mChannelManagerInitialized = true;
            L.v("Update... Setting adapter for ChannelManager…");
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    PagerAdapter adapter = mChannelManager.getAdapter();

                    mDoNothingOnPageSelected = true;

                    initActionBar(mVehicleChanged);

                    // after setAdapter onPageSelected is called and the indicator is broken! it's 0, but it should be another than 0!
                    mViewPager.setAdapter(adapter);
                    mDoNothingOnPageSelected = false;

                    // Notify Activity
                    mActivity.handleChannelManagerInitializedEvent(mChannelManager);

                    if (mVehicleChanged) {
                        // Jumps to the last page after a vehicle change, e.g. 4 pages give item 3;
                        // the flag is cleared so a later completion does not jump again.
                        mViewPager.setCurrentItem(adapter.getCount() - 1);
                        mVehicleChanged = false;
                    } else {
                        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(mActivity);
                        // The saved tile title is used once: after the lookup the key is removed
                        // whether or not a matching tile was found.
                        if (defaultSharedPreferences.contains("RESTORE_CHANNEL_FROM_TILE_TITLE")) {
                            String tileTitleToRestore = defaultSharedPreferences.getString("RESTORE_CHANNEL_FROM_TILE_TITLE", null);
                            if (tileTitleToRestore != null) {
                                Pair<Integer, Integer> channelIdTileId = mChannelManager
                                        .getChannelAndTileIdForTileTitle(tileTitleToRestore);

                                if (hasValidChannelInformation(channelIdTileId)) {
                                    scrollToChannelAndTile(channelIdTileId);
                                }
                                defaultSharedPreferences.edit().remove("RESTORE_CHANNEL_FROM_TILE_TITLE").apply();
                            } else {
                                L.w("No Channel Title given, can do nothing… aborting…");
                            }
                        }
                    }
                    mChannelManager.onActivityCreated();
                    // Runs last, so a notification target replaces any position restored just
                    // above.
                    handleStart();
                }
            });
        }
    }

    /**
     * perform visits each tile of each channel in list order and calls onIterateTile for each one;
     * it reads mChannelManager, so it must run after onActivityCreated.
     */
    private abstract class TilesIterateStrategy {

        public void perform() {
            for (BaseChannel baseChannel : mChannelManager.getChannelList()) {
                for (BaseTile baseTile : baseChannel.getTileList()) {
                    onIterateTile(baseTile);
                }
            }
        }

        protected abstract void onIterateTile(BaseTile pTile);
    }
}
