/*
 * Shows how far away and how many days remain until the vehicle's next service as a tile, choosing
 * between the oil-service figures and the general-service figures. Operation-completed,
 * status-update and error-click events are forwarded into the base tile's handlers, which
 * redisplay data and drive the progress overlay. displayVehicleData hands the vehicle's status to
 * showVehicleStatusOnTile, which writes into views that are only looked up in
 * bindViewHolderContent, so binding must happen first. Clicking the bound tile opens the detail
 * activity with the title and car image as shared transition elements.
 */
package de.evrirel.mmiapp.grauedienste.vsr.service;

import android.content.Intent;
import android.content.res.Resources;
import android.support.v4.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bralator.sdk.backendconnector.coordinator.VehicleStatusDataCoordinator;
import com.bralator.sdk.backendconnector.event.OperationCompletedEvent;
import com.bralator.sdk.backendconnector.vehicle.Vehicle;
import com.bralator.sdk.backendconnector.vehicle.status.VehicleStatus;
import com.bralator.sdk.ui.evo.fragment.BaseTileViewHolder;
import com.bralator.sdk.utility.logger.L;
import com.bralator.sdk.utility.util.BitmapUtil;
import com.bralator.sdk.utility.util.MeasurementUnitsUtil;
import com.bralator.sdk.utility.util.StringUtil;

import de.evrirel.mmiapp.R;
import de.evrirel.mmiapp.grauedienste.vsr.tile.BaseVehicleStatusReportTile;
import de.evrirel.mmiapp.shareddata.VehicleStatusHelper;

public class VehicleStatusReportServiceInformationTile extends BaseVehicleStatusReportTile {

	private ImageView mCarImage;
	private TextView mTitleNextServiceOrOilServiceIn;
	private TextView mNextServiceDays;
	private TextView mNextServiceDistance;
	private TextView mNextServiceDistanceUnit;

	/**
	 * Key prefix passed with the vehicle to BitmapUtil.setDrawableForVehicle when loading the
	 * tile's car image.
	 */
	public static final String STATUS_REPORT_SERVICE_CAR_IMAGE = "vsr_tile_car_image_";

	/**
	 * Only completion of the "statusreport_v1" operation, the same string the base tile returns as
	 * its service id, triggers a redisplay; any other operation is ignored.
	 */
	public void onEvent(final OperationCompletedEvent pOperation) {
		if (pOperation.getOperation().equals("statusreport_v1")) {
			displayVehicleDataIfNeeded();
		}
	}

	public void onEvent(final VehicleStatusDataCoordinator.UpdateVsrEvent pUpdateVsrEvent) {
		L.v("onUpdateVsrEvent() - UpdateVsrEvent: %s", pUpdateVsrEvent);
		// The base handler logs and processes the event on the UI thread, filtering it by the
		// request type this tile accepts.
		updateVsrEventOccurred(pUpdateVsrEvent);
	}

	public void onEvent(final BaseVehicleStatusReportTile.OnErrorClickEvent pVsrOnErrorClickEvent) {
		L.v("onVsrOnErrorClickEvent() - onVsrOnErrorClickEvent: %s", pVsrOnErrorClickEvent);
		// Hides this tile's progress overlay only when the clicked error's request type matches
		// the type this tile accepts.
		onErrorClickEventOccurred(pVsrOnErrorClickEvent);
	}

	@Override
	public String getTileTitle() {
		return getActivity().getString(R.string.vsr_service_title);
	}

	@Override
	public void bindViewHolderContent(final LayoutInflater pLocalInflater, final BaseTileViewHolder pViewHolder) {
		// The base tile binds its shared parts first; this tile then adds its specific content
		// below them.
		super.bindViewHolderContent(pLocalInflater, pViewHolder);
		// Inflated without attaching so the holder's layout params apply, then added explicitly at
		// the end of this method.
		final View contentView = pLocalInflater.inflate(R.layout.vsr_service_information_tile_content_view,
				pViewHolder.mSpecificTileContentHolder, false);

		// showVehicleStatusOnTile and setNextServiceDays write to these fields without null
		// checks, so they rely on this binding having run.
		mTitleNextServiceOrOilServiceIn = (TextView) contentView.findViewById(R.id.titleNextServiceOrOilServiceIn);
		mNextServiceDistance = (TextView) contentView
				.findViewById(R.id.vsr_service_information_tile_info_next_service_distance_value);
		mNextServiceDistanceUnit = (TextView) contentView
				.findViewById(R.id.vsr_service_information_tile_info_next_service_distance_unit);
		mNextServiceDays = (TextView) contentView.findViewById(R.id.vsr_service_information_tile_info_next_service_days);
		mCarImage = (ImageView) contentView.findViewById(R.id.vsr_service_information_car_image);

		pViewHolder.mSpecificTileContentHolder.addView(contentView);
	}

	@Override
	public View getTileActions1(final LayoutInflater pLocalInflater, final ViewGroup pContainer) {
		// This tile offers no action views in any of the three action slots.
		return null;
	}

	@Override
	public View getTileActions2(final LayoutInflater pLocalInflater, final ViewGroup pContainer) {
		return null;
	}

	@Override
	public View getTileActions3(final LayoutInflater pLocalInflater, final ViewGroup pContainer) {
		return null;
	}

	@Override
	protected void onDataReadyContentViewClick(final View pView) {
		// isBound stands in for a check on currentTileViewHolder, whose title view is used as a
		// transition element below.
		if (this.isBound()) {
			final Intent intent = new Intent(getActivity(), VehicleStatusReportServiceInformationActivity.class);
			// The transition names pair the tile title and car image with the matching shared
			// elements of the detail activity.
			startActivityWithOptions(intent,
					getAnimationOptions(
							new Pair<View, String>(currentTileViewHolder.mTileTitle, "ANIMATION_TOOLBAR_TITLE"),
							new Pair<View, String>(mCarImage, "ANIMATION_SHOWN_IMAGE")));
		} else {
			L.e("currentTileViewHolder == null, aborting click…");
		}
	}

	@Override
	public View.OnClickListener getProgressOnClickListener() {
		// Clicks on the progress overlay behave exactly like clicks on the content.
		return getContentViewOnClickListener();
	}

	@Override
	public int getModuleTheme() {
		return R.style.Audi_CarTheme_Evo;
	}

	/**
	 * When the refresh was successful this method will be called inside the
	 * onEvent(OperationCompletedEvent) callback.
	 * 
	 * @param pVehicle
	 *            the new vehicle data loaded after successful refresh
	 */
	@Override
	public void displayVehicleData(final Vehicle pVehicle) {
		// Does nothing while the views are unbound or no vehicle is loaded.
		if (this.isBound() && pVehicle != null) {
			this.showVehicleStatusOnTile(pVehicle.getStatus());
		}
	}

	/**
	 * Overwrite this if your tile arrows vehicle to use warning messages.
	 * 
	 * @return false when warning messages are supported
	 */
	@Override
	protected boolean shouldWakeUpVehicleForUpdate() {
		final Vehicle vehicle = getVehicle();
		// A null vehicle yields false, which makes the base tile use forceRefresh and accept
		// BACKEND events instead of VEHICLE ones.
		return vehicle != null && !vehicle.areWarningMessagesSupported();
	}

	@Override
	protected boolean shouldReactOnBackendCompleteRequests() {
		return true;
	}

	@Override
	protected void showVehicleStatusOnTile(final VehicleStatus pVehicleStatus) {

		final Vehicle vehicle = getVehicle();

		if (pVehicleStatus != null) {
			// Oil figures are used only when the helper says so and the vehicle supports oil info;
			// otherwise the general service figures are shown.
			final boolean isOilServiceNext = (VehicleStatusHelper.shouldShowOilService(pVehicleStatus.getServiceStatus()) && vehicle != null && vehicle
					.isOilInfoSupported());
			final Integer nextSomethingInDays;
			final Integer nextSomethingInKilometers;

			if (isOilServiceNext) {
				nextSomethingInDays = pVehicleStatus.getServiceStatus().getNextOilServiceInDays();
				nextSomethingInKilometers = pVehicleStatus.getServiceStatus().getNextOilServiceInKM();
			} else {
				nextSomethingInDays = pVehicleStatus.getServiceStatus().getNextServiceInDays();
				nextSomethingInKilometers = pVehicleStatus.getServiceStatus().getNextServiceInKM();
			}

			// Makes the views visible again, since an earlier no-data state may have hidden them.
			loadImageAndSetViewsVisible();

			mTitleNextServiceOrOilServiceIn.setText(VehicleStatusHelper.getServiceStatusString(getActivity(),
					isOilServiceNext, nextSomethingInDays, nextSomethingInKilometers));

			setNextServiceDays(nextSomethingInDays);

			// With a known distance the value and the unit plus "/" are shown; without one the
			// value shows "--" with "/" and the unit view is hidden.
			if (nextSomethingInKilometers != null) {
				mNextServiceDistance.setText(VehicleStatusHelper.getSomethingInKilometersAsString(getActivity(),
						nextSomethingInKilometers));
				mNextServiceDistanceUnit.setText(StringUtil.concatStringsWithWhitespace(
						MeasurementUnitsUtil.getDistanceUnitStringForCurrentMeasurementUnit(getActivity()), "/"));
			} else {
				mNextServiceDistance.setText(StringUtil.concatStringsWithWhitespace("--", "/"));
				mNextServiceDistance.setVisibility(View.VISIBLE);
				mNextServiceDistanceUnit.setVisibility(View.GONE);
			}

		} else {
			// Without a status, only the title remains, showing the no-data text.
			mNextServiceDays.setVisibility(View.GONE);
			mNextServiceDistance.setVisibility(View.GONE);
			mNextServiceDistanceUnit.setVisibility(View.GONE);
			mTitleNextServiceOrOilServiceIn.setVisibility(View.VISIBLE);
			mTitleNextServiceOrOilServiceIn.setText(activity.getString(R.string.vsr_service_no_data));
		}
	}

	/**
	 * Null shows "--". A positive count picks the plural form by that count, so 3 selects the
	 * quantity string for 3. Zero or a negative count is converted by getServiceInDays and paired
	 * with the non-plural days string.
	 */
	private void setNextServiceDays(final Integer pNextSomethingInDays) {

		final Resources resource = getActivity().getResources();
		if (pNextSomethingInDays == null) {
			mNextServiceDays.setText("--");
		} else if (pNextSomethingInDays > 0) {
			final String serviceInDaysStringPlurals = resource.getQuantityString(R.plurals.vsr_service_days,
					pNextSomethingInDays);
			mNextServiceDays.setText(VehicleStatusHelper.getServiceInDayStringWithNumber(pNextSomethingInDays,
					serviceInDaysStringPlurals));
		} else {
			mNextServiceDays.setText(VehicleStatusHelper.getServiceInDayStringWithNumber(
					VehicleStatusHelper.getServiceInDays(pNextSomethingInDays), resource.getString(R.string.vsr_service_days)));
		}
	}

	private void loadImageAndSetViewsVisible() {
		final Vehicle vehicle = getVehicle();
		// The image is only set when a vehicle is known; the unknown-car drawable is passed as the
		// fallback.
		if (vehicle != null) {
			BitmapUtil.setDrawableForVehicle(getActivity(), STATUS_REPORT_SERVICE_CAR_IMAGE, vehicle, mCarImage,
					R.drawable.vsr_tile_car_image_unknown);
		}

		// Visibility is restored even when no vehicle is available for the image.
		mNextServiceDays.setVisibility(View.VISIBLE);
		mNextServiceDistance.setVisibility(View.VISIBLE);
		mNextServiceDistanceUnit.setVisibility(View.VISIBLE);
		mTitleNextServiceOrOilServiceIn.setVisibility(View.VISIBLE);
	}
}
