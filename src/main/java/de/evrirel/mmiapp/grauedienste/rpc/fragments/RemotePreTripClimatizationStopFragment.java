/*
 * Shows the quick-stop screen for remote pre-trip climatization. onCreate looks up the selected
 * vehicle and finishes the activity without one. onCreateView adds a status child fragment and
 * wires the stop button. onResume tracks the visit and feeds the child the vehicle, the large
 * countdown label and, when supported, the remaining climate time. The stop button sends a
 * quick-stop request through the injected connector, and the subscriber finishes the activity on
 * success or restores its controls on error.
 */
package de.evrirel.mmiapp.grauedienste.rpc.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bralator.sdk.backendconnector.account.AccountManager;
import com.bralator.sdk.backendconnector.connector.phev.RemotePreTripClimatizationConnector;
import com.bralator.sdk.backendconnector.util.AccountUtils;
import com.bralator.sdk.backendconnector.vehicle.Vehicle;
import com.bralator.sdk.ui.fragment.BaseSupportFragment;
import com.bralator.sdk.utility.logger.L;
import com.bralator.sdk.utility.reactive.MainThreadSubscriber;

import de.evrirel.mmiapp.R;
import de.evrirel.mmiapp.feedback.RecordNegativeIncentiveSimpleSubscriber;
import de.evrirel.mmiapp.grauedienste.rpc.activity.RemotePreTripClimatizationStartStopActivity;
import de.evrirel.mmiapp.grauedienste.rpc.tracking.RemotePreTripClimatizationTrackingHandler;

import javax.inject.Inject;

public class RemotePreTripClimatizationStopFragment extends BaseSupportFragment {

    public static final String TAG = RemotePreTripClimatizationStopFragment.class.getSimpleName();

    @Inject
    protected AccountManager mAccountManager;

    @Inject
    protected RemotePreTripClimatizationConnector mConnector;

    private Vehicle mVehicle;

    private RemotePreClimatizationStatusFragment mContentFragment;
    /**
     * Large countdown label handed to the status controller on each resume; it also provides the
     * context used for tracking.
     */
    private TextView txtBigCountDownTimerSubscreen;

    @Override
    public void onCreate(Bundle pSavedInstanceState) {
        super.onCreate(pSavedInstanceState);

        Activity activity = getActivity();

        mVehicle = AccountUtils.getVehicleIfSelected(mAccountManager);

        // When the activity is finished here, onCreateView's isFinishing check skips all wiring,
        // so the stop button is not set up without a vehicle.
        if (mVehicle == null) {
            if (activity != null) {
                L.v("No Vehicle selected");
                activity.finish();
            }
        }

    }

    @Override
    public View onCreateView(
            LayoutInflater pInflater, ViewGroup pContainer, Bundle pSavedInstanceState) {

        View view = pInflater.inflate(R.layout.rpc_stop_fragment, pContainer, false);

        final Activity activity = getActivity();
        // For a finishing activity the bare layout is returned and mContentFragment stays null,
        // which makes onResume do nothing.
        if (activity != null && !activity.isFinishing()) {
            txtBigCountDownTimerSubscreen = (TextView) view.findViewById(R.id.txtBigCountDownTimerSubscreen);


            mContentFragment = new RemotePreClimatizationStatusFragment();

            FragmentManager fragmentManager = getChildFragmentManager();

            fragmentManager.beginTransaction()
                    .replace(R.id.rpc_start_fragment_vehicle_status_container, mContentFragment,
                            RemotePreClimatizationStatusFragment.TAG).commit();

            View stopButton = view.findViewById(R.id.rpc_start_stop_txt_container);

            stopButton.setOnClickListener(new StopButtonClickListener());

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                View animationView = view.findViewById(
                        R.id.rpc_start_fragment_vehicle_status_container);
                if (animationView != null) {
                    animationView.setTransitionName("ANIMATION_TILE_CONTENT");
                }
            }
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // mContentFragment and txtBigCountDownTimerSubscreen are set together in onCreateView, so
        // this check covers both.
        if (mContentFragment != null) {
            RemotePreTripClimatizationTrackingHandler.getInstance()
                    .trackEnterQuickStopView(txtBigCountDownTimerSubscreen.getContext());

            // Hands the large label to the child's controller on every resume, before the content
            // and countdown updates.
            mContentFragment.getClimateStatusViewController()
                    .setHeatingDuration(txtBigCountDownTimerSubscreen);

            mContentFragment.updateFragmentContent(mVehicle);

            // Update countdown timer
            if (mVehicle != null && mVehicle.getPreTripClimatizationStatus() != null && mVehicle.isRPCRemainingClimateTimeSupported()) {
                mContentFragment.getClimateStatusViewController()
                        .updateCountDownTimer(mVehicle.getPreTripClimatizationStatus());
            }

        }
    }

    private class StopButtonClickListener implements View.OnClickListener {

        @Override
        public void onClick(View pView) {
            Activity activity = getActivity();

            // Requires the dedicated start/stop activity for its progress and action bar calls;
            // from any other host, or once detached, the click is ignored.
            if (activity instanceof RemotePreTripClimatizationStartStopActivity && isAdded()) {
                RemotePreTripClimatizationStartStopActivity rpcActivity =
                        (RemotePreTripClimatizationStartStopActivity) activity;
                rpcActivity.showProgress();
                // The up arrow stays disabled while the request runs; only the error path turns it
                // back on, since success finishes the activity.
                rpcActivity.getSupportActionBar().setDisplayHomeAsUpEnabled(false);

                // The request result reaches StopRequestSubscriber through a MainThreadSubscriber
                // wrapper, with the activity as the subscriber's context.
                mConnector
                        .quickStop(mVehicle)
                        .subscribe(new MainThreadSubscriber<>(new StopRequestSubscriber(activity)));
            }
        }
    }

    private class StopRequestSubscriber
            extends RecordNegativeIncentiveSimpleSubscriber<Vehicle> {

        private StopRequestSubscriber(Context pContext) {
            super(pContext);
        }

        /**
         * On success the stop is tracked and the activity finished; if the fragment is already
         * detached, neither happens.
         */
        @Override
        public void onCompleted() {
            L.d("Completed request stop action");
            Activity activity = getActivity();
            if (activity != null) {
                RemotePreTripClimatizationTrackingHandler.getInstance().trackStop(activity);
                activity.finish();
            }

        }

        @Override
        public void onRecordedError(Throwable pThrowable) {
            L.e(pThrowable, "Error while request stop action.");

            Activity activity = getActivity();

            // Controls are restored only while the activity is alive, is the start/stop activity
            // and still hosts this fragment; a finishing or missing activity is left as is.
            if (activity != null && !activity.isFinishing()) {
                if (activity instanceof RemotePreTripClimatizationStartStopActivity && isAdded()) {
                    RemotePreTripClimatizationStartStopActivity rpcActivity =
                            (RemotePreTripClimatizationStartStopActivity) activity;
                    rpcActivity.hideProgress();
                    rpcActivity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                } else {
                    L.w("Could not show Dialog Activity finished");
                }
            }

        }
    }
}
