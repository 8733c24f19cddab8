/*
 * Feeds one channel's tiles to a RecyclerView: each tile's type becomes the view type,
 * onCreateViewHolder builds a plain or map holder for it, and the tile binds its own holder. Map
 * holders are gathered in a list so that ChannelPagerAdapter's lifecycle calls reach their maps
 * through onPause, onResume, onLowMemory and onDestroy.
 */
package de.evrirel.mmiapp.channel;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.bralator.sdk.ui.evo.fragment.BaseMapTileViewHolder;
import com.bralator.sdk.ui.evo.fragment.BaseTile;
import com.bralator.sdk.ui.evo.fragment.BaseTileViewHolder;
import com.bralator.sdk.utility.injection.DaggerHelper;
import com.bralator.sdk.utility.logger.L;

import java.util.ArrayList;
import java.util.List;

/**
 * Recycler view adapter to create tiles in a channel.
 */
public class TileListAdapter extends RecyclerView.Adapter<BaseTileViewHolder> {
    private final LayoutInflater mThemeLayoutInflater;
    /**
     * Contains the tiles of the channel.
     */
    private List<BaseTile> mTileList;
    private final BaseChannel mChannel;
    /**
     * Map holders are added when created and removed only by onDestroy; recycling leaves them in
     * the list.
     */
    private ArrayList<BaseMapTileViewHolder> mMapTileViewHolders = new ArrayList<>();

    /**
     * @param pThemeLayoutInflater inflater cloned in correct context with apply theme.
     * @param pChannel             channel to get tiles from the correct channel.
     */
    public TileListAdapter(LayoutInflater pThemeLayoutInflater, BaseChannel pChannel) {
        DaggerHelper.inject(this);

        mThemeLayoutInflater = pThemeLayoutInflater;
        mChannel = pChannel;
        // Read once from the channel; every adapter position indexes into this list.
        mTileList = mChannel.getTileList();
    }

    public BaseChannel getChannel() {
        return mChannel;
    }

    @Override
    @BaseTile.TileType
    public int getItemViewType(int position) {
        return mTileList.get(position).getType();
    }

    @Override
    public BaseTileViewHolder onCreateViewHolder(ViewGroup pParent, @BaseTile.TileType int viewType) {
        BaseTileViewHolder baseViewHolder;
        // Type 0 gives a plain tile holder and any other type a map holder, with true passed only
        // for type 2.
        if (viewType == 0) {
            baseViewHolder = BaseTileViewHolder.getViewHolder(pParent, mThemeLayoutInflater);
        } else {
            L.i("new MapViewHolder for Tile created type : " + viewType);
            // The context comes from the first tile whichever position asked for the holder; a
            // non-empty list is implied because a view type was already read from it.
            final Context context = mTileList.get(0).getActivity();
            baseViewHolder = BaseMapTileViewHolder.getMapViewHolder(pParent, mThemeLayoutInflater, context, viewType == 2);
            mMapTileViewHolders.add((BaseMapTileViewHolder) baseViewHolder);
        }
        return baseViewHolder;
    }

    @Override
    public boolean onFailedToRecycleView(BaseTileViewHolder holder) {
        L.i("failed to recycle tile " + holder);
        return super.onFailedToRecycleView(holder);
    }

    @Override
    public void onViewRecycled(BaseTileViewHolder pTileViewHolder) {
        // getAdapterPosition returns -1 once the holder has no adapter position, and the range
        // check keeps that or a stale index from reaching mTileList.get.
        int pos = pTileViewHolder.getAdapterPosition();
        // only notify the tile if the holder still has a valid position
        if (pos > -1 && pos < mTileList.size()) {
            BaseTile tile = mTileList.get(pos);
            tile.onRecycled();
        }
        // The holder's own cleanup runs whether or not a tile was notified.
        pTileViewHolder.onRecycled();

        super.onViewRecycled(pTileViewHolder);
    }

    @Override
    public void onBindViewHolder(BaseTileViewHolder pTileViewHolder, int pPosition) {
        BaseTile tile = mTileList.get(pPosition);
        // Binding is delegated to the tile, which receives the themed inflater for any views it
        // inflates.
        tile.bindViewHolder(pTileViewHolder, pPosition, mThemeLayoutInflater);

        // resume all map views on each bind
        for (BaseMapTileViewHolder tileViewHolder : mMapTileViewHolders) {
            tileViewHolder.mMap.onResume();
        }
    }

    @Override
    public int getItemCount() {
        return mTileList.size();
    }

    public void onDestroy() {
        for (BaseMapTileViewHolder tileViewHolder : mMapTileViewHolders) {
            tileViewHolder.onDestroy();
        }
        // Clearing the list after destroying each map makes later onPause, onResume or onLowMemory
        // calls do nothing.
        mMapTileViewHolders.clear();
    }

    public void onPause() {
        for (BaseMapTileViewHolder tileViewHolder : mMapTileViewHolders) {
            tileViewHolder.mMap.onPause();
        }
    }

    public void onResume() {
        for (BaseMapTileViewHolder tileViewHolder : mMapTileViewHolders) {
            tileViewHolder.mMap.onResume();
        }
    }

    public void onLowMemory() {
        for (BaseMapTileViewHolder tileViewHolder : mMapTileViewHolders) {
            tileViewHolder.mMap.onLowMemory();
        }
    }
}
