/*
 * Runs a dashboard tile that depends on a vehicle. It checks the selected vehicle's operation list
 * to decide whether the tile's service is enabled and allowed, and, when a show-status operation
 * id is given, whether that operation is allowed too. Based on that check, the tile shows either
 * its normal content or a no-rights overlay with a reason message. Subclasses supply the service
 * and operation ids, the data-ready test and the data rendering. updateTile and every
 * OperationListUpdatedEvent re-run the rights check. Two chains of view-property animations,
 * guarded by view tags, first swap the progress icon to a syncing car and later to a success icon
 * before the overlay is hidden.
 */
package de.evrirel.mmiapp.channel.tile.backend;

import android.animation.Animator;
import android.view.View;

import com.google.common.eventbus.Subscribe;
import com.bralator.sdk.backendconnector.account.AccountManager;
import com.bralator.sdk.backendconnector.coordinator.AbstractDataCoordinator;
import com.bralator.sdk.backendconnector.event.OperationListUpdatedEvent;
import com.bralator.sdk.backendconnector.util.AccountUtils;
import com.bralator.sdk.backendconnector.vehicle.Vehicle;
import com.bralator.sdk.backendconnector.vehicle.operation.OperationId;
import com.bralator.sdk.backendconnector.vehicle.operation.OperationList;
import com.bralator.sdk.backendconnector.vehicle.operation.Service;
import com.bralator.sdk.backendconnector.vehicle.operation.ServiceId;
import com.bralator.sdk.backendconnector.vehicle.status.VehicleStatus;
import com.bralator.sdk.ui.evo.fragment.BaseTileViewHolder;
import android.animation.AnimatorListenerAdapter;
import com.bralator.sdk.utility.logger.L;
import com.bralator.sdk.utility.util.StringUtil;
import com.bralator.sdk.utility.util.Timestamp;

import de.evrirel.mmiapp.R;

import javax.inject.Inject;

public abstract class BackendVehicleTile<ViewHolderType extends BaseTileViewHolder> extends BackendTile<ViewHolderType> {

    /**
     * Filled in by BackendVehicleTile$$InjectAdapter before the BackendTile members are injected.
     * getVehicle, and everything built on it, reads the selected vehicle through this field.
     */
    @Inject
    protected AccountManager mAccountManager;
    private static final float ANIMATION_OFFSET_RIGHT = 100f;
    private static final float ANIMATION_OFFSET_LEFT = -100f;
    /**
     * Set by handleNoRightsForContent and cleared by handleHasRightsForContent. It stops the
     * rights-granted path from re-enabling the action views and hiding the overlay when no error
     * was shown.
     */
    private boolean noRightsErrorShown = false;

    // ################################################################################
    // ABSTRACT
    // ################################################################################

    public abstract void displayVehicleData(Vehicle pVehicle);

    protected abstract boolean isDataReady();

    protected abstract void onDataReadyContentViewClick(View pView);

    @ServiceId
    protected abstract String getServiceId();

    @OperationId
    protected abstract String getShowStatusOperationId();

    // ################################################################################
    // MEMBER
    // ################################################################################

    protected Vehicle getVehicle() {
        // Null when no vehicle is selected. Callers treat null as no vehicle, which makes the
        // permission check fail unless getServiceId returns null.
        return AccountUtils.getVehicleIfSelected(mAccountManager);
    }

    /**
     * The rights check runs on a new background thread, and only its boolean result is handed to
     * the UI thread. There, the header timestamp and vehicle data are refreshed, or the no-rights
     * overlay is shown instead.
     */
    protected final void displayVehicleDataIfNeeded() {
        L.v("%s - displayVehicleDataIfNeeded()", getUniqueId());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final boolean granted = isShowStatusPermissionGranted();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (granted) {
                            handleHasRightsForContent();
                            updateHeaderActionTextWithFormattedUpdateTimestamp();
                            displayVehicleData(getVehicle());
                        } else {
                            handleNoRightsForContent();
                        }
                    }
                });
            }
        }).start();
    }

    @Override
    public void updateTile() {
        super.updateTile();
        // Unlike displayVehicleDataIfNeeded, this check runs on the calling thread and only
        // toggles the rights state; it does not redraw the vehicle data.
        if (isShowStatusPermissionGranted()) {
            handleHasRightsForContent();
        } else {
            handleNoRightsForContent();
        }
    }

    private void handleHasRightsForContent() {
        if (noRightsErrorShown) {
            noRightsErrorShown = false;
            showActionViews();
            hideProgressOverlay();
        }
    }

    @Override
    protected final Timestamp getLastRefreshTimestamp() {
        AbstractDataCoordinator dataCoordinator = getDataCoordinator();
        Vehicle vehicle = getVehicle();
        // Prefers the data coordinator's last refresh. With no coordinator (the default here) or
        // no refresh yet, it falls back to the vehicle status backend timestamp, and yields null
        // when no vehicle is selected. Example: coordinator null and a vehicle whose status
        // carries timestamp T gives T.
        return dataCoordinator != null && dataCoordinator.getLastRefresh() != null ? dataCoordinator.getLastRefresh() : vehicle != null ? getSpecificVehicleStatusTimestamp(vehicle) : null;
    }

    protected Timestamp getSpecificVehicleStatusTimestamp(Vehicle pVehicle) {
        VehicleStatus status = pVehicle.getStatus();
        return status != null ? status.getBackendTimestamp() : null;
    }

    /**
     * Null by default, so getLastRefreshTimestamp uses the vehicle status timestamp unless a
     * subclass returns a coordinator.
     */
    protected AbstractDataCoordinator getDataCoordinator() {
        return null;
    }

    @Override
    protected final void onContentViewClick(View pView) {
        if (isDataReady()) {
            onDataReadyContentViewClick(pView);
        } else {
            // When data is not ready, a click clears the clicked flag and starts a refresh instead
            // of calling the subclass handler.
            contentViewOrActionClicked = false;
            performRefresh();
        }
    }

    @Override
    public boolean needEventSubscription() {
        return true;
    }

    // Returns true if permissions are not required or if they are and they are granted.
    protected boolean isShowStatusPermissionGranted() {
        // The cases work out as follows. A null serviceId grants even without a vehicle. A
        // selected vehicle with both ids non-blank needs the operation allowed and the service
        // present and enabled. With a blank operation id, an enabled service alone is enough. No
        // vehicle with a non-null serviceId gives false. Example: service enabled but operation
        // not allowed gives false.
        boolean isGranted = false;
        Vehicle vehicle = getVehicle();
        String serviceId = getServiceId();
        String showStatusOperationId = getShowStatusOperationId();
        if (serviceId == null) {
            isGranted = true;
        } else if (vehicle != null) {
            OperationList operationList = vehicle.getOperationList();
            Service service = operationList.getService(serviceId);
            if (!StringUtil.isBlank(serviceId) && !StringUtil.isBlank(showStatusOperationId)) {
                if (operationList.hasOperationAndIsAllowed(serviceId, showStatusOperationId) && service != null && service.isEnabled()) {
                    isGranted = true;
                }
            } else if (service != null && service.isEnabled()) {
                isGranted = true;
            }
        }
        return isGranted;
    }

    @Override
    protected void onErrorClicked() {
        super.onErrorClicked();
        Vehicle vehicle = getVehicle();
        // The subclass hook runs only after the base handling, and only with a selected vehicle
        // and granted rights.
        if (vehicle != null && isShowStatusPermissionGranted()) onErrorClicked(vehicle);
    }

    /**
     * Empty by default; subclasses override it to react to error clicks for the given vehicle.
     */
    protected void onErrorClicked(Vehicle pVehicle) {
    }

    public void showCarIconAsSync() {
        // A null tag on the sync icon means no sync animation is running.
        // StartSyncCarAnimatorListener sets the tag, so repeated calls are ignored until
        // ShowFinishIcon_FinishAnimationListener clears it.
        if (isBound() && currentTileViewHolder != null && currentTileViewHolder.mProgressSyncIcon.getTag() == null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Checked again inside the posted runnable because the holder can become null
                    // between posting and running.
                    if (currentTileViewHolder != null) {
                        currentTileViewHolder.mProgressSolidCircle.setVisibility(View.GONE);
                        currentTileViewHolder.mProgressSyncIcon.setAlpha(1.0f);
                        currentTileViewHolder.mProgressSyncIcon.setTranslationX(0f);
                        // Slides the icon 100 px left while fading it out over 200 ms. The
                        // listener then swaps the image and slides it back in from the right.
                        currentTileViewHolder.mProgressSyncIcon.animate().translationX(ANIMATION_OFFSET_LEFT).alpha(0.0f).setDuration(200).setListener(new StartSyncCarAnimatorListener()).start();
                    }
                }
            });
        }
    }

    public void hideProgressOverlayAnimated() {
        // Refused when the base class disallows it or the rights are missing, which keeps the
        // no-rights overlay visible.
        if (!isHideProgressAllowed()) {
            L.i("Cannot hide progress overlay, because it is not allowed");
        } else if (isBound()) {
            // The solid circle's tag marks a finish animation in progress. It is set below and
            // cleared only when the final scale-out ends, so overlapping calls are logged and
            // ignored.
            if (currentTileViewHolder.mProgressSolidCircle.getTag() == null) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (currentTileViewHolder != null) {
                            currentTileViewHolder.mProgressSolidCircle.setVisibility(View.GONE);
                            // Resets the scale, alpha and translation left by earlier animations
                            // before the finish sequence starts.
                            currentTileViewHolder.mProgressSolidCircle.setScaleX(1.0f);
                            currentTileViewHolder.mProgressSolidCircle.setScaleY(1.0f);
                            currentTileViewHolder.mProgressSolidCircle.setTag(true);
                            currentTileViewHolder.mProgressSyncIcon.setAlpha(1.0f);
                            currentTileViewHolder.mProgressSyncIcon.setTranslationX(0f);
                            currentTileViewHolder.mProgress.setScaleX(1.0f);
                            currentTileViewHolder.mProgress.setScaleY(1.0f);
                            currentTileViewHolder.mProgress.setTranslationX(0f);
                            currentTileViewHolder.mProgressSyncIcon.animate().translationX(ANIMATION_OFFSET_LEFT).alpha(0.0f).setDuration(200).setListener(new StartFinishAnimationListener()).start();
                        }
                    }
                });
            } else {
                L.d("Ignoring hideProgressOverlayAnimated, \u2026");
            }
        }
    }

    private void handleNoRightsForContent() {
        L.v("%s - showNoRightsError()", getUniqueId());
        noRightsErrorShown = true;
        // Passes 3 to all four action view setters; showActionViews passes 2 to undo this.
        setActionView1Enable(currentTileViewHolder, 3);
        setActionView2Enable(currentTileViewHolder, 3);
        setActionView3Enable(currentTileViewHolder, 3);
        setActionView4Enable(currentTileViewHolder, 3);
        showProgressOverlay();
        showSyncServerErrorIcon();
        setProgressOverlayText(getNoRightsMessage());
    }

    private String getNoRightsMessage() {
        Vehicle vehicle = getVehicle();
        String serviceId = getServiceId();
        if (vehicle != null && serviceId != null) {
            OperationList operationList = vehicle.getOperationList();
            Service service = operationList.getService(serviceId);
            if (service != null && !service.isEnabled()) {
                String serviceDisabledReason = service.getServiceDisabledReason();
                if (serviceDisabledReason != null) {
                    // Maps each known disabled-reason string to its resource. An unknown reason,
                    // an enabled or missing service, no vehicle, or a null serviceId all fall
                    // through to the generic unauthorized message. Example: a disabled service
                    // with reason "deactivated" yields the deactivated text.
                    switch (serviceDisabledReason) {
                        case "switchedOff": return getString(R.string.amc_service_status_reason_switched_off);
                        case "noActiveLicense": return getString(R.string.amc_service_status_reason_no_active_license);
                        case "initiallyDisabled": return getString(R.string.amc_service_status_reason_initially_disabled);
                        case "localVehicleDisabled": return getString(R.string.amc_service_status_reason_local_vehicle_disabled);
                        case "primaryUserNotVerified": return getString(R.string.amc_service_status_reason_primary_user_not_verified);
                        case "termsAndConditionsNotAccepted": return getString(R.string.amc_service_status_reason_terms_and_conditions_not_accepted);
                        case "deactivated": return getString(R.string.amc_service_status_reason_deactivated);
                    }
                }
            }
        }
        return getString(R.string.amc_error_roles_and_rights_unauthorized_error);
    }

    private void showActionViews() {
        setActionView1Enable(currentTileViewHolder, 2);
        setActionView2Enable(currentTileViewHolder, 2);
        setActionView3Enable(currentTileViewHolder, 2);
        setActionView4Enable(currentTileViewHolder, 2);
    }

    @Override
    protected boolean isHideProgressAllowed() {
        // Adds the rights check so hideProgressOverlayAnimated cannot remove the no-rights
        // overlay.
        return super.isHideProgressAllowed() && isShowStatusPermissionGranted();
    }

    // ################################################################################
    // EVENT HANDLERS
    // ################################################################################

    @Subscribe
    public void onEvent(OperationListUpdatedEvent operationListUpdatedEvent) {
        // An updated operation list can change what the vehicle allows, so the rights state is
        // evaluated again.
        updateTile();
    }

    // ################################################################################
    // CLASS
    // ################################################################################

    private class StartSyncCarAnimatorListener extends AnimatorListenerAdapter {
        /**
         * Second step of the sync animation. With the icon invisible and 100 px to the right, it
         * swaps in the sync car image, sets the tag, and slides the icon back to 0 while fading it
         * in.
         */
        @Override
        public void onAnimationEnd(Animator pAnimation) {
            if (isBound()) {
                currentTileViewHolder.mProgressSyncIcon.setAlpha(0f);
                currentTileViewHolder.mProgressSyncIcon.setTranslationX(ANIMATION_OFFSET_RIGHT);
                currentTileViewHolder.mProgressSyncIcon.setImageResource(R.drawable.progress_sync_car);
                currentTileViewHolder.mProgressSyncIcon.setTag(true);
                currentTileViewHolder.mProgressSyncIcon.animate().translationX(0f).alpha(1f).setDuration(200).setListener(new FinishSyncCarIconAnimatorListener()).start();
            }
        }
    }

    private class StartFinishAnimationListener extends AnimatorListenerAdapter {
        /**
         * Second step of the finish sequence: the same slide-in as the sync step, but with the
         * success image.
         */
        @Override
        public void onAnimationEnd(Animator pAnimation) {
            if (isBound()) {
                currentTileViewHolder.mProgressSyncIcon.setTranslationX(ANIMATION_OFFSET_RIGHT);
                currentTileViewHolder.mProgressSyncIcon.setAlpha(0.0f);
                currentTileViewHolder.mProgressSyncIcon.setImageResource(R.drawable.progress_sync_success);
                currentTileViewHolder.mProgressSyncIcon.setTag(true);
                currentTileViewHolder.mProgressSyncIcon.animate().translationX(0.0f).alpha(1.0f).setDuration(200).setListener(new ShowFinishIcon_FinishAnimationListener()).start();
            }
        }
    }

    private class FinishSyncCarIconAnimatorListener extends AnimatorListenerAdapter {
        /**
         * Only snaps the translation to 0; the sync car image and its tag stay until the finish
         * sequence replaces them.
         */
        @Override
        public void onAnimationEnd(Animator pAnimation) {
            if (isBound()) currentTileViewHolder.mProgressSyncIcon.setTranslationX(0f);
        }
    }

    private class ShowFinishIcon_FinishAnimationListener extends AnimatorListenerAdapter {
        /**
         * Clears the sync icon tag so showCarIconAsSync can run again. It then runs an animation
         * that changes no property, acting as a 600 ms pause before the last step.
         */
        @Override
        public void onAnimationEnd(Animator pAnimation) {
            if (isBound()) {
                currentTileViewHolder.mProgressSyncIcon.setTranslationX(0f);
                currentTileViewHolder.mProgressSyncIcon.setTag(null);
                currentTileViewHolder.mProgressSyncIcon.animate().setDuration(600).setListener(new WaitAndFinish_FinishAnimationListener()).start();
            }
        }
    }

    private class WaitAndFinish_FinishAnimationListener extends AnimatorListenerAdapter {
        /**
         * Final step: the icon and the progress ring grow to double size and fade out over 200 ms
         * while the overlay is hidden. The nested listener resets the scales and clears the solid
         * circle tag, which lets hideProgressOverlayAnimated run again.
         */
        @Override
        public void onAnimationEnd(Animator pAnimation) {
            if (isBound()) {
                currentTileViewHolder.mProgressSyncIcon.animate().scaleX(2.0f).scaleY(2.0f).alpha(0.0f).setDuration(200).setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        if (currentTileViewHolder != null) {
                            currentTileViewHolder.mProgressSyncIcon.setScaleX(1.0f);
                            currentTileViewHolder.mProgressSyncIcon.setScaleY(1.0f);
                            currentTileViewHolder.mProgress.setScaleX(1.0f);
                            currentTileViewHolder.mProgress.setScaleY(1.0f);
                            currentTileViewHolder.mProgressSolidCircle.setTag(null);
                        }
                    }
                }).start();
                currentTileViewHolder.mProgress.animate().scaleX(2.0f).scaleY(2.0f).alpha(0.0f).setDuration(200).start();
                hideProgressOverlay();
            }
        }
    }
}
