/*
 * Builds the channel list for the China variant: one new-app channel holding a single tile, paired
 * with a FutureMibCondition built from the application and account manager held by the superclass.
 */
package de.evrirel.mmiapp.config;

import android.app.Application;

import de.evrirel.mmiapp.NewAudiAppTile;
import de.evrirel.mmiapp.channel.Channel;
import de.evrirel.mmiapp.channel.TileToChannelItem;
import de.evrirel.mmiapp.channel.condition.FutureMibCondition;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class MmiChinaChannelConfiguration extends AbstractMmiChannelConfiguration
{

    @Inject
    public MmiChinaChannelConfiguration(Application pApplication)
    {
        super(pApplication);
    }

    @Override
    public List<Channel> createChannelList()
    {
        // Clearing first means repeated calls rebuild the list rather than append duplicate
        // channels. The caller receives a copy, so changes to it do not reach mChannelList.
        mChannelList.clear();

        // Double-brace initialization creates an anonymous ArrayList subclass that holds the one
        // item.
        Channel newAppChannel = createNewAppChannel(new ArrayList<TileToChannelItem>()
        {
            {
                add(createNewAudiAppItem());
            }
        });

        mChannelList.add(newAppChannel);

        return new ArrayList<>(mChannelList);
    }

    private TileToChannelItem createNewAudiAppItem()
    {
        return new TileToChannelItem(NewAudiAppTile.class,
                                     new FutureMibCondition(mApplication, mAccountManager));
    }
}
