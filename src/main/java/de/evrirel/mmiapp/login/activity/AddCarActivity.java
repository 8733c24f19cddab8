/*
 * Lets the user type a 17-character VIN and register it with the backend for the selected account.
 * The field is prefilled from a VIN kept in default shared preferences, and on each resume from
 * the EXTRA_NEW_VIN intent extra. Every edit invalidates the options menu, so the Done item's
 * enabled state follows the text length. Done in the menu, or Done/Enter on the keyboard, calls
 * addVehicle, which shows a progress dialog and subscribes VehicleSubscriber to
 * CarConnector.registerVehicle. On success the vehicle is stored on the account and the screen
 * finishes with RESULT_OK. On failure the error is shown on the field. finish also relaunches
 * SelectCarActivity unless this screen was started from it.
 */
package de.evrirel.mmiapp.login.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Parcelable;
import android.preference.PreferenceManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.bralator.sdk.backendconnector.account.Account;
import com.bralator.sdk.backendconnector.account.AccountManager;
import com.bralator.sdk.backendconnector.connector.CarConnector;
import com.bralator.sdk.backendconnector.util.BackendExceptionUtil;
import com.bralator.sdk.backendconnector.vehicle.Vehicle;
import com.bralator.sdk.backendconnector.vehicle.VehicleIdentificationNumber;
import com.bralator.sdk.ui.activity.BaseAppCompatActivity;
import com.bralator.sdk.ui.evo.dialog.DialogManager;
import com.bralator.sdk.ui.evo.util.MenuItemUtil;
import com.bralator.sdk.ui.widget.ClearableEditText;
import com.bralator.sdk.utility.logger.L;
import com.bralator.sdk.utility.reactive.MainThreadSubscriber;
import com.bralator.sdk.utility.util.StringUtil;

import de.evrirel.mmiapp.R;
import de.evrirel.mmiapp.login.tracking.LoginTrackingHandler;

import javax.inject.Inject;

import rx.Subscriber;

/** This class is an implementation of an {@link android.app.Activity} to be able to add a vehicle to a {@link Account}. */
public class AddCarActivity extends BaseAppCompatActivity {

    /**
     * Boolean intent extra read in onCreate. When true, finish does not start SelectCarActivity.
     */
    public static final String EXTRA_START_FROM_SELECT_CAR_ACTIVITY = "EXTRA_START_FROM_SELECT_CAR_ACTIVITY";

    /**
     * Preference key read only in initializeViews to prefill the field.
     */
    private static final String PREFERENCE_CURRENT_VIN = "preference_current_vin";
    /**
     * Exact text length needed for the Done item to be enabled and for the keyboard action to
     * submit.
     */
    private static final int VIN_CHARACTER_COUNT = 17;

    @Inject
    protected AccountManager mAccountManager;

    @Inject
    protected CarConnector mCarConnector;

    @Inject
    protected InputMethodManager mInputMethodManager;

    private ClearableEditText mVinTextView;

    /**
     * Non-null while a registration request runs. The editor-action listener ignores Done while it
     * is set, and dismissProgressDialog clears it.
     */
    private AlertDialog mProgressDialog;

    private boolean mStartFromSelectCarActivity;

    @Override
    protected void onCreate(final Bundle pSavedInstanceState) {
        super.onCreate(pSavedInstanceState);
        setContentView(R.layout.lo_add_car_view);
        // A missing intent or missing extra yields false, so finish will relaunch
        // SelectCarActivity.
        mStartFromSelectCarActivity = getIntent() != null && getIntent().getBooleanExtra(EXTRA_START_FROM_SELECT_CAR_ACTIVITY, false);
        initializeViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        LoginTrackingHandler.getInstance().trackEnterAddVehicleView(this);
        /** Fill in edit text field with the VIN passed in the intent extras */
        final Bundle extras = getIntent().getExtras();
        // Runs on every resume, after initializeViews, so an EXTRA_NEW_VIN value replaces any
        // preference VIN or typed text. It is trimmed, so " ABC " becomes "ABC".
        if (extras != null) {
            final String newVin = extras.getString("EXTRA_NEW_VIN");
            if (newVin != null) {
                mVinTextView.setText(newVin.trim());
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu pMenu) {
        L.v("onCreateOptionsMenu()");
        getMenuInflater().inflate(R.menu.menu_addvin, pMenu);

        final MenuItem menuItemDone = pMenu.findItem(R.id.lo_add_vehicle_menu_item);

        // R.layout.options_menu_textview is a TextView that defines the style of the menu item.
        menuItemDone.setActionView(LayoutInflater.from(AddCarActivity.this).inflate(R.layout.options_menu_textview, null, false));
        // The title is set after the action view replaces the item's default rendering.
        menuItemDone.setTitle(R.string.aal_common_done);
        final TextView menuItemActionViewText =
                (TextView) ((TextView)MenuItemCompat.getActionView(menuItemDone)).findViewById(R.id.txtActionViewText);
        // Taps land on the action view's text, so the listener is attached there rather than
        // relying on onOptionsItemSelected.
        menuItemActionViewText.setOnClickListener(new OptionsMenuItemClickListener());
        // Recomputed every time the menu is rebuilt. VinWatcher invalidates the menu on each edit,
        // so the Done item's enabled state follows the current length.
        MenuItemUtil.setMenuItemEnabled(this, shouldDoneButtonBeEnabled(), menuItemDone, menuItemActionViewText,
                ContextCompat.getColor(AddCarActivity.this, R.color.audi_White_Primary));

        return super.onCreateOptionsMenu(pMenu);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Uses the VIN field's window token to close the keyboard that initializeViews opened.
        mInputMethodManager.hideSoftInputFromWindow(mVinTextView.getWindowToken(), 0);
    }

    private boolean shouldDoneButtonBeEnabled() {
        // Counts raw characters, including spaces. For example, 16 characters disables Done and 17
        // enables it.
        return mVinTextView.getText().length() == VIN_CHARACTER_COUNT;
    }

    @Override
    public String getActionBarTitleText() {
        return getString(R.string.lo_add_car_vin_navigationbar_title);
    }

    private void initializeViews() {
        mVinTextView = (ClearableEditText) findViewById(R.id.lo_enter_vin_edit_text_vin);
        mVinTextView.setOnEditorActionListener(mVinTextViewActionListener);
        mVinTextView.addTextChangedListener(new VinWatcher());
        // Focus goes to the VIN field so that typing after the forced keyboard opens lands there.
        mVinTextView.requestFocus();

        // Restore the VIN saved in app preferences if it is not registered for the selected account yet.
        final SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        final String rhmiVin = sharedPreferences.getString(PREFERENCE_CURRENT_VIN, null);
        final Account account = mAccountManager.getSelectedAccount();
        // The stored VIN is offered only when an account is selected and that VIN is not yet
        // registered on it.
        if (rhmiVin != null && account != null && !account.hasVinAlreadyRegistered(new VehicleIdentificationNumber(rhmiVin))) {
            mVinTextView.setText(rhmiVin);
            // Puts the cursor after the restored text, for example at position 17 for a full VIN.
            mVinTextView.setSelection(rhmiVin.length());
        }

        /** Open keyboard */
        mInputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }

    private void addVehicle() {
        // Built from the field's current text as it stands.
        final VehicleIdentificationNumber vin = new VehicleIdentificationNumber(mVinTextView.getText().toString());
        final Account account = mAccountManager.getSelectedAccount();
        // Without a selected account there is nowhere to store the vehicle, so the screen closes.
        // The overridden finish may then open SelectCarActivity.
        if (account == null) {
            L.e("addVehicle() - Account == null -> finishing Activity");
            finish();
            return;
        }

        // For a VIN already on the account, no request is sent. The dialog's button finishes the
        // screen through VinAlreadyAddedOnClickListener.
        if (account.hasVinAlreadyRegistered(vin)) {
            DialogManager.showActionDialog(this, getString(R.string.lo_add_car_alert_vin_already_added_title_label),
                    String.format(getString(R.string.lo_add_car_alert_vin_already_added_message_label),
                            vin.getIdentifier()),
                    getString(R.string.lo_add_car_alert_vin_already_added_dismiss_button_label), new VinAlreadyAddedOnClickListener());
            return;
        }

        // The dialog is stored before subscribing, so keyboard Done presses are ignored until the
        // request ends.
        mProgressDialog = DialogManager.showProgressDialog(this, R.string.lo_add_car_vin_hud_title_label_adding_vehicle);
        // The account captured here is the one that receives the vehicle, even if the selection
        // changes during the request.
        mCarConnector.registerVehicle(vin).subscribe( new MainThreadSubscriber<>( new VehicleSubscriber( vin, account ) ) );
    }

    /**
     * Receives the registration result. onNext stores each non-null vehicle on the account,
     * onCompleted reports the model name and closes with RESULT_OK, and onError keeps the screen
     * open with the message on the field.
     */
    private class VehicleSubscriber extends Subscriber<Vehicle> {
        private final VehicleIdentificationNumber mVin;
        private final Account mAccount;

        private VehicleSubscriber( final VehicleIdentificationNumber pVin, final Account pAccount ) {
            super();
            mVin = pVin;
            mAccount = pAccount;
        }

        @Override
        public void onCompleted() {
            // Reads back the vehicle that onNext stored, looked up by the VIN string. If onNext
            // stored nothing, vehicleName stays null and tracking receives null.
            final Vehicle vehicle = mAccount.getVehicle(mVin.toString());
            String vehicleName = null;
            if( vehicle != null && vehicle.getMetadata() != null ) {
                vehicleName = vehicle.getMetadata().getModelName();
            }
            LoginTrackingHandler.getInstance().trackAddVehicle(AddCarActivity.this, vehicleName);
            dismissProgressDialog();
            // The result is set before finish so that the caller receives RESULT_OK.
            setResult(Activity.RESULT_OK);
            finish();
        }

        @Override
        public void onError( final Throwable pThrowable ) {
            // Clearing the dialog re-enables keyboard Done, so the user can correct the VIN and
            // retry.
            dismissProgressDialog();
            L.w( pThrowable, "Error adding VIN (%s)", mVin );
            final String errorString = BackendExceptionUtil.getErrorMessage( AddCarActivity.this, pThrowable );
            mVinTextView.setError( errorString );
        }

        @Override
        public void onNext( final Vehicle vehicle ) {
            if( vehicle != null) {
                mAccount.addVehicle( mVin, vehicle );
            }else{
                L.e("Ignoring Vehicle because invalid identifiers\u2026 (cSid)");
            }
        }
    }

    private void dismissProgressDialog() {
        // Does nothing when no dialog is shown, so both subscriber paths can call it.
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }

    private final TextView.OnEditorActionListener mVinTextViewActionListener = new TextView.OnEditorActionListener() {

        @Override
        public boolean onEditorAction(final TextView pTextView, final int pActionId, final KeyEvent pKeyEvent) {
            // Defaults to consumed, which includes the invalid-VIN branch where only an error is
            // shown.
            boolean eventConsumed = true;

            // Both checks must pass. For example, 17 spaces has the right length but is blank, so
            // it gets the invalid-VIN error.
            if ((!StringUtil.isBlank(pTextView.getText().toString())) && (pTextView.getText().length() == VIN_CHARACTER_COUNT)) {
                // done should be pressed:
                if ((pKeyEvent != null) && (pKeyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER) || (pActionId == EditorInfo.IME_ACTION_DONE)) {
                    // A non-null dialog means a request is running, so the press is consumed
                    // without a second submission.
                    if (mProgressDialog == null) {
                        mInputMethodManager.hideSoftInputFromWindow(mVinTextView.getWindowToken(), 0);
                        addVehicle();
                    }
                } else {
                    // A valid VIN with some other action, such as Next, is left to the default
                    // handling.
                    eventConsumed = false;
                }
            } else {
                L.v("onEditorAction(): Set invalid vin error message. [%s]", pTextView.getText());
                mVinTextView.setError(getString(R.string.lo_add_car_alert_invalid_vin_message_label));
            }

            return eventConsumed;
        }
    };

    class OptionsMenuItemClickListener implements View.OnClickListener {
        @Override
        public void onClick(final View pView) {
            // Toggles the keyboard and submits. addVehicle handles the missing-account and
            // duplicate-VIN cases.
            mInputMethodManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
            addVehicle();
        }
    }

    private class VinWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(final CharSequence pCharSequence, final int pStart, final int pCount, final int pAfter) {
            // Nothing needs to be done in this method.
        }

        @Override
        public void onTextChanged(final CharSequence pCharSequence, final int pStart, final int pBefore, final int pCount) {
            // Nothing needs to be done in this method.
        }

        @Override
        public void afterTextChanged(final Editable pText) {
            // Rebuilds the menu so onCreateOptionsMenu recomputes the Done item's enabled state
            // from the new length.
            invalidateOptionsMenu();
        }
    }

    private class VinAlreadyAddedOnClickListener implements DialogInterface.OnClickListener {

        @Override
        public void onClick( final DialogInterface pDialog, final int pWhich ) {
            // Closes the screen, and the overridden finish may then open SelectCarActivity.
            finish();
        }
    }

    @Override
    public boolean needEventSubscription() {
        return false;
    }
    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish on every exit path: success, back press, missing account or
        // duplicate VIN. Any EXTRA_TARGET_ACTIVITY parcelable is passed on to the new intent.
        if (!mStartFromSelectCarActivity) {
            final Intent newIntent =new Intent(this, SelectCarActivity.class);
            final Intent currentIntent = getIntent();
            if (currentIntent != null && currentIntent.hasExtra("EXTRA_TARGET_ACTIVITY")) {
                newIntent.putExtra("EXTRA_TARGET_ACTIVITY",
                        (Parcelable) currentIntent.getParcelableExtra("EXTRA_TARGET_ACTIVITY"));
            }
            // FLAG_ACTIVITY_CLEAR_TOP brings an existing SelectCarActivity forward and removes the
            // activities above it, instead of stacking a new copy.
            newIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(newIntent);
        }
    }
}
