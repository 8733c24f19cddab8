/*
 * Hosts the vehicle climate status view. onCreateView inflates the tile layout and wraps it in a
 * ClimateStatusViewController, and all later work goes through that controller. Parent screens
 * call updateFragmentContent with a vehicle to fill the view, and onPause stops the controller's
 * countdown timer.
 */
package de.evrirel.mmiapp.grauedienste.rpc.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bralator.sdk.backendconnector.vehicle.Vehicle;
import com.bralator.sdk.ui.fragment.BaseSupportFragment;
import com.bralator.sdk.utility.logger.L;

import de.evrirel.mmiapp.R;
import de.evrirel.mmiapp.grauedienste.rpc.util.ClimateStatusViewController;

/**
 * Content of RPC Vehicle Tile.
 */
public class RemotePreClimatizationStatusFragment extends BaseSupportFragment {

    public static final String TAG = RemotePreClimatizationStatusFragment.class.getSimpleName();

    /**
     * Created in onCreateView, so it is null until the view exists; parent fragments reach it
     * through the getter.
     */
    private ClimateStatusViewController mClimateStatusViewController;

    /**
     * Set once onCreateView has run, and nothing in this class clears it; updateFragmentContent
     * will not populate before then.
     */
    private boolean mViewCreated;

    public ClimateStatusViewController getClimateStatusViewController() {
        return mClimateStatusViewController;
    }

    @Override
    public View onCreateView(
            LayoutInflater pInflater, ViewGroup pContainer, Bundle pSavedInstanceState) {
        View contentView = pInflater.inflate(R.layout.rpc_tile_content_view, pContainer, false);
        mClimateStatusViewController = new ClimateStatusViewController(contentView);
        mViewCreated = true;
        return contentView;
    }

    @Override
    public void onPause() {
        super.onPause();
        mClimateStatusViewController.stopCountDownTimer();
    }

    /**
     * Does nothing when the fragment is not added, when the view is not yet created (logged as an
     * error) or when the vehicle is null.
     */
    public void updateFragmentContent(Vehicle pVehicle) {
        if (isAdded()) {
            if (!mViewCreated) {
                L.e("Aborting updateFragmentContent… view not created…");
            } else if (pVehicle != null) {
                mClimateStatusViewController.populateClimateStatus(pVehicle);
            }
        } else {
            L.d("Activity is null: do nothing");
        }
    }

}
