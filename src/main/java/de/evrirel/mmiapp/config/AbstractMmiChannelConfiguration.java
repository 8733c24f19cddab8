/*
 * Base for channel configurations. It finds a channel's position in mChannelList by title, and
 * creates the app and media channels with their titles, colours, themes and action-bar layout
 * taken from resources.
 */
package de.evrirel.mmiapp.config;

import android.app.Application;
import android.support.v4.content.ContextCompat;

import com.bralator.sdk.backendconnector.account.AccountManager;

import de.evrirel.mmiapp.R;
import de.evrirel.mmiapp.channel.BaseChannel;
import de.evrirel.mmiapp.channel.Channel;
import de.evrirel.mmiapp.channel.IChannelConfig;
import de.evrirel.mmiapp.channel.TileToChannelItem;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public abstract class AbstractMmiChannelConfiguration implements IChannelConfig {

	/**
	 * Set by the inject adapter after construction, so it cannot be used in the constructor.
	 */
	@Inject protected AccountManager mAccountManager;
	protected final Application mApplication;

	/**
	 * Package-private so code in this package can fill it; the list order gives channel positions.
	 */
	final List<Channel> mChannelList = new ArrayList<>();

	public AbstractMmiChannelConfiguration(Application pApplication) {
		mApplication = pApplication;
	}

	/**
	 * Compares titles rather than instances and returns the index of the first channel with a
	 * matching title, or -1 when none matches or the list is empty.
	 */
	@Override
	public int getPositionOfChannel(BaseChannel pChannel) {
		int lResult = -1;

		// The given channel's title must not be null, since equals is called on it.
		String channelTitle = pChannel.getChannelTitle();
		for (Channel lChannel : mChannelList) {
			if (channelTitle.equals(lChannel.getChannelTitle())) {
				lResult = mChannelList.indexOf(lChannel);
				break;
			}
		}

		return lResult;
	}

	Channel createNewAppChannel(ArrayList<TileToChannelItem> pTiles) {
		return new Channel(
				mApplication.getResources().getString(R.string.amc_sunset_myaudi_page_title),
				ContextCompat.getColor(mApplication, R.color.audi_Red_Primary),
				ContextCompat.getColor(mApplication, R.color.audi_Red_Secondary),
				R.style.Audi_CarTheme_Evo,
				R.layout.aal_channel_actionbar_custom_layout,
				pTiles
		);
	}

	Channel createMediaChannel(ArrayList<TileToChannelItem> pTiles) {
		return new Channel(
				mApplication.getResources().getString(R.string.amc_sunset_web_radio_page_title),
				ContextCompat.getColor(mApplication, R.color.audi_Orange_Primary),
				ContextCompat.getColor(mApplication, R.color.audi_Orange_Secondary),
				R.style.Audi_MediaTheme_Evo,
				R.layout.aal_channel_actionbar_custom_layout,
				 pTiles
		);
	}
}
