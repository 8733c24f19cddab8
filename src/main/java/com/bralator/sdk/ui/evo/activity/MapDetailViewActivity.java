/*
 * Abstract map screen that shows one item in a detail box over a map and lets the user send it,
 * either by dragging the box or by tapping a send action. onCreate checks service availability and
 * adds the map fragment only when it succeeds. onResume builds a fresh DragToSendFragment, and
 * dispatchTouchEvent starts and feeds a drag when a touch lands on a sendable box. The fragment's
 * finish handler calls the subclass's onSendItem and then removes the fragment. The flags
 * mIsDragging and mIsAnimating are shared by the touch path, the menu click path and
 * stopDragToSendFragment, which is the only place that clears both.
 */
package com.bralator.sdk.ui.evo.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bralator.sdk.geoutility.manager.AALLocationManager;
import com.bralator.sdk.geoutility.maps.AALMap;
import com.bralator.sdk.geoutility.maps.listener.AALOnMapReadyCallback;
import com.bralator.sdk.ui.R;
import com.bralator.sdk.ui.evo.fragment.DragToSendFragment;
import com.bralator.sdk.ui.evo.suggestions.Prediction;
import com.bralator.sdk.ui.evo.suggestions.SuggestionsActivityInterface;
import com.bralator.sdk.ui.evo.util.MenuItemUtil;
import com.bralator.sdk.ui.evo.widget.sendtocarbox.AbstractDetailBoxWidget;
import com.bralator.sdk.ui.fragment.AALMapFragment;
import com.bralator.sdk.ui.fragment.AALMapFragmentFactory;
import com.bralator.sdk.utility.logger.L;
import com.bralator.sdk.utility.util.ServicesOrAppAvailability;

import javax.inject.Inject;

@SuppressLint("NewApi")
public abstract class MapDetailViewActivity extends BaseAppCompatTransitonActivity
        implements SuggestionsActivityInterface, AbstractDetailBoxWidget.EditModeListener {

    public static final String TAG = MapDetailViewActivity.class.getSimpleName();

    /**
     * Alpha that commitDragToSend applies to the detail box when the send animation fragment is
     * shown.
     */
    private static final float FLIPBOX_FADE_ALPHA = 0.6f;

    // FragmentTransaction.TRANSIT_FRAGMENT_OPEN
    private static final int DRAG_TO_SEND_TRANSITION = 4097;

    /**
     * onCreate dereferences this field in the availability check, so injection has to be done
     * before that point.
     */
    @Inject
    protected ServicesOrAppAvailability mGooglePlayAvailability;

    @Inject
    protected AALMapFragmentFactory mMapFragmentFactory;

    @Inject
    protected AALLocationManager mLocationManager;

    /**
     * Stays null when the availability check fails, which is why the helpers below check it before
     * use.
     */
    private AALMapFragment mMapFragment;

    private AbstractDetailBoxWidget mDetailBoxWidget;

    /**
     * Y position of the ACTION_DOWN that started the current drag; it is handed to the fragment as
     * the drag origin.
     */
    private float mCurrentDragStart;
    private TextView mTxtActionViewText;

    private RelativeLayout mMapToggleButtons;

    /**
     * Set through setIsGeolocationResolved; together with edit mode it decides isSendable.
     */
    private boolean mIsGeolocationResolved;

    protected View mContentView;

    protected MenuItem sendButtonItem;

    protected DragToSendFragment mDragToSendFragment;
    /**
     * True from the ACTION_DOWN that starts a drag until stopDragToSendFragment; while it is set,
     * every touch event is routed to the fragment.
     */
    protected boolean mIsDragging;
    /**
     * True while a drag or automatic send animation is running; it swallows non-drag touches and
     * blocks further menu-triggered sends.
     */
    protected boolean mIsAnimating;

    /**
     * Holds the requested send-item visibility, so a value set before onCreateOptionsMenu is
     * applied once the menu exists.
     */
    private boolean mIsSendItemVisible;

    @Override
    protected void onCreate(final Bundle pSavedInstanceState) {
        super.onCreate(pSavedInstanceState);
        setContentView(getLayoutResId());

        // The cast assumes that getDetailBoxWidgetId names an AbstractDetailBoxWidget inside the
        // layout from getLayoutResId.
        mDetailBoxWidget = (AbstractDetailBoxWidget) findViewById(getDetailBoxWidgetId());
        mDetailBoxWidget.setEditModeListener(this);

        ServicesOrAppAvailability.ServiceState googlePlayServiceState = mGooglePlayAvailability.checkAvailability(this);
        // When the services are not OK, no map fragment is created; cancelling the feedback
        // dialog, including by a touch outside it, finishes the activity.
        if (!googlePlayServiceState.equals(ServicesOrAppAvailability.ServiceState.OK)) {
            Dialog dialog = mGooglePlayAvailability.getServiceAvailableFeedbackDialog(this);
            dialog.setCanceledOnTouchOutside(true);
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(final DialogInterface dialog) {
                    finish();
                }
            });
            dialog.show();
        } else {
            mMapFragment = initMapFragment();
            getSupportFragmentManager().beginTransaction().add(getMapContainerId(), mMapFragment, TAG).commit();
        }

        // Map setup waits for the ready callback, so mMapToggleButtons stays null until the map is
        // ready, and the padding helpers skip it until then.
        if (mMapFragment != null) {
            mMapFragment.setOnMapReadyCallback(new AALOnMapReadyCallback() {
                @Override
                public void onMapReady(final AALMap pAALMap) {
                    mMapToggleButtons = (RelativeLayout) findViewById(R.id.layBottomButtonLayout);
                    mMapFragment.setMyLocationEnabled(true);
                    // The qualified call reaches the activity's overridable hook rather than the
                    // anonymous callback's own method of the same name.
                    MapDetailViewActivity.this.onMapReady(pAALMap);
                }
            });
        } else {
            L.d("MapFragment is null, because Play-Service are missing");
        }

        mContentView = findViewById(android.R.id.content);
    }

    protected AALMapFragment initMapFragment() {
        return mMapFragmentFactory.getMapFragment();
    }

    protected abstract int getLayoutResId();

    protected abstract int getMapContainerId();

    protected abstract int getDetailBoxWidgetId();

    protected abstract String getCustomCarImageUrl();

    @Override
    protected void onResume() {
        mDetailBoxWidget.setDrawingCacheEnabled(true);
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        // A new DragToSendFragment is built on every resume, replacing the one that existed before
        // the pause.
        setupDragToSendFragment();

        super.onResume();
    }

    @Override
    protected void onPause() {
        // Removes a still-attached drag fragment and clears the drag flags so a gesture does not
        // survive the pause; this relies on onResume having created mDragToSendFragment.
        stopDragToSendFragment();

        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mDragToSendFragment = null;
    }

    @Override
    public void onBackPressed() {
        // Back first leaves title edit mode and re-enables the send action; the screen closes only
        // when the box is not in edit mode.
        if (mDetailBoxWidget.isInEditMode()) {
            mDetailBoxWidget.finishEditTitleMode();
            setSendActionButtonEnabled(true);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onSearchTermSelected(final String pTerm) {
        // empty implementation
    }

    @Override
    public void onSearchPredictionSelected(final Prediction pPrediction) {
        // empty implementation
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public boolean dispatchTouchEvent(final MotionEvent pEvent) {
        // If, at the end, this variable is false, then we pass the event to super
        boolean eventConsumed;
        // While an animation runs without a drag, all events are swallowed
        if (mIsAnimating && !mIsDragging) {
            eventConsumed = true;
        } else {
            eventConsumed = false;
            // A new drag can only start with an ACTION_DOWN while no drag is running
            if (!(mIsDragging || pEvent.getAction() != MotionEvent.ACTION_DOWN)) {
                // Only start dragging when the event is inside the visible flipbox area
                // and the item can be sent
                if (isInTouchToSendRegion(pEvent) && canSend() && (mDetailBoxWidget.getVisibility() == View.VISIBLE)) {
                    // Example: an ACTION_DOWN at y=840 inside the visible box while canSend() is
                    // true sets mIsDragging, records 840 as mCurrentDragStart and commits the drag
                    // fragment. Every later event of that gesture then goes to handleDrag instead
                    // of the views.
                    mIsDragging = true;
                    mCurrentDragStart = pEvent.getY();
                    eventConsumed = true;
                    startManualDragToSendFragment();
                }
            }
            // The starting ACTION_DOWN also falls into this branch, so the fragment sees the
            // gesture from its very first event.
            if (mIsDragging) {
                mDragToSendFragment.handleDrag(pEvent);
                eventConsumed = true;
            }
        }

        if (!eventConsumed) {
            return super.dispatchTouchEvent(pEvent);
        } else {
            return eventConsumed;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent pEvent) {
        super.onTouchEvent(pEvent);

        // return false, so this events pass through
        return false;
    }

    /**
     * @return If this view, as it is in that moment, can be send to the car or not.
     */
    protected abstract boolean canSend();

    public abstract void onSendItem();

    /**
     * Hook called from the map-ready callback in onCreate, after the location layer is enabled;
     * subclasses override it to work with the map.
     */
    protected void onMapReady(final AALMap pAALMap) {
        // empty implementation
    }

    /**
     * Sending is turned off while the title is edited and turned back on in onFinishEditMode; both
     * methods only log when no map fragment was created.
     */
    @Override
    public void onStartEditMode() {
        if (mMapFragment != null) {
            setSendActionButtonEnabled(false);
        } else {
            L.w("MapFragment is null");
        }
    }

    @Override
    public void onFinishEditMode(String editedTitle) {
        if (mMapFragment != null) {
            setSendActionButtonEnabled(true);
        } else {
            L.w("MapFragment is null");
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(de.evrirel.mmiapp.R.menu.aal_map_activity_menu_send_to_car, menu);

        sendButtonItem = menu.findItem(de.evrirel.mmiapp.R.id.od_map_activity_menu_send_to_car);

        // The menu item uses a custom text view as its action view, so taps are handled by
        // OptionsMenuItemClickListener on that view.
        sendButtonItem.setActionView(LayoutInflater.from(getContext())
                        .inflate(de.evrirel.mmiapp.R.layout.options_menu_textview, (ViewGroup) mContentView, false)
        );

        mTxtActionViewText = (TextView) sendButtonItem.getActionView().findViewById(de.evrirel.mmiapp.R.id.txtActionViewText);
        mTxtActionViewText.setOnClickListener(new OptionsMenuItemClickListener());

        setSendActionButtonEnabled(true);
        // Applies any visibility requested earlier, for example by setIsGeolocationResolved
        // running before the menu was created.
        setSendActionButtonVisibility(mIsSendItemVisible);

        return super.onCreateOptionsMenu(menu);
    }

    protected void setSendActionButtonVisibility(boolean pIsVisible) {
        // sendButtonItem is null until onCreateOptionsMenu runs; the flag is stored either way so
        // the menu can pick it up later.
        if (sendButtonItem != null) {
            sendButtonItem.setVisible(pIsVisible);
        }
        mIsSendItemVisible = pIsVisible;
    }

    protected void setSendActionButtonEnabled(boolean pIsEnabled) {
        MenuItemUtil.setMenuItemEnabled(getContext(), pIsEnabled, sendButtonItem, mTxtActionViewText);
    }

    /**
     * Starts the drag to send animation driven by the user's drag gesture.
     */
    private void startManualDragToSendFragment() {
        mIsAnimating = true;
        setupDragToSendFragment();
        // DRAG mode is given the ACTION_DOWN y as its start point, whereas the automatic path uses
        // FULL and sets no start.
        mDragToSendFragment.setAnimationType(DragToSendFragment.AnimationType.DRAG);
        mDragToSendFragment.setDragStart(mCurrentDragStart);
        commitDragToSend();
    }

    /**
     * Sends without a gesture and is used by the send menu action. It sets mIsAnimating but not
     * mIsDragging, so dispatchTouchEvent swallows every touch until stopDragToSendFragment runs.
     */
    protected final void startAutomaticDragToSendFragment() {
        mIsAnimating = true;
        setupDragToSendFragment();
        mDragToSendFragment.setAnimationType(DragToSendFragment.AnimationType.FULL);
        commitDragToSend();
    }

    /**
     * Creates the dragToSendFragment and sets its callback
     */
    protected final void setupDragToSendFragment() {
        // Each call replaces mDragToSendFragment with a new instance, so both start paths commit a
        // fragment that has not been added yet.
        mDragToSendFragment = new DragToSendFragment(mDetailBoxWidget, getCustomCarImageUrl());

        @SuppressWarnings("unchecked")
        DragToSendFragment.OnDragToSendFinishHandler handler =
                new DragToSendFragment.OnDragToSendFinishHandler() {
                    @Override
                    public void handleAnimationReset() {
                        // A reset removes the fragment without sending; only
                        // handleAnimationFinished calls onSendItem, and it does so before the
                        // removal.
                        stopDragToSendFragment();
                    }

                    @Override
                    public void handleAnimationFinished() {
                        onSendItem();
                        stopDragToSendFragment();
                    }

                    @Override
                    public void release() {
                        // nothing to release
                    }
                };

        mDragToSendFragment.setOnAnimationFinishHandler(handler);
    }

    protected final void commitDragToSend() {
        mDetailBoxWidget.setAlpha(FLIPBOX_FADE_ALPHA);

        // The fragment is added under DragToSendFragment.TAG and placed in the root content
        // container with the open-fragment transition.
        getSupportFragmentManager()
                .beginTransaction()
                .add(mDragToSendFragment, DragToSendFragment.TAG)
                .setTransition(DRAG_TO_SEND_TRANSITION)
                .replace(android.R.id.content, mDragToSendFragment)
                .commit();
    }

    protected final void setDetailBoxSendeable(boolean pDetailBoxSendeable) {
        mDetailBoxWidget.setBackgroundResource(pDetailBoxSendeable);
    }

    protected final void setDetailBoxTitleEditable(boolean pDetailBoxTitleEditable) {
        mDetailBoxWidget.setTitleEditable(pDetailBoxTitleEditable);
    }

    protected final boolean isDetailBoxInEditMode() {
        return mDetailBoxWidget.isInEditMode();
    }

    protected final void finishDetailBoxEditMode() {
        mDetailBoxWidget.finishEditTitleMode();
    }

    protected final void setDetailBoxTitle(CharSequence pDetailBoxTitle) {
        mDetailBoxWidget.setItemTitle(pDetailBoxTitle);
    }

    protected final void setDetailBoxPoiType(CharSequence pDetailBoxPoiType) {
        mDetailBoxWidget.setPoiType(pDetailBoxPoiType);
    }

    protected final void setDetailBoxRating(Double pDetailBoxRating) {
        mDetailBoxWidget.setRating(pDetailBoxRating);
    }

    protected final void setDetailBoxDistance(CharSequence pDetailBoxDistance) {
        mDetailBoxWidget.setDistance(pDetailBoxDistance);
    }

    protected final void setDetailBoxAddressLine1(CharSequence pDetailBoxAddressLine1) {
        mDetailBoxWidget.setAddressLine1(pDetailBoxAddressLine1);
    }

    protected final void setDetailBoxAddressLine2(CharSequence pDetailBoxAddressLine2) {
        mDetailBoxWidget.setAddressLine2(pDetailBoxAddressLine2);
    }

    protected final void showDetailBoxExtendedCard(boolean pShowDetailBoxExtendedCard) {
        mDetailBoxWidget.showExtendedCard(pShowDetailBoxExtendedCard);
    }

    protected final void setDetailBoxMoreInformationVisible(boolean visible) {
        mDetailBoxWidget.setMoreInformationVisible(visible);
    }

    protected final void setDetailBoxMoreInformationClickListener(View.OnClickListener onClickListener) {
        mDetailBoxWidget.setMoreInformationClickListener(onClickListener);
    }

    protected final void showDetailBox() {
        // set detailBox visible
        L.v("showDetailBox()");
        mDetailBoxWidget.setVisibility(View.VISIBLE);

        // Example: with a box height of 300 px, a minimum padding of 16 px and a search view
        // bottom of 120 px, the map gets top padding 136 and bottom padding 300. The toggle
        // buttons get getPaddingBottom() + 300 at the bottom.
        int detailBoxHeight = (int) getResources().getDimension(de.evrirel.mmiapp.R.dimen.aal_od_map_activity_poi_detailbox_height);

        // push up the current Position component if any
        if (mMapFragment != null && mMapFragment.getMap() != null) {
            mMapFragment.getMap().setPadding(0, getMapPaddingTop(), 0, detailBoxHeight);
        }

        // push the map toggle buttons up
        if (mMapToggleButtons != null) {
            mMapToggleButtons.setPadding(0, getMapPaddingTop(), 0, getPaddingBottom() + detailBoxHeight);
        }
    }

    protected final void hideDetailBox() {
        // hide the detailBox
        L.v("hideDetailBox()");
        // Reverses showDetailBox: the top padding stays the same, and the box height is dropped
        // from the bottom padding.
        mDetailBoxWidget.setVisibility(View.GONE);

        // pull down the position component if any
        if (mMapFragment != null && mMapFragment.getMap() != null) {
            mMapFragment.getMap().setPadding(0, getMapPaddingTop(), 0, 0);
        }

        // pull the map toggle buttons down
        if (mMapToggleButtons != null) {
            mMapToggleButtons.setPadding(0, getMapPaddingTop(), 0, getPaddingBottom());
        }
    }

    /**
     * The top inset clears the map fragment's search view when there is one, using its bottom edge
     * plus the minimum padding; otherwise it is the minimum padding alone.
     */
    private int getMapPaddingTop() {
        if (mMapFragment != null && mMapFragment.getSearchView() != null) {
            return mMapFragment.getSearchView().getBottom() + getMinPadding();
        } else {
            return getMinPadding();
        }
    }

    private int getMinPadding() {
        return getResources().getDimensionPixelOffset(R.dimen.aal_map_min_padding);
    }

    private int getPaddingBottom() {
        return getResources().getDimensionPixelOffset(R.dimen.aal_map_toggle_buttons_min_padding_bottom);
    }

    protected final void setDetailBoxCropImageVisible() {
        mDetailBoxWidget.setCropImageVisible();
    }

    /**
     * Only ever turns the send action on; passing false leaves the item as it was.
     */
    protected final void setIsGeolocationResolved(final boolean pIsGeolocationResolved) {
        mIsGeolocationResolved = pIsGeolocationResolved;

        if (isSendable()) {
            setSendActionButtonVisibility(true);
        }
    }

    protected boolean isSendable() {
        // An item is sendable only when its location is resolved and its title is not being
        // edited.
        return mIsGeolocationResolved && !mDetailBoxWidget.isInEditMode();
    }

    private void stopDragToSendFragment() {
        // Only an attached fragment is removed, so a second call after removal does nothing; the
        // drag flags are also cleared only in that case.
        if (mDragToSendFragment.isAdded()) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .setTransition(DRAG_TO_SEND_TRANSITION)
                    .remove(mDragToSendFragment)
                    .commit();
            mIsDragging = false;
            mIsAnimating = false;
        }
    }

    /**
     * @param pEvent The event that needs to be checked
     * @return true if the event is inside the flipbox area
     */
    private boolean isInTouchToSendRegion(MotionEvent pEvent) {
        // Tests the event's x and y against the box's global visible rectangle, then lets the
        // widget exclude its own regions where a touch must not start a send.
        int x = (int) pEvent.getX();
        int y = (int) pEvent.getY();
        Rect visible = new Rect();
        mDetailBoxWidget.getGlobalVisibleRect(visible);
        Rect flipBoxTouchableRect = new Rect(visible.left, visible.top, visible.right, visible.bottom);
        return flipBoxTouchableRect.contains(x, y) && !mDetailBoxWidget.isInNonTouchToSendRegion(pEvent);
    }

    protected final AALMapFragment getMapFragment() {
        return mMapFragment;
    }

    class OptionsMenuItemClickListener implements View.OnClickListener {
        @Override
        public void onClick(final View pView) {
            // Ignored while any send animation runs, so repeated taps cannot stack a second drag
            // fragment.
            if (!mIsAnimating) {
                startAutomaticDragToSendFragment();
            }
        }
    }
}
