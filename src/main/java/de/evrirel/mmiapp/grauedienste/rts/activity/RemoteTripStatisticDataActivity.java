/*
 * Shows the selected vehicle's trip statistics as a list of bars under a top scale, and handles
 * refresh, filtering and deletion. displayData reads the saved diagram type and trip type and gets
 * the sorted trips. It derives a rounded scale maximum and tick values and fills the top scale
 * views. Only after the scale has been laid out does it hand the items and the scale maximum to
 * the adapter. Pull-to-refresh asks the coordinator to reload, and onEvent redraws or shows an
 * error when the result arrives. Swipe and action-mode deletions leave the list at once but reach
 * the backend only when the undo snackbar is dismissed without undo.
 */
package de.evrirel.mmiapp.grauedienste.rts.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.bralator.sdk.backendconnector.account.AccountManager;
import com.bralator.sdk.backendconnector.connector.phev.RemoteTripStatisticsConnector;
import com.bralator.sdk.backendconnector.coordinator.RemoteTripStatisticsDataCoordinator;
import com.bralator.sdk.backendconnector.event.RemoteTripStatisticsUpdatedEvent;
import com.bralator.sdk.backendconnector.util.AccountUtils;
import com.bralator.sdk.backendconnector.vehicle.TripData;
import com.bralator.sdk.backendconnector.vehicle.Vehicle;
import com.bralator.sdk.ui.evo.activity.BaseAppCompatTransitonActivity;
import com.bralator.sdk.ui.util.LongPressActionModeCallback;
import com.bralator.sdk.ui.widget.SwipeRefreshableRecyclerView;
import com.bralator.sdk.ui.widget.SwipeableItemAnimator;
import com.bralator.sdk.utility.logger.L;
import com.bralator.sdk.utility.reactive.MainThreadSubscriber;
import com.bralator.sdk.backendconnector.util.SilentSubscriber;
import com.bralator.sdk.utility.util.StringUtil;

import de.evrirel.mmiapp.R;
import de.evrirel.mmiapp.backend.error.ErrorDialogManager;
import de.evrirel.mmiapp.feedback.FeedbackAssistant;
import de.evrirel.mmiapp.grauedienste.rts.adapter.RemoteTripStatisticDataAdapter;
import de.evrirel.mmiapp.grauedienste.rts.adapter.RemoteTripStatisticDataItem;
import de.evrirel.mmiapp.grauedienste.rts.helper.RemoteTripStatisticDiagramTypeManager;
import de.evrirel.mmiapp.grauedienste.rts.helper.TripDataHelper;
import de.evrirel.mmiapp.grauedienste.rts.tracking.RemoteTripStatisticsTrackingHandler;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import javax.inject.Inject;

/**
 * This activity displays the RemoteTripStatistic details as several diagrams with respect to the selected diagram type
 * and trip type. It uses a {@link RemoteTripStatisticDataAdapter} and displays for every data item one bar of variable
 * width.
 *
 **/
public class RemoteTripStatisticDataActivity extends BaseAppCompatTransitonActivity implements
        SwipeRefreshLayout.OnRefreshListener, LongPressActionModeCallback, RemoteTripStatisticDataAdapter.OnSwipeDismissListener {
    /**
     * Number of top scale slots, matching the five value views and the five divider groups looked
     * up in onCreate.
     */
    private static final int MAX_TOP_SCALA_COUNT = 5;
    /**
     * Pixels taken off every top scale value's text size on each layout pass while any of them is
     * ellipsized.
     */
    private static final float TOP_SCALA_VALUE_TEXT_DECREMENT = 3F;
    private static final int REQUEST_CODE_FILTER = 0;

    @Inject
    protected AccountManager mAccountManager;

    @Inject
    protected RemoteTripStatisticDiagramTypeManager mRemoteTripStatisticDiagramTypeManager;

    @Inject
    protected RemoteTripStatisticsDataCoordinator mDataCoordinator;

    @Inject
    protected RemoteTripStatisticsConnector mConnector;
    /**
     * Undo snackbar of the last multi-item delete; onPause dismisses it so its callback sends the
     * pending deletions.
     */
    private Snackbar mSnackbar;
    private UndoDeleteItemsCallback mUndoDeleteItemsCallback;
    /**
     * One animator shared by the recycler view and onSwipeToDelete, which tells it that a swipe
     * removal is under way.
     */
    private final SwipeableItemAnimator mItemAnimator = new SwipeableItemAnimator();
    private MenuItem mFilterItem;

    private TextView mTripType;
    private TextView mDiagramTypeUnit;
    private TextView mTopScalaValues[] = new TextView[MAX_TOP_SCALA_COUNT];
    private ViewGroup mScalaArrowsAndDividers[] = new ViewGroup[MAX_TOP_SCALA_COUNT];
    private SwipeRefreshableRecyclerView mRecyclerView;
    private RemoteTripStatisticDataAdapter adapter;
    private com.bralator.sdk.ui.widget.SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Selected vehicle read in onCreate; later methods use it without a null check because
     * onCreate finishes the activity when it is missing.
     */
    private Vehicle vehicle;
    /**
     * Open action mode, or null when none is shown; onDestroyActionMode resets it so that
     * startActionMode can open a new one.
     */
    private ActionMode mActionMode;

    @Override
    protected void onCreate(final Bundle pSavedInstanceState) {
        super.onCreate(pSavedInstanceState);

        setContentView(R.layout.rts_data_view);

        vehicle = AccountUtils.getVehicleIfSelected(mAccountManager);

        // Without a selected vehicle nothing is set up and the activity closes, so the views and
        // the adapter stay null.
        if (vehicle == null) {
            finish();
        } else {
            mSwipeRefreshLayout = findViewById(R.id.rts_swipe_refresh_layout);
            mSwipeRefreshLayout.setOnRefreshListener(this);

            mTripType = findViewById(R.id.rts_data_view_diagram_type);
            mDiagramTypeUnit = findViewById(R.id.rts_data_view_top_bar_unit);
            mTopScalaValues[0] = findViewById(R.id.rts_data_view_top_scala_value_1);
            mTopScalaValues[1] = findViewById(R.id.rts_data_view_top_scala_value_2);
            mTopScalaValues[2] = findViewById(R.id.rts_data_view_top_scala_value_3);
            mTopScalaValues[3] = findViewById(R.id.rts_data_view_top_scala_value_4);
            mTopScalaValues[4] = findViewById(R.id.rts_data_view_top_scala_value_5);


            mScalaArrowsAndDividers[0] = findViewById(R.id.rts_data_view_scala_arrows_and_dividers_1);
            mScalaArrowsAndDividers[1] = findViewById(R.id.rts_data_view_scala_arrows_and_dividers_2);
            mScalaArrowsAndDividers[2] = findViewById(R.id.rts_data_view_scala_arrows_and_dividers_3);
            mScalaArrowsAndDividers[3] = findViewById(R.id.rts_data_view_scala_arrows_and_dividers_4);
            mScalaArrowsAndDividers[4] = findViewById(R.id.rts_data_view_scala_arrows_and_dividers_5);

            mRecyclerView = findViewById(R.id.rts_data_recycler_view);
            final View emptyViewLayout = findViewById(R.id.rts_data_view_empty_view);

            final RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
            mRecyclerView.setLayoutManager(layoutManager);
            mRecyclerView.setEmptyView(emptyViewLayout);

            // The adapter starts empty and displayData fills it once the scale is laid out; delete
            // permission is read from the vehicle's operation list once, here.
            adapter = new RemoteTripStatisticDataAdapter(this, new ArrayList<>(), vehicle.isA3Phev(), isDeleteAllowed());
            adapter.setOnSwipeDismissListener(this);
            mRecyclerView.setItemAnimator(mItemAnimator);
            adapter.setOnAnimationEndCallback(new RTSAnimationEndCallback());
            mRecyclerView.setAdapter(adapter);
            displayData();
        }
    }

    @Override
    protected void onPause() {
        /*
         * dismiss the undo delete snackbar, so that its callback
         * commits the pending deletions
         */
        if (mSnackbar != null) mSnackbar.dismiss();
        super.onPause();
    }

    @Override
    public String getActionBarTitleText() {
        return getString(R.string.rts_tile_title);
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu pMenu) {
        getMenuInflater().inflate(R.menu.rts_detail_activity_menu, pMenu);

        mFilterItem = pMenu.findItem(R.id.rts_filter);

        return super.onCreateOptionsMenu(pMenu);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem pMenuItem) {
        boolean handled;
        if (pMenuItem == mFilterItem) {
            final Intent filterIntent = new Intent(this, RemoteTripStatisticDataFilterActivity.class);
            // The filter screen receives the vehicle's isA3Phev flag under the key
            // EXTRA_IS_A3PHEV.
            filterIntent.putExtra("EXTRA_IS_A3PHEV", vehicle.isA3Phev());
            startActivityForResult(filterIntent, REQUEST_CODE_FILTER);
            handled = true;
        } else {
            handled = super.onOptionsItemSelected(pMenuItem);
        }
        return handled;
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from the filter screen redraws; displayData re-reads the saved diagram
        // and trip type, so a new choice takes effect.
        if (requestCode == REQUEST_CODE_FILTER && resultCode == RESULT_OK) {
            displayData();
        }
    }

    @Override
    public void onSwipeToDelete(RemoteTripStatisticDataItem pRemoteTripStatisticDataItem, int pPosition) {
        adapter.resetLastExpandedPosition();

        // The item leaves the adapter immediately; the backend delete waits until the 7000 ms undo
        // snackbar is dismissed without undo.
        adapter.onDelete(pPosition);
        getItemAnimator().onItemSwipe();
        adapter.notifyDataRemoved(pPosition);

        // The callback keeps the item and its position, so undo can reinsert it at the same place
        // and dismissal can delete it on the backend.
        final UndoDeleteItemCallback undoDeleteItemCallback = new UndoDeleteItemCallback(pRemoteTripStatisticDataItem, pPosition);
        Snackbar.make(mSwipeRefreshLayout, R.string.rts_item_deleted_count_one, 7000)
                .setAction(R.string.aal_undo_action_label, undoDeleteItemCallback)
                .setCallback(undoDeleteItemCallback).show();
    }

    protected final SwipeableItemAnimator getItemAnimator() {
        return mItemAnimator;
    }


    /**
     * This method displays the RemoteTripStatistic data for the selected diagram type.
     */
    private void displayData() {
        final String diagramType = mRemoteTripStatisticDiagramTypeManager.getSavedSelectedDiagramType();
        @TripData.Type final String tripType = mRemoteTripStatisticDiagramTypeManager.getSavedSelectedTripType();
        // Header marking in createItemListWithDates compares each item only with the previous
        // date, so same-day trips must be adjacent in this sorted list.
        final List<RemoteTripStatisticDataItem> tripDataList = TripDataHelper.getSortedTripData(vehicle, tripType);

        final double maxValueBeforeConversion = TripDataHelper.getMaxValue(this, tripDataList, diagramType);
        // The tick count and the conversion quote default to 1, which leaves values of other
        // diagram types unscaled.
        int maxValue, numOfScalaTicks = 1, maxValueReverseConversionQuote = 1;
        double maxValueFloatingPoint;
        maxValueFloatingPoint = maxValueBeforeConversion; // set float variable as the max float value from aal responses.

        //Special case: Traveltime diagrams' scala ticks can be represented by unit:minutes or hours, depending on their value.
        if (diagramType.equals("traveltime")
                && maxValueFloatingPoint >= 7200d) {
            //If diagram type is traveltime and over threshold, the value is converted to days and returned to final value as a quote for reverse conversion.
            maxValueFloatingPoint /= 1440d;
            // For example, 10000 becomes 10000 / 1440 = 6.94, then 7 after rounding up; the quote
            // 1440 later turns the scale back into response units.
            maxValueReverseConversionQuote = 1440;
        } else if (diagramType.equals("traveltime")
                && maxValueFloatingPoint >= 300d) {
            //If diagram type is traveltime and over threshold, the value is converted to hours and returned to final value as a quote for reverse conversion.
            maxValueFloatingPoint /= 60d;
            maxValueReverseConversionQuote = 60;
        }

        // Rounds the scaled value up. For example, traveltime 500 becomes 500 / 60 = 8.33, and
        // then 9. The quote multiplies the rounded scale back into the response unit later.
        maxValue = (int) Math.ceil(maxValueFloatingPoint);


        // Also keeps the logarithm below defined, since log(0) is negative infinity.
        int maxValueRounded = Math.max(1, maxValue); //if maxValue == 0, then maxValueRounded would be 1

        // Digit count minus one: 9 gives 0, 45 gives 1 and 230 gives 2, so divisor becomes 1, 10
        // or 100.
        int digitsOfMaxValue = (int) Math.floor(Math.log(maxValueRounded) / Math.log(10));
        int divisor = (int) Math.pow(10, digitsOfMaxValue); // e.g. 1

        if (divisor == 1) {
            //Special case: divisor is 1 if num < 10
            //Numbers < 10 can't be scaled to multiples of 10, so a tick count dividing the value (or the value + 1) is used

            final int[] scaleToCheckOrder = { 5, 4, 3, 2 };
            // Takes the first of 5, 4, 3 or 2 that divides the value or the value plus one: 9
            // gives 5 ticks and a maximum of 10, 7 gives 4 ticks with 8, and 1 gives 2 ticks with
            // 2. Since 2 always divides one of the two, a scale is always picked.
            for (int scale : scaleToCheckOrder) {
                if (maxValueRounded % scale == 0) {
                    numOfScalaTicks = scale;
                    break;
                } else if ((maxValueRounded+1) % scale == 0) {
                    numOfScalaTicks = scale;
                    maxValueRounded++;
                    break;
                }
            }
        } else {
            // For example, 45 becomes 50 and 23 becomes 30.
            maxValueRounded = adjustMaxValueForDivisor(maxValueRounded, divisor);
            // Rounding down can fall below the real maximum: 23 comes back as 20 and is lifted
            // here to 30, so every bar fits. Likewise 230 comes back as 200 and becomes 300.
            if (maxValueRounded < maxValue) maxValueRounded += divisor;
            // For 30 this gives 3 ticks, and for 300 it also gives 3.
            numOfScalaTicks = numberOfTicksForRoundedMaxAndMaxValue(maxValueRounded);
        }

        List<Integer> ticksArray = new ArrayList<>();
        // Integer spacing between ticks, at least 1: 10 with 5 ticks gives 2, 30 with 3 ticks
        // gives 10, and 300 with 3 ticks gives 100.
        int ticksSpacing = Math.max((maxValueRounded / numOfScalaTicks),1);

        int theMaximumOfTopScalaValues = Math.max(maxValueRounded, maxValue);
        // Adds multiples of the spacing until the next one would pass the larger of the rounded
        // and the real maximum; spacing 2 up to 10 yields 2, 4, 6, 8, 10.
        for (int i=0; lastElementOfArray(ticksArray) + ticksSpacing <= theMaximumOfTopScalaValues; i++) {
            ticksArray.add((i+1) * ticksSpacing);
        }

        // In the travel time example of 500, the scale of 10 times 60 gives 600, which is the
        // value compared with the raw item values.
        final int maxScalaValueFinal = maxValueRounded * maxValueReverseConversionQuote; // all responses are fit into maxscalavaluefinal units, i.e. every unit is a quote of maxScalaValueFinal units.

        final View scalaArrowsAndDividersLayout = findViewById(R.id.rts_data_view_scala_arrows_and_dividers_layout);
        // Bar widths depend on where the rightmost visible divider sits, which is known only after
        // layout, so the items reach the adapter from this listener.
        scalaArrowsAndDividersLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                adapter.setMaxBarWidth(getLeftOfMostRightScalaDivider());

                final List<RemoteTripStatisticDataItem> remoteTripStatisticDataItems = createItemListWithDates(tripDataList);
                adapter.setItems(remoteTripStatisticDataItems, maxScalaValueFinal);
                adapter.notifyDataSetChanged();

                // Removing itself makes the listener run once per displayData call; each call
                // registers a new one.
                scalaArrowsAndDividersLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });

        // Runs before the next layout pass, so by the time the listener above fires, the unused
        // divider groups are already hidden.
        setTopScala(ticksArray);
        setDiagramData(maxScalaValueFinal, diagramType, tripType);

    }

    private int lastElementOfArray(List<Integer> pIntegerList) {

        // Returns 0 for an empty list, so the tick loop starts at one spacing.
        return pIntegerList.isEmpty() ? 0 : pIntegerList.get(pIntegerList.size() - 1);
    }

    /**
     * Rounds to a multiple of pDivisor, either down or up. It tries the scales 5, 4, 3 and 6 in
     * turn and uses the first scale for which the rounded value divided by that scale is a
     * multiple of the check number. For 45 and divisor 10, 40 / 5 = 8 fails and 50 / 5 = 10
     * passes, so the result is 50. For 23, both 20 and 30 fail for 5, then 20 / 4 = 5 passes, so
     * the result is 20.
     */
    private int adjustMaxValueForDivisor(int pMaxValue, int pDivisor) {
        int maxValueRounded = pMaxValue; // e.g. 23
        if (pDivisor == 0) return maxValueRounded;

        final int[] scaleToCheckOrder = { 5, 4, 3, 6 }; // 90 = 18 * 5 = 15 * 6
        // The check number is half the divisor (10 gives 5, 100 gives 50) when the value exceeds
        // the divisor, and 5 otherwise; the round-up test below always uses half the divisor.
        int evenCheckNumber = maxValueRounded > pDivisor ? (pDivisor / 10 * 5) : 5;

        for (int scale : scaleToCheckOrder) { // e.g. 3
            // Round-down candidate is the value minus its remainder, so 45 gives 40.
            if (((maxValueRounded - maxValueRounded%pDivisor)/scale) % evenCheckNumber == 0) {
                maxValueRounded -= maxValueRounded%pDivisor;
                return maxValueRounded;
            } else if (((maxValueRounded + pDivisor - (maxValueRounded + pDivisor)%pDivisor)/scale) % (pDivisor / 10 * 5) == 0) { // e.g. 45 % 5 == 0
                maxValueRounded += pDivisor;
                maxValueRounded -= maxValueRounded % pDivisor;
                return maxValueRounded;
            }
        }
        // Returns the value unchanged when no scale matches either candidate.
        return maxValueRounded;
    }

    /**
     * Returns the first scale whose quotient is a multiple of evenCheckNumber. For example, 50
     * gives 5, 20 gives 4 (20 / 5 = 4 is not, 20 / 4 = 5 is), and 300 gives 3 (300 / 3 = 100, a
     * multiple of 50). It falls back to 2 when none matches.
     */
    private int numberOfTicksForRoundedMaxAndMaxValue(int pRoundedMax) {
        final int scaleToCheckOrder[] = {5, 4, 3, 6}; // 90 = 18 * 5 = 15 * 6
        int digitsOfRoundedMax = (int) Math.floor(Math.log(pRoundedMax) / Math.log(10)); // e.g 1
        int divisor = (int) Math.pow(10, digitsOfRoundedMax); // e.g 10

        // Same check number rule as in adjustMaxValueForDivisor: 300 with divisor 100 gives 50,
        // while a value equal to its power of ten, such as 100, gives 5 and so 5 ticks.
        int evenCheckNumber = pRoundedMax > divisor ? divisor / 10 * 5 : 5;

        for (int scale : scaleToCheckOrder) { // e.g. 3
            if ((pRoundedMax / scale) % evenCheckNumber == 0) { // e.g. 45 % 5 == 0
                return scale;
            }
        }
        return 2;
    }

    /**
     * Set the visibility and the values of all five main scala ticks.
     * @param pScalaValues values of the scala ticks to display
     */
    private void setTopScala(final List<Integer> pScalaValues) {
        // Registers a listener that keeps shrinking the value texts until none is ellipsized, then
        // removes itself.
        findViewById(R.id.rts_data_view_top_bar_values).getViewTreeObserver().addOnGlobalLayoutListener(new TopScalaValuesGlobalLayoutListener());

        for (int i = 0; i < mTopScalaValues.length; i++) {
            if (i < pScalaValues.size()) {
                mTopScalaValues[i].setText(String.valueOf(pScalaValues.get(i)));
            }
            // Slot i is shown only when an i-th tick exists; the value text and the divider group
            // are hidden together, so the divider search finds the last used slot.
            mTopScalaValues[i].setVisibility(i < pScalaValues.size() ? View.VISIBLE : View.GONE);
            mScalaArrowsAndDividers[i].setVisibility(i < pScalaValues.size() ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * This method sets the header item of an item list if it is the first on a day.
     *
     * @param pList item list where the header items should be set
     * @return return the item list with new header item
     */
    private List<RemoteTripStatisticDataItem> createItemListWithDates(final List<RemoteTripStatisticDataItem> pList) {
        final List<RemoteTripStatisticDataItem> result = new ArrayList<>();
        final Calendar calendar = Calendar.getInstance();

        // Zero never equals a DAY_OF_MONTH, which starts at 1, so the first item always becomes a
        // header.
        int day = 0;
        int month = 0;
        int year = 0;
        for (int i = 0; i < pList.size(); i++) {
            final RemoteTripStatisticDataItem currentItem = pList.get(i);

            // Each item is compared with the date of the last header, so a header marks the first
            // item of every run of equal dates.
            calendar.setTimeInMillis(currentItem.getTimestamp().getTimestampInMilliseconds());
            final boolean isSameDate = calendar.get(Calendar.YEAR) == year
                    && calendar.get(Calendar.MONTH) == month
                    && calendar.get(Calendar.DAY_OF_MONTH) == day;

            if (!isSameDate) {
                day = calendar.get(Calendar.DAY_OF_MONTH);
                month = calendar.get(Calendar.MONTH);
                year = calendar.get(Calendar.YEAR);
                // Sets the flag on the item itself; the returned list holds the same objects as
                // pList.
                currentItem.setHeaderItem(true);
            }
            result.add(currentItem);
        }
        return result;
    }

    /**
     * Set texts of diagram view above and below top scala.
     *
     * @param pMaxValue max value of scala
     * @param pDiagramType selected diagram type
     * @param pTripType selected trip type
     */
    private void setDiagramData(final int pMaxValue, final String pDiagramType, @TripData.Type final String pTripType) {
        final String title = TripDataHelper.getDiagramTitle(this, pDiagramType);
        setActionBarSubTitle(title);

        mTripType.setText(TripDataHelper.getTripTypeTitle(this, pTripType));
        // The unit helper receives the final scale maximum in response units, for example 600,
        // rather than the converted value.
        mDiagramTypeUnit.setText(TripDataHelper.getUnitForDiagramTypeAndForDifferentTime(this, pDiagramType, pMaxValue));
    }

    /**
     * This method is called when the async call was successful or unsuccessful. During the async call the swipe refresh
     * layout was active. So when this is called the swipe refresh will stop.
     * If it was unsuccessful it will show an error dialog.
     *
     * @param pEvent of type {@link RemoteTripStatisticsUpdatedEvent} event
     */
    public void onEvent(final RemoteTripStatisticsUpdatedEvent pEvent) {
        mSwipeRefreshLayout.setRefreshing(false);

        final Throwable throwable = pEvent.getThrowable();
        if (throwable == null) {
            // A successful update redraws from the vehicle's data; after a failure the current
            // list stays shown and only an error dialog appears.
            displayData();
        } else {
            L.e(throwable, "Error while updating rts data.");
            FeedbackAssistant.getInstance(this).recordNegativeIncentive();
            new ErrorDialogManager(this, mAccountManager.getSelectedAccount()).showErrorDialog(throwable);
        }
    }

    @Override
    public boolean needEventSubscription() {
        // Always true; onEvent is the handler for the refresh outcome.
        return true;
    }

    @Override
    public void onRefresh() {
        // Only starts the reload; onEvent later stops the spinner and either redraws or reports
        // the error.
        mDataCoordinator.forceRefresh();
    }

    @Override
    public void startActionMode() {
        // Reuses an open action mode, so repeated calls only refresh the title with the selected
        // count.
        if (mActionMode == null) mActionMode = startActionMode(new RTSActionModeCallback());

        adapter.updateActionModeTitle(this, mActionMode, R.plurals.rts_item_selected_plural);
    }

    @Override
    public void finishActionMode() {
        // Finishing triggers onDestroyActionMode, which clears the selection and resets
        // mActionMode.
        if (mActionMode != null) mActionMode.finish();
    }

    /**
     * This method gets the left position of the most right visible scala divider.
     *
     * @return the left coordinate of the scala divider
     */
    private int getLeftOfMostRightScalaDivider() {
        int rightOfMostRightScalaDivider = 0;
        // Each visible group overwrites the result, so the last visible slot wins. Its left plus
        // the tagged divider's left inside it gives the divider's x within the groups' parent; the
        // result is 0 when no group is visible.
        for (int i = 0; i < mScalaArrowsAndDividers.length; i++) {
            if (mScalaArrowsAndDividers[i].getVisibility() == View.VISIBLE) {
                View viewGroup = mScalaArrowsAndDividers[i];
                rightOfMostRightScalaDivider = viewGroup.getLeft() + viewGroup.findViewWithTag(getString(R.string.rts_data_view_scala_divider_tag)).getLeft();
            }
        }
        return rightOfMostRightScalaDivider;
    }

    /**
     * This method is checking whether the delete operation is allowed or not.
     *
     * @return a boolean containing whether the delete operation is allowed or not
     */
    private boolean isDeleteAllowed() {
        return vehicle.getOperationList().hasOperationAndIsAllowed("trip_statistic_v1", "D_TRIPDATA");
    }

    private class TopScalaValuesGlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
        @Override
        public void onGlobalLayout() {
            boolean isAnyTopScalaValueEllipsized = false;
            for (final TextView textView : mTopScalaValues) {
                if (StringUtil.isTextViewEllipsized(textView)) {
                    isAnyTopScalaValueEllipsized = true;
                    break;
                }
            }

            // Every value shrinks by the same step, so they stay equal in size; the next layout
            // pass checks again, and the listener stays until nothing is ellipsized.
            if (isAnyTopScalaValueEllipsized) {
                for (final TextView textView : mTopScalaValues) {
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textView.getTextSize() - TOP_SCALA_VALUE_TEXT_DECREMENT);
                }
            } else {
                findViewById(R.id.rts_data_view_top_bar_values).getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        }
    }

    /**
     * Undo action and dismissal handler for a single swiped item.
     */
    private class UndoDeleteItemCallback extends Snackbar.Callback implements View.OnClickListener {
        private final int mPosition;
        private RemoteTripStatisticDataItem mRemoteTripStatisticDataItem;

        private UndoDeleteItemCallback(final RemoteTripStatisticDataItem pRemoteTripStatisticDataItem, final int pPosition) {
            mRemoteTripStatisticDataItem = pRemoteTripStatisticDataItem;
            mPosition = pPosition;
        }

        @Override
        public void onClick(final View pView) {
            // Reinserts the item at the position it was swiped from.
            adapter.notifyDataInserted(mRemoteTripStatisticDataItem, mPosition);

            Snackbar.make(mSwipeRefreshLayout, R.string.rts_item_restored_count_one, Snackbar.LENGTH_SHORT).show();

            // Clearing the item tells the dismissal that follows the undo click not to delete it
            // on the backend.
            mRemoteTripStatisticDataItem = null;
        }

        @Override
        public void onDismissed(final Snackbar pSnackbar, final int pEvent) {
            // A remaining item means undo was not pressed, so the removal is tracked and sent to
            // the backend.
            if (mRemoteTripStatisticDataItem != null) {
                RemoteTripStatisticsTrackingHandler.getInstance().trackRemoveEntry(RemoteTripStatisticDataActivity.this);
                mConnector.deleteTripData(vehicle,
                        mRemoteTripStatisticDataItem.getType(),
                        mRemoteTripStatisticDataItem.getId()
                ).subscribe(new MainThreadSubscriber<>(new SilentSubscriber<Object>() {
                    @Override
                    public void onCompleted() {
                        L.i("trip data with id " + mRemoteTripStatisticDataItem.getId() + " successfully deleted");
                    }

                    @Override
                    public void onError(final Throwable pThrowable) {
                        L.e(pThrowable, "Error while deleting trip data with id: " + mRemoteTripStatisticDataItem.getId());
                    }
                }));
            }
        }
    }

    private class UndoDeleteItemsCallback extends Snackbar.Callback implements View.OnClickListener {
        private ArrayList<RemoteTripStatisticDataItem> mDeletedItems;

        private UndoDeleteItemsCallback(final ArrayList<RemoteTripStatisticDataItem> pDeletedItems) {
            mDeletedItems = pDeletedItems;
        }

        @Override
        public void onClick(final View pView) {
            // Items are appended and then sorted, which restores their places without stored
            // positions.
            for (final RemoteTripStatisticDataItem mDeletedItem : mDeletedItems) {
                adapter.addItem(mDeletedItem);
            }

            adapter.sortItems();
            adapter.notifyDataSetChanged();

            final String message = getResources().getQuantityString(R.plurals.rts_item_restored_plural, mDeletedItems.size(), mDeletedItems.size());
            Snackbar.make(mSwipeRefreshLayout, message, Snackbar.LENGTH_SHORT).show();

            // Clearing the list stops the following dismissal from deleting the restored items.
            mDeletedItems = null;
        }

        @Override
        public void onDismissed(final Snackbar pSnackbar, final int pEvent) {
            // One backend delete per item, each logged on its own; a failure does not bring the
            // item back into the list.
            if (mDeletedItems != null) {
                for (final RemoteTripStatisticDataItem deletedItem : mDeletedItems) {
                    mConnector.deleteTripData(vehicle, deletedItem.getType(), deletedItem.getId())
                            .subscribe(new MainThreadSubscriber<>(new SilentSubscriber<Object>() {
                                @Override
                                public void onCompleted() {
                                    L.i("trip data with id " + deletedItem.getId() + " successfully deleted");
                                }

                                @Override
                                public void onError(final Throwable pThrowable) {
                                    L.e(pThrowable, "Error while deleting trip data with id " + deletedItem.getId());
                                }
                            }));
                }
            }
        }
    }

    private class RTSActionModeCallback implements ActionMode.Callback {
        @Override
        public boolean onCreateActionMode(final ActionMode mode, final Menu menu) {
            // Item ids 2 and 1 are how onActionItemClicked tells select all apart from delete.
            menu.add(Menu.NONE, 2, Menu.NONE, getString(R.string.rts_select_all)).setIcon(R.drawable.ic_select_all);
            menu.add(Menu.NONE, 1, Menu.NONE, getString(R.string.rts_delete)).setIcon(R.drawable.ic_action_action_delete);

            return true;
        }

        @Override
        public boolean onPrepareActionMode(final ActionMode mode, final Menu menu) {
            return false;
        }

        @Override
        public boolean onActionItemClicked(final ActionMode mode, final MenuItem item) {
            if (item.getItemId() == 1) {
                // Selected items leave the adapter at once; the snackbar callback holds them for
                // undo or for the later backend delete.
                final ArrayList<RemoteTripStatisticDataItem> deletedItems = adapter.deleteSelectedItems();

                adapter.notifyDataSetChanged();

                final String text = getResources().getQuantityString(R.plurals.rts_item_deleted_plural, deletedItems.size(), deletedItems.size());
                mUndoDeleteItemsCallback = new UndoDeleteItemsCallback(deletedItems);
                // Kept in mSnackbar, unlike the single-item snackbar, so that leaving the screen
                // dismisses it and commits these deletions.
                mSnackbar = Snackbar.make(mSwipeRefreshLayout, text, 7000)
                        .setAction(R.string.aal_undo_action_label, mUndoDeleteItemsCallback)
                        .setCallback(mUndoDeleteItemsCallback);
                mSnackbar.show();

                // Ends selection mode after the delete; onDestroyActionMode then clears the
                // selection state.
                finishActionMode();
            } else if (item.getItemId() == 2) {
                adapter.selectAllItemsAndNotifyAdapter();
                adapter.updateActionModeTitle(RemoteTripStatisticDataActivity.this, mode, R.plurals.rts_item_selected_plural);
            }

            return false;
        }

        @Override
        public void onDestroyActionMode(final ActionMode mode) {
            // Clears the selection however the mode ends, and resetting mActionMode lets
            // startActionMode open a fresh mode.
            adapter.resetSelectedItemsAndNotifyAdapter();
            mActionMode = null;
        }
    }

    private class RTSAnimationEndCallback implements RemoteTripStatisticDataAdapter.RTSAnimationFinishedCallback {

        @Override
        public void doAfterAnimationFinished(final int position) {
            // Scrolls only when the animated row is the last one, bringing it into view.
            if (position == adapter.getItemCount() - 1) {
                mRecyclerView.scrollToPosition(position);
            }
        }
    }
}
