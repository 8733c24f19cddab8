/*
 * Shows the quick-start screen for remote pre-trip climatization of the selected vehicle. onCreate
 * resolves the vehicle and the activity's StartClimatizationCallback and reads an optional preset
 * heater source. onCreateView decides whether a heater source radio group is shown, fixing a
 * source from the operation list when it is not, and adds a status child fragment. onResume tracks
 * the view and refreshes that child, and the start button passes the chosen source to the
 * callback.
 */
package de.evrirel.mmiapp.grauedienste.rpc.fragments;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bralator.sdk.backendconnector.account.AccountManager;
import com.bralator.sdk.backendconnector.util.AccountUtils;
import com.bralator.sdk.backendconnector.vehicle.Vehicle;
import com.bralator.sdk.backendconnector.vehicle.climate.HeaterSource;
import com.bralator.sdk.ui.evo.fragment.AALRadioButtonGroupFragment;
import com.bralator.sdk.ui.fragment.BaseSupportFragment;
import com.bralator.sdk.utility.logger.L;

import de.evrirel.mmiapp.R;
import de.evrirel.mmiapp.grauedienste.rpc.tracking.RemotePreTripClimatizationTrackingHandler;
import de.evrirel.mmiapp.grauedienste.rpc.util.RemotePreTripClimatizationHelper;

import java.io.Serializable;

import javax.inject.Inject;

/**
 * Quick start screen for remote pre-trip climatization.
 */
public class RemotePreTripClimatizationStartFragment extends BaseSupportFragment {

    public static final String TAG = RemotePreTripClimatizationStartFragment.class.getSimpleName();
    public static final String ARGS_KEY_HEATER_SOURCE = "heaterSource";

    @Inject
    protected AccountManager mAccountManager;

    private Vehicle mVehicle;
    /**
     * May stay null; it is set from the arguments or the operation list, defaulted to AUTOMATIC
     * when selection is shown, and overwritten by the radio group on click.
     */
    private HeaterSource mHeaterSource;

    private StartClimatizationCallback mCallback;

    private RemotePreClimatizationStatusFragment mContentFragment;
    private AALRadioButtonGroupFragment mHeaterSourceFragment;
    private View mHeatsourceContainer;

    @Override
    public void onCreate(Bundle pSavedInstanceState) {
        super.onCreate(pSavedInstanceState);

        Activity activity = getActivity();

        mVehicle = AccountUtils.getVehicleIfSelected(mAccountManager);

        // Both a vehicle and the callback are required; otherwise the activity is finished and
        // argument parsing is skipped. With no activity attached, the method falls through and
        // parses the arguments with the callback left null.
        if (mVehicle != null &&
                activity instanceof StartClimatizationCallback) {
            mCallback = (StartClimatizationCallback) activity;
        } else if(activity != null) {
            L.e("No callback defined or no vehicle selected");
            activity.finish();
            return;
        }
        Bundle args = getArguments();
        getHeaterSourceFromArguments(args);
    }

    @Override
    public View onCreateView(
            LayoutInflater pInflater, ViewGroup pContainer, Bundle pSavedInstanceState) {

        View view = pInflater.inflate(R.layout.rpc_start_fragment, pContainer, false);
        final Activity activity = getActivity();
        // A finishing activity, as onCreate leaves it when the vehicle or callback is missing,
        // gets the bare layout with no child fragments, listeners or tracking.
        if (mVehicle != null && activity != null && !activity.isFinishing()) {
            mHeatsourceContainer = view.findViewById(R.id.rpc_quickstart_heatersource_container);

            final boolean shouldShowHeaterSourceSelection =
                    RemotePreTripClimatizationHelper.shouldShowHeaterSourceSelectionForQuickstart(mVehicle);

            if (!shouldShowHeaterSourceSelection) {
                L.d("onCreateView: heaterSourceSelection is not allowed");

                mHeatsourceContainer.setVisibility(View.GONE);

                // AUXILIARY wins when both operations are allowed; if neither is, mHeaterSource
                // keeps whatever the arguments set, possibly null.
                if (mVehicle.getOperationList().hasOperationAndIsAllowed("rclima_v1", "P_START_CLIMA_AU")) {
                    mHeaterSource = HeaterSource.AUXILIARY;
                }else if (mVehicle.getOperationList().hasOperationAndIsAllowed("rclima_v1","P_START_CLIMA_EL")) {

                    mHeaterSource = HeaterSource.ELECTRIC;
                } else {
                    L.e("No HeaterSource from operation list available");
                }

                L.d("onCreateView: heaterSource= [%s]", mHeaterSource);
            }


            FragmentManager fragmentManager = getChildFragmentManager();

            mContentFragment = new RemotePreClimatizationStatusFragment();
            // Reads the container's visibility, so after the hide above this is false whenever the
            // helper disallowed selection.
            if (isShowingHeaterSourceSelection()) {
                if (mHeaterSource == null) {
                    L.d("onCreateView: set heaterSource to default selection");
                    mHeaterSource = HeaterSource.AUTOMATIC;
                }

                // The helper may return null; then no radio group is added and a click sends
                // mHeaterSource unchanged.
                mHeaterSourceFragment = RemotePreTripClimatizationHelper
                        .getInitAndVerifyToShowHeaterSourceFragmentForStarting(activity,
                                mAccountManager, mHeaterSource);

                if (mHeaterSourceFragment != null) {
                    fragmentManager.beginTransaction()
                            .replace(R.id.rpc_quickstart_heatingtype_container, mHeaterSourceFragment,
                                    AALRadioButtonGroupFragment.FRAGMENT_TAG).commit();
                }
            }

            // The status child is added in both cases; the commit is not immediate, so its view
            // may not exist yet when this method returns.
            fragmentManager.beginTransaction()
                    .replace(R.id.rpc_start_fragment_vehicle_status_container, mContentFragment,
                            RemotePreClimatizationStatusFragment.TAG).commit();

            View startButton = view.findViewById(R.id.rpc_start_stop_txt_container);

            startButton.setOnClickListener(new StartButtonClickListener());

            // Transition names exist only from API 21; the name lets this container pair with a
            // view of the same name in a transition.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                View animationView = view.findViewById(R.id.rpc_start_fragment_vehicle_status_container);
                if (animationView != null) {
                    animationView.setTransitionName("ANIMATION_TILE_CONTENT");
                }
            }

        }

        return view;
    }

    private boolean isShowingHeaterSourceSelection() {
        return mHeatsourceContainer.getVisibility() == View.VISIBLE;
    }

    /**
     * Only a HeaterSource stored under ARGS_KEY_HEATER_SOURCE is taken. A missing bundle, missing
     * value or other type leaves mHeaterSource untouched, and any constant other than AUTOMATIC,
     * ELECTRIC or AUXILIARY becomes AUTOMATIC.
     */
    private void getHeaterSourceFromArguments(Bundle fragmentArgs) {
        if (fragmentArgs != null) {
            Serializable serHeaterSource = fragmentArgs.getSerializable(ARGS_KEY_HEATER_SOURCE);
            if (serHeaterSource != null && serHeaterSource instanceof HeaterSource) {
                HeaterSource heaterSource = (HeaterSource) serHeaterSource;

                switch (heaterSource) {
                    case AUTOMATIC:
                    case ELECTRIC:
                    case AUXILIARY:
                        mHeaterSource = heaterSource;
                        break;
                    default:
                        // any other heater source falls back to automatic
                        mHeaterSource = HeaterSource.AUTOMATIC;
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // mContentFragment is set in the same branch as mHeatsourceContainer, so this check also
        // guards the container's context used for tracking.
        if (mContentFragment != null) {
            RemotePreTripClimatizationTrackingHandler.getInstance()
                    .trackEnterQuickStartView(mHeatsourceContainer.getContext());

            // The child skips the update itself if it is not yet added or its view is not created.
            mContentFragment.updateFragmentContent(mVehicle);
        }
    }


    /**
     * Callback to notify parent Activity about a click.
     */
    public interface StartClimatizationCallback {
        void startClimatization(HeaterSource heaterSource);
    }

    private class StartButtonClickListener implements View.OnClickListener {

        @Override
        public void onClick(View pView) {
            // When the radio group is visible, its current selection overrides any preset source;
            // otherwise the source chosen earlier, possibly null, is sent.
            if (isShowingHeaterSourceSelection() && mHeaterSourceFragment != null) {
                mHeaterSource = (HeaterSource) mHeaterSourceFragment.getSelectedItem();

                L.d("onClick: heaterSource from HeaterSourceFragment = [%s]", mHeaterSource);
            }
            // onCreate finishes the activity when the callback is missing, and onCreateView then
            // never installs this listener, so mCallback is set whenever a click arrives.
            mCallback.startClimatization(mHeaterSource);
        }
    }
}
