package de.evrirel.mmiapp;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;

import com.bralator.sdk.ui.evo.fragment.BaseTile;
import com.bralator.sdk.ui.evo.fragment.BaseTileViewHolder;
import com.bralator.sdk.utility.async.manager.ConcurrencyManager;

import de.evrirel.mmiapp.settings.tile.FutureMibTile;

import javax.inject.Inject;

/**
 * Overview tile that replaces the default header with its own static content view. A click on that
 * content opens the new app or its store page.
 */
public class NewAudiAppTile extends BaseTile<BaseTileViewHolder> {

	@Inject
	protected ConcurrencyManager mConcurrencyManager;



	// -----------------------------------------------------------------------
	// public Superclass methods
	// -----------------------------------------------------------------------

	@Override
	public void updateTile() {
		super.updateTile();
	}

	@Override
	public int getModuleTheme() {
		return R.style.Audi_MediaTheme_Evo;
	}


	// -----------------------------------------------------------------------
	// Overwritten Superclass methods
	// -----------------------------------------------------------------------

	@Override
	public String getTileTitle() {
		return getActivity().getString(R.string.ms_tile_title);
	}

	@Override
	public void bindViewHolderContent(LayoutInflater pLocalInflater, final BaseTileViewHolder pViewHolder) {
		super.bindViewHolderContent(pLocalInflater,pViewHolder);
		// The base header is hidden, so only the content added below is visible.
		pViewHolder.mHeaderLayout.setVisibility(View.GONE);
		// attachToRoot is false because the view is added on the next line; the holder is passed
		// only so its layout params apply.
		View trainingContentView = pLocalInflater.inflate(R.layout.newaudiapp_content_view,pViewHolder.mSpecificTileContentHolder,false);
		pViewHolder.mSpecificTileContentHolder.addView(trainingContentView);
	}

	/**
	 * Opens the new app, or its store page when it is not installed. The package lookup runs on
	 * the ConcurrencyManager, off the UI thread.
	 */
	@Override
	protected void onContentViewClick(View pView) {
		final Activity tileActivity = getActivity();
		mConcurrencyManager.submit(new Runnable() {
			@Override
			public void run() {
				Intent intent = tileActivity.getPackageManager().getLaunchIntentForPackage(FutureMibTile.APP_PACKAGE);
				if (intent != null) {
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				} else {
					intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + FutureMibTile.APP_PACKAGE));
				}
				try {
					tileActivity.startActivity(intent);
				} catch (ActivityNotFoundException e) {
					// no app can show the store page, so the click does nothing
				}
			}
		});
	}
}
