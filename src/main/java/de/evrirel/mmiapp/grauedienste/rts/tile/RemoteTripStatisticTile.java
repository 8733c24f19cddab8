/*
 * Shows the newest trip statistic of the current vehicle as a dashboard tile and opens the detail
 * activity on tap. The injected coordinator fetches and refreshes the backend data, and the
 * diagram type manager stores the chosen trip type and diagram type. bindViewHolderContent must
 * run first, because it inflates the content view and fills the view fields that every later write
 * uses. displayVehicleData then reads the saved settings, writes the labels and the newest trip
 * value, and onEvent repeats the value update whenever a RemoteTripStatisticsUpdatedEvent arrives.
 * A refresh shows a progress overlay, which a successful update hides.
 */
package de.evrirel.mmiapp.grauedienste.rts.tile;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import com.bralator.sdk.backendconnector.coordinator.AbstractDataCoordinator;
import com.bralator.sdk.backendconnector.coordinator.RemoteTripStatisticsDataCoordinator;
import com.bralator.sdk.backendconnector.event.RemoteTripStatisticsUpdatedEvent;
import com.bralator.sdk.backendconnector.vehicle.TripData;
import com.bralator.sdk.backendconnector.vehicle.Vehicle;
import com.bralator.sdk.backendconnector.vehicle.operation.OperationId;
import com.bralator.sdk.backendconnector.vehicle.operation.ServiceId;
import com.bralator.sdk.ui.evo.fragment.BaseTileViewHolder;
import com.bralator.sdk.utility.logger.L;
import com.bralator.sdk.utility.util.BitmapUtil;
import com.bralator.sdk.utility.util.StringUtil;
import com.bralator.sdk.utility.util.Timestamp;

import de.evrirel.mmiapp.R;
import de.evrirel.mmiapp.channel.tile.backend.BackendVehicleTile;
import de.evrirel.mmiapp.feedback.FeedbackAssistant;
import de.evrirel.mmiapp.grauedienste.rts.activity.RemoteTripStatisticDataActivity;
import de.evrirel.mmiapp.grauedienste.rts.helper.RemoteTripStatisticDiagramTypeManager;
import de.evrirel.mmiapp.grauedienste.rts.helper.TripDataHelper;

import javax.inject.Inject;

/**
 * Remote Trip Statistic - A {@link BackendVehicleTile} for displaying last trip statistics
 * {@link TripData} from vehicle.
 */
public class RemoteTripStatisticTile extends BackendVehicleTile<BaseTileViewHolder> {

    /**
     * Prefix passed to BitmapUtil.setDrawableForVehicle to pick a vehicle-specific drawable, with
     * rts_tile_car_image_unknown as the fallback.
     */
    private static final String BACKGROUND_DRAWABLE_PREFIX = "rts_tile_car_image_";

    @Inject
    protected RemoteTripStatisticsDataCoordinator mCoordinator;

    @Inject
    protected RemoteTripStatisticDiagramTypeManager mRemoteTripStatisticDiagramTypeManager;

    // Content view items
    private TextView mLastTripDate;
    private TextView mTripType;
    private TextView mDiagramType;
    private TextView mLastTripValue;
    private TextView mLastTripUnit;
    private ImageView mTileCarImage;

    /**
     * {@inheritDoc}
     * <p/>
     * Note: The listener of the content view ({@link #getContentViewOnClickListener()}) also acts as the
     * progress view listener.
     */
    @Override
    public View.OnClickListener getProgressOnClickListener() {
        return getContentViewOnClickListener();
    }

    @Override
    public int getModuleTheme() {
        return R.style.Audi_CarTheme_Evo;
    }

    @Override
    public String getTileTitle() {
        return getString(R.string.rts_tile_title);
    }

    @Override
    public void updateTile() {
        super.updateTile();

        // The tile can be updated while the coordinator is still requesting, so the overlay is
        // shown here as well as in performRefresh.
        if (isRefreshing()) {
            showProgressOverlay();
        }

        displayVehicleDataIfNeeded();
    }

    @Override
    public void bindViewHolderContent(LayoutInflater pLocalInflater, BaseTileViewHolder pViewHolder) {
        super.bindViewHolderContent(pLocalInflater, pViewHolder);

        // The holder is passed only as the layout parent and attachToRoot is false, so the view is
        // attached explicitly below, after its child views are looked up.
        View contentView = pLocalInflater.inflate(R.layout.rts_tile_content_view,
                pViewHolder.mSpecificTileContentHolder, false);

        mLastTripDate = (TextView) contentView.findViewById(R.id.rts_tile_content_txt_last_trip_date);
        mTripType = (TextView) contentView.findViewById(R.id.rts_tile_content_txt_trip_type);
        mDiagramType = (TextView) contentView.findViewById(R.id.rts_tile_content_txt_diagram_type);
        mLastTripValue = (TextView) contentView.findViewById(R.id.rts_tile_content_txt_value);
        mLastTripUnit = (TextView) contentView.findViewById(R.id.rts_tile_content_txt_unit);
        mTileCarImage = (ImageView) contentView.findViewById(R.id.rts_tile_content_car_image);

        pViewHolder.mSpecificTileContentHolder.addView(contentView);
    }

    @Override
    public View getTileActions1(LayoutInflater pLocalInflater, ViewGroup pContainer) {
        // Returning null from all three action slots gives this tile no action views.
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
    protected void onDataReadyContentViewClick(View pView) {
        Intent intent = new Intent(getActivity(), RemoteTripStatisticDataActivity.class);
        startActivityWithOptions(intent, getAnimationOptions());
    }

    @Override
    public void displayVehicleData(Vehicle pVehicle) {
        // A null vehicle leaves every label as it was, and no placeholder is written.
        if (pVehicle != null) {
            L.d("displayVehicleData(%s)", pVehicle.getVehicleIdentificationNumber().getIdentifier());

            // Set the car image matching the vehicle.
            BitmapUtil.setDrawableForVehicle(getActivity(), BACKGROUND_DRAWABLE_PREFIX, pVehicle, mTileCarImage, R.drawable.rts_tile_car_image_unknown);

            // Read saved trip data type and diagram type from local storage
            String tripType = mRemoteTripStatisticDiagramTypeManager.getSavedSelectedTripType();
            String diagramType = mRemoteTripStatisticDiagramTypeManager.getSavedSelectedDiagramType();

            // A saved fuel diagram is switched to electric when isA3Phev is true. The change is
            // persisted, so getNewestTripData, which reads the diagram type back from the manager,
            // also sees electric.
            if ("fuel".equals(diagramType) && pVehicle.isA3Phev()) {
                diagramType = "electric";
                mRemoteTripStatisticDiagramTypeManager.saveSelectedDiagramType(diagramType);
            }

            // setSettingsData receives the possibly rewritten diagramType, while getNewestTripData
            // re-reads it from the manager; both agree because of the save above.
            setSettingsData(tripType, diagramType);
            getNewestTripData(pVehicle, tripType);
        }
    }

    @Override
    protected Timestamp getSpecificVehicleStatusTimestamp(Vehicle pVehicle) {
        // Prefers the trip statistics timestamp, and falls back to the superclass's status
        // timestamp when the vehicle has none.
        if (pVehicle.getTripStatisticsTimestamp() != null) {
            return pVehicle.getTripStatisticsTimestamp();
        } else {
            return super.getSpecificVehicleStatusTimestamp(pVehicle);
        }
    }

    @Override
    protected AbstractDataCoordinator getDataCoordinator() {
        return mCoordinator;
    }

    @Override
    public void performRefresh() {
        L.d("performRefresh");
        // The overlay is shown before forceRefresh so progress appears at once; onEvent hides it
        // again on success.
        showProgressOverlay();
        mCoordinator.forceRefresh();
    }

    @Override
    @ServiceId
    protected String getServiceId() {
        return "trip_statistic_v1";
    }

    @Override
    @OperationId
    protected String getShowStatusOperationId() {
        return "G_TRIPDATA";
    }

    /**
     * Displays the date and time of the given {@link TripData} on the tile.
     */
    private void setLastTripDate(TripData pNewestTripData) {
        // A null trip shows two dashes; otherwise the timestamp is formatted as a numeric date
        // plus time, with the activity as context.
        mLastTripDate.setText((pNewestTripData != null) ?
                (pNewestTripData.getTimestamp().getFullDateNumericAndTime(getActivity())) :
                "--");
    }

    /**
     * Displays the value of the given {@link TripData} based on the given diagramType on the tile.
     */
    private void setLastTripValue(TripData pTripData, String pDiagramType) {
        L.d("setLastTripValue(), pTripData: " +
                ((pTripData == null) ?
                        "pTripData == null" :
                        pTripData.toString()
                )
        );

        if (pTripData != null) {
            L.d("setLastTripValue(), pTripData: " + pTripData.toString());
            // Set last trip values on the screen using helper method
            mLastTripValue.setText(TripDataHelper.getFormattedValueStringWithAverageSign(getActivity(), pTripData, pDiagramType, false));
        } else {
            L.d("setLastTripValue(), TripData is null");
            mLastTripValue.setText("--");
        }
    }

    /**
     * Fills the trip type, diagram title and unit. The helper titles set first are overwritten by
     * the switches below for known keys, and any other key keeps the helper text. Example: with
     * averageSpeed as the diagram type, the title ends up as rts_diagramtype_speed and the unit
     * comes from the helper.
     */
    private void setSettingsData(@TripData.Type String pTripType, String pDiagramType) {
        // Set trip type
        mTripType.setText(TripDataHelper.getTripTypeTitle(getActivity(), pTripType));

        // Set diagram type title
        mDiagramType.setText(TripDataHelper.getDiagramTitle(getActivity(), pDiagramType));

        // Set localized unit
        mLastTripUnit.setText(TripDataHelper.getLocalizedUnitForDiagramType(getActivity(), pDiagramType));

        // If the diagram type string is too long, show a shorter variant once the view is laid out
        mDiagramType.getViewTreeObserver().addOnGlobalLayoutListener(new DiagramTypeTextOnGlobalLayoutListener(pDiagramType));

        // A String switch compares with equals, so only these exact keys match, and there is no
        // default branch.
        switch (pTripType) {
            case "shortTerm":
                mTripType.setText(getString(R.string.rts_memory_shortterm));
                break;

            case "longTerm":
                mTripType.setText(getString(R.string.rts_memory_longterm));
                break;
        }

        switch (pDiagramType) {
            case "electric":
                mDiagramType.setText(getString(R.string.rts_diagramtype_electric));
                break;

            case "fuel":
                mDiagramType.setText(getString(R.string.rts_diagramtype_fuel));
                break;

            case "mileage":
                mDiagramType.setText(getString(R.string.rts_diagramtype_mileage));
                break;

            case "traveltime":
                mDiagramType.setText(getString(R.string.rts_diagramtype_traveltime));
                break;

            case "averageSpeed":
                mDiagramType.setText(getString(R.string.rts_diagramtype_speed));
                break;
        }
    }

    /**
     * Called for each RemoteTripStatisticsUpdatedEvent. On success, the value is redrawn from the
     * event's vehicle using the saved trip type. On failure, the error is logged, shown in the
     * server error view and recorded as a negative feedback incentive.
     */
    public void onEvent(RemoteTripStatisticsUpdatedEvent pEvent) {
        Throwable throwable = pEvent.getThrowable();
        if (throwable == null) {
            // Only the date and the value are refreshed here; the labels and the car image stay as
            // displayVehicleData set them.
            getNewestTripData(pEvent.getVehicle(),  mRemoteTripStatisticDiagramTypeManager.getSavedSelectedTripType());

            hideProgressOverlay();
        } else {
            L.e(throwable, "Error while updating rts data.");
            showThrowableOnServerErrorView(throwable);
            FeedbackAssistant.getInstance(getActivity()).recordNegativeIncentive();
        }
    }

    /**
     * Looks up the newest trip of the given type, which may be null, and writes the date, value
     * and header timestamp. The diagram type is read from the manager rather than passed in.
     */
    private void getNewestTripData(Vehicle pVehicle, String pTripType) {
        L.d("getNewestTripData: pTripType: %s", pTripType);
        TripData tripData = pVehicle.getNewestTripData(pTripType);

        setLastTripDate(tripData);
        setLastTripValue(tripData, mRemoteTripStatisticDiagramTypeManager.getSavedSelectedDiagramType());

        // Runs on every update, so the header timestamp is refreshed whether or not trip data was
        // found.
        updateHeaderActionTextWithFormattedUpdateTimestamp();
    }

    @Override
    protected boolean isDataReady() {
        // Data counts as ready as soon as the base tile has a vehicle, even if that vehicle has no
        // trip data.
        return getVehicle() != null;
    }

    /**
     * @return true while the coordinator is requesting data
     */
    private boolean isRefreshing() {
        // Read in updateTile to restore the overlay while a request is in flight.
        return mCoordinator.isRequesting();
    }

    /**
     * Checks once, after the next layout pass, whether the diagram title is cut off and, if so,
     * swaps in a short variant. Only electric and fuel have short strings.
     */
    private class DiagramTypeTextOnGlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

        /**
         * Holds the key rather than the displayed text, because the TextView shows a localized
         * title.
         */
        final String mDiagramTypeString;

        private DiagramTypeTextOnGlobalLayoutListener(String pDiagramType) {
            mDiagramTypeString = pDiagramType;
        }

        @Override
        public void onGlobalLayout() {
            // Only check the laid out text once
            mDiagramType.getViewTreeObserver().removeOnGlobalLayoutListener(this);

            // Any other diagram type keeps its full title even when it is ellipsized.
            switch (mDiagramTypeString) {
                case "electric":
                    if (StringUtil.isTextViewEllipsized(mDiagramType)) {
                        L.v("onGlobalLayout(): Show short electric string.");
                        mDiagramType.setText(getString(R.string.rts_diagramtype_electric_short));
                    }
                    break;

                case "fuel":
                    if (StringUtil.isTextViewEllipsized(mDiagramType)) {
                        L.v("onGlobalLayout(): Show short fuel string.");
                        mDiagramType.setText(getString(R.string.rts_diagramtype_fuel_short));
                    }
                    break;
            }
        }
    }
}
