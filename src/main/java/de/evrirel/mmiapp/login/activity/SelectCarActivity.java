/*
 * Activity that lists the vehicles of the selected account and lets the user pick, add or
 * swipe-delete them. onCreate reads the selected account, builds the list and either shows the
 * cached vehicles or fetches them from the backend. A fetch collects the server VINs, prunes stale
 * rows and then loads connect info for each vehicle, while mRefreshCount keeps the spinner running
 * until the last load reports back. Clicking a vehicle selects it on the account.
 * onEvent(VehicleSelectedEvent) then loads its operation list before leaving through
 * doVehicleSelectionFinishedStuff. A swipe removes the vehicle locally at once, and the server
 * unregister runs only once the undo snackbar is dismissed without undo.
 */
package de.evrirel.mmiapp.login.activity;

import android.animation.Animator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.NavUtils;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bralator.sdk.backendconnector.account.Account;
import com.bralator.sdk.backendconnector.account.AccountManager;
import com.bralator.sdk.backendconnector.config.BackendManager;
import com.bralator.sdk.backendconnector.connector.CarConnector;
import com.bralator.sdk.backendconnector.connector.OperationListConnector;
import com.bralator.sdk.backendconnector.error.exception.BackendNotReachableException;
import com.bralator.sdk.backendconnector.error.exception.DataNotFoundForCurrentVehicleException;
import com.bralator.sdk.backendconnector.error.exception.NoInternetException;
import com.bralator.sdk.backendconnector.event.OperationListUpdatedEvent;
import com.bralator.sdk.backendconnector.event.VehicleSelectedEvent;
import com.bralator.sdk.backendconnector.util.AccountUtils;
import com.bralator.sdk.backendconnector.util.SilentSubscriber;
import com.bralator.sdk.backendconnector.vehicle.Vehicle;
import com.bralator.sdk.backendconnector.vehicle.VehicleIdentificationNumber;
import com.bralator.sdk.backendconnector.vehicle.VehicleStorage;
import com.bralator.sdk.backendconnector.vehicle.operation.OperationList;
import com.bralator.sdk.ui.evo.activity.BaseAppCompatTransitonActivity;
import com.bralator.sdk.ui.evo.dialog.DialogManager;
import android.animation.AnimatorListenerAdapter;
import com.bralator.sdk.ui.widget.SwipeRefreshableRecyclerView;
import com.bralator.sdk.ui.widget.SwipeableItemAnimator;
import com.bralator.sdk.utility.event.EventManager;
import com.bralator.sdk.utility.logger.L;
import com.bralator.sdk.utility.reactive.MainThreadSubscriber;

import de.evrirel.mmiapp.R;
import de.evrirel.mmiapp.backend.error.ErrorDialogManager;
import de.evrirel.mmiapp.login.AccountSetupController;
import de.evrirel.mmiapp.login.adapter.VehicleAdapter;
import de.evrirel.mmiapp.login.services.ServicesHelper;
import de.evrirel.mmiapp.login.tracking.LoginTrackingHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import javax.inject.Inject;

import rx.Subscriber;

/**
 * Registers itself as the refresh, click and swipe listener, so the swipe layout and
 * VehicleAdapter call back into this activity.
 */
public class SelectCarActivity extends BaseAppCompatTransitonActivity implements SwipeRefreshLayout.OnRefreshListener,
        VehicleAdapter.OnClickVehicleListener, VehicleAdapter.OnSwipeDismissListener {

    /**
     * Matched in onActivityResult to tell results from AddCarActivity apart from other results.
     */
    private static final int REQUEST_CODE_ADD_CAR = 2811;
    /**
     * When true, the screen is part of account setup. The title bar no longer navigates back, and
     * the first load always fetches from the backend with the spinner shown.
     */
    public static final String EXTRA_SETUP_ACCOUNT = "EXTRA_SETUP_ACCOUNT";

    /**
     * Number of vehicles whose connect-info load has not reported yet. For example, three vehicles
     * set it to 3, and each success or error takes one off; the spinner stops when it reaches 0.
     */
    private final AtomicInteger mRefreshCount = new AtomicInteger(0);

    @Inject
    protected BackendManager mBackendManager;
    @Inject
    protected AccountManager mAccountManager;
    @Inject
    protected CarConnector mCarConnector;
    @Inject
    protected VehicleStorage mVehicleStorage;
    @Inject
    protected AccountSetupController mAccountSetupController;

    /**
     * Package-private rather than protected; the inject adapter in the same package assigns it
     * directly.
     */
    @Inject
    ServicesHelper mServicesHelper;

    /**
     * One instance is shared with the RecyclerView so that onSwipeDismiss can notify it of a
     * swipe.
     */
    private final SwipeableItemAnimator mItemAnimator = new SwipeableItemAnimator();

    /**
     * True after the currently selected vehicle was swiped away. Back then leaves through the
     * selection-finished path instead of a plain finish.
     */
    private boolean mSelectedVehicleDeleted;

    private VehicleAdapter mVehicleAdapter;

    private SwipeRefreshableRecyclerView mRecyclerView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private TextView mEmptyView;
    /**
     * Current undo snackbar. It is cleared in onDismissed, and onRefresh checks it to refuse
     * reloading while an undo is possible.
     */
    private Snackbar mSnackbar;
    private LinearLayout mProgressLayout;
    /**
     * Read once in onCreate. Past onCreate it is never null, because a missing account finishes
     * the activity first.
     */
    private Account mAccount;


    @Override
    protected void onCreate(Bundle pSavedInstanceState) {
        super.onCreate(pSavedInstanceState);

        setContentView(R.layout.lo_select_car_view);
        showOrHideLevelUp(isAccountSetup());

        mAccount = mAccountManager.getSelectedAccount();
        // Returning here keeps initializeViews and fetchVehicles from running against a null
        // account.
        if (mAccount == null) {
            L.e("Selected Account was null! Finishing");
            finish();
            return;
        }

        initializeViews();
        fetchVehicles(false);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Tracked on every resume, so coming back from AddCarActivity counts as another visit.
        LoginTrackingHandler.getInstance().trackEnterVehicleListView(this);
    }


    @Override
    protected boolean isTitleBarClickableForNavigatingBack() {
        return !isAccountSetup();
    }

    private boolean isAccountSetup() {
        // False when there is no intent or the extra is absent.
        return getIntent() != null && getIntent().getBooleanExtra(EXTRA_SETUP_ACCOUNT, false);
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu pMenu) {

        this.getMenuInflater().inflate(R.menu.menu_select_vehicle, pMenu);

        // Forces the next item into the action bar instead of the overflow menu.
        pMenu.findItem(R.id.lo_next_menu_item).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

        return super.onCreateOptionsMenu(pMenu);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem pMenuItem) {

        if (pMenuItem.getItemId() == R.id.lo_next_menu_item) {
            doVehicleSelectionFinishedStuff();
        } else if (pMenuItem.getItemId() == android.R.id.home) {
            // The cancelled result is recorded before super handles the home item.
            mAccountSetupController.setResult(AccountSetupController.Result.CANCELLED);
        }

        return super.onOptionsItemSelected(pMenuItem);
    }

    @Override
    public void onBackPressed() {
        // CANCELLED is set first. When the selected vehicle was deleted,
        // doVehicleSelectionFinishedStuff then overwrites it with FINISHED and navigates up rather
        // than just finishing.
        mAccountSetupController.setResult(AccountSetupController.Result.CANCELLED);
        if (mSelectedVehicleDeleted) {
            doVehicleSelectionFinishedStuff();
        } else {
            finish();
        }
    }

    @Override
    public String getActionBarTitleText() {
        return getString(R.string.lo_carlist_navbar_label_title);
    }

    // -----------------------------
    // LISTENER
    // -----------------------------

    /**
     * Listen to onRefresh of SwipeRefreshView and loads car information again.
     */
    @Override
    public void onRefresh() {

        // While an undo snackbar is visible the pull is refused and the spinner cleared, so no
        // reload runs during a pending deletion.
        if (mSnackbar != null && mSnackbar.isShown()) {
            setRefreshing(false);
        } else {
            fetchVehicles(true);
        }
    }


    /**
     * Listen to onSwipeDismiss of RecyclerView, deletes the vehicle and offers an undo option.
     */
    @Override
    public void onSwipeDismiss(final Vehicle pVehicle, final int pPosition) {

        // The animator is told about the swipe before the item leaves the adapter.
        mItemAnimator.onItemSwipe();

        // Removal from the account and list is immediate. The server is contacted only from
        // UndoDeletionCarCallback.onDismissed.
        deleteVehicle(pVehicle);

        // Show snackbar with undo option
        UndoDeletionCarCallback listener = new UndoDeletionCarCallback(pVehicle);
        // Duration is 7000 ms.
        mSnackbar = Snackbar.make(mRecyclerView, R.string.lo_carlist_deleted_message, 7000)
                .setAction(R.string.aal_undo_action_label, listener).setCallback(listener);
        mSnackbar.show();
    }

    @Override
    public void onClickVehicle(final Vehicle pVehicleToSelect) {

        L.v("onClickVehicle(): Selected vehicle = %s", pVehicleToSelect.getVehicleIdentificationNumber());

        // Vehicles whose connect-info load failed are refused with a snackbar instead of being
        // selected.
        if (!mVehicleAdapter.isMarkedWithError(pVehicleToSelect)) {

            // The overlay stays up until onEvent either hides it on an operation-list error or
            // leaves the activity.
            mProgressLayout.setVisibility(View.VISIBLE);

            Vehicle selectedVehicle = mAccount.getSelectedVehicle();
            // prevent selecting already selected vehicle again
            if (!pVehicleToSelect.equals(selectedVehicle)) {
                // The model name is tracked only when metadata and its model coding are present;
                // otherwise null is tracked.
                if (pVehicleToSelect.getMetadata() == null || pVehicleToSelect.getMetadata().getModelCoding() == null) {
                    LoginTrackingHandler.getInstance().trackSelectVehicle(this, null);
                } else {
                    LoginTrackingHandler.getInstance().trackSelectVehicle(this, pVehicleToSelect.getMetadata().getModelName());
                }

                mAccount.selectVehicle(pVehicleToSelect);

                L.v("onClickVehicle(): Start UPNP and RHMI if available.");
                // Services are started right after the selection changes on the account.
                mServicesHelper.startServicesIfEnabledAndAvailable(this);

                mVehicleAdapter.notifyDataSetChanged();
            } else {
                // Clicking the already selected vehicle clears the deleted flag, so onBackPressed
                // takes the plain finish path.
                mSelectedVehicleDeleted = false;
                onBackPressed();
            }
        } else {
            Snackbar.make(mRecyclerView, R.string.lo_add_car_alert_car_cannot_be_selected, Snackbar.LENGTH_LONG).show();
        }
    }


    // -----------------------------
    // PRIVATE METHODS
    // -----------------------------

    private void initializeViews() {

        // initAdapter at the end of this method needs mRecyclerView, so the views must be found
        // first.
        mRecyclerView = (SwipeRefreshableRecyclerView) findViewById(R.id.lo_select_car_recycler_view);
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.lo_select_car_swipe_refresh_layout);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setItemAnimator(mItemAnimator);

        // The layout manager queries mSwipeRefreshLayout on every scroll check, so that field is
        // assigned above.
        RecyclerView.LayoutManager layoutManager = new NoScrollWhileRefreshLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);

        mEmptyView = (TextView) findViewById(R.id.lo_select_car_empty_list_view);
        mRecyclerView.setEmptyView(mEmptyView);


        mProgressLayout = (LinearLayout) findViewById(R.id.aal_activity_progress);
        TextView progressLabel = (TextView) mProgressLayout.findViewById(R.id.aal_activity_progress_label);
        progressLabel.setText(R.string.lo_carlist_overlay_validating);

        initAdapter();
    }

    /**
     * Loads all vehicles of the account and refreshes list.
     *
     * @param pManualRefresh is loading triggered by user action
     */
    private void fetchVehicles(boolean pManualRefresh) {

        // Without setup and without a manual pull, only the cached list is shown. In every other
        // case the backend is asked again.
        boolean isAccountSetup = isAccountSetup();
        boolean isVehicleListEmpty = mAccount.getVehicles().isEmpty();

        // The spinner is switched on only for the first load during setup. In all other cases this
        // call sets it off.
        setRefreshing(isAccountSetup && !pManualRefresh);

        // without account setup or manual refresh the cached vehicles are shown
        if (!isAccountSetup && !pManualRefresh) {
            // An empty cache shows the "no vehicle" text and nothing is fetched.
            if (isVehicleListEmpty) {
                setEmptyViewVisibleWithText(R.string.lo_carlist_no_vehicle_in_account);
            }
        } else {
            if (isVehicleListEmpty) {
                // While fetching, an empty list shows a loading text. FetchVehicleSubscriber later
                // swaps it for the "no vehicle" text.
                setEmptyViewVisibleWithText(R.string.lo_login_hud_label_loading_car_list);
            }
            mAccount.fetchVehicles()
                    .subscribe(new MainThreadSubscriber<>(new FetchVehicleSubscriber(mAccount)));
        }
    }

    /**
     * When the empty view is visible, the text fades out over 150 ms, is swapped and fades back in
     * over 150 ms. When hidden, the text is set directly and visibility stays unchanged.
     */
    private void setEmptyViewTextAnimated(final int pTextResId) {

        // animate only if view is already visible
        if (mEmptyView.getVisibility() == View.VISIBLE) {
            mEmptyView.animate().alpha(0).setDuration(150).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator pAnimation) {
                    mEmptyView.setText(pTextResId);
                    // The listener is cleared because a ViewPropertyAnimator keeps it for later
                    // animations, and the fade-in would otherwise swap the text again.
                    mEmptyView.animate().alpha(1).setDuration(150).setListener(null).start();
                }
            }).start();
        } else {
            mEmptyView.setText(pTextResId);
        }
    }

    private void setEmptyViewVisibleWithText(final int pTextResId) {

        mEmptyView.setVisibility(View.VISIBLE);
        mEmptyView.setText(pTextResId);

    }


    /**
     * Only vehicles the adapter lacks are added, so repeated calls after AddCarActivity never
     * duplicate rows.
     */
    private void addNewCarToList() {

        for (Vehicle each : mAccount.getVehicles()) {
            if (!mVehicleAdapter.contains(each)) {
                mVehicleAdapter.addVehicleAndNotifyUpdate(each);
            }
        }
    }

    private void initAdapter() {
        mVehicleAdapter = new VehicleAdapter(this, mAccount);
        mVehicleAdapter.setOnClickVehicleListener(this);
        mVehicleAdapter.setOnSwipeDismissListener(this);
        mRecyclerView.setAdapter(mVehicleAdapter);
    }

    public void onClickAddCar(final View pView) {

        // At the account's vehicle limit an info dialog is shown instead of opening
        // AddCarActivity.
        if (mAccount.hasAccountMaxVehicleCountReached()) {

            DialogManager.showInfoDialogWithCustomCancelLabel(this,
                    R.string.lo_carlist_alert_car_limit_title_label,
                    R.string.lo_carlist_alert_car_limit_message_label,
                    R.string.lo_carlist_alert_car_limit_dismiss_button_label);

        } else {

            Intent intent = new Intent(this, AddCarActivity.class);
            intent.putExtra("EXTRA_START_FROM_SELECT_CAR_ACTIVITY", true);
            startActivityForResult(intent, REQUEST_CODE_ADD_CAR);
        }
    }


    /**
     * Restores a vehicle to both the account and the list. Undo and a failed server deletion both
     * use it.
     */
    private void addDeletedVehicleBack(Vehicle pVehicle) {

        mEmptyView.setVisibility(View.GONE);

        mAccount.addVehicle(pVehicle.getVehicleIdentificationNumber(), pVehicle);

        mVehicleAdapter.addVehicleAndNotifyUpdate(pVehicle);
    }

    private void deleteVehicle(Vehicle pVehicleToDelete) {

        // If selected vehicle has been removed, temporarily select null
        Vehicle selectedVehicle = mAccount.getSelectedVehicle();
        // Deleting the selected vehicle clears the account's selection and sets the flag that
        // onBackPressed reads.
        if (pVehicleToDelete.equals(selectedVehicle)) {
            mAccount.selectVehicle(null);
            mSelectedVehicleDeleted = true;
        }

        mAccount.removeVehicle(pVehicleToDelete.getVehicleIdentificationNumber());
        mVehicleAdapter.removeVehicle(pVehicleToDelete);
        mVehicleAdapter.notifyDataSetChanged();

        // Removing the last vehicle shows the "no vehicle" text at once.
        if (mAccount.getVehicles().isEmpty()) {
            setEmptyViewVisibleWithText(R.string.lo_carlist_no_vehicle_in_account);
        }
    }

    private void deleteVehicleFromServer(final Vehicle pVehicle) {

        L.d("deleteVehicleFromServer(%s)", pVehicle.getVehicleIdentificationNumber());

        // The local storage copy is deleted only after the server confirms the unregister.
        mCarConnector.unregisterVehicle(pVehicle)
                .subscribe(new MainThreadSubscriber<>(new Subscriber<Void>() {
                    @Override
                    public void onCompleted() {
                        mVehicleStorage.deleteVehicle(pVehicle);
                    }

                    @Override
                    public void onNext(Void v) {
                    }

                    @Override
                    public void onError(Throwable pThrowable) {

                        L.e(pThrowable, "Error deleting pVehicle %s", pVehicle.getVehicleIdentificationNumber());

                        // Connectivity failures get the no-internet dialog and all others the
                        // generic deletion dialog. In both cases the vehicle is put back.
                        if (isConnectivityError(pThrowable)) {
                            showNoConnectionError();
                        } else {
                            showDeletionError();
                        }

                        // Revert faulty deletion
                        addDeletedVehicleBack(pVehicle);
                    }

                }));
    }

    // -----------------------------
    // NAVIGATE
    // -----------------------------

    /**
     * Dynamically set Activity parent intent.
     * <p/>
     * If there is a target activity returns the target activity intent with the car changed extra
     * else returns the parent intent which is defined in the manifest.
     *
     * @return A target parent activity intent or an intent as it is defined in the manifest.
     */
    @Override
    public Intent getParentActivityIntent() {

        // NavUtils.navigateUpFromSameTask in doVehicleSelectionFinishedStuff uses this intent.
        Intent intent = getIntent();

        if (intent != null && intent.hasExtra("EXTRA_TARGET_ACTIVITY")) {
            // A caller-supplied target intent replaces the manifest parent and is marked with
            // EXTRA_CAR_CHANGED.
            intent = intent.getParcelableExtra("EXTRA_TARGET_ACTIVITY");
            intent.putExtra("EXTRA_CAR_CHANGED", true);
        } else {
            intent = super.getParentActivityIntent();
        }
        return intent;
    }

    /**
     * Listen to event that a Vehicle has been selected.
     *
     * @param pVehicleSelectedEvent Event containing the selected Vehicle.
     */
    public void onEvent(final VehicleSelectedEvent pVehicleSelectedEvent) {
        // The service cache is cleared for every selection event, including one with no vehicle.
        mBackendManager.clearServiceCache();

        if (pVehicleSelectedEvent.getVehicle() != null) {
            L.d("onEvent(VehicleSelectedEvent): Vehicle selected and persisted.");

            OperationListConnector operationListConnector = new OperationListConnector(mBackendManager);
            // load operation list of the selected vehicle
            operationListConnector.getOperations(pVehicleSelectedEvent.getVehicle())
                    .subscribe(new MainThreadSubscriber<>(new SilentSubscriber<Vehicle>() {

                        @Override
                        public void onCompleted() {
                            L.d("onCompleted(): Load operation list. -> Finish activity.");

                            doVehicleSelectionFinishedStuff();

                        }

                        @Override
                        public void onError(Throwable pThrowable) {
                            L.e(pThrowable, "onError(): Load operation list. -> Check if operation already loaded.");

                            // A failed reload still counts as success when the vehicle already has
                            // a loaded operation list with services.
                            if (pVehicleSelectedEvent.getVehicle().getOperationList().hasServices()) {
                                L.d("onError(): Load operation list. -> Operation list already loaded. -> Finish activity.");

                                doVehicleSelectionFinishedStuff();
                            } else {
                                L.d("onError(): Load operation list. -> Operation list not loaded. -> Show errors.");

                                // Otherwise the selection is undone, the error is shown, the list
                                // is redrawn and the overlay is hidden, so the user can try again.
                                mAccount.selectVehicle(null);

                                if (isConnectivityError(pThrowable)) {
                                    showNoConnectionError();
                                } else {
                                    showVehicleLoadingError(pThrowable);
                                }

                                mVehicleAdapter.notifyDataSetChanged();

                                mProgressLayout.setVisibility(View.GONE);
                            }
                        }
                    }));
        } else {
            L.d("onEvent(VehicleSelectedEvent): No vehicle selected.");
        }
    }

    private void doVehicleSelectionFinishedStuff() {
        // Setup is marked finished on both the controller and the account before navigating to the
        // intent from getParentActivityIntent.
        mAccountSetupController.setResult(AccountSetupController.Result.FINISHED);
        mAccount.setSetupCompleted(true);

        NavUtils.navigateUpFromSameTask(this);
    }

    @Override
    public boolean needEventSubscription() {
        return true;
    }


    // -----------------------------
    // OTHER
    // -----------------------------

    private void showVehicleLoadingError(Throwable pThrowable) {
        L.d("showVehicleLoadingError");
        // Each error helper skips its dialog and only logs when the activity is already finishing.
        if (!isFinishing()) {
            new ErrorDialogManager(this, mAccount).showErrorDialog(pThrowable);
        } else {
            L.w("Could not show Dialog Activity finished");
        }
    }

    private void showListLoadingError() {
        L.d("showListLoadingError");
        if (!isFinishing()) {
            new ErrorDialogManager(this, mAccount).showErrorDialog(null,
                    getString(R.string.lo_carlist_alert_error_loading_car_list_label_title),
                    getString(R.string.lo_carlist_alert_error_loading_car_list_label_message));
        } else {
            L.w("Could not show Dialog Activity finished");
        }
    }

    private void showDeletionError() {
        L.d("showDeletionError");
        if (!isFinishing()) {
            new ErrorDialogManager(this, mAccount).showErrorDialog(null,
                    getString(R.string.lo_carlist_alert_error_deleting_car_title),
                    getString(R.string.lo_carlist_alert_error_deleting_car_message));
        } else {
            L.w("Could not show Dialog Activity finished");
        }
    }

    private void showNoConnectionError() {
        L.d("showNoConnectionError");
        if (!isFinishing()) {
            DialogManager.showInfoDialog(this, R.string.amc_alert_no_internet_label_title,
                    R.string.amc_alert_no_internet_label_message);
        } else {
            L.w("Could not show Dialog Activity finished");
        }
    }

    /**
     * Synchronized on the activity, as the spinner state is toggled from several callbacks.
     */
    private synchronized void setRefreshing(boolean pRefreshing) {
        mSwipeRefreshLayout.setRefreshing(pRefreshing);
    }

    /**
     * checks if the throwable is no internet or connection error
     */
    private boolean isConnectivityError(Throwable pThrowable) {
        // Only these two exception types count as connectivity errors; everything else, including
        // DataNotFoundForCurrentVehicleException, does not.
        return pThrowable instanceof NoInternetException || pThrowable instanceof BackendNotReachableException;
    }

    @Override
    protected void onActivityResult(final int pRequestCode, final int pResultCode, final Intent pData) {

        // Cancelled results and other request codes are ignored.
        if (pResultCode == RESULT_OK) {
            if (pRequestCode == REQUEST_CODE_ADD_CAR) {
                addNewCarToList();
            }
        }
    }


    // -----------------------------
    // INNER CLASSES
    // -----------------------------

    private class FetchVehicleSubscriber extends Subscriber<Vehicle> {

        /**
         * VINs received in onNext. onCompleted uses them to drop adapter rows the server no longer
         * reports.
         */
        private final List<VehicleIdentificationNumber>
                mVehicleIdentificationNumbers = new ArrayList<VehicleIdentificationNumber>();
        /**
         * Shadows the activity's mAccount and uses the account passed to the constructor.
         */
        private Account mAccount;

        private FetchVehicleSubscriber(Account pAccount) {
            mAccount = pAccount;
        }

        @Override
        public void onCompleted() {
            L.d("onCompleted(): Fetch vehicles. -> Show entries and start loading every vehicle separately.");

            List<Vehicle> vehicles = mAccount.getVehicles();

            // All vehicle numbers we get from the service are in mVehicleIdentificationNumbers
            // Now we delete all vehicles which are not in that list anymore
            mVehicleAdapter.removeAllVehiclesWithVinNotInList(mVehicleIdentificationNumbers);

            // The counter is set before any load starts, so an early callback cannot drive it to
            // zero too soon.
            mRefreshCount.set(vehicles.size());

            for (Vehicle vehicle : vehicles) {
                // Rows are added without individual notifies, and a single notifyDataSetChanged
                // follows the loop.
                mVehicleAdapter.addVehicle(vehicle);

                mCarConnector.getAudiConnectInfoAndVehicleData(vehicle).subscribe(
                        new MainThreadSubscriber<>(new LoadAudiConnectInfoSubscriber(vehicle)));
            }

            mVehicleAdapter.notifyDataSetChanged();

            // With no vehicles no load will ever decrement the counter, so the spinner is stopped
            // here.
            if (vehicles.isEmpty()) {
                setRefreshing(false);
            }

            // The text is always set, but it is seen only where the empty view is visible.
            setEmptyViewTextAnimated(R.string.lo_carlist_no_vehicle_in_account);
        }

        @Override
        public void onError(Throwable pThrowable) {
            L.e(pThrowable, "onError(): Fetch vehicles.");

            if (isConnectivityError(pThrowable)) {
                showNoConnectionError();
            } else if (!(pThrowable instanceof DataNotFoundForCurrentVehicleException)) {
                showListLoadingError();
            } else {
                L.v("onError(): Fetch vehicles -> DataNotFoundForCurrentVehicleException "
                        + "- No vehicles registered for the selected account.");
            }

            setEmptyViewTextAnimated(R.string.lo_carlist_no_vehicle_in_account);
            setRefreshing(false);
        }

        @Override
        public void onNext(Vehicle pVehicle) {

            L.d("onNext(): Received new vehicle with vin %s", pVehicle.getVehicleIdentificationNumber());

            mVehicleIdentificationNumbers.add(pVehicle.getVehicleIdentificationNumber());
        }
    }

    private class LoadAudiConnectInfoSubscriber extends SilentSubscriber<Vehicle> {
        private final Vehicle mVehicle;

        private LoadAudiConnectInfoSubscriber(final Vehicle pVehicle) {
            mVehicle = pVehicle;
        }

        @Override
        public void onCompleted() {

            L.d("onCompleted(): Audi connect info and meta data loaded for vehicle with vin %s",
                    mVehicle.getVehicleIdentificationNumber().getIdentifier());

            // A success clears the row's loading state and counts toward stopping the spinner,
            // just like an error does.
            mVehicleAdapter.setLoadingAndNotifyUpdate(mVehicle, false);
            decrementRefreshCountAndCheckRefreshState();

            // stuff to load the operation list if the vehicle is already selected
            Vehicle selectedVehicle = AccountUtils.getVehicleIfSelected(mAccountManager);
            final OperationList oldOperationList = mVehicle.getOperationList();

            // Only vehicles flagged by isAudiConnect get their operation list reloaded.
            if (mVehicle.isAudiConnect()) {
                OperationListConnector operationListConnector = new OperationListConnector(mBackendManager);
                operationListConnector.getOperations(mVehicle)
                        .subscribe(new SilentSubscriber<Vehicle>() {

                            @Override
                            public void onCompleted() {
                                // if the vehicle is already selected and the operation list has changed fire the change event
                                if (selectedVehicle != null
                                        && mVehicle.getVehicleIdentificationNumber().equals(selectedVehicle.getVehicleIdentificationNumber())
                                        && !oldOperationList.equals(mVehicle.getOperationList())) {
                                    EventManager.post(new OperationListUpdatedEvent(mVehicle.getOperationList()));
                                }
                            }
                        });
            } else {
                L.v("ignore operationslist for vehicle without audi connect");
            }
        }

        @Override
        public void onError(Throwable pThrowable) {
            L.e(pThrowable, "onError(): Could not load audi connect and meta data of vehicle with vin %s. -> Mark vehicle with error.",
                    mVehicle.getVehicleIdentificationNumber().getIdentifier());

            // The error mark is what makes onClickVehicle refuse this vehicle.
            mVehicleAdapter.markVehicleWithError(mVehicle);
            mVehicleAdapter.setLoadingAndNotifyUpdate(mVehicle, false);
            decrementRefreshCountAndCheckRefreshState();
        }
    }

    private void decrementRefreshCountAndCheckRefreshState() {
        // Checks <= 0 rather than == 0, so a count that drops below zero still keeps the spinner
        // off. For example, with 2 vehicles the first callback leaves 1 and the second leaves 0,
        // which stops it.
        if (mRefreshCount.decrementAndGet() <= 0) {
            setRefreshing(false);
        }
    }


    /**
     * A non-null mVehicle means the deletion is still pending, and undo clears it.
     */
    private class UndoDeletionCarCallback extends Snackbar.Callback implements View.OnClickListener {

        private Vehicle mVehicle;

        private UndoDeletionCarCallback(final Vehicle pVehicle) {
            mVehicle = pVehicle;
        }

        @Override
        public void onClick(final View pView) {
            addDeletedVehicleBack(mVehicle);
            Snackbar.make(mRecyclerView, R.string.lo_carlist_deleted_undo_message,
                    Snackbar.LENGTH_SHORT).show();

            // Clearing the vehicle stops the onDismissed that follows the undo action from
            // deleting it on the server.
            mVehicle = null;
        }

        @Override
        public void onDismissed(final Snackbar pSnackbar, final int pEvent) {
            // Clearing the field lets onRefresh reload again.
            mSnackbar = null;

            // Any dismissal without undo, such as a timeout, a swipe or being replaced, commits
            // the deletion on the server.
            if (mVehicle != null) {
                deleteVehicleFromServer(mVehicle);
            }
        }
    }

    /**
     * Overrode canScrollVertically to disable scrolling while refreshing.
     */
    private class NoScrollWhileRefreshLayoutManager extends LinearLayoutManager {

        NoScrollWhileRefreshLayoutManager(Context pContext) {
            super(pContext);
        }

        @Override
        public boolean canScrollVertically() {
            // Vertical scrolling is blocked for as long as the swipe layout reports that it is
            // refreshing.
            return !mSwipeRefreshLayout.isRefreshing();
        }
    }
}
