/*
 * Supplies one page per channel to a ViewPager, each page a layout themed for its channel with a
 * vertical RecyclerView whose TileListAdapter shows that channel's tiles. Pages are built on
 * demand in instantiateItem through initView, which records each page's RecyclerView by channel
 * position in a map. Later page lookups, scrollToPosition and the four lifecycle methods all read
 * that map. The host must call onPause, onResume, onLowMemory and onDestroy to pass those events
 * on to every recorded tile adapter.
 */
package de.evrirel.mmiapp.channel;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bralator.sdk.utility.logger.L;

import de.evrirel.mmiapp.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Provides views for the main view pager.
 */
public class ChannelPagerAdapter extends PagerAdapter {
    /**
     * Sentinel for "no pending scroll"; the code tests targets with > -1, so any negative value
     * means no scroll.
     */
    public static final int NO_SCROLL_TO_POSITION = -1;
    /**
     * Pixel offset from the top edge used by scrollToPositionWithOffset, so the target tile lands
     * 20 px below the top rather than flush with it.
     */
    public static final int OFFSET_SCROLLING = 20;
    // store channels
    private List<BaseChannel> mChannelList;
    /**
     * Base inflater that initView clones once per channel with that channel's theme.
     */
    private LayoutInflater mInflater;
    private int positionToScroll = NO_SCROLL_TO_POSITION;
    /**
     * Keyed by channel position and filled only in initView; entries are never removed here, so
     * destroyed pages stay reachable for lifecycle forwarding.
     */
    private Map<Integer, RecyclerView> mRecyclerViewHashMap = new HashMap<>();

    /**
     * @param pChannelList required to get all tiles for all channels.
     */
    public ChannelPagerAdapter(Context pContext, List<BaseChannel> pChannelList) {
        // The list is kept by reference, so getCount and every position lookup index straight into
        // it.
        mChannelList = pChannelList;
        mInflater = LayoutInflater.from(pContext);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the key object, so identity comparison
        // is enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup pContainer, int pPosition) {
        L.v("instantiateItem(): Instantiate channel %s on position %d.", mChannelList.get(pPosition)
                .getChannelTitle(), pPosition);
        // A stored entry for this position is reused; only on a miss does initView inflate a new
        // themed layout and record it.
        View view = mRecyclerViewHashMap.get(pPosition);
        if (view == null) {
            L.v("instantiateItem(): No channel view found -> Init view for channel %s.", mChannelList.get(pPosition)
                    .getChannelTitle());
            view = initView(pContainer, pPosition);
        }
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        L.v("instantiateItem(): View represents channel %s.", recyclerView != null ? ((TileListAdapter)recyclerView
                .getAdapter()).getChannel().getChannelTitle() : null);
        pContainer.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup pContainer, int pPosition, Object pView) {
        // Only detaches the view; its map entry and adapter remain, so onDestroy still reaches
        // that adapter later.
        pContainer.removeView((View) pView);
    }

    @Override
    public int getCount() {
        return mChannelList.size();
    }

    public void scrollToPosition(int pChannelPosition, int pPositionToScroll) {
        L.d("scrollToPosition(channel: %d, tilePosition: %d)", pChannelPosition, pPositionToScroll);

        // Example: scrollToPosition(1, 5) looks up channel 1's RecyclerView and puts tile 5 at 20
        // px from the top; a target of -1 or lower skips the block entirely.
        positionToScroll = pPositionToScroll;
        if (positionToScroll > NO_SCROLL_TO_POSITION) {
            RecyclerView recyclerView = mRecyclerViewHashMap.get(pChannelPosition);
            if (recyclerView != null) {
                // Cast holds because initView always installs a LinearLayoutManager.
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                linearLayoutManager.scrollToPositionWithOffset(positionToScroll, OFFSET_SCROLLING);
            } else {
                L.w("scrollToPosition(): No recycler view stored for channel %d", pChannelPosition);
            }
            // reset value
            positionToScroll = NO_SCROLL_TO_POSITION;
        }
    }

    private View initView(ViewGroup pViewGroup, int pVerticalPosition) {
        // create inflater with correct theme by context wrapping
        final BaseChannel channel = mChannelList.get(pVerticalPosition);
        // Wrapping the container's context with the channel theme makes every view inflated
        // through the cloned inflater, tile views included, pick up that channel's styling.
        final Context contextThemeWrapper = new ContextThemeWrapper(pViewGroup.getContext(), channel.getChannelTheme());
        final LayoutInflater themeLayoutInflater = mInflater.cloneInContext(contextThemeWrapper);

        // create root view for channel
        View channelLayout = themeLayoutInflater.inflate(R.layout.aal_channel_fragment, pViewGroup, false);
        // The layout is inflated with attachToRoot false because instantiateItem adds the returned
        // view to the container itself.
        RecyclerView recyclerViewInChannel = (RecyclerView) channelLayout.findViewById(R.id.recyclerView);
        // add recyclerView to hashmap to keep track
        mRecyclerViewHashMap.put(pVerticalPosition, recyclerViewInChannel);
        // create item list
        final TileListAdapter listAdapter = new TileListAdapter(themeLayoutInflater, channel);
        // create layout manager
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(contextThemeWrapper,
                LinearLayoutManager.VERTICAL, false);
        recyclerViewInChannel.setLayoutManager(linearLayoutManager);
        recyclerViewInChannel.setAdapter(listAdapter);
        // adapter changes don't affect the size of the recycler view
        recyclerViewInChannel.setHasFixedSize(true);

        // Applies a pending target on first creation and clears it so it is used for one page
        // only.
        if (positionToScroll > NO_SCROLL_TO_POSITION) {
            linearLayoutManager.scrollToPositionWithOffset(positionToScroll, OFFSET_SCROLLING);
            // reset value
            positionToScroll = NO_SCROLL_TO_POSITION;
        }
        return channelLayout;
    }

    public void onDestroy() {
        // Each stored RecyclerView is assumed to hold a TileListAdapter, as initView sets; views
        // without an adapter are skipped.
        for (RecyclerView recyclerView : mRecyclerViewHashMap.values()) {
            TileListAdapter adapter = (TileListAdapter) recyclerView.getAdapter();
            if (adapter != null) {
                adapter.onDestroy();
            }
        }
    }

    public void onPause() {
        for (RecyclerView recyclerView : mRecyclerViewHashMap.values()) {
            TileListAdapter adapter = (TileListAdapter) recyclerView.getAdapter();
            if (adapter != null) {
                adapter.onPause();
            }
        }
    }

    public void onResume() {
        for (RecyclerView recyclerView : mRecyclerViewHashMap.values()) {
            TileListAdapter adapter = (TileListAdapter) recyclerView.getAdapter();
            if (adapter != null) {
                adapter.onResume();
            }
        }
    }

    public void onLowMemory() {
        for (RecyclerView recyclerView : mRecyclerViewHashMap.values()) {
            TileListAdapter adapter = (TileListAdapter) recyclerView.getAdapter();
            if (adapter != null) {
                adapter.onLowMemory();
            }
        }
    }
}
