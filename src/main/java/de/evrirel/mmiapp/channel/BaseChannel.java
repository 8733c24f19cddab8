package de.evrirel.mmiapp.channel;

import com.bralator.sdk.ui.evo.fragment.BaseTile;

import de.evrirel.mmiapp.channel.utility.ChannelUtility;

import java.util.List;

/**
 * A base high level representation of a channel as a group of {@link BaseTile}'s  with some Additional details like
 * a Channel Title and a color
 */
public class BaseChannel {
    private final String mChannelTitle;
    private final int mChannelColor;
    private final int mChannelSecondaryColor;
    private final List<BaseTile> mTileList;
    private final int mChannelTheme;

    public BaseChannel(final String pChannelTitle, final int pChannelColor, final int pSecondaryChannelColor, final int pChannelTheme, final List<BaseTile> pTileList) {
        mChannelTitle = pChannelTitle;
        mChannelColor = pChannelColor;
        mChannelSecondaryColor = pSecondaryChannelColor;
        mChannelTheme = pChannelTheme;
        mTileList = pTileList;
    }

    /**
     * Get the BaseTiles of this channel.
     *
     * @return the tiles
     */
    public List<BaseTile> getTileList() {
        return mTileList;
    }

    /**
     * Get the theme for this channel as specified in the Ctor. This will be a @StyleRes
     * See {@link #BaseChannel(String, int, int, int, List)} for more information
     *
     * @return the channel theme as @StyleRes
     */
    public int getChannelTheme() {
        return mChannelTheme;
    }

    /**
     * Get the channel title as specified in the Ctor.
     *
     * @return the channel title
     */
    public String getChannelTitle() {
        return mChannelTitle;
    }

    /**
     * Get the channel color as specified in the Ctor.
     *
     * @return the channel color
     */
    public int getChannelColor() {
        return mChannelColor;
    }

    /**
     * Get the channel secondary as specified in the Ctor.
     *
     * @return the secondary channel color
     */
    public int getChannelSecondaryColor() {
        return mChannelSecondaryColor;
    }

    /**
     * The tile list may be null, as Channel passes null. In that case there is nothing to recycle.
     */
    public void detachAllTiles() {
        if (mTileList == null) return;

        for (BaseTile t : mTileList) {
            t.onRecycled();
        }
    }


    /**
     * Two channels are equal only if their titles match and ChannelUtility.compareTileLists
     * accepts their tile lists. refreshChannels relies on this through contains().
     */
    @Override
    public boolean equals(Object o) {
        boolean isEqual = false;
        if (o instanceof BaseChannel) {
            BaseChannel other = (BaseChannel) o;
            //Titles are equal?
            isEqual = titleEquals(other);

            //Tiles are equal?
            if (isEqual) {
                isEqual = ChannelUtility.compareTileLists(getTileList(), other.getTileList());
            }

        }
        return isEqual;
    }

    public boolean titleEquals(BaseChannel pChannel) {
        // mChannelTitle must not be null, because this method and hashCode dereference it.
        return mChannelTitle.equals(pChannel.getChannelTitle());
    }

    /**
     * Uses only the title length and the tile count. For example, "Car" with 4 tiles gives 3 * 13
     * + 4 = 43, and a null tile list counts as 0.
     */
    @Override
    public int hashCode() {
        final int prime = 13;
        int result = mChannelTitle.length() * prime;
        result += (mTileList == null ? 0 : mTileList.size());
        return result;
    }

    @Override
    public String toString() {
        // Appends the default Object representation, so two equal channels can still print
        // differently.
        return getChannelTitle() + ": " + super.toString();
    }
}
