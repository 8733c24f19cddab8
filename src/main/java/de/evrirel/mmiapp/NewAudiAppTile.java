package de.evrirel.mmiapp;

import android.view.LayoutInflater;
import android.view.View;

import com.bralator.sdk.ui.evo.fragment.BaseTile;
import com.bralator.sdk.ui.evo.fragment.BaseTileViewHolder;
import com.bralator.sdk.utility.async.manager.ConcurrencyManager;

import javax.inject.Inject;

/**
 * Overview tile that replaces the default header with its own static content view. Clicks on that
 * content have no effect.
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

	@Override
	protected void onContentViewClick(View pView) {
	}
}
