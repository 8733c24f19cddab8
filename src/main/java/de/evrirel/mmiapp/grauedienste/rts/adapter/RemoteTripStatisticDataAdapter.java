/*
 * Shows trip statistic items in a RecyclerView as horizontal bars, one row per item. Each bar's
 * width is the item's value for the saved diagram type, relative to a shared maximum. setItems and
 * setMaxBarWidth supply the data, the maximum and the available width; each bind then fills the
 * header, main value, bar, detail rows, expanded state and selection look, in that order. A click
 * expands one row at a time, tracked by mViewExpandedAtPosition and mLastClickedViewHolderItem,
 * and full rebinds apply the matching fixed row heights. Swipe and long click feed deletion and
 * multi-selection in the superclass adapter.
 */
package de.evrirel.mmiapp.grauedienste.rts.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bralator.sdk.ui.evo.anim.ExpandViewAnimation;
import com.bralator.sdk.ui.util.LongPressActionModeCallback;
import com.bralator.sdk.ui.widget.EmptyRecyclerView;
import com.bralator.sdk.ui.widget.SwipeableView;
import com.bralator.sdk.utility.injection.DaggerHelper;
import com.bralator.sdk.utility.logger.L;
import com.bralator.sdk.utility.util.DateUtils;
import com.bralator.sdk.utility.util.StringUtil;

import de.evrirel.mmiapp.R;
import de.evrirel.mmiapp.grauedienste.rts.helper.RemoteTripStatisticDiagramTypeManager;
import de.evrirel.mmiapp.grauedienste.rts.helper.TripDataHelper;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.inject.Inject;

/**
 * Adapter for the remote trip statistic data items.
 */
public class RemoteTripStatisticDataAdapter extends EmptyRecyclerView.ActionModeDeleteEmptyRecyclerViewAdapter<RecyclerView.ViewHolder> {

    /**
     * Public and not read in this class. It equals the 25 by which each header row height below
     * exceeds the plain one (85 - 60 and 195 - 170).
     */
    public static final int HEADER_HEIGHT_PX = 25;
    /**
     * These sizes reach views only through getDensityPixelsFromPixels, which treats them as dp and
     * scales them by the display density.
     */
    private static final int ITEM_BAR_HEIGHT_PX = 20;
    private static final float ITEM_HEIGHT_WITH_HEADER_PX = 85;
    private static final int ITEM_HEIGHT_PX = 60;
    private static final int ITEM_HEIGHT_EXPANDED_PX = 170;
    private static final int ITEM_HEIGHT_EXPANDED_WITH_HEADER_PX = 195;
    /**
     * Sentinel for a missing detail value: a detail row shows only when its value is greater than
     * -1, so a value of 0 is shown and -1 hides the row.
     */
    private static final double ITEM_INIT_VALUE = -1;

    private final Context mContext;
    /**
     * Stays 0 until setMaxBarWidth is called; until then every bar is bound 0 pixels wide.
     */
    private int mMaxBarWidth = 0;
    /**
     * The value that maps to a full-width bar; only setItems sets it.
     */
    private double mMaxValue;
    /**
     * Holds the view holder expanded by the last click, not a position. It is used to collapse
     * that view directly when another row expands or the data is replaced.
     */
    private ViewHolderItem mLastClickedViewHolderItem = null;
    /**
     * Adapter position of the expanded row, or -1 when there is none. Binding compares it with
     * each position to choose the expanded or the collapsed height.
     */
    private int mViewExpandedAtPosition = -1;
    private final boolean mIsA3Phev;
    /**
     * Bar height in pixels, converted once from ITEM_BAR_HEIGHT_PX.
     */
    private final int mItemBarHeightDp;
    private OnSwipeDismissListener mOnSwipeDismissListener;
    private RTSAnimationFinishedCallback mRTSAnimationFinishedCallback;

    /**
     * Gates both the long-click listener set while binding and swipe dismissal in canDismiss.
     */
    private final boolean isDeleteAllowed;

    @Inject
    protected RemoteTripStatisticDiagramTypeManager mDiagramTypeManager;

    /**
     * The context must also implement LongPressActionModeCallback, because it is cast and handed
     * to the superclass; any other context fails here with a ClassCastException. Injection runs in
     * the constructor, so mDiagramTypeManager is set before the first bind reads it.
     */
    public RemoteTripStatisticDataAdapter(Context pContext, ArrayList pItemList, boolean pIsA3Phev, boolean pIsDeleteAllowed) {
        super(pItemList, ((LongPressActionModeCallback) pContext));
        mContext = pContext;
        mIsA3Phev = pIsA3Phev;
        isDeleteAllowed = pIsDeleteAllowed;
        DaggerHelper.inject(this);

        // Needs mContext, so it comes after the field assignments.
        mItemBarHeightDp = getDensityPixelsFromPixels(ITEM_BAR_HEIGHT_PX);
    }

    /**
     * Replaces the list contents in place and stores the new maximum without notifying the
     * RecyclerView; an open expanded holder is collapsed directly. mViewExpandedAtPosition is left
     * as it is; resetLastExpandedPosition clears it.
     */
    public void setItems(List<RemoteTripStatisticDataItem> pTripDataList, double pMaxValue) {
        mItemList.clear();
        mItemList.addAll(pTripDataList);
        mMaxValue = pMaxValue;

        if (mLastClickedViewHolderItem != null) {
            collapseView(mLastClickedViewHolderItem);
            mLastClickedViewHolderItem = null;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View listItemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.rts_data_item, parent, false);
        // mIsA3Phev is passed so the holder can hide the fuel row once, when it is created.
        return new ViewHolderItem(listItemView, mIsA3Phev);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final ViewHolderItem viewHolderItem = (ViewHolderItem) holder;
        ((SwipeableView) holder.itemView).setOnDismissListener(new ItemViewOnDismissListener(viewHolderItem));
        setListItem(viewHolderItem, position);
    }

    @Override
    public int getItemCount() {
        return mItemList.size();
    }

    /**
     * Scales linearly. With pBarMaxWidth 400 and mMaxValue 10, an item value of 5 gives 400 * 0.5
     * = 200, and 2.49 gives 99.6, truncated to 99. With mMaxValue 0 the quotient is infinite or
     * NaN, which the int cast turns into Integer.MAX_VALUE or 0.
     */
    private int getActualBarWidth(int pBarMaxWidth, double pItemValue) {
        double newWidth = pBarMaxWidth * (pItemValue / mMaxValue);
        return (int)newWidth;
    }

    /**
     * Order matters here. Expand and collapse set the bar drawable to active or inactive, and
     * handleSelectedItems runs after them so the selection look overrides it. The click and
     * long-click listeners capture pPosition as it is at bind time, which is why inserts and
     * removals rebind the following rows.
     */
    private void setListItem(ViewHolderItem pViewHolderItem, int pPosition) {

        RemoteTripStatisticDataItem dataItem = getDataItem(pPosition);

        // set click listener to open the expanded view
        pViewHolderItem.itemView.setOnClickListener(new BarItemClickListener(pViewHolderItem, pPosition));
        if(isDeleteAllowed) {
            // Long click starts selection in the superclass, keyed by the bind-time position.
            pViewHolderItem.itemView.setOnLongClickListener(new EmptyRecyclerView.ActionModeDeleteEmptyRecyclerViewAdapter.ItemLongClickListener(pPosition));
        }

        // handle the header item
        handleItemHeader(pViewHolderItem, pPosition, dataItem);

        // set the main value to the bar
        pViewHolderItem.mMainValue.setText(TripDataHelper.getFormattedValueStringWithAverageSign(mContext, dataItem.getTripData(), mDiagramTypeManager.getSavedSelectedDiagramType(), true));

        // draw the bar
        handleItemBarWidth(pViewHolderItem, pPosition);

        // fill the expanded values
        setElectricConsumption(pViewHolderItem, pPosition);
        setFuelConsumption(pViewHolderItem, pPosition);
        setDistance(pViewHolderItem, pPosition);
        setTravelTime(pViewHolderItem, pPosition);
        setTravelSpeed(pViewHolderItem, pPosition);

        // expand item if selected
        handleExpandedItem(pViewHolderItem, pPosition, dataItem);

        // handle multiple selection
        handleSelectedItems(pViewHolderItem, pPosition);
    }

    @Override
    protected void handleSelectedItems(RecyclerView.ViewHolder pViewHolder, int pPosition) {
        // With nothing selected, the drawable set by expand or collapse stays. Otherwise each
        // bound row shows active or inactive depending on whether its position is in the
        // selection.
        if (!mSelectedItems.isEmpty()) {
            ViewHolderItem viewHolder = (ViewHolderItem) pViewHolder;
            if (mSelectedItems.contains(pPosition)) {
                viewHolder.mRtsDataItemBar.setImageDrawable(mContext.getResources().getDrawable(R.drawable.rts_bar_active));
            } else {
                viewHolder.mRtsDataItemBar.setImageDrawable(mContext.getResources().getDrawable(R.drawable.rts_bar_inactive));
            }
        }
    }

    /**
     * Get the actual {@link RemoteTripStatisticDataItem} for a given position
     *
     * @param pPosition the position for holding the {@link RemoteTripStatisticDataItem}
     * @return the {@link RemoteTripStatisticDataItem}
     */
    private RemoteTripStatisticDataItem getDataItem(int pPosition) {
        // Entries must be RemoteTripStatisticDataItem; any other entry fails the cast with a
        // ClassCastException.
        return (RemoteTripStatisticDataItem) mItemList.get(pPosition);
    }

    /**
     * Sets the available maximum width of the bars, which should be filled.
     *
     * @param pMaxBarWidth maximum width of the bars, which should be filled.
     */
    public void setMaxBarWidth(int pMaxBarWidth) {
        // Does not rebind; the new width applies to rows bound after this call.
        mMaxBarWidth = pMaxBarWidth;
    }

    private void handleItemBarWidth(ViewHolderItem pViewHolderItem, int pPosition) {
        // The width follows the item's value for the saved diagram type; the height is the
        // converted bar height.
        pViewHolderItem.mRtsDataItemBar.setLayoutParams(new LinearLayout.LayoutParams(getActualBarWidth(mMaxBarWidth, getItemTopValue(pPosition)), mItemBarHeightDp));
    }

    private void handleItemHeader(ViewHolderItem pViewHolderItem, int pPosition, RemoteTripStatisticDataItem pRemoteTripStatisticDataItem) {
        // Header items show the date label above their bar. Other items hide the header area, so a
        // recycled view doesn't keep an earlier row's header.
        if (pRemoteTripStatisticDataItem.isHeaderItem()) {
            pViewHolderItem.mLayHeader.setVisibility(View.VISIBLE);
            setDateHeader(pViewHolderItem, pPosition);
        } else {
            pViewHolderItem.mLayHeader.setVisibility(View.GONE);
        }

        // set the timestamp of the item
        pViewHolderItem.mRtsDataItemTimestamp.setText(pRemoteTripStatisticDataItem.getTimestamp().getShortTime(mContext));
    }

    /**
     * Heights are fixed per state. For example, at density 2 a plain collapsed row is 60 * 2 = 120
     * px and an expanded header row is 195 * 2 = 390 px. The new layout params replace any size an
     * earlier bind set on this reused view.
     */
    private void handleExpandedItem(ViewHolderItem pViewHolderItem, int pPosition, RemoteTripStatisticDataItem pRemoteTripStatisticDataItem) {
        // expand item if selected
        if (mViewExpandedAtPosition == pPosition) {
            expandView(pViewHolderItem);
            float pAdaptedItemHeight = ITEM_HEIGHT_EXPANDED_PX;
            if (pRemoteTripStatisticDataItem.isHeaderItem()) {
                pAdaptedItemHeight = ITEM_HEIGHT_EXPANDED_WITH_HEADER_PX;
            }
            pViewHolderItem.itemView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getDensityPixelsFromPixels(pAdaptedItemHeight)));
        } else {
            collapseView(pViewHolderItem);
            float pAdaptedItemHeight = ITEM_HEIGHT_PX;
            if (pRemoteTripStatisticDataItem.isHeaderItem()) {
                pAdaptedItemHeight = ITEM_HEIGHT_WITH_HEADER_PX;
            }
            pViewHolderItem.itemView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getDensityPixelsFromPixels(pAdaptedItemHeight)));
        }
    }

    /**
     * The argument is treated as dp: applyDimension with COMPLEX_UNIT_DIP multiplies it by the
     * display density, and the cast truncates. For example, 20 at density 1.5 gives 30, and 25 at
     * 1.5 gives 37.5, which becomes 37.
     */
    private int getDensityPixelsFromPixels(float densityPixels) {
        Resources r = mContext.getResources();
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, densityPixels, r.getDisplayMetrics());
    }

    /**
     * Each detail setter has the same shape. A value above ITEM_INIT_VALUE fills the value and its
     * localized unit for the matching diagram type key and shows the row; otherwise the row is
     * hidden. These calls pass false as the formatter's last argument, while the main value passes
     * true.
     */
    private void setTravelSpeed(ViewHolderItem pViewHolderItem, int pPosition) {
        // Travel speed
        if (getDataItem(pPosition).getAverageSpeed(mContext) > ITEM_INIT_VALUE) {
            pViewHolderItem.mTravelSpeed_Value.setText(TripDataHelper.getFormattedValueStringWithAverageSign(mContext, getDataItem(pPosition).getTripData(), "averageSpeed", false));
            pViewHolderItem.mTravelSpeed_Unit.setText(TripDataHelper.getLocalizedUnitForDiagramType(mContext, "averageSpeed"));
            // Both branches set visibility, because a recycled holder may have hidden the container.
            pViewHolderItem.mTravelSpeed_Container.setVisibility(View.VISIBLE);
        } else {
            pViewHolderItem.mTravelSpeed_Container.setVisibility(View.GONE);
        }
    }

    private void setTravelTime(ViewHolderItem pViewHolderItem, int pPosition) {
        // Travel time
        if (getDataItem(pPosition).getTravelTime() > ITEM_INIT_VALUE) {
            pViewHolderItem.mTravelTime_Value.setText(TripDataHelper.getFormattedValueStringWithAverageSign(mContext, getDataItem(pPosition).getTripData(), "traveltime", false));
            pViewHolderItem.mTravelTime_Unit.setText(TripDataHelper.getLocalizedUnitForDiagramType(mContext, "traveltime"));
            pViewHolderItem.mTravelTime_Container.setVisibility(View.VISIBLE);
        } else {
            pViewHolderItem.mTravelTime_Container.setVisibility(View.GONE);
        }
    }

    /**
     * The row is shown when getRangeGainDistance is above the sentinel, and its text is the
     * "mileage" value. The unit string is parsed with Html.fromHtml and set as spannable, so
     * markup in it is rendered.
     */
    private void setDistance(ViewHolderItem pViewHolderItem, int pPosition) {
        // Distance
        if (getDataItem(pPosition).getRangeGainDistance() > ITEM_INIT_VALUE) {
            pViewHolderItem.mDistance_Value.setText(TripDataHelper.getFormattedValueStringWithAverageSign(mContext, getDataItem(pPosition).getTripData(), "mileage", false));
            pViewHolderItem.mDistance_Unit.setText(Html.fromHtml(TripDataHelper.getLocalizedUnitForDiagramType(mContext, "mileage")), TextView.BufferType.SPANNABLE);
            pViewHolderItem.mDistance_Container.setVisibility(View.VISIBLE);
        } else {
            pViewHolderItem.mDistance_Container.setVisibility(View.GONE);
        }
    }

    private void setElectricConsumption(ViewHolderItem pViewHolderItem, int pPosition) {
        // Electric consumption
        if (getDataItem(pPosition).getAverageElectricEngineConsumption(mContext) > ITEM_INIT_VALUE) {
            pViewHolderItem.mElectricConsumption_Value.setText(TripDataHelper.getFormattedValueStringWithAverageSign(mContext, getDataItem(pPosition).getTripData(), "electric", false));
            pViewHolderItem.mElectricConsumption_Unit.setText(TripDataHelper.getLocalizedUnitForDiagramType(mContext, "electric"));
            pViewHolderItem.mElectricConsumption_Container.setVisibility(View.VISIBLE);
        } else {
            pViewHolderItem.mElectricConsumption_Container.setVisibility(View.GONE);
        }
    }

    private void setFuelConsumption(ViewHolderItem pViewHolderItem, int pPosition) {
        // Fuel consumption
        if (getDataItem(pPosition).getAverageFuelConsumption(mContext) > ITEM_INIT_VALUE) {
            pViewHolderItem.mFuelConsumption_Value.setText(TripDataHelper.getFormattedValueStringWithAverageSign(mContext, getDataItem(pPosition).getTripData(), "fuel", false));
            pViewHolderItem.mFuelConsumption_Unit.setText(TripDataHelper.getLocalizedUnitForDiagramType(mContext, "fuel"));
            // The holder hides the fuel row for good for some cars (see ViewHolderItem); it stays hidden.
            pViewHolderItem.mFuelConsumption_Container.setVisibility(mIsA3Phev ? View.GONE : View.VISIBLE);
        } else {
            pViewHolderItem.mFuelConsumption_Container.setVisibility(View.GONE);
        }
    }

    /**
     * The header reads "today" or "yesterday" when the item's timestamp, converted to a Date,
     * falls on those days, and a numeric full date otherwise.
     */
    private void setDateHeader(ViewHolderItem pHolder, int pPosition) {
        Date date = new Date(getDataItem(pPosition).getTimestamp().getTimestampInMilliseconds());
        if (DateUtils.isDateOfToday(date)) {
            pHolder.mLayHeaderText.setText(mContext.getString(R.string.rts_section_header_today));
        } else if (DateUtils.isDateOfYesterday(date)) {
            pHolder.mLayHeaderText.setText(mContext.getString(R.string.rts_section_header_yesterday));
        } else {
            pHolder.mLayHeaderText.setText(getDataItem(pPosition).getTimestamp().getFullDateNumeric(mContext));
        }
    }

    /**
     * Chooses the value behind the bar from the saved diagram type string. "fuel" and any
     * unrecognized string both use average fuel consumption, and a null type throws
     * NullPointerException in the string switch.
     */
    private double getItemTopValue(int pPosition) {
        double topValue;
        switch (mDiagramTypeManager.getSavedSelectedDiagramType()) {
            case "electric":
                topValue = getDataItem(pPosition).getAverageElectricEngineConsumption(mContext);
                break;
            case "mileage":
                topValue = getDataItem(pPosition).getMileage(mContext);
                break;
            case "traveltime":
                topValue = getDataItem(pPosition).getTravelTime();
                break;
            case "averageSpeed":
                topValue = getDataItem(pPosition).getAverageSpeed(mContext);
                break;
            case "fuel":
            default:
                topValue = getDataItem(pPosition).getAverageFuelConsumption(mContext);
                break;
        }
        return topValue;
    }

    @Override
    public boolean isEmpty() {
        return (getItemCount() == 0);
    }

    @Override
    protected void toggleItemSelection(int position) {
        super.toggleItemSelection(position);

        // If an expanded view is open when selecting the item, collapse this item view
        if (mViewExpandedAtPosition != -1 && mLastClickedViewHolderItem != null ) {
            collapseViewAnimated(mLastClickedViewHolderItem, new BarCollapseAnimationListener());
            mViewExpandedAtPosition = -1;
        }
    }

    /**
     * Removes the entry and rebinds every row, so each row's click listener gets its new position.
     * An out-of-range position throws from List.remove.
     */
    public void notifyDataRemoved(int pPosition) {
        L.d("notifyDataRemoved(%s)", pPosition);
        mItemList.remove(pPosition);
        notifyDataSetChanged();
    }

    /**
     * The rows after the inserted one are announced as changed too, so they are rebound and their
     * click listeners capture their new positions.
     */
    public void notifyDataInserted(RemoteTripStatisticDataItem pRemoteTripStatisticDataItem, int pPosition) {
        L.d("notifyDataInserted(%s, %s)", pPosition, pRemoteTripStatisticDataItem);
        mItemList.add(pPosition, pRemoteTripStatisticDataItem);
        notifyItemInserted(pPosition);
        // Example: inserting at 2 into 4 items gives a size of 5, so the changed range starts at 3
        // with count 5 - 2 - 1 = 2, covering rows 3 and 4. Inserting at the end gives a count of
        // 0.
        notifyItemRangeChanged(pPosition + 1, mItemList.size() - pPosition - 1);
    }

    /**
     * Gets the item and its current adapter position when a swipe completes; it is only called
     * while that position is still in range.
     */
    public interface OnSwipeDismissListener {
        void onSwipeToDelete(RemoteTripStatisticDataItem pDataItem, int pPosition);
    }

    public void setOnSwipeDismissListener(OnSwipeDismissListener pOnSwipeDismissListener) {
        mOnSwipeDismissListener = pOnSwipeDismissListener;
    }

    /**
     * Gets the holder's adapter position at the moment an expand animation ends, which can be
     * RecyclerView.NO_POSITION.
     */
    public interface RTSAnimationFinishedCallback {
        void doAfterAnimationFinished(int pPosition);
    }

    public void setOnAnimationEndCallback(RTSAnimationFinishedCallback pRTSAnimationFinishedCallback) {
        mRTSAnimationFinishedCallback = pRTSAnimationFinishedCallback;
    }

    /**
     * Clears the expanded position without touching any views; the next full bind then collapses
     * every row.
     */
    public void resetLastExpandedPosition() {
        mViewExpandedAtPosition = -1;
    }

    @Override
    public void onDelete(int pPosition) {
        if (getDataItem(pPosition).isHeaderItem()) {
            if (mItemList.size() > pPosition + 1 && !getDataItem(pPosition + 1).isHeaderItem()) {
                getDataItem(pPosition + 1).setHeaderItem(true);
            }
        }
    }

    /**
     * Reads the holder's adapter position when the event arrives rather than at bind time, so
     * swipes act on the right item after inserts or removals.
     */
    private class ItemViewOnDismissListener implements SwipeableView.OnDismissListener {
        private final ViewHolderItem mViewHolderItem;

        public ItemViewOnDismissListener(ViewHolderItem pViewHolderItem) {
            mViewHolderItem = pViewHolderItem;
        }

        @Override
        public boolean canDismiss() {
            int position = mViewHolderItem.getAdapterPosition();
            // Dismissal needs a valid, in-range position and delete permission.
            return position != RecyclerView.NO_POSITION && position < mItemList.size() && isDeleteAllowed;
        }

        @Override
        public void onDismiss() {
            int position = mViewHolderItem.getAdapterPosition();
            // position can be 'NO_POSITION' or out of range, so it is checked before deleting
            if (position != RecyclerView.NO_POSITION && position < mItemList.size() && mOnSwipeDismissListener != null) {
                mOnSwipeDismissListener.onSwipeToDelete(getDataItem(position), position);
            }
        }
    }

    /**
     * Opens the detail area through ExpandViewAnimation.expand without a listener; binding uses
     * this when it finds the row expanded. The two layout listeners wait for the next layout pass,
     * then switch each consumption label to its short string if the label is ellipsized.
     */
    public void expandView(ViewHolderItem pViewHolderItem) {
        pViewHolderItem.mRtsDataItemBarContainerExpandedBorder.setVisibility(View.VISIBLE);
        ExpandViewAnimation.expand(pViewHolderItem.mRtsDataItemBarContainerExpanded);
        pViewHolderItem.mRtsDataItemBar.setImageDrawable(mContext.getResources().getDrawable(R.drawable.rts_bar_active));

        pViewHolderItem.mElectricConsumption_Label.getViewTreeObserver().addOnGlobalLayoutListener(new CheckForShortElectricConsumptionStringOnGlobalLayoutListener(pViewHolderItem.mElectricConsumption_Label));
        pViewHolderItem.mFuelConsumption_Label.getViewTreeObserver().addOnGlobalLayoutListener(new CheckForShortFuelConsumptionStringOnGlobalLayoutListener(pViewHolderItem.mFuelConsumption_Label));
    }

    /**
     * Same steps as expandView, but pListener is told when the expansion ends; the click handler
     * uses this one.
     */
    public void expandViewAnimated(ViewHolderItem pViewHolderItem, Animation.AnimationListener pListener) {
        pViewHolderItem.mRtsDataItemBarContainerExpandedBorder.setVisibility(View.VISIBLE);
        ExpandViewAnimation.expand(pViewHolderItem.mRtsDataItemBarContainerExpanded, pListener);
        pViewHolderItem.mRtsDataItemBar.setImageDrawable(mContext.getResources().getDrawable(R.drawable.rts_bar_active));

        pViewHolderItem.mElectricConsumption_Label.getViewTreeObserver().addOnGlobalLayoutListener(new CheckForShortElectricConsumptionStringOnGlobalLayoutListener(pViewHolderItem.mElectricConsumption_Label));
        pViewHolderItem.mFuelConsumption_Label.getViewTreeObserver().addOnGlobalLayoutListener(new CheckForShortFuelConsumptionStringOnGlobalLayoutListener(pViewHolderItem.mFuelConsumption_Label));
    }

    /**
     * Hides the detail area and border at once and marks the bar inactive.
     */
    public void collapseView(ViewHolderItem pViewHolderItem) {
        pViewHolderItem.mRtsDataItemBarContainerExpandedBorder.setVisibility(View.GONE);
        pViewHolderItem.mRtsDataItemBarContainerExpanded.setVisibility(View.GONE);
        pViewHolderItem.mRtsDataItemBar.setImageDrawable(mContext.getResources().getDrawable(R.drawable.rts_bar_inactive));
    }

    /**
     * The collapse animation hides the detail area, while the border and bar change at once;
     * pListener learns when the animation ends.
     */
    public void collapseViewAnimated(ViewHolderItem pViewHolderItem, Animation.AnimationListener pListener) {
        ExpandViewAnimation.collapse(pViewHolderItem.mRtsDataItemBarContainerExpanded, pListener);
        pViewHolderItem.mRtsDataItemBarContainerExpandedBorder.setVisibility(View.GONE);
        pViewHolderItem.mRtsDataItemBar.setImageDrawable(mContext.getResources().getDrawable(R.drawable.rts_bar_inactive));
    }

    /**
     * mPosition is the bind-time position; list changes rebind rows, which gives them new
     * listeners with updated positions.
     */
    private class BarItemClickListener implements View.OnClickListener {
        private final ViewHolderItem mViewHolderItem;
        private int mPosition;

        public BarItemClickListener(ViewHolderItem pViewHolderItem, int pPosition) {
            mViewHolderItem = pViewHolderItem;
            mPosition = pPosition;
        }

        @Override
        public void onClick(View pView) {
            // While any item is selected, a click toggles selection instead of expanding the row.
            if (areItemsSelected()) {
                toggleItemSelection(mPosition);
            } else {
                // isShown is true only when the detail area and all its ancestors are visible, so
                // a row that is open on screen collapses.
                if (mViewHolderItem.mRtsDataItemBarContainerExpanded.isShown()) {
                    collapseViewAnimated(mViewHolderItem, new BarCollapseAnimationListener());
                    mViewExpandedAtPosition = -1;
                } else {
                    // The previous holder collapses without animation. This is skipped when it is
                    // the same holder, which is about to expand.
                    if (mLastClickedViewHolderItem != null && mLastClickedViewHolderItem != mViewHolderItem) {
                        collapseView(mLastClickedViewHolderItem);
                    }
                    mLastClickedViewHolderItem = mViewHolderItem;
                    mViewExpandedAtPosition = mPosition;
                    // Rebinds all rows so heights follow the new mViewExpandedAtPosition: this row
                    // gets the expanded height and all others the collapsed one. The animated
                    // expansion of this holder starts right after.
                    notifyDataSetChanged();

                    expandViewAnimated(mViewHolderItem, new BarExpandAnimationListener(mViewHolderItem));
                }
            }
        }
    }

    private class BarCollapseAnimationListener implements Animation.AnimationListener {
        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // Rebinding only after the animation lets it run to its end. A rebind calls
            // collapseView, which hides the detail area at once and resets the row to its
            // collapsed height.
            notifyDataSetChanged();
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    }

    private class BarExpandAnimationListener implements Animation.AnimationListener {
        private final ViewHolderItem mItemViewHolder;

        private BarExpandAnimationListener(ViewHolderItem pItemViewHolder) {
            mItemViewHolder = pItemViewHolder;
        }

        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // The callback is optional; when set, it receives the holder's position at animation
            // end.
            if (mRTSAnimationFinishedCallback != null) {
                mRTSAnimationFinishedCallback.doAfterAnimationFinished(mItemViewHolder.getAdapterPosition());
            }
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    }

    private class CheckForShortFuelConsumptionStringOnGlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
        private final TextView mFuelConsumption;

        public CheckForShortFuelConsumptionStringOnGlobalLayoutListener(TextView pFuelConsumption) {
            mFuelConsumption = pFuelConsumption;
        }

        @Override
        public void onGlobalLayout() {
            // Removed on its first call, so each expand checks the label after a single layout
            // pass; every expand adds a new listener of its own.
            mFuelConsumption.getViewTreeObserver().removeOnGlobalLayoutListener(this);

            if (StringUtil.isTextViewEllipsized(mFuelConsumption)) {
                L.v("onGlobalLayout(): Show short fuel string.");
                mFuelConsumption.setText(R.string.rts_diagramtype_fuel_short);
            }
        }
    }

    private class CheckForShortElectricConsumptionStringOnGlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
        private final TextView mElectricConsumption;

        public CheckForShortElectricConsumptionStringOnGlobalLayoutListener(TextView pElectricConsumption) {

            mElectricConsumption = pElectricConsumption;
        }

        @Override
        public void onGlobalLayout() {
            // Like the fuel check: removed after its first layout pass, then the electric label
            // switches to its short string only if it is ellipsized.
            mElectricConsumption.getViewTreeObserver().removeOnGlobalLayoutListener(this);

            if (StringUtil.isTextViewEllipsized(mElectricConsumption)) {
                L.v("onGlobalLayout(): Show short electric string.");
                mElectricConsumption.setText(R.string.rts_diagramtype_electric_short);
            }
        }
    }

    /**
     * Looks up every row view once, at creation. The detail area and its border start hidden. With
     * isA3Phev the fuel row is hidden for the holder's whole lifetime, and setFuelConsumption
     * keeps it hidden.
     */
    public static class ViewHolderItem extends RecyclerView.ViewHolder {

        private final View mLayHeader;
        private TextView mLayHeaderText;
        private TextView mRtsDataItemTimestamp;
        private ImageView mRtsDataItemBar;
        private TextView mMainValue;
        private LinearLayout mRtsDataItemBarContainerExpanded;
        private FrameLayout mRtsDataItemBarContainerExpandedBorder;
        private TextView mElectricConsumption_Label;
        private TextView mFuelConsumption_Label;
        private TextView mElectricConsumption_Value;
        private TextView mFuelConsumption_Value;
        private TextView mDistance_Value;
        private TextView mTravelTime_Value;
        private TextView mTravelSpeed_Value;
        private TextView mElectricConsumption_Unit;
        private TextView mFuelConsumption_Unit;
        private TextView mDistance_Unit;
        private TextView mTravelTime_Unit;
        private TextView mTravelSpeed_Unit;
        private LinearLayout mElectricConsumption_Container;
        private LinearLayout mFuelConsumption_Container;
        private LinearLayout mDistance_Container;
        private LinearLayout mTravelTime_Container;
        private LinearLayout mTravelSpeed_Container;

        public ViewHolderItem(View pItemView, boolean isA3Phev) {
            super(pItemView);
            mLayHeader = pItemView.findViewById(R.id.layHeader);
            mLayHeaderText = (TextView) pItemView.findViewById(R.id.rts_data_header_label);

            mRtsDataItemTimestamp = (TextView) pItemView.findViewById(R.id.rts_data_item_date);
            mRtsDataItemBar = (ImageView) pItemView.findViewById(R.id.rts_data_item_bar);
            mMainValue = (TextView) pItemView.findViewById(R.id.rts_data_item_value);
            mRtsDataItemBarContainerExpanded = (LinearLayout) pItemView.findViewById(R.id.rts_data_item_bar_container_expanded);
            mRtsDataItemBarContainerExpanded.setVisibility(View.GONE);
            mRtsDataItemBarContainerExpandedBorder = (FrameLayout) pItemView.findViewById(R.id.rts_data_item_expanded_border);
            mRtsDataItemBarContainerExpandedBorder.setVisibility(View.GONE);
            mElectricConsumption_Label = (TextView) pItemView.findViewById(R.id.rts_data_item_expanded_consumption_electric_label);
            mFuelConsumption_Label = (TextView) pItemView.findViewById(R.id.rts_data_item_expanded_consumption_fuel_label);
            mElectricConsumption_Value = (TextView) pItemView.findViewById(R.id.rts_data_item_expanded_consumption_electric_value);
            mFuelConsumption_Value = (TextView) pItemView.findViewById(R.id.rts_data_item_expanded_consumption_fuel_value);
            mDistance_Value = (TextView) pItemView.findViewById(R.id.rts_data_item_expanded_distance_value);
            mTravelTime_Value = (TextView) pItemView.findViewById(R.id.rts_data_item_expanded_traveltime_value);
            mTravelSpeed_Value = (TextView) pItemView.findViewById(R.id.rts_data_item_expanded_speed_value);
            mElectricConsumption_Unit = (TextView) pItemView.findViewById(R.id.rts_data_item_expanded_consumption_electric_unit);
            mFuelConsumption_Unit = (TextView) pItemView.findViewById(R.id.rts_data_item_expanded_consumption_fuel_unit);
            mDistance_Unit = (TextView) pItemView.findViewById(R.id.rts_data_item_expanded_distance_unit);
            mTravelTime_Unit = (TextView) pItemView.findViewById(R.id.rts_data_item_expanded_traveltime_unit);
            mTravelSpeed_Unit = (TextView) pItemView.findViewById(R.id.rts_data_item_expanded_speed_unit);
            mElectricConsumption_Container = (LinearLayout) pItemView.findViewById(R.id.rts_data_item_expanded_consumption_electric_container);
            mFuelConsumption_Container = (LinearLayout) pItemView.findViewById(R.id.rts_data_item_expanded_consumption_fuel_container);
            mDistance_Container = (LinearLayout) pItemView.findViewById(R.id.rts_data_item_expanded_distance_container);
            mTravelTime_Container = (LinearLayout) pItemView.findViewById(R.id.rts_data_item_expanded_traveltime_container);
            mTravelSpeed_Container = (LinearLayout) pItemView.findViewById(R.id.rts_data_item_expanded_speed_container);

            if (isA3Phev) {
                mFuelConsumption_Container.setVisibility(View.GONE);
            }
        }
    }
}
