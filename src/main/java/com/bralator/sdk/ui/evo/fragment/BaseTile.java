package com.bralator.sdk.ui.evo.fragment;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bralator.sdk.ui.activity.BaseAppCompatActivity;
import com.bralator.sdk.ui.evo.events.ScrollToPositionEvent;
import com.bralator.sdk.ui.fragment.BaseSupportFragment;
import com.bralator.sdk.utility.event.EventManager;
import com.bralator.sdk.utility.logger.L;

import de.evrirel.mmiapp.R;

/**
 * Base class for all Tile implementations.
 *
 * @param <ViewHolderType> The ViewHolder type of the tile inheriting from the
 *                         {@link BaseTileViewHolder} class
 */
public abstract class BaseTile<ViewHolderType extends BaseTileViewHolder> {
  protected ViewHolderType currentTileViewHolder;
  protected boolean isSubscribed;

  public @interface TileType {}

  /**
   * Alpha values, as 0f and 1f.
   */
  protected static final float INVISIBLE = 0f;
  protected static final float VISIBLE = 1f;
  public static final int TYPE_BASIC = 0;
  public static final int TYPE_LITE_MAP = 1;
  public static final int TYPE_FULL_MAP = 2;

  /**
   * Each field tracks its own action slot and keeps its value across bind and recycle, since
   * nothing here resets it.
   */
  @ActionViewEnabledState
  private int actionView1EnabledState = ActionViewEnabledState.ENABLED;
  @ActionViewEnabledState
  private int actionView2EnabledState = ActionViewEnabledState.ENABLED;
  @ActionViewEnabledState
  private int actionView3EnabledState = ActionViewEnabledState.ENABLED;
  @ActionViewEnabledState
  private int actionView4EnabledState = ActionViewEnabledState.ENABLED;
  protected BaseAppCompatActivity activity;

  protected boolean contentViewOrActionClicked; //prevent double clicks on the tile content and actions

  public BaseAppCompatActivity getActivity() {
    return activity;
  }

  public void setActivity(BaseAppCompatActivity pActivity) {
    activity = pActivity;
  }

  protected BaseSupportFragment mOverviewFragment;

  public void setOverviewFragment(BaseSupportFragment pOverviewFragment) {
    mOverviewFragment = pOverviewFragment;
  }

  /**
   * Refreshes the tile and makes its content and actions clickable again.
   */
  public void updateTile() {
    L.v("%s - updateTile()", getUniqueId());
    contentViewOrActionClicked = false;
  }

  /**
   * Unsubscribes before dropping the holder, so isBound() becomes false and action and content
   * clicks are ignored afterwards.
   */
  public void onRecycled() {
    L.v("%s - onRecycled()", getUniqueId());

    unsubscribeIfNeeded();
    currentTileViewHolder = null;
  }

  /**
   * Returns the class simple name.
   */
  public final String getUniqueId() {
    return this.getClass().getSimpleName();
  }

  /**
   * Called when the tile's header (headline, (action) text) has been clicked
   *
   * @param pPosition the position of the tile in the view controller's list
   */
  public void onHeaderClicked(int pPosition) {
    EventManager.post(new ScrollToPositionEvent(pPosition));
  }

  /**
   * Called after the holder is stored and before the action slots are filled. The default adds
   * nothing.
   */
  protected void bindViewHolderContent(LayoutInflater pLocalInflater, ViewHolderType pViewHolder) { }

  /**
   * Returns the view containing the first action (or null) of the tile.
   * <p/>
   * The default implementation returns null. Override to customize.
   *
   * @return an inflated view or null
   */
  public View getTileActions1(LayoutInflater pLocalInflater, ViewGroup pContainer) {
    return null;
  }

  public View getTileActions2(LayoutInflater pLocalInflater, ViewGroup pContainer) {
    return null;
  }

  public View getTileActions3(LayoutInflater pLocalInflater, ViewGroup pContainer) {
    return null;
  }

  public View getTileActions4(LayoutInflater pLocalInflater, ViewGroup pContainer) {
    return null;
  }

  /**
   * The order matters. The holder is stored first so click guards treat the tile as bound. Each
   * slot is cleared before the new action view is added, because a recycled holder still holds the
   * previous tile's view. Visibility is then derived from the fresh mActionsView fields. The click
   * guard is reset and events are subscribed last.
   */
  public void bindViewHolder(ViewHolderType pViewHolder, int pPosition, LayoutInflater pThemeLayoutInflater) {
    L.v("%s - bindViewHolder()", getUniqueId());
    currentTileViewHolder = pViewHolder;
    bindViewHolderContent(pThemeLayoutInflater, pViewHolder);

    mActionsView1 = getTileActions1(pThemeLayoutInflater, pViewHolder.actionLayout1);
    // Removing first also avoids adding a cached view that is still attached to this same layout.
    pViewHolder.actionLayout1.removeAllViews();
    if (mActionsView1 != null) {
      pViewHolder.actionLayout1.addView(mActionsView1);
      mActionsView1.setOnClickListener(new ActionsView1ClickListener());
    }

    mActionsView2 = getTileActions2(pThemeLayoutInflater, pViewHolder.actionLayout2);
    pViewHolder.actionLayout2.removeAllViews();
    if (mActionsView2 != null) {
      pViewHolder.actionLayout2.addView(mActionsView2);
      mActionsView2.setOnClickListener(new ActionsView2ClickListener());
    }

    mActionsView3 = getTileActions3(pThemeLayoutInflater, pViewHolder.actionLayout3);
    pViewHolder.actionLayout3.removeAllViews();
    if (mActionsView3 != null) {
      pViewHolder.actionLayout3.addView(mActionsView3);
      mActionsView3.setOnClickListener(new ActionsView3ClickListener());
    }

    mActionsView4 = getTileActions4(pThemeLayoutInflater, pViewHolder.actionLayout4);
    pViewHolder.actionLayout4.removeAllViews();
    if (mActionsView4 != null) {
      pViewHolder.actionLayout4.addView(mActionsView4);
      mActionsView4.setOnClickListener(new ActionsView4ClickListener());
    }

    pViewHolder.mTileTitle.setText(getTileTitle());

    //hide or show actionViews based on visibility of actionsViews.
    showOrHideActionViews(pViewHolder);

    // The position is captured at bind time. If the item moves without a rebind, the header
    // scrolls to the old position.
    pViewHolder.mHeaderLayout.setOnClickListener(new HeaderLayoutOnClickListener(pPosition));
    pViewHolder.mContentView.setOnClickListener(getContentViewOnClickListener());

    updateTile();

    subscribeIfNeeded();
  }

  private class HeaderLayoutOnClickListener implements View.OnClickListener {
    private final int mPosition;

    public HeaderLayoutOnClickListener(int pPosition) {
      mPosition = pPosition;
    }

    @Override
    public void onClick(View pView) {
      onHeaderClicked(mPosition);
    }
  }

  private class ContentViewClickListener implements View.OnClickListener {
    @Override
    public void onClick(View pView) {
      if (isTileContentClickable()) {
        contentViewOrActionClicked = true; //The state is reset when the View returns in updateTile()
        onContentViewClick(pView);
      }
    }
  }

  /**
   * The flag is set before the handler runs, so later clicks on any action are ignored until
   * updateTile() or onActivityResumed() clears it.
   */
  private class ActionsView1ClickListener implements View.OnClickListener {
    @Override
    public void onClick(View pView) {
      if (isTileContentClickable()) {
        contentViewOrActionClicked = true; //The state is reset when the View returns in updateTile()
        onTileAction1Click(pView);

      }
    }
  }

  private class ActionsView2ClickListener implements View.OnClickListener {
    @Override
    public void onClick(View pView) {
      if (isTileContentClickable()) {
        contentViewOrActionClicked = true; //The state is reset when the View returns in updateTile()
        onTileAction2Click(pView);

      }
    }
  }

  private class ActionsView3ClickListener implements View.OnClickListener {
    @Override
    public void onClick(View pView) {
      if (isTileContentClickable()) {
        contentViewOrActionClicked = true; //The state is reset when the View returns in updateTile()
        onTileAction3Click(pView);

      }
    }
  }

  private class ActionsView4ClickListener implements View.OnClickListener {
    @Override
    public void onClick(View pView) {
      if (isTileContentClickable()) {
        contentViewOrActionClicked = true; //The state is reset when the View returns in updateTile()
        onTileAction4Click(pView);

      }
    }
  }

  protected View mActionsView1;
  protected View mActionsView2;
  protected View mActionsView3;
  protected View mActionsView4;

  //show or hide each action layout depending on whether its action view exists.

  private void showOrHideActionViews(ViewHolderType pViewHolder) {

    // Skipped entirely for a null holder, leaving slot visibility as the previous tile set it.
    if (pViewHolder == null) {
      L.d("showOrHideActionViews(): ViewHolder is null, return");
      return;
    }

    if (mActionsView1 != null) {
      showActionView1(pViewHolder);
    } else {
      hideActionView1(pViewHolder);
    }

    if (mActionsView2 != null) {
      showActionView2(pViewHolder);
    } else {
      hideActionView2(pViewHolder);
    }

    if (mActionsView3 != null) {
      showActionView3(pViewHolder);
    } else {
      hideActionView3(pViewHolder);
    }

    if (mActionsView4 != null) {
      showActionView4(pViewHolder);
    } else {
      hideActionView4(pViewHolder);
    }
  }

  /*
    Recursively walks through all sub views and enables or disables them, tinting
    TextView compound drawables, ImageViews and other views' backgrounds when disabled.
     */
  private void enableAllViews(ViewGroup pView, boolean pEnable) {
    if (pView == null) {
      return;
    }
    pView.setEnabled(pEnable);
    //iterate through all child
    for (int i = 0; i < pView.getChildCount(); i++) {
      //get the specific view
      View child = pView.getChildAt(i);
      //containers are navigated further
      if (child instanceof ViewGroup) {
        enableAllViews((ViewGroup) child, pEnable);
      }
      //check if some reference to textview are found.
      else if (child instanceof TextView) {
        //disable direct click
        child.setEnabled(pEnable);
        //tint or clear all compoundDrawables of the Textview
        Drawable drawables[] = ((TextView) child).getCompoundDrawables();
        for (Drawable drawable : drawables) {
          if (drawable != null) {
            if (!pEnable) {
              drawable.setColorFilter(getActivity().getResources().getColor(R.color.audi_Text_Grey_Disabled), PorterDuff.Mode.SRC_IN);
            } else {
              drawable.clearColorFilter();
            }
          }
        }
        //check if some reference to ImageView are found.

      } else if (child instanceof ImageView) {
        //tint or clear the Imageview
        ImageView imageView = (ImageView) child;
        if (!pEnable) {
          imageView.setColorFilter(getActivity().getResources().getColor(R.color.audi_Text_Grey_Disabled), PorterDuff.Mode.SRC_IN);
        } else {
          imageView.clearColorFilter();
        }
      }
      //for other view check for background of the View.
      else if (child.getBackground() != null) {

        if (!pEnable) {
          child.getBackground().setColorFilter(getActivity().getResources().getColor(R.color.audi_Text_Grey_Disabled), PorterDuff.Mode.SRC_IN);
        } else {
          child.getBackground().clearColorFilter();
        }
      }
    }
  }

  /**
   * Used to handle events only once when needed, e.g. due to animations
   */
  protected boolean isTileContentClickable() {
    return !contentViewOrActionClicked && currentTileViewHolder != null;
  }

  public void hideActionView1(final ViewHolderType pViewHolder) {
    if (pViewHolder == null) {
      L.d("hideActionView1(): ViewHolder is null, return");
      return;
    }
    // Activity.runOnUiThread runs immediately on the UI thread and posts otherwise, so these calls
    // are safe from background threads as long as the activity is set.
    runOnUiThread(new Runnable() {
      @Override
      public void run() {
        L.d("hideActionView1(): hide actionview");
        pViewHolder.actionLayout1.setVisibility(View.GONE);
        pViewHolder.mTileLayoutDivider1.setVisibility(View.GONE);
      }
    });
  }

  public void hideActionView2(final ViewHolderType pViewHolder) {
    if (pViewHolder == null) {
      L.d("hideActionView2(): ViewHolder is null, return");
      return;
    }
    runOnUiThread(new Runnable() {
      @Override
      public void run() {
        L.d("hideActionView2(): hide actionview");
        pViewHolder.actionLayout2.setVisibility(View.GONE);
        pViewHolder.mTileLayoutDivider2.setVisibility(View.GONE);
      }
    });
  }

  public void hideActionView3(final ViewHolderType pViewHolder) {
    if (pViewHolder == null) {
      L.d("hideActionView3(): ViewHolder is null, return");
      return;
    }
    runOnUiThread(new Runnable() {
      @Override
      public void run() {
        L.d("hideActionView3(): hide actionview");
        pViewHolder.actionLayout3.setVisibility(View.GONE);
        pViewHolder.mTileLayoutDivider3.setVisibility(View.GONE);
      }
    });
  }

  public void hideActionView4(final ViewHolderType pViewHolder) {
    if (pViewHolder == null) {
      L.d("hideActionView4(): ViewHolder is null, return");
      return;
    }
    runOnUiThread(new Runnable() {
      @Override
      public void run() {
        L.d("hideActionView4(): hide actionview");
        pViewHolder.actionLayout4.setVisibility(View.GONE);
        pViewHolder.mTileLayoutDivider4.setVisibility(View.GONE);
      }
    });
  }

  /**
   * Both DISABLED and DISABLED_PERMANENT render as disabled. The difference is that a plain
   * ENABLED request cannot lift DISABLED_PERMANENT.
   */
  public @interface ActionViewEnabledState {
    int ENABLED = 0;
    int DISABLED = 1;
    int ENABLE_AND_UNSET_PERMANENT = 2;
    int DISABLED_PERMANENT = 3;
  }

  /**
   * Merges a requested state into the current one and re-tints the layout, returning the state to
   * store. Only these changes take effect: ENABLED to DISABLED or DISABLED_PERMANENT, DISABLED to
   * ENABLED, and DISABLED_PERMANENT to ENABLED through ENABLE_AND_UNSET_PERMANENT. Every other
   * request keeps oldState. For example, DISABLED_PERMANENT plus ENABLED stays DISABLED_PERMANENT.
   */
  @ActionViewEnabledState
  private int enableActionView(final ViewGroup actionLayout, @ActionViewEnabledState int oldState,
                               @ActionViewEnabledState int newState) {
    int returnState;
    if ((oldState == ActionViewEnabledState.ENABLED) &&
        (newState == ActionViewEnabledState.DISABLED || newState == ActionViewEnabledState.DISABLED_PERMANENT)) {
      returnState = newState;
    } else if (oldState == ActionViewEnabledState.DISABLED && newState == ActionViewEnabledState.ENABLED) {
      returnState = newState;
    } else if (oldState == ActionViewEnabledState.DISABLED_PERMANENT &&
               newState == ActionViewEnabledState.ENABLE_AND_UNSET_PERMANENT) {
      returnState = ActionViewEnabledState.ENABLED; //Reset the lock state
    } else {
      returnState = oldState;
    }
    // Computed before posting so the runnable sees a final value. The layout is re-tinted even
    // when the state did not change.
    final boolean enable = returnState == ActionViewEnabledState.ENABLED;
    runOnUiThread(new Runnable() {
      @Override
      public void run() {
        enableAllViews(actionLayout, enable);
      }
    });
    return returnState;
  }

  public void setActionView1Enable(ViewHolderType viewHolder, @ActionViewEnabledState int enableState) {
    if (viewHolder != null) {
      actionView1EnabledState = enableActionView(viewHolder.actionLayout1, actionView1EnabledState, enableState);
    }
  }

  public void setActionView2Enable(ViewHolderType viewHolder, @ActionViewEnabledState int enableState) {
    if (viewHolder != null) {
      actionView2EnabledState = enableActionView(viewHolder.actionLayout2, actionView2EnabledState, enableState);
    }
  }

  public void setActionView3Enable(ViewHolderType viewHolder, @ActionViewEnabledState int enableState) {
    if (viewHolder != null) {
      actionView3EnabledState = enableActionView(viewHolder.actionLayout3, actionView3EnabledState, enableState);
    }
  }

  public void setActionView4Enable(ViewHolderType viewHolder, @ActionViewEnabledState int enableState) {
    if (viewHolder != null) {
      actionView4EnabledState = enableActionView(viewHolder.actionLayout4, actionView4EnabledState, enableState);
    }
  }

  /**
   * Show the actionView1.
   */
  public void showActionView1(final ViewHolderType pViewHolder) {
    if (pViewHolder == null) {
      L.d("showActionView1(): ViewHolder is null, return");
      return;
    }
    runOnUiThread(new Runnable() {
      @Override
      public void run() {
        // mActionsView1 is read when the runnable runs, not when it is posted, so a rebind in
        // between decides the result.
        L.d("showActionView1(): hide actionview");
        if (mActionsView1 != null) {
          pViewHolder.actionLayout1.setVisibility(View.VISIBLE);
          pViewHolder.mTileLayoutDivider1.setVisibility(View.VISIBLE);
        }
      }
    });
  }

  /**
   * Show the actionView2.
   */
  public void showActionView2(final ViewHolderType pViewHolder) {
    if (pViewHolder == null) {
      L.d("showActionView2(): ViewHolder is null, return");
      return;
    }
    runOnUiThread(new Runnable() {
      @Override
      public void run() {
        L.d("showActionView2(): hide actionview");
        if (mActionsView2 != null) {
          pViewHolder.actionLayout2.setVisibility(View.VISIBLE);
          pViewHolder.mTileLayoutDivider2.setVisibility(View.VISIBLE);
        }
      }
    });
  }

  /**
   * Show the actionView3.
   */
  public void showActionView3(final ViewHolderType pViewHolder) {
    if (pViewHolder == null) {
      L.d("showActionView3(): ViewHolder is null, return");
      return;
    }
    runOnUiThread(new Runnable() {
      @Override
      public void run() {
        L.d("showActionView3(): hide actionview");
        if (mActionsView3 != null) {
          pViewHolder.actionLayout3.setVisibility(View.VISIBLE);
          pViewHolder.mTileLayoutDivider3.setVisibility(View.VISIBLE);
        }
      }
    });
  }

  /**
   * Show the actionView4.
   */
  public void showActionView4(final ViewHolderType pViewHolder) {
    if (pViewHolder == null) {
      L.d("showActionView4(): ViewHolder is null, return");
      return;
    }
    runOnUiThread(new Runnable() {
      @Override
      public void run() {
        L.d("showActionView4(): hide actionview");
        if (mActionsView4 != null) {
          pViewHolder.actionLayout4.setVisibility(View.VISIBLE);
          pViewHolder.mTileLayoutDivider4.setVisibility(View.VISIBLE);
        }
      }
    });
  }


  public boolean isBound() {
    return currentTileViewHolder != null;
  }

  /**
   * Defaults to TYPE_BASIC. Map tiles override this with TYPE_LITE_MAP or TYPE_FULL_MAP.
   */
  @TileType
  public int getType() {
    return TYPE_BASIC;
  }

  /**
   * Called when the tile's content view has been clicked.
   *
   * @param pView the view of the the content view (not the tile's action views)
   */
  protected abstract void onContentViewClick(View pView);

  protected void onTileAction1Click(View pView) {

  }

  protected void onTileAction2Click(View pView) {

  }

  protected void onTileAction3Click(View pView) {

  }

  protected void onTileAction4Click(View pView) {

  }

  protected View.OnClickListener getContentViewOnClickListener() {
    return new ContentViewClickListener();
  }

  public abstract int getModuleTheme();

  public abstract String getTileTitle();

  public void onActivityCreated() {
  }

  public void onActivityDestroyed() {
  }

  public void onWindowFocusChanged(boolean pHasFocus) {
  }

  /**
   * Unsubscribes a bound tile from events.
   */
  public void onActivityPaused() {
    L.i("%s - onActivityPaused()", getUniqueId());
    if (currentTileViewHolder != null) {
      unsubscribeIfNeeded();
    }
  }

  /**
   * Resets the click guard; a bound tile is updated and subscribed again.
   */
  public void onActivityResumed() {
    L.i("%s - onActivityResumed()", getUniqueId());
    contentViewOrActionClicked = false;
    if (currentTileViewHolder != null) {
      updateTile();
      subscribeIfNeeded();
    }
  }

  /**
   * Gets the {@link ActivityOptionsCompat} for the tile title.
   *
   * @return the options of the tile title or {@code null} if the tile is not bound
   */
  protected ActivityOptionsCompat getAnimationOptions() {
    return currentTileViewHolder == null ? null : getAnimationOptions(currentTileViewHolder.mTileTitle);
  }

  /**
   * Gets the {@link ActivityOptionsCompat} for the given view. The default implementation returns {@code null}.
   */
  protected ActivityOptionsCompat getAnimationOptions(View pView) {
    return null;
  }

  /**
   * Gets the {@link ActivityOptionsCompat} for the given pairs. Returns {@code null}.
   */
  @SafeVarargs
  protected final ActivityOptionsCompat getAnimationOptions(Pair<View, String>... pPairs) {
    return null;
  }

  /**
   * Starts the pIntent with pOptions
   * Will set the EXTRA_START_SUB_ACTIVITY parameter to the pIntent.
   */
  protected void startActivityWithOptions(Intent pIntent, ActivityOptionsCompat pOptions) {
    // This mutates the caller's intent. A null pOptions falls back to a start without a transition
    // bundle.
    pIntent.putExtra("EXTRA_START_SUB_ACTIVITY", true);
    if (pOptions != null) {
      getActivity().startActivity(pIntent, pOptions.toBundle());
    } else {
      getActivity().startActivity(pIntent);
    }
  }

  /**
   * Starts the pIntent with pOptions for a result of pRequestCode
   * Will set the EXTRA_START_SUB_ACTIVITY parameter to the pIntent.
   */
  protected void startActivityWithOptionsForResult(Intent pIntent, ActivityOptionsCompat pOptions, int pRequestCode) {
    pIntent.putExtra("EXTRA_START_SUB_ACTIVITY", true);
    if (pOptions != null) {
      getActivity().startActivityForResult(pIntent, pRequestCode, pOptions.toBundle());
    } else {
      getActivity().startActivityForResult(pIntent, pRequestCode);
    }
  }

  /**
   * Requires setActivity() to have been called. The same applies to getString, the start helpers
   * and every show, hide and enable method.
   */
  protected final void runOnUiThread(Runnable pRunnable) {
    getActivity().runOnUiThread(pRunnable);
  }

  protected final String getString(int pResId) {
    return getActivity().getString(pResId);
  }

  protected final String getString(int pResId, Object... formatArgs) {
    return getActivity().getString(pResId, formatArgs);
  }

  /**
   * Override to return true for tiles whose event handlers should be registered with EventManager
   * while the tile is bound and the activity is resumed.
   */
  public boolean needEventSubscription() {
    return false;
  }

  private void unsubscribeIfNeeded() {
    if (isSubscribed) {
      unsubscribe();
    }
  }

  private void subscribeIfNeeded() {
    if (!isSubscribed) {
      subscribe();
    }
  }

  /**
   * isSubscribed tracks the lifecycle even when no registration happens. needEventSubscription()
   * must return the same value at subscribe and unsubscribe time, or register and unregister get
   * out of step.
   */
  public void unsubscribe() {
    isSubscribed = false;
    if (needEventSubscription()) {
      EventManager.unregister(this);
    }
  }

  /**
   * Setting the flag first keeps subscribeIfNeeded() from registering twice on repeated binds or
   * resumes.
   */
  public void subscribe() {
    isSubscribed = true;
    if (needEventSubscription()) {
      EventManager.register(this);
    }
  }
}
