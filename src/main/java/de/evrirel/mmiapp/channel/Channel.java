package de.evrirel.mmiapp.channel;

import java.util.ArrayList;

/**
 * A App-specific implementation of a BaseChannel with some additional details.
 */
public class Channel extends BaseChannel {

    private int mCustomView;
    private ArrayList<TileToChannelItem> mChannelTileItems;

    /**
     * @param pServiceChannelName a title
     * @param pChannelColor       a primary color which may be used for indication purposes
     * @param pSecondaryChannelColor  a secondary color which may or may not be used for indication purposes
     * @param pActivityTheme an activity theme to be used for the channel
     * @param pCustomView an optional custom view to be displayed when a user switches to the channel
     * @param pChannelTileItems the tiles for this channel
     */
    public Channel(String pServiceChannelName, int pChannelColor, int pSecondaryChannelColor, int pActivityTheme, int pCustomView, ArrayList<TileToChannelItem> pChannelTileItems)  {
        // No BaseTile list is passed. Tiles are described by mChannelTileItems instead, so
        // getTileList() returns null and detachAllTiles does nothing.
        super(pServiceChannelName, pChannelColor, pSecondaryChannelColor, pActivityTheme, null);

        mCustomView = pCustomView;

        mChannelTileItems = pChannelTileItems;
    }

    /**
     * Get the custom view as specified in the Ctor
     *
     * @return the custom view
     */
    public int getCustomView() {
        return mCustomView;
    }

    /**
     * Get all channel items.
     *
     * @return the channel tile items
     */
    public ArrayList<TileToChannelItem> getChannelTileItems() {
        return mChannelTileItems;
    }

}
