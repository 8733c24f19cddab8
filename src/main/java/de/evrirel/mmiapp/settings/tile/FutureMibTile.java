/*
 * Dashboard tile that shows a fixed content view and, on click, either launches the app with
 * package id APP_PACKAGE or, if that package is not installed, opens its store page through a
 * market URI. BaseTile calls the theme, title, content and click hooks; all three action slots
 * return null. The install check asks the package manager for package info before a launch intent
 * is requested.
 */
package de.evrirel.mmiapp.settings.tile;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bralator.sdk.ui.evo.fragment.BaseTile;
import com.bralator.sdk.ui.evo.fragment.BaseTileViewHolder;

import de.evrirel.mmiapp.R;

import javax.inject.Inject;

public class FutureMibTile extends BaseTile<BaseTileViewHolder> {

    /** Package id of the app the tile opens. */
    public static final String APP_PACKAGE = "de.myaudi.mobile.assistant";

    @Inject
    public FutureMibTile() {
    }

    @Override
    public int getModuleTheme() {
        return R.style.Audi_BasicTheme_Evo;
    }

    @Override
    public String getTileTitle() {
        return getActivity().getString(R.string.se_myaudi_info_tile_title);
    }

    @Override
    public void bindViewHolderContent(LayoutInflater pLocalInflater, BaseTileViewHolder pViewHolder) {
        super.bindViewHolderContent(pLocalInflater, pViewHolder);
        // attachToRoot is false so the holder only supplies layout params; the view is then added
        // explicitly on the next line.
        View contentView = pLocalInflater.inflate(R.layout.se_future_tile_content_view, pViewHolder.mSpecificTileContentHolder, false);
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
        if (isInstalled(APP_PACKAGE)) {
            // getLaunchIntentForPackage returns null when the package has no launcher activity, so
            // the null check skips the launch in that case.
            Intent intent = activity.getPackageManager().getLaunchIntentForPackage(APP_PACKAGE);
            if (intent != null) {
                // We found the activity now start the activity
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent);
            }
        } else {
            // app is not installed, open its store page instead
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + APP_PACKAGE));
            try {
                activity.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                // no app can show the store page, so the click does nothing
            }
        }
    }

    private boolean isInstalled(String packageId) {
        try {
            // Flags 0 requests only basic package info; the result is discarded and only the
            // thrown exception decides the answer.
            getActivity().getPackageManager().getPackageInfo(packageId, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }

    }
}
