/*
 * Provides the legals entry as a tile. It supplies a title and a theme and offers no action views.
 * It inflates a placeholder content layout into the holder and opens LegalsActivity when that
 * content is clicked. The title and the click both call getActivity, so they need the tile
 * attached to an activity.
 */
package de.evrirel.mmiapp.legals.tile;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bralator.sdk.ui.evo.fragment.BaseTile;
import com.bralator.sdk.ui.evo.fragment.BaseTileViewHolder;

import de.evrirel.mmiapp.R;
import de.evrirel.mmiapp.legals.activity.LegalsActivity;

import javax.inject.Inject;

/**
 * {@link BaseTile} implementation for the legals module.
 */
public class LegalsTile extends BaseTile<BaseTileViewHolder>
{
    /**
     * Dagger creates the tile through this no-argument constructor, then injects only the
     * inherited BaseTile members.
     */
    @Inject
    public LegalsTile()
    {
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public String getTileTitle()
    {
        return getActivity().getString(R.string.le_tile_title);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int getModuleTheme()
    {
        return R.style.Audi_SettingsTheme_Evo;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public View getTileActions1(LayoutInflater pLocalInflater, ViewGroup pContainer)
    {
        // This tile has no action view; the second and third action slots return null the same
        // way.
        return null;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public View getTileActions2(LayoutInflater pLocalInflater, ViewGroup pContainer)
    {
        return null;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public View getTileActions3(LayoutInflater pLocalInflater, ViewGroup pContainer)
    {
        return null;
    }

    @Override
    public void bindViewHolderContent(LayoutInflater pLocalInflater, BaseTileViewHolder pViewHolder)
    {
        // Runs the base binding before the tile-specific view is added to
        // mSpecificTileContentHolder.
        super.bindViewHolderContent(pLocalInflater, pViewHolder);
        // Passing the holder as parent lets the layout's root params resolve against it. Passing
        // false defers attaching to the explicit addView below.
        final View contentView = pLocalInflater.inflate(R.layout.le_legals_tile_content_view, pViewHolder.mSpecificTileContentHolder, false);

        /* currently no special tile content implemented */

        pViewHolder.mSpecificTileContentHolder.addView(contentView);

    }

    /**
     * Opens the {@link LegalsActivity} when the tile content was clicked.
     */
    @Override
    protected void onContentViewClick(View pView)
    {
        final Intent intent = new Intent(getActivity(), LegalsActivity.class);

        // Uses the base class animation options for the transition into the legals list.
        startActivityWithOptions(intent, getAnimationOptions());
    }
}
