package de.evrirel.mmiapp.channel;

import java.util.List;

/**
 * Supplies the channel list and maps a channel back to its position in it.
 */
public interface IChannelConfig {

    /**
     * @param pChannel of which the position need to evaluate
     * @return Position of the given channel
     */
    int getPositionOfChannel(BaseChannel pChannel);

    /**
     * @return All available channels
     */
    List<Channel> createChannelList();
}
