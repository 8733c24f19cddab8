/*
 * Shows the logged-in user and the selected vehicle, and offers an auto-login switch, a button to
 * change or add a vehicle, and a logout button. onCreate binds the views, wires the switch to a
 * default shared preference and works out whether the vehicle was changed. onResume resets
 * visibilities, then feeds the account's user info into setContent, either at once or after an
 * asynchronous fetch, and starts a pairing-status fetch that later rewrites the PIN/full-name
 * line. setContent chooses between a vehicle layout and a no-vehicle layout and attaches the
 * shared click listener, so the change-vehicle and logout buttons react only after setContent has
 * run at least once.
 */
package de.evrirel.mmiapp.login.activity;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.NavUtils;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.bralator.sdk.backendconnector.account.Account;
import com.bralator.sdk.backendconnector.account.AccountManager;
import com.bralator.sdk.backendconnector.account.UserInfo;
import com.bralator.sdk.backendconnector.connector.UserManagementConnector;
import com.bralator.sdk.backendconnector.event.VehicleSelectedEvent;
import com.bralator.sdk.backendconnector.util.AccountUtils;
import com.bralator.sdk.backendconnector.util.DemoModeHelper;
import com.bralator.sdk.backendconnector.vehicle.Vehicle;
import com.bralator.sdk.backendconnector.vehicle.metadata.VehicleMetadata;
import com.bralator.sdk.backendconnector.vehicle.operation.UserRole;
import com.bralator.sdk.ui.evo.activity.BaseAppCompatTransitonActivity;
import com.bralator.sdk.ui.evo.dialog.DialogManager;
import com.bralator.sdk.utility.logger.L;
import com.bralator.sdk.utility.reactive.MainThreadSubscriber;
import com.bralator.sdk.backendconnector.util.SilentSubscriber;
import com.bralator.sdk.utility.util.StringUtil;

import de.evrirel.mmiapp.R;
import de.evrirel.mmiapp.login.AccountDetailsHelper;
import de.evrirel.mmiapp.login.helper.LogoutHelper;
import de.evrirel.mmiapp.login.services.ServicesHelper;
import de.evrirel.mmiapp.login.tracking.LoginTrackingHandler;

import javax.inject.Inject;

public class AccountDetailsActivity extends BaseAppCompatTransitonActivity {

    /**
     * The injected fields are protected or package-private so that the injection adapter in this
     * package can assign them directly.
     */
    @Inject
    protected AccountManager mAccountManager;

    @Inject
    protected DemoModeHelper mDemoModeHelper;

    @Inject
    protected LogoutHelper mLogoutHelper;

    @Inject
    UserManagementConnector mUserManagementConnector;

    @Inject
    ServicesHelper servicesHelper;

    /**
     * Bundle key under which mVehicleChanged survives activity recreation.
     */
    public static final String STATE_VEHICLE_CHANGED = "STATE_VEHICLE_CHANGED";

    /**
     * One listener serves both the change-vehicle layout and the logout text; onClick tells them
     * apart by view identity.
     */
    private AccountDetailsClickListener mAccountDetailsClickListener;

    /**
     * All view fields are bound once in initLayout and are only reassigned there.
     */
    private TextView mUsernameAndUserRole;
    private TextView mUserMailAddress;
    private TextView mMyAudiPinOrFullName;
    private TextView mSelectedVehicleName;
    private TextView mSelectedVehicleModel;
    private TextView mSelectedVehicleVIN;
    private ImageView mSelectedVehicleImage;
    private LinearLayout mChangeVehicleLinearLayout;
    private TextView mChangeVehicleTextView;
    private TextView mLogoutButtonTextView;
    private LinearLayout mLayoutMmiSwitch;
    private TextView mMmiAutoLoginText;
    private TextView mNoCarSelectedText;
    private LinearLayout mUserInformationContainer;

    /**
     * A flag that indicates whether the selected vehicle was changed in the {@link SelectCarActivity} or {@link AddCarActivity}.
     * This flag is set to <code>true</code> in the {@link #onCreate(Bundle)} method when the intent extra
     * "EXTRA_CAR_CHANGED" is present, otherwise it is restored from the saved instance state.
     * When the flag is <code>true</code>, a back button click navigates up to the parent activity and passes the change on.
     */
    private boolean mVehicleChanged = false;

    @Override
    protected void onCreate(Bundle pSavedInstanceState)
    {
        super.onCreate(pSavedInstanceState);
        setContentView(R.layout.lo_account_details_view);
        initLayout();

        // The intent extra wins over saved state. Recreation keeps the same intent, so once
        // started with EXTRA_CAR_CHANGED the flag stays true; otherwise the saved value, or false
        // on a first launch, is used.
        if(getIntent().getBooleanExtra("EXTRA_CAR_CHANGED", false))
        {
            mVehicleChanged = true;
        }
        else if(pSavedInstanceState != null)
        {
            mVehicleChanged = pSavedInstanceState.getBoolean(STATE_VEHICLE_CHANGED);
        }

        // Created after initLayout but attached only in setContent.
        mAccountDetailsClickListener = new AccountDetailsClickListener();
    }

    private void initLayout()
    {
        mSelectedVehicleImage = (ImageView) findViewById(R.id.lo_account_details_selected_vehicle_image);
        // setTransitionName exists only from API 21, so older devices get no shared element name.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            // always set the same transition name, so every vehicle image uses the same shared element animation
            mSelectedVehicleImage.setTransitionName("ANIMATION_SHOWN_IMAGE");
        }

        mUserInformationContainer = (LinearLayout) findViewById(R.id.lo_account_details_user_information_container);

        mUsernameAndUserRole = (TextView) findViewById(R.id.lo_account_details_username_userrole);
        mUserMailAddress = (TextView) findViewById(R.id.lo_account_details_user_email);
        mMyAudiPinOrFullName = (TextView) findViewById(R.id.lo_account_details_myaudi_pin_or_fullname);
        mSelectedVehicleName = (TextView) findViewById(R.id.lo_account_details_selected_vehicle_name);
        mSelectedVehicleModel = (TextView) findViewById(R.id.lo_account_details_selected_vehicle_model);
        mSelectedVehicleVIN = (TextView) findViewById(R.id.lo_account_details_selected_vehicle_vin);
        mChangeVehicleLinearLayout = (LinearLayout) findViewById(R.id.lo_account_details_button_change_vehicle);
        mChangeVehicleTextView = (TextView) findViewById(R.id.lo_account_details_textview_change_vehicle);
        mLogoutButtonTextView = (TextView) findViewById(R.id.lo_account_details_logout_text);
        final Switch mmiAutoLogInSwitch = (Switch) findViewById(R.id.lo_account_details_auto_login_switch);
        mLayoutMmiSwitch = (LinearLayout) findViewById(R.id.lo_account_details_layout_mmi_switch);
        mMmiAutoLoginText = (TextView) findViewById(R.id.lo_account_details_auto_login_text);
        mNoCarSelectedText = (TextView) findViewById(R.id.lo_account_details_no_car_text);

        final SharedPreferences vinPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        // The preference defaults to true, so the switch starts on when the key has never been
        // written.
        mmiAutoLogInSwitch.setChecked(vinPrefs.getBoolean(getString(R.string.se_settings_auto_login_key), true));
        // The listener is attached after setChecked, so restoring the stored value neither tracks
        // nor rewrites the preference.
        mmiAutoLogInSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, final boolean isChecked)
            {
                LoginTrackingHandler.getInstance().trackAutoLoginSwitch(AccountDetailsActivity.this, isChecked);
                // Writes to the same default preferences read above; apply() stores the value
                // asynchronously.
                final SharedPreferences.Editor vinPrefEditor = PreferenceManager.getDefaultSharedPreferences(AccountDetailsActivity.this).edit();
                vinPrefEditor.putBoolean(getString(R.string.se_settings_auto_login_key), isChecked);
                vinPrefEditor.apply();
            }
        });

        mLogoutButtonTextView.setText(R.string.lo_loggedon_user_logout);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        // Persists the flag so that the else branch in onCreate can restore it.
        outState.putBoolean(STATE_VEHICLE_CHANGED, mVehicleChanged);
    }

    @Override
    public void onBackPressed()
    {
        // The base back handling runs first; the up navigation below runs only when the vehicle
        // was changed.
        super.onBackPressed();

        if(mVehicleChanged)
        {
            Intent upIntent = NavUtils.getParentActivityIntent(AccountDetailsActivity.this);
            // getParentActivityIntent returns null when no parent activity is declared, and in
            // that case only the base back handling happens.
            if (upIntent != null)
            {
                // pass on that the user has changed the vehicle
                upIntent.putExtra("EXTRA_CAR_CHANGED", true);
                // navigateUpTo brings the parent forward with the extra so it can react to the new
                // vehicle.
                NavUtils.navigateUpTo(this, upIntent);
            }
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Visibilities are reset on every resume because the no-vehicle branch of setContent hides
        // these views; setContent may hide them again if there is still no vehicle.
        mNoCarSelectedText.setVisibility(View.GONE);
        // The switch and its label are shown only when the services helper reports the services as
        // available for this vehicle and market.
        boolean showMmiSettings = servicesHelper.areRhmiServicesAvailableForVehicleAndMarket(this);
        mLayoutMmiSwitch.setVisibility(showMmiSettings ? View.VISIBLE : View.GONE);
        mMmiAutoLoginText.setVisibility(showMmiSettings ? View.VISIBLE : View.GONE);
        mSelectedVehicleName.setVisibility(View.VISIBLE);
        mSelectedVehicleVIN.setVisibility(View.VISIBLE);
        mSelectedVehicleModel.setVisibility(View.VISIBLE);

        // With no selected account, nothing below runs: the views keep their earlier content and
        // the buttons get no listener.
        final Account selectedAccount = mAccountManager.getSelectedAccount();
        if (selectedAccount != null)
        {
            // Cached user info renders synchronously; otherwise the view is filled only after the
            // fetch completes.
            if(selectedAccount.getUserInfo() != null)
            {
                setContent(selectedAccount.getUserInfo());
            }
            else
            {
                // The completion handler reads the user info back from the account and ignores any
                // emitted item, so it relies on the fetch having stored the info there.
                selectedAccount.fetchUserInfo().subscribe(new MainThreadSubscriber<>(new SilentSubscriber<Object>()
                {
                    @Override
                    public void onCompleted()
                    {
                        setContent(selectedAccount.getUserInfo());
                    }

                    @Override
                    public void onError(Throwable pThrowable)
                    {
                        // A failed fetch is only logged, so the views keep whatever they showed
                        // before.
                        L.e(pThrowable, "Error while fetching the current user info occurred.");
                    }
                }));
            }

            // The pairing fetch runs only when a vehicle is selected, in parallel with any user
            // info fetch above, so their callbacks may arrive in either order.
            final Vehicle selectedVehicle = selectedAccount.getSelectedVehicle();
            if (selectedVehicle != null)
            {
                // Exactly one of the two view-entry tracking calls fires on each resume with an
                // account.
                LoginTrackingHandler.getInstance().trackEnterAccountDetailView(AccountDetailsActivity.this);
                /*
                 * Fetch the pairing status for the current vehicle with the help of a FetchPairingStatusSubscriber
                 */
                mUserManagementConnector.fetchPairingStatus(selectedVehicle).subscribe(new MainThreadSubscriber<>(new FetchPairingStatusSubscriber(selectedVehicle)));
            }
            else
            {
                LoginTrackingHandler.getInstance().trackEnterAccountDetailViewNoVehicle(AccountDetailsActivity.this);
            }
        }
    }

    @Override
    public String getActionBarTitleText()
    {
        // the title is set in setContent via setActionBarTitle
        return null;
    }

    /**
     * Sets the user and vehicle details content to the layout based on the selected account.
     *
     * @param pUserInfo The current logged-in user.
     */
    @SuppressLint("SetTextI18n")
    private void setContent(UserInfo pUserInfo)
    {
        // Reads the selected account again instead of using a parameter; it is needed only in the
        // no-vehicle branch for the vehicle count.
        setActionBarTitle(getString(R.string.lo_login_tile_title));
        final Account selectedAccount = mAccountManager.getSelectedAccount();
        mUserMailAddress.setText(pUserInfo.getEmail());
        // The vehicle comes from the account manager, not from pUserInfo, so a
        // VehicleSelectedEvent can refresh it with the same user info.
        final Vehicle vehicle = AccountUtils.getVehicleIfSelected(mAccountManager);
        if (vehicle != null)
        {
            // Only show the car if the user has selected one
            mChangeVehicleTextView.setText(R.string.lo_loggedon_change_vehicle);
            mChangeVehicleTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.lo_account_details_icon_change_vehicle, 0, 0, 0);
            VehicleMetadata metadata = vehicle.getMetadata();
            if (metadata != null)
            {
                // The label and VIN are joined with ": ", e.g. the placeholder text followed by ":
                // " and the vehicle's VIN.
                mSelectedVehicleVIN.setText(getString(R.string.lo_add_car_vin_textfield_placeholder) + ": " + vehicle.getVehicleIdentificationNumber());

                final String imageUrl = metadata.getImageUrl();
                if(imageUrl != null)
                {
                    // Picasso loads asynchronously and shows the default vehicle image while
                    // loading and on failure.
                    Picasso.with(AccountDetailsActivity.this)
                            .load(imageUrl)
                            .placeholder(R.drawable.lo_vehicle_default_image)
                            .error(R.drawable.lo_vehicle_default_image)
                            .into(mSelectedVehicleImage);
                }
                else
                {
                    mSelectedVehicleImage.setImageResource(R.drawable.lo_vehicle_default_image);
                }
                mSelectedVehicleImage.setVisibility(View.VISIBLE);
                mSelectedVehicleName.setText(metadata.getModelName());
                mSelectedVehicleModel.setText(metadata.getFullModelDescription());
            }
            else
            {
                // Without metadata the VIN, image, name and model keep their previous values; only
                // the error is logged.
                L.e("metaData == null, cannot set content…");
            }
            // Passes true here, while FetchPairingStatusSubscriber calls the same helper with
            // false once the pairing status has been fetched.
            AccountDetailsHelper.updateMyAudiPin(this, mMyAudiPinOrFullName, vehicle, true);
            mMyAudiPinOrFullName.setTextColor(ContextCompat.getColor(this, R.color.audi_Text_Grey));

            String userRoleString ;

            // Maps the role to a label: PRIMARY_USER and SECONDARY_USER get their role strings,
            // and any other role gets an empty string.
            if (vehicle.getOperationList().getUserRole() == UserRole.PRIMARY_USER)
            {
                userRoleString = getString(R.string.lo_loggedon_user_role_main);
            }
            else if(vehicle.getOperationList().getUserRole() == UserRole.SECONDARY_USER)
            {
                userRoleString = getString(R.string.lo_loggedon_user_role_secondary);
            }
            else
            {
                userRoleString = "";
            }

            // A blank role label falls back to the full name alone, so an unknown role shows no
            // empty role suffix.
            if(!StringUtil.isBlank(userRoleString))
            {
                // The format resource takes the full name and the role label as its two arguments.
                mUsernameAndUserRole.setText(getString(R.string.lo_loggedon_username_with_role, pUserInfo.getFullName(), userRoleString));
            }
            else
            {
                mUsernameAndUserRole.setText(pUserInfo.getFullName());
            }

            mUserInformationContainer.setVisibility(View.VISIBLE);
        }
        else
        {
            // No car is selected: hide the vehicle details and offer to add or choose a vehicle
            mSelectedVehicleName.setVisibility(View.GONE);
            // The name becomes GONE while the VIN and model become INVISIBLE and keep their space;
            // onResume makes all three visible again.
            mSelectedVehicleVIN.setVisibility(View.INVISIBLE);
            mSelectedVehicleModel.setVisibility(View.INVISIBLE);
            mLayoutMmiSwitch.setVisibility(View.GONE);
            mMmiAutoLoginText.setVisibility(View.GONE);
            mNoCarSelectedText.setVisibility(View.VISIBLE);
            mUserInformationContainer.setVisibility(View.GONE);
            // Zero vehicles give the add label; a null account or an account with vehicles but
            // none selected gives the choose label. onClick makes the same test to pick the target
            // activity.
            if (selectedAccount != null && selectedAccount.getVehicles().isEmpty())
            {
                mChangeVehicleTextView.setText(R.string.lo_loggedon_add_vehicle);
            }
            else
            {
                mChangeVehicleTextView.setText(R.string.lo_loggedon_choose_vehicle);
            }
            // Unlike the vehicle branch, this sets a start-relative drawable rather than a left
            // drawable.
            mChangeVehicleTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.lo_icon_add_vehicle, 0, 0, 0);
            mMyAudiPinOrFullName.setText(pUserInfo.getFullName());
            mMyAudiPinOrFullName.setVisibility(View.VISIBLE);
            // In this branch the PIN/full-name line shows the full name, made visible and drawn in
            // a different color than in the vehicle branch.
            mMyAudiPinOrFullName.setTextColor(ContextCompat.getColor(this, R.color.audi_White_Primary));
        }

        // Attaching again on each call replaces the same listener, so repeated setContent calls
        // are harmless.
        mChangeVehicleLinearLayout.setOnClickListener(mAccountDetailsClickListener);
        mLogoutButtonTextView.setOnClickListener(mAccountDetailsClickListener);
    }

    /**
     * Receives any {@link VehicleSelectedEvent} to refresh the view content.
     */
    public void onEvent(VehicleSelectedEvent pVehicleSelectedEvent)
    {
        // Refreshes only when user info is already cached; unlike onResume, it does not fetch
        // missing info.
        L.v("onEvent(pVehicleSelectedEvent)");

        final Account selectedAccount = mAccountManager.getSelectedAccount();
        if (selectedAccount != null && selectedAccount.getUserInfo() != null)
        {
            setContent(selectedAccount.getUserInfo());
        }
    }

    @Override
    public boolean needEventSubscription()
    {
        return true;
    }
    private void showProgressAndSendLogoutBroadcast()
    {
        // Shows a blocking progress dialog before logout begins, so the screen cannot be used
        // while logging out.
        DialogManager.showProgressDialogBlocking(this, R.string.lo_loggedon_user_logout_progress);
        mLogoutHelper.logout(this);
    }

    private class AccountDetailsClickListener implements View.OnClickListener
    {

        @Override
        public void onClick(View pView)
        {
            // Compared by reference against the two views the listener was attached to in
            // setContent.
            if (pView == mChangeVehicleLinearLayout)
            {
                Class targetClass;
                final Account selectedAccount = mAccountManager.getSelectedAccount();
                /*
                 * If current account does not hold any vehicles, launch the add car activity.
                 */
                if(selectedAccount != null && selectedAccount.getVehicles().isEmpty())
                {
                    // show the add car view
                    targetClass = AddCarActivity.class;
                }
                else
                {
                    // show the select car view in order to change the current vehicle
                    targetClass = SelectCarActivity.class;
                }
                // The chosen activity receives, under EXTRA_TARGET_ACTIVITY, an intent that points
                // back to this activity.
                final Intent intent = new Intent(AccountDetailsActivity.this, targetClass);
                final Intent parentIntent = new Intent(AccountDetailsActivity.this, AccountDetailsActivity.class);
                intent.putExtra("EXTRA_TARGET_ACTIVITY", parentIntent);
                // The animation options are built from the clicked view.
                startActivityWithOptions(intent, getAnimationOptions(pView));
            }

            else if(pView == mLogoutButtonTextView)
            {
                // check, if we are in demo mode, if true logout without logout dialog.
                if(mDemoModeHelper.isDemoMode())
                {
                    // Demo mode skips the confirmation dialog and logs out at once.
                    showProgressAndSendLogoutBroadcast();
                }
                else
                {
                    // Only the confirm button is wired to logoutClickListener; cancel gets no
                    // listener here.
                    DialogManager.showActionDialogWithoutTitle(AccountDetailsActivity.this, R.string.lo_loggedon_actionsheet_logout_label_title,
                            R.string.lo_loggedon_actionsheet_logout_button_logout, logoutClickListener,
                            R.string.lo_loggedon_actionsheet_logout_button_cancel);
                }

            }
        }
    }

    /**
     * Keeps the vehicle captured when the fetch started, so the update uses it even if the
     * selection changes in the meantime.
     */
    private class FetchPairingStatusSubscriber extends SilentSubscriber<Void>
    {

        private final Vehicle mSelectedVehicle;

        private FetchPairingStatusSubscriber(Vehicle pSelectedVehicle)
        {
            super();
            mSelectedVehicle = pSelectedVehicle;
        }

        @Override
        public void onCompleted()
        {
            L.v("onCompleted(): Updating pairing status.");
            // Rewrites the PIN/full-name line for the captured vehicle with false as the last
            // argument, after setContent has filled it.
            AccountDetailsHelper.updateMyAudiPin(AccountDetailsActivity.this, mMyAudiPinOrFullName, mSelectedVehicle, false);
        }

        @Override
        public void onError(Throwable pThrowable)
        {
            // A failed fetch is only logged, and the line keeps what setContent wrote.
            L.e(pThrowable, "onError(): Updating pairing status.");
        }
    }

    /**
     * An instance field initializer, so the listener exists before onCreate and is ready whenever
     * the dialog is shown.
     */
    DialogInterface.OnClickListener logoutClickListener = new DialogInterface.OnClickListener()
    {
        @Override
        public void onClick(DialogInterface pDialog, int pWhich)
        {
            // The button index is not checked, so any click delivered here starts logout.
            showProgressAndSendLogoutBroadcast();
        }
    };
}
