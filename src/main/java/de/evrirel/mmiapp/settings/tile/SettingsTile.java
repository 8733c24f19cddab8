/*
 * Dashboard tile that shows a fixed settings content view and opens SettingsActivity when that
 * content is clicked. BaseTile drives it through the theme, title, content and click hooks; the
 * three action slots all return null. The title comes from a string resource, so getActivity must
 * be available whenever BaseTile asks for it.
 */
package de.evrirel.mmiapp.settings.tile;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bralator.sdk.ui.evo.fragment.BaseTile;
import com.bralator.sdk.ui.evo.fragment.BaseTileViewHolder;

import de.evrirel.mmiapp.R;
import de.evrirel.mmiapp.settings.activity.SettingsActivity;

import javax.inject.Inject;

public class SettingsTile extends BaseTile<BaseTileViewHolder> {

    @Inject
    public SettingsTile() {
    }

    @Override
    public int getModuleTheme() {
        return R.style.Audi_BasicTheme_Evo;
    }

    @Override
    public String getTileTitle() {
        return getActivity().getString(R.string.se_tile_title);
    }

    @Override
    public void bindViewHolderContent(LayoutInflater pLocalInflater, BaseTileViewHolder pViewHolder) {
        super.bindViewHolderContent(pLocalInflater, pViewHolder);
        // The inflated view takes layout params from the holder without being attached; addView
        // then attaches it once.
        View contentView = pLocalInflater.inflate(R.layout.se_tile_content_view, pViewHolder.mSpecificTileContentHolder, false);
        pViewHolder.mSpecificTileContentHolder.addView(contentView);
    }

    @Override
    public View getTileActions1(LayoutInflater pLocalInflater, ViewGroup pContainer) {
        return null;
    }

    @Override
    public View getTileActions2(LayoutInflater pLocalInflater, ViewGroup pContainer) {
        return null;
    }

    @Override
    public View getTileActions3(LayoutInflater pLocalInflater, ViewGroup pContainer) {
        return null;
    }

    @Override
    protected void onContentViewClick(View pView) {
        Intent intent = new Intent(getActivity(), SettingsActivity.class);
        // Starts an explicit intent for SettingsActivity, passing getAnimationOptions from
        // BaseTile as the transition options.
        startActivityWithOptions(intent, getAnimationOptions());
    }
}
