/*
 * Holds the views of one tile row for a RecyclerView and resets them when the row is reused. The
 * constructor looks up the header, progress overlay, four action slots with their dividers, and
 * the content areas once, so the tile binding code can reach them as public fields. A tile's bind
 * step fills and shows or hides the action slots and sets click listeners on the header and
 * content view. onRecycled undoes the listener and overlay state so the next bind starts from a
 * known view state.
 */
package com.bralator.sdk.ui.evo.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import de.evrirel.mmiapp.R;

public class BaseTileViewHolder extends RecyclerView.ViewHolder {
  public FrameLayout mHeaderLayout;
  public TextView mTileTitle;
  public TextView mHeaderActionText;

  public View mLayProgressOverlay;
  public ProgressBar mProgress;
  public TextView mProgressOverlayText;
  public ImageView mProgressSyncIcon;
  public View mProgressSolidCircle;
  public LinearLayout actionLayout1;
  public LinearLayout actionLayout2;
  public LinearLayout actionLayout3;
  public LinearLayout actionLayout4;
  public View mTileLayoutDivider1;
  public View mTileLayoutDivider2;
  public View mTileLayoutDivider3;
  public View mTileLayoutDivider4;
  public LinearLayout mSpecificTileContentHolder;
  public FrameLayout mContentView;

  /**
   * attachToRoot is false because RecyclerView attaches item views itself.
   */
  public static BaseTileViewHolder getViewHolder(ViewGroup pParent, LayoutInflater pLayoutInflater) {
    return new BaseTileViewHolder(pLayoutInflater.inflate(R.layout.aal_base_tile, pParent, false));
  }

  /**
   * findViewById yields null when an id is missing from the inflated layout, and each cast throws
   * ClassCastException if the view's actual type differs.
   */
  public BaseTileViewHolder(View pView) {
    super(pView);

    mHeaderLayout = (FrameLayout) pView.findViewById(R.id.aal_tile_header_title_container);
    mTileTitle = (TextView) pView.findViewById(R.id.aal_tile_header_title);
    mHeaderActionText = (TextView) pView.findViewById(R.id.aal_tile_header_action_text);

    mLayProgressOverlay = pView.findViewById(R.id.aal_tile_overlay);
    mProgress = (ProgressBar) pView.findViewById(R.id.aal_tile_overlay_progress);
    mProgressOverlayText = (TextView) pView.findViewById(R.id.aal_tile_overlay_text);
    mProgressSyncIcon = (ImageView) pView.findViewById(R.id.aal_imgSyncProgress);
    mProgressSolidCircle = pView.findViewById(R.id.aal_solid_circle_progress);

    // Each slot N pairs with mTileLayoutDividerN; both are shown or hidden together when a tile
    // binds.
    actionLayout1 = (LinearLayout) pView.findViewById(R.id.aal_tile_actions);
    actionLayout2 = (LinearLayout) pView.findViewById(R.id.aal_tile_actions_2);
    actionLayout3 = (LinearLayout) pView.findViewById(R.id.aal_tile_actions_3);
    actionLayout4 = (LinearLayout) pView.findViewById(R.id.aal_tile_actions_4);

    mTileLayoutDivider1 = pView.findViewById(R.id.aal_tile_layout_divider_1);
    mTileLayoutDivider2 = pView.findViewById(R.id.aal_tile_layout_divider_2);
    mTileLayoutDivider3 = pView.findViewById(R.id.aal_tile_layout_divider_3);
    mTileLayoutDivider4 = pView.findViewById(R.id.aal_tile_layout_divider_4);

    mSpecificTileContentHolder = (LinearLayout) pView.findViewById(R.id.aal_tile_content_holder);
    mContentView = (FrameLayout) pView.findViewById(R.id.aal_tile_content);
  }

  /**
   * Order does not matter between steps; together they restore full alpha, a hidden overlay and a
   * visible content holder, whatever animation was running.
   */
  public void onRecycled() {
    if (shouldRemoveAllViewsFromSpecificTileContentHolderWhenRecycled()) {
      mSpecificTileContentHolder.removeAllViews();
    }

    //Reset view to initial state
    mSpecificTileContentHolder.setAlpha(1f);
    mLayProgressOverlay.clearAnimation();
    mLayProgressOverlay.setVisibility(View.GONE);
    mSpecificTileContentHolder.clearAnimation();
    mSpecificTileContentHolder.setVisibility(View.VISIBLE);
    // Nulling listeners lets go of the previous tile's inner-class listeners, which each keep a
    // reference to that tile.
    mContentView.setOnClickListener(null);
    mLayProgressOverlay.setOnClickListener(null);
  }

  /**
   * Subclasses return false to keep their inflated content across recycling.
   */
  protected boolean shouldRemoveAllViewsFromSpecificTileContentHolderWhenRecycled() {
    return true;
  }
}
