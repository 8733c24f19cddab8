/*
 * Drives the login screen: it takes typed credentials or a demo login and then chains asynchronous
 * backend steps, each subscriber starting the next. The steps are authenticate, fetch user info,
 * fetch vehicles and, for exactly one vehicle, load its data and then its operation list. The
 * progress text names the current step. Failures either show an error and log out, or swap the
 * progress circle for a failure icon. Successful paths end in accountSetupCompleted, which returns
 * account extras, records the result on the setup controller and closes the activity. A spinner
 * picks the market when several exist.
 */
package de.evrirel.mmiapp.login.activity;

import android.animation.Animator;
import android.app.ActionBar;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.bralator.sdk.backendconnector.account.Account;
import com.bralator.sdk.backendconnector.account.AccountManager;
import com.bralator.sdk.backendconnector.config.BackendManager;
import com.bralator.sdk.backendconnector.connector.CarConnector;
import com.bralator.sdk.backendconnector.connector.OperationListConnector;
import com.bralator.sdk.backendconnector.error.exception.AbstractBackendException;
import com.bralator.sdk.backendconnector.error.exception.AccountLockedException;
import com.bralator.sdk.backendconnector.error.exception.DataNotFoundForCurrentVehicleException;
import com.bralator.sdk.backendconnector.error.exception.InvalidRegionException;
import com.bralator.sdk.backendconnector.error.exception.RegistrationIncompleteException;
import com.bralator.sdk.backendconnector.error.exception.UnauthorizedException;
import com.bralator.sdk.backendconnector.error.exception.UnknownBackendException;
import com.bralator.sdk.backendconnector.util.DemoModeHelper;
import com.bralator.sdk.backendconnector.vehicle.Vehicle;
import com.bralator.sdk.push.IPushProvider;
import com.bralator.sdk.ui.evo.activity.BaseAccountAuthenticatorActivity;
import com.bralator.sdk.ui.evo.dialog.DialogManager;
import com.bralator.sdk.ui.evo.util.AnimationUtil;
import android.animation.AnimatorListenerAdapter;
import com.bralator.sdk.ui.widget.ClearableEditText;
import com.bralator.sdk.utility.config.IApplicationAttributes;
import com.bralator.sdk.utility.logger.L;
import com.bralator.sdk.utility.reactive.MainThreadSubscriber;
import com.bralator.sdk.backendconnector.util.SilentSubscriber;
import com.bralator.sdk.utility.util.StringUtil;

import de.evrirel.mmiapp.R;
import de.evrirel.mmiapp.config.MmiBackendConfiguration;
import de.evrirel.mmiapp.debug.FeedbackDialog;
import de.evrirel.mmiapp.hockey.HockeyHelper;
import de.evrirel.mmiapp.login.AccountSetupController;
import de.evrirel.mmiapp.login.PermissionsHelper;
import de.evrirel.mmiapp.login.helper.MarketChooserConfig;
import de.evrirel.mmiapp.login.helper.MarketChooserHelper;
import de.evrirel.mmiapp.login.services.ServicesHelper;
import de.evrirel.mmiapp.login.tracking.LoginTrackingHandler;
import de.evrirel.mmiapp.login.tracking.TrackingHelper;
import de.evrirel.mmiapp.market.Market;
import de.evrirel.mmiapp.market.MarketManager;

import java.util.List;

import javax.inject.Inject;

public class LoginActivity extends BaseAccountAuthenticatorActivity {

    /**
     * Delay in milliseconds (one second) between showing the failure icon and text and finishing
     * setup.
     */
    private static final int DELAY_ACCOUNT_SETUP_SUCCESSFUL_MILLIS = 1000;

    /**
     * Injected fields are protected or package-private so the generated adapter in the same
     * package can assign them directly. Making them private would break that assignment.
     */
    @Inject
    protected AccountManager mAccountManager;
    @Inject
    protected AccountSetupController mAccountSetupController;
    @Inject
    protected IPushProvider mPushProvider;
    @Inject
    protected DemoModeHelper mDemoModeHelper;
    @Inject
    IApplicationAttributes mApplicationAttributes;
    @Inject
    PermissionsHelper mPermissionsHelper;
    @Inject
    ServicesHelper mServicesHelper;
    @Inject
    CarConnector mCarConnector;
    @Inject
    OperationListConnector mOperationListConnector;
    @Inject
    BackendManager mBackendManager;
    @Inject
    HockeyHelper hockeyHelper;

    /**
     * Bound to the main looper so the delayed finish posted after the failure animation runs on
     * the UI thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private ClearableEditText mUsernameView;
    private ClearableEditText mPasswordView;
    private TextView mErrorView;
    private LinearLayout mProgressLayout;
    private ProgressBar mProgressCircle;
    private TextView mProgressText;
    private ScrollView mScrollView;
    private TextView registrationInfoTextView;
    private TextView loginDescriptionTextView;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        // initializeViews reads mApplicationAttributes, so the injected fields must be set by the
        // time super.onCreate returns.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lo_login_view);
        initializeActionBar();
        // Views are initialized before the market chooser because its selection listener updates
        // mUsernameView's hint.
        initializeViews();
        initializeMarketChooser();

        checkForPermissions();
        TrackingHelper.askUserForTrackingPermission(this);
    }

    private void checkForPermissions() {
        // Requests permissions only when at least one required permission is missing; the answer
        // arrives in onRequestPermissionsResult.
        if ( !mPermissionsHelper.hasAllRequiredPermissions(this)) {
            mPermissionsHelper.requestAllRequiredPermissions(this);
        } else {
            L.d("App has all required permissions…");
        }
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        // The permissions array is not forwarded. The helper decides from the request code and the
        // grant results alone.
        mPermissionsHelper.handleRequiredPermissionsResponse(this, requestCode, grantResults);
    }

    @Override
    protected void onResume() {
        super.onResume();
        LoginTrackingHandler.getInstance().trackEnterLoginView(this);
        // The update check runs on its own thread so onResume is not blocked. A new thread is
        // started on every resume.
        new Thread(new Runnable() {
            @Override
            public void run() {
                hockeyHelper.checkForUpdates(LoginActivity.this);
            }
        }).start();

        // Any leftover demo mode is switched off whenever the screen resumes. loginWithDemoAccount
        // turns it on again just before its own login.
        if (mDemoModeHelper.isDemoMode()) {
            mDemoModeHelper.turnOffDemoMode();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        // Records CANCELLED before the default back handling closes the activity, so the
        // controller gets a result even when no login happened.
        mAccountSetupController.setResult(AccountSetupController.Result.CANCELLED);
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem pItem) {
        // The Up item is treated like back: it records CANCELLED, and the base class still handles
        // the item afterwards.
        if (pItem.getItemId() == android.R.id.home) {
            mAccountSetupController.setResult(AccountSetupController.Result.CANCELLED);
        }
        return super.onOptionsItemSelected(pItem);
    }

    private void initializeActionBar() {
        final ActionBar actionBar = getActionBar();
        // Nothing is done when the activity has no action bar.
        if (actionBar != null) {
            actionBar.hide();
            actionBar.setDisplayHomeAsUpEnabled(false);
        }
    }

    private void initializeViews() {
        mScrollView = (ScrollView) findViewById(R.id.lo_scroll_view);
        // The listener is never removed, so the view scrolls back to the top after every global
        // layout pass, not just the first.
        mScrollView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mScrollView.smoothScrollTo(0, 0);
            }
        });

        mUsernameView = (ClearableEditText) findViewById(R.id.lo_enter_credentials_edit_text_username);
        mPasswordView = (ClearableEditText) findViewById(R.id.lo_enter_credentials_edit_text_password);

        // One watcher and one editor listener are shared by both fields. The editor listener tells
        // the fields apart by comparing the view it receives.
        final ResetErrorViewKeyListener resetErrorViewKeyListener = new ResetErrorViewKeyListener();
        final TextView.OnEditorActionListener loginTextListener = new TextViewsOnEditorActionListener();

        mUsernameView.addTextChangedListener(resetErrorViewKeyListener);
        mPasswordView.addTextChangedListener(resetErrorViewKeyListener);

        mUsernameView.setOnEditorActionListener(loginTextListener);
        mPasswordView.setOnEditorActionListener(loginTextListener);

        mUsernameView.setHintTextColor(getResources().getColor(R.color.audi_Text_Grey));
        mPasswordView.setHintTextColor(getResources().getColor(R.color.audi_Text_Grey));

        mErrorView = (TextView) findViewById(R.id.lo_enter_credentials_error_message);

        findViewById(R.id.lo_login_view_demo_account).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View pView) {
                loginWithDemoAccount();
            }
        });

        findViewById(R.id.lo_login_view_not_yet_registered_container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View pView) {
                showRegistrationHintDialog();
            }
        });
        // debug menu only outside of release builds
        if ( !mApplicationAttributes.getBuildType().equals("release")) {
            findViewById(R.id.lo_add_car_logo_audi_rings).setOnLongClickListener(new DebugMenuLongPressClickListener());
        }

        mProgressLayout = (LinearLayout) findViewById(R.id.aal_activity_progress);

        // Circle and label are looked up inside the progress layout, so that layout must contain
        // both ids.
        mProgressCircle = (ProgressBar)mProgressLayout.findViewById(R.id.aal_activity_progress_circle);
        mProgressText = (TextView) mProgressLayout.findViewById(R.id.aal_activity_progress_label);

        registrationInfoTextView = (TextView) findViewById(R.id.lo_login_view_not_registered_text);
        loginDescriptionTextView = (TextView) findViewById(R.id.lo_login_view_login_description_text);

        // Texts and hint are read for the market stored at creation time. Only the hint is
        // refreshed later, when the spinner selection changes.
        registrationInfoTextView.setText(MarketChooserHelper.getRegistrationDescriptionForMarket(this));
        loginDescriptionTextView.setText(MarketChooserHelper.getLoginDescriptionForMarket(this));

        mUsernameView.setHint(MarketChooserHelper.getUserNameHintForMarket(this));

    }



    private void initializeMarketChooser() {
        final String[] availableMarkets = MarketChooserConfig.getAvailableMarkets();
        final Spinner marketChooserSpinner = (Spinner) findViewById(R.id.lo_enter_credentials_choose_market);

        // With one market or none, the spinner is hidden and no listener is attached, so the
        // stored market is never changed from this screen.
        if (availableMarkets.length > 1) {
            marketChooserSpinner.setVisibility(View.VISIBLE);

            final MarketChooserAdapter adapter = new MarketChooserAdapter(this,
                    R.layout.lo_login_view_market_choosen_item,
                    R.id.lo_login_view_market_item_text, availableMarkets);
            adapter.setDropDownViewResource(R.layout.lo_login_view_market_chooser_item);
            marketChooserSpinner.setAdapter(adapter);

            // Preselects the stored market. If it is not in the list, the loop ends without a
            // match and the spinner keeps its initial position.
            for (int i = 0; i < availableMarkets.length; i++) {
                if (MarketManager.getInstance().getMarket(LoginActivity.this).equals(availableMarkets[i])) {
                    marketChooserSpinner.setSelection(i);
                    break;
                }
            }

            marketChooserSpinner.setOnItemSelectedListener(new MarketChooserOnItemSelectedListener(availableMarkets));
        } else {
            marketChooserSpinner.setVisibility(View.GONE);
        }
    }

    private void loginWithDemoAccount() {
        LoginTrackingHandler.getInstance().trackLoginWithDemoAccount(this);
        mDemoModeHelper.turnOnDemoMode();
        // Demo mode is switched on before the request is built. logout switches it off again on
        // any failure.
        performLogin("Demo", "Demo");
    }

    private void loginWithCredentials() {
        LoginTrackingHandler.getInstance().trackLogin(this);
        // Text is taken as typed, with no trimming. The editor listener screens empty fields
        // before calling this.
        performLogin(mUsernameView.getText().toString(), mPasswordView.getText().toString());
    }

    private void performLogin(final String pLogin, final String pSecret) {
        // Only the login name is logged; the secret is not passed to the logger.
        L.d("performLogin(): Login = %s", pLogin);
        // The overlay is shown before any backend call. Error paths that call logout hide it
        // again.
        setProgressVisible(true);
        setProgressText(R.string.lo_login_hud_label_checking_user_credentials);
        // When no account is selected yet, the manager's selection is invalidated and push is
        // unregistered before the new authentication starts.
        if (mAccountManager.getSelectedAccount() == null) {
            mAccountManager.invalidateSelectedAccount();
            mPushProvider.unregister();
        }

        // The backend is set again from the configuration on every attempt, before the account
        // object is created.
        mBackendManager.setBackend(MmiBackendConfiguration.getInstance(this).getBackend());
        final Account account = Account.create(pLogin);
        // Starts the chain. Every later step wraps its subscriber in MainThreadSubscriber in the
        // same way.
        account.authenticate(pSecret).subscribe(new MainThreadSubscriber<Account>(new AuthenthicateSubscriber()));
    }

    /**
     * Account extras are returned only when an account is selected. Either way the controller gets
     * FINISHED and the activity closes.
     */
    private void accountSetupCompleted(final boolean pAccountSetupComplete) {
        final Account selectedAccount = mAccountManager.getSelectedAccount();
        if (selectedAccount != null) {
            final Intent result = new Intent();
            result.putExtra(android.accounts.AccountManager.KEY_ACCOUNT_NAME, selectedAccount.getLogin());
            result.putExtra(android.accounts.AccountManager.KEY_ACCOUNT_TYPE, mApplicationAttributes.getAccountType());
            final android.accounts.AccountManager accountManager = android.accounts.AccountManager.get(this);
            // Looks up a cached token for the account under an empty token type. A null result
            // simply leaves the token out of the extras.
            final String rawToken = accountManager.peekAuthToken(new android.accounts.Account(selectedAccount.getLogin(), mApplicationAttributes.getAccountType()), "");
            if (rawToken != null) {
                result.putExtra(android.accounts.AccountManager.KEY_AUTHTOKEN, rawToken);
            }
            // Stores the extras as the authenticator result before finish is called below.
            setAccountAuthenticatorResult(result.getExtras());

            selectedAccount.setSetupCompleted(pAccountSetupComplete);

            // Only a full setup moves the controller to its complete phase. The vehicle step
            // passes false when the list has zero or several entries.
            if (pAccountSetupComplete) {
                mAccountSetupController.setPhase(mAccountSetupController.mComplete);
            }
        }

        // FINISHED is set after the phase update and before finish, so the controller's state is
        // complete when the activity closes.
        mAccountSetupController.setResult(AccountSetupController.Result.FINISHED);
        finish();
    }

    private void showLoginErrorMessage(final String pErrorMessage) {
        // Posted to the UI thread so any caller, on any thread, can use it.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mErrorView.setVisibility(View.VISIBLE);
                mErrorView.setText(pErrorMessage);
            }
        });
    }

    private void resetErrorView() {
        mErrorView.setVisibility(View.GONE);
        mErrorView.setText("");
    }

    private void showRegistrationHintDialog() {
        DialogManager.showActionDialogWithoutTitle(this,
                MarketChooserHelper.getRegistrationAlertTextForMarket(this),
                getString(R.string.lo_login_alert_registration_button_open_website),
                new registerOnClickListener(),
                getString(R.string.lo_login_alert_registration_button_cancel));
    }

    private void showMyAudiWebsite() {
        //track "audi customer portal button" click in login section
        LoginTrackingHandler.getInstance().trackLoginOpenWebsite(this);
        // Opens the registration URL from resources in whichever app handles ACTION_VIEW.
        // startActivity throws if no such app exists.
        final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.lo_registration_url)));
        startActivity(intent);
    }

    private boolean errorViewIsVisible() {
        return mErrorView.getVisibility() == View.VISIBLE;
    }

    /**
     * Like the other progress setters, it posts to the UI thread. Calls therefore take effect in
     * the order they were made.
     */
    private void setProgressVisible(final boolean pVisible) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mProgressLayout.setVisibility(pVisible ? View.VISIBLE : View.GONE);
            }
        });
    }

    private void setProgressText(final int pTextId) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mProgressText.setText(pTextId);
            }
        });
    }

    private void setProgressCircleVisible(final boolean pVisible) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mProgressCircle.setVisibility(pVisible ? View.VISIBLE : View.GONE);
            }
        });
    }

    private void logout() {
        // Leaves demo mode, drops the selected account and hides the overlay, returning the screen
        // to its input state.
        if (mDemoModeHelper.isDemoMode()) {
            mDemoModeHelper.turnOffDemoMode();
        }

        mAccountManager.invalidateSelectedAccount();
        setProgressVisible(false);
    }

    private void showFailureIconAndTextAnimated(final int pFailureTextId) {
        // Fades the circle out over 150 ms. The listener then shows the failure icon and text and
        // finishes setup one second later.
        mProgressCircle.animate()
                .alpha(0)
                .setDuration(150)
                .setListener(new ProgressCircleReplaceAnimationListener(R.drawable.aal_activity_progress_error, pFailureTextId));
    }

    /**
     * Second step: on success it starts fetching vehicles; on failure it shows an error and logs
     * out.
     */
    private class FetchUserInfoSubscriber extends SilentSubscriber<Account> {
        @Override
        public void onError(final Throwable pThrowable) {
            L.e(pThrowable, "onError(): Fetch user info.");
            showLoginErrorMessage(getString(R.string.lo_login_alert_error_loading_user_information_message));
            logout();
        }

        @Override
        public void onNext(final Account pAccount) {
            L.v("onNext(): Fetch user info. -> Fetch vehicle list.");
            // The progress label changes with an animation at each step to name the step now
            // running.
            AnimationUtil.updateTextAnimated(mProgressText, R.string.lo_login_hud_label_loading_car_list);
            pAccount.fetchVehicles().subscribe(new MainThreadSubscriber<Vehicle>(new FetchVehiclesSubscriber()));
        }

        private class FetchVehiclesSubscriber extends SilentSubscriber<Vehicle> {
            @Override
            public void onCompleted() {
                // Reads the vehicles from the selected account rather than from the stream. With
                // no selected account, nothing further is done.
                final Account account = mAccountManager.getSelectedAccount();
                if (account != null) {
                    final List<Vehicle> vehicleList = account.getVehicles();
                    // Exactly one vehicle goes on to load its data. Any other count, for example 0
                    // or 3, finishes setup with false.
                    if (vehicleList.size() == 1) {
                        L.v("onCompleted(): Fetch vehicle list. -> Only one vehicle available -> Load configuration.");
                        AnimationUtil.updateTextAnimated(mProgressText, R.string.lo_carlist_hud_label_loading_car_configuration);
                        mCarConnector.getAudiConnectInfoAndVehicleData(vehicleList.get(0))
                                .subscribe(new MainThreadSubscriber<Vehicle>(new LoadVehicleDataSubscriber()));
                    } else {
                        L.v("onCompleted(): Fetch vehicle list. -> More than one vehicle available. -> Start select car activity.");
                        accountSetupCompleted(false);
                    }
                }
            }

            @Override
            public void onError(final Throwable pThrowable) {
                // A missing-data error for the vehicle is treated as having no vehicle and still
                // finishes setup with false. Any other error logs out.
                if (pThrowable instanceof DataNotFoundForCurrentVehicleException) {
                    L.v("onCompleted(): Fetch vehicle list. -> No vehicle available. -> Start select car activity.");
                    accountSetupCompleted(false);
                } else {
                    L.e(pThrowable, "onError(): Fetch vehicle list.");
                    showLoginErrorMessage(getString(R.string.lo_login_alert_error_loading_car_list_message));
                    logout();
                }
            }
        }
    }

    /**
     * Fourth step, reached only for a single vehicle: the loaded vehicle is passed on to fetch its
     * operation list.
     */
    private class LoadVehicleDataSubscriber extends SilentSubscriber<Vehicle> {
        @Override
        public void onNext(final Vehicle pVehicle) {
            L.v("onNext(): Load meta data. -> Load operation list.");
            AnimationUtil.updateTextAnimated(mProgressText, R.string.lo_loading_licenses);
            mOperationListConnector.getOperations(pVehicle).subscribe(new MainThreadSubscriber<Vehicle>(new LoadOperationsListSubscriber()));
        }

        @Override
        public void onError(final Throwable pThrowable) {
            L.e(pThrowable, "onError(): Load meta data.");
            // This failure does not log out. The failure icon is shown, and the animation listener
            // then finishes setup with true.
            showFailureIconAndTextAnimated(R.string.lo_loading_metadata_error);
        }
    }

    private class LoadOperationsListSubscriber extends SilentSubscriber<Vehicle> {
        @Override
        public void onNext(final Vehicle pVehicle) {
            L.v("onNext(): Load operations list. -> Set selected vehicle, start services and show overview.");
            // The vehicle is selected and services are started only when an account is selected.
            // Setup is reported complete either way.
            final Account selectedAccount = mAccountManager.getSelectedAccount();
            if (selectedAccount != null) {
                selectedAccount.selectVehicle(pVehicle);

                L.v("oNext(): Start UPNP and RHMI if available.");
                mServicesHelper.startServicesIfEnabledAndAvailable(LoginActivity.this);
            }
            accountSetupCompleted(true);
        }

        @Override
        public void onError(final Throwable pThrowable) {
            L.e(pThrowable, "onError(): Load operations list.");
            showFailureIconAndTextAnimated(R.string.lo_loading_licenses_error);
        }
    }

    /**
     * First step of the chain. The instanceof tests run top to bottom, so an error matching
     * several types gets the first matching branch's message.
     */
    private class AuthenthicateSubscriber extends SilentSubscriber<Account> {
        @Override
        public void onError(final Throwable pThrowable) {
            L.e(pThrowable, "onError(): Authenticate.");
            if (pThrowable instanceof UnauthorizedException) {
                showLoginErrorMessage(getString(R.string.lo_login_alert_error_wrong_user_credentials_message));
            } else if (pThrowable instanceof AccountLockedException) {
                showLoginErrorMessage(getString(R.string.lo_login_alert_error_account_locked));
            } else if (pThrowable instanceof RegistrationIncompleteException) {
                showLoginErrorMessage(getString(R.string.lo_login_alert_error_account_not_verified_message));
            } else if (pThrowable instanceof InvalidRegionException) {
                showLoginErrorMessage(getString(R.string.lo_login_alert_error_account_wrong_msg));
            } else if (pThrowable instanceof UnknownBackendException) {
                final UnknownBackendException unknownBackendException = (UnknownBackendException) pThrowable;
                // The message resource is formatted with the parsed backend error text as its
                // argument.
                showLoginErrorMessage(getString(unknownBackendException.getErrorMessageId(),
                        unknownBackendException.getParsedErrorString()));
            } else if (pThrowable instanceof AbstractBackendException) {
                showLoginErrorMessage(getString(((AbstractBackendException) pThrowable).getErrorMessageId()));
            } else {
				showLoginErrorMessage(getString(R.string.amc_error_generic_backend_error));
			}
            // Every authentication error ends in logout, which also leaves demo mode after a
            // failed demo login.
            logout();
        }

        @Override
        public void onNext(final Account pAccount) {
            L.v("onNext(): Authenticate. -> Fetch user info");
            // Services are enabled or disabled for the current market before user info is fetched.
            mServicesHelper.enableOrDisableServicesDependingOnMarket(LoginActivity.this);

            AnimationUtil.updateTextAnimated(mProgressText, R.string.lo_login_hud_label_loading_user_information);
            pAccount.fetchUserInfo().subscribe(new MainThreadSubscriber<Account>(new FetchUserInfoSubscriber()));
        }
    }

    private class DebugMenuLongPressClickListener implements View.OnLongClickListener {
        @Override
        public boolean onLongClick(View v) {
            final Intent intent = new Intent(LoginActivity.this, FeedbackDialog.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);

            // Returning false leaves the long press unconsumed, so the view's other long-click
            // handling may still run.
            return false;
        }
    }

    private class ResetErrorViewKeyListener implements TextWatcher {
        @Override
        public void beforeTextChanged(final CharSequence pCharSequence, final int pStart, final int pCount, final int pAfter) {
        }

        @Override
        public void onTextChanged(final CharSequence pCharSequence, final int pStart, final int pBefore, final int pCount) {
            // Clears the error on the first edit after it appeared. Later edits find it hidden and
            // do nothing.
            if (errorViewIsVisible()) {
                resetErrorView();
            }
        }

        @Override
        public void afterTextChanged(final Editable pEditable) {
        }
    }

    private class TextViewsOnEditorActionListener implements TextView.OnEditorActionListener {
        @Override
        public boolean onEditorAction(final TextView pView, final int pActionId, final KeyEvent pEvent) {
            // handled stays true when both fields are empty or when focus jumps to the password.
            // That keeps the keyboard's default action from running.
            boolean handled = true;
            if (bothTextViewsAreEmpty()) {
                /* do nothing */
            } else if (passwordIsEmpty(pView, pActionId, pEvent)) {
                mPasswordView.requestFocus();
            } else {
                // Login starts on Enter or Next in the username field when both fields have text,
                // or on Enter or Done from either field once the branches above are passed.
                // handled is then false, so the default action also runs.
                if (shouldLoginFromFirstTextView(pView, pActionId, pEvent) || loginFromSecondTextView(pActionId, pEvent)) {
                    loginWithCredentials();
                }
                handled = false;
            }
            return handled;
        }

        private boolean passwordIsEmpty(final TextView pView, final int pActionId, final KeyEvent pEvent) {
            // True only for Enter or Done in the username field while the password is empty. Focus
            // then moves to the password instead of logging in.
            return pView == mUsernameView && StringUtil.isEmpty(mPasswordView) && loginFromSecondTextView(pActionId, pEvent);
        }

        private boolean bothTextViewsAreEmpty() {
            return StringUtil.isEmpty(mUsernameView) && StringUtil.isEmpty(mPasswordView);
        }

        private boolean loginFromSecondTextView(final int pActionId, final KeyEvent pEvent) {
            // && binds tighter than ||, so this reads as an Enter key event or a Done action. A
            // null event still matches on Done.
            return pEvent != null && pEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER || pActionId == EditorInfo.IME_ACTION_DONE;
        }

        private boolean shouldLoginFromFirstTextView(final TextView pView, final int pActionId, final KeyEvent pEvent) {
            // Unlike loginFromSecondTextView, this accepts Next instead of Done and also requires
            // both fields to be non-empty.
            return pView == mUsernameView &&
                    !StringUtil.isEmpty(mUsernameView) &&
                    !StringUtil.isEmpty(mPasswordView) &&
                    (pEvent != null && pEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER || pActionId == EditorInfo.IME_ACTION_NEXT);
        }
    }

    /**
     * Shows each market code as a localized name with its flag. The closed spinner and the
     * dropdown rows get different backgrounds.
     */
    private class MarketChooserAdapter extends ArrayAdapter<String> {
        @Market
        private final String[] mMarkets;
        private final int mTextViewResourceId;

        private MarketChooserAdapter(final Context pContext, final int pLayoutResourceId, final int pTextViewResourceId, @Market final String[] pMarkets) {
            super(pContext, pLayoutResourceId, pTextViewResourceId, pMarkets);
            mMarkets = pMarkets;
            mTextViewResourceId = pTextViewResourceId;
        }

        @Override
        public View getView(final int pPosition, final View pConvertView, final ViewGroup pParent) {
            final View view = super.getView(pPosition, pConvertView, pParent);
            // The background is set on every call because a recycled view keeps whatever its
            // previous binding set.
            view.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.aal_drop_down_menu_background_transparent_white));
            updateView(pPosition, view);
            return view;
        }

        @Override
        public View getDropDownView(final int pPosition, final View pConvertView, final ViewGroup pParent) {
            final View view = super.getDropDownView(pPosition, pConvertView, pParent);

            updateView(pPosition, view);

            final View divider = view.findViewById(R.id.lo_login_view_market_item_divider);
            if (divider != null) {
                // Hides the divider under the last row. With 3 markets, positions 0 and 1 show it
                // and position 2 does not.
                if (pPosition >= mMarkets.length - 1) {
                    divider.setVisibility(View.GONE);
                } else {
                    divider.setVisibility(View.VISIBLE);
                }
            }

            view.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.aal_list_item_black_background_highlight_white));
            return view;
        }

        private void updateView(final int pPosition, final View pView) {
            final TextView textView = (TextView) pView.findViewById(mTextViewResourceId);
            // The bounds check skips positions outside the market array. The base adapter's text
            // for that row then stays.
            if (textView != null && pPosition >= 0 && pPosition < mMarkets.length) {
                textView.setText(MarketChooserHelper.getMarketName(getContext(), mMarkets[pPosition]));
                textView.setCompoundDrawablesRelativeWithIntrinsicBounds(MarketChooserHelper.getMarketFlagDrawable(getContext(), mMarkets[pPosition]), null, null, null);
            }
        }
    }

    private class MarketChooserOnItemSelectedListener implements AdapterView.OnItemSelectedListener {
        @Market
        private final String[] mAvailableMarkets;

        MarketChooserOnItemSelectedListener(@Market final String[] pAvailableMarkets) {
            mAvailableMarkets = pAvailableMarkets;
        }

        @Override
        public void onItemSelected(final AdapterView<?> pParent, final View pView, final int pPosition, final long pId) {
            L.v("onItemSelected()");
            // Stores the chosen market and refreshes the username hint. The registration and
            // description texts set in initializeViews are not updated here.
            if (pPosition >= 0 && pPosition < mAvailableMarkets.length) {
                MarketManager.getInstance().setMarket(LoginActivity.this, mAvailableMarkets[pPosition]);
                mUsernameView.setHint(MarketChooserHelper.getUserNameHintForMarket(pParent.getContext()));
            }
        }

        @Override
        public void onNothingSelected(final AdapterView<?> pParent) {
            L.v("onNothingSelected()");
        }
    }

    private class ProgressCircleReplaceAnimationListener extends AnimatorListenerAdapter {
        private final int mDrawableId;
        private final int mTextId;

        ProgressCircleReplaceAnimationListener(final int pDrawableId, final int pTextId) {
            mDrawableId = pDrawableId;
            mTextId = pTextId;
        }

        @Override
        public void onAnimationEnd(final Animator pAnimation) {
            // Runs when the fade-out ends: it hides the circle and shows the failure drawable
            // above the text, along with the failure message.
            setProgressCircleVisible(false);
            mProgressText.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(LoginActivity.this, mDrawableId), null, null);
            mProgressText.setText(mTextId);

            // After DELAY_ACCOUNT_SETUP_SUCCESSFUL_MILLIS, setup is finished with true, so the
            // failure text stays visible for one second before the activity closes.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    accountSetupCompleted(true);
                }
            }, DELAY_ACCOUNT_SETUP_SUCCESSFUL_MILLIS);
        }
    }

    /**
     * Handles the dialog's open-website button. The cancel button is given no listener.
     */
    private class registerOnClickListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(final DialogInterface pDialog, final int pWhich) {
            showMyAudiWebsite();
        }
    }

}
