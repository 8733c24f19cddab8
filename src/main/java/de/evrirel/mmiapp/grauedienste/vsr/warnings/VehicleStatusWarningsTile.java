/*
 * Warnings summary tile. bindViewHolderContent inflates the body and caches the status text, car
 * image and warning icon. showVehicleStatusOnTile shows a pluralized warning count, the first
 * warning's icon and a vehicle-specific car image. The tile's timestamp comes from the last
 * warnings sync when a status exists. Clicking the ready content opens
 * VehicleStatusWarningsActivity. The tile always asks to wake the vehicle for updates, ignores
 * backend completion requests, and adds a sync car icon to the progress overlay while a vehicle
 * request is running.
 */
package de.evrirel.mmiapp.grauedienste.vsr.warnings;

import android.content.Intent;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bralator.sdk.backendconnector.coordinator.VehicleStatusDataCoordinator;
import com.bralator.sdk.backendconnector.vehicle.Vehicle;
import com.bralator.sdk.backendconnector.vehicle.status.KombiWarning;
import com.bralator.sdk.backendconnector.vehicle.status.VehicleStatus;
import com.bralator.sdk.ui.evo.fragment.BaseTileViewHolder;
import com.bralator.sdk.utility.logger.L;
import com.bralator.sdk.utility.util.BitmapUtil;
import com.bralator.sdk.utility.util.Timestamp;

import de.evrirel.mmiapp.R;
import de.evrirel.mmiapp.grauedienste.vsr.tile.BaseVehicleStatusReportTile;
import de.evrirel.mmiapp.grauedienste.vsr.tracking.VehicleStatusReportTrackingHandler;
import de.evrirel.mmiapp.shareddata.VehicleStatusHelper;

public class VehicleStatusWarningsTile extends BaseVehicleStatusReportTile {
    /**
     * Prefix passed to BitmapUtil.setDrawableForVehicle to pick a car image for the vehicle, with
     * vsr_kombi_warning_car_image_unknown as fallback.
     */
    private static final String STATUS_REPORT_WARNINGS_CAR_IMAGE = "vsr_kombi_warning_car_image_";

    private TextView mStatus;
    private ImageView mImage;
    private ImageView mWarningIcon;

    public void onEvent(VehicleStatusDataCoordinator.UpdateVsrEvent pUpdateVsrEvent) {
        L.v("onUpdateVsrEvent() - UpdateVsrEvent: %s", pUpdateVsrEvent);
        // common conformance according to base class
        updateVsrEventOccurred(pUpdateVsrEvent);
    }

    public void onEvent(BaseVehicleStatusReportTile.OnErrorClickEvent pVsrOnErrorClickEvent) {
        L.v("onVsrOnErrorClickEvent() - onVsrOnErrorClickEvent: %s", pVsrOnErrorClickEvent);
        // common conformance according to base class
        onErrorClickEventOccurred(pVsrOnErrorClickEvent);
    }

    @Override
    public void performRefresh() {
        // The base refresh runs first, then the refresh is reported to the tracking handler as
        // coming from this tile.
        super.performRefresh();
        VehicleStatusReportTrackingHandler.getInstance().trackRefreshFromWarningsTile(getActivity());
    }

    @Override
    public String getTileTitle() {
        return getActivity().getString(R.string.vsr_warnings_title);
    }

    public void openKombiWarningsListActivity() {
        Intent intent = new Intent(getActivity(), VehicleStatusWarningsActivity.class);
        startActivityWithOptions(intent, this.getAnimationOptions());
    }


    @Override
    public void bindViewHolderContent(LayoutInflater pLocalInflater, BaseTileViewHolder pViewHolder) {
        super.bindViewHolderContent(pLocalInflater, pViewHolder);
        View contentView = pLocalInflater.inflate(R.layout.vsr_kombi_warnings_tile_content_view, pViewHolder.mSpecificTileContentHolder, false);
        mStatus = (TextView) contentView.findViewById(R.id.vsr_kombi_warnings_tile_content_status);
        mImage = (ImageView) contentView.findViewById(R.id.vsr_kombi_warnings_tile_content_image);
        mWarningIcon = (ImageView) contentView.findViewById(R.id.vsr_kombi_warnings_tile_warning_icon);
        // Inflated without attaching, so this addView is what shows the content.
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
    protected void onDataReadyContentViewClick(View pView) {
        openKombiWarningsListActivity();
    }

    @Override
    public int getModuleTheme() {
        return R.style.Audi_CarTheme_Evo;
    }

    @Override
    public void displayVehicleData(Vehicle pVehicle) {
        if (isBound() && pVehicle != null) {
            showVehicleStatusOnTile(pVehicle.getStatus());
        }
    }

    @Override
    public View.OnClickListener getProgressOnClickListener() {
        return this.getContentViewOnClickListener();
    }

    @Override
    protected final Timestamp getSpecificVehicleStatusTimestamp(Vehicle pVehicle) {
        // Prefers the warnings sync time over the base timestamp whenever a status exists;
        // pVehicle itself must not be null.
        return pVehicle.getStatus() != null ?
                pVehicle.getStatus().getLastWarningsSyncedTimestamp() :
                super.getSpecificVehicleStatusTimestamp(pVehicle);
    }

    @Override
    protected void showVehicleStatusOnTile(VehicleStatus pVehicleStatus) {
        // A null status leaves the tile unchanged, including the header timestamp text.
        if (pVehicleStatus != null) {
            updateHeaderActionTextWithFormattedUpdateTimestamp();
            L.d("setWarningsTileInfos, Warnings: %s", pVehicleStatus.getWarningList().size());
            if (!pVehicleStatus.getWarningList().isEmpty()) {
                int warningsCount = pVehicleStatus.getWarningList().size();
                Resources res = activity.getResources();
                // The count picks the plural form and also fills the format argument; for example,
                // 3 warnings selects the plural entry for 3 and formats it with 3.
                String formatted = res.getQuantityString(R.plurals.vsr_warnings_count, warningsCount, warningsCount);
                mStatus.setText(formatted);
                mWarningIcon.setVisibility(View.VISIBLE);
                // Only the first warning's icon is shown, however many warnings there are.
                KombiWarning warning = pVehicleStatus.getWarningList().get(0);
                mWarningIcon.setImageDrawable(VehicleStatusHelper.getWarningIcon(getActivity(), warning));
            } else {
                mStatus.setText(R.string.vsr_warnings_count_none);
                mWarningIcon.setVisibility(View.GONE);
            }
            Vehicle vehicle = getVehicle();
            // The car image is set only when a vehicle is known; otherwise the previous image
            // stays.
            if (vehicle != null) {
                BitmapUtil.setDrawableForVehicle(getActivity(), STATUS_REPORT_WARNINGS_CAR_IMAGE, vehicle, mImage, R.drawable.vsr_kombi_warning_car_image_unknown);
            }
        }
    }

    @Override
    protected boolean shouldWakeUpVehicleForUpdate() {
        // Always requests a vehicle wake-up, unlike the status tile, which does so only without
        // warning-message support.
        return true;
    }

    @Override
    protected boolean shouldReactOnBackendCompleteRequests() {
        // Backend completion requests are ignored for this tile.
        return false;
    }


    @Override
    protected void showProgressIfRefreshing() {
        // A running vehicle request shows the overlay plus the sync car icon; a plain refresh
        // shows only the overlay; otherwise nothing is shown.
        if (isRequestingVehicle()) {
            showProgressOverlay();
            showCarIconAsSync();
        } else if (isRefreshing()) {
            showProgressOverlay();
        }
    }

    private boolean isRequestingVehicle() {
        // Asks the shared coordinator whether a request of type VEHICLE is in progress.
        return mVehicleStatusDataCoordinator.isRequesting(VehicleStatusDataCoordinator.RequestType.VEHICLE);
    }

    @Override
    protected String getShowStatusOperationId() {
        return "G_CVDATAID";
    }
}
