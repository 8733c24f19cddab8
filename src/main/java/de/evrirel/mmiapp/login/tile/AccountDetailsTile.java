/*
 * Tile that shows the selected account's full name and the selected vehicle's image, model name
 * and PIN text, and offers one action that leads to adding, choosing or changing a vehicle.
 * bindViewHolderContent inflates the content and caches its views in fields; displayVehicleData
 * and the pairing callbacks write into those fields, so they rely on binding having happened
 * first. updateTile and every VehicleSelectedEvent both run updateDisplayData, which paints local
 * data at once and then fetches the pairing status asynchronously. When that fetch completes, the
 * PIN text is written again.
 */
package de.evrirel.mmiapp.login.tile;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.support.v4.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.bralator.sdk.backendconnector.account.Account;
import com.bralator.sdk.backendconnector.account.AccountManager;
import com.bralator.sdk.backendconnector.connector.UserManagementConnector;
import com.bralator.sdk.backendconnector.event.VehicleSelectedEvent;
import com.bralator.sdk.backendconnector.util.AccountUtils;
import com.bralator.sdk.backendconnector.vehicle.Vehicle;
import com.bralator.sdk.backendconnector.vehicle.metadata.VehicleMetadata;
import com.bralator.sdk.ui.evo.fragment.BaseTileViewHolder;
import com.bralator.sdk.utility.logger.L;
import com.bralator.sdk.utility.reactive.MainThreadSubscriber;
import com.bralator.sdk.backendconnector.util.SilentSubscriber;
import com.bralator.sdk.utility.util.StringUtil;

import de.evrirel.mmiapp.R;
import de.evrirel.mmiapp.channel.tile.backend.BackendTile;
import de.evrirel.mmiapp.login.AccountDetailsHelper;
import de.evrirel.mmiapp.login.activity.AccountDetailsActivity;
import de.evrirel.mmiapp.login.activity.AddCarActivity;
import de.evrirel.mmiapp.login.activity.SelectCarActivity;

import javax.inject.Inject;

/**
 * Tile offering the user the possibility to choose another vehicle.
 */
public class AccountDetailsTile extends BackendTile<BaseTileViewHolder> {
    /**
     * Request code sent with the AccountDetailsActivity launch so its result can be matched to
     * this tile.
     */
    public static final int REQUEST_CODE_LOGIN_DETAILS = 23;

    @Inject
    UserManagementConnector mUserManagementConnector;

    @Inject
    AccountManager mAccountManager;

    private TextView mUserName;

    private TextView mMyAudiPin;

    private ImageView mSelectedVehicleImage;

    private TextView mSelectedVehicleName;

    @Override
    public void bindViewHolder(final BaseTileViewHolder pViewHolder, final int pPosition, final LayoutInflater pThemeLayoutInflater) {
        super.bindViewHolder(pViewHolder, pPosition, pThemeLayoutInflater);

        // Applied after super.bindViewHolder so the hidden state is the last one set for this
        // tile.
        pViewHolder.mHeaderActionText.setVisibility(View.GONE);
    }

    @Override
    public int getModuleTheme() {
        return R.style.Audi_BasicTheme_Evo;
    }

    @Override
    public String getTileTitle() {
        return getActivity().getString(R.string.lo_login_tile_title);
    }

    @Override
    public void bindViewHolderContent(final LayoutInflater pLocalInflater, final BaseTileViewHolder pViewHolder) {
        super.bindViewHolderContent(pLocalInflater, pViewHolder);

        // attachToRoot is false because the view is added explicitly below; passing the holder as
        // parent still lets the layout params from the XML be applied.
        final View contentView = pLocalInflater.inflate(R.layout.lo_tile_content_view, pViewHolder.mSpecificTileContentHolder, false);

        // These fields stay null until this method runs, which is why the UI-thread runnable
        // checks the PIN view for null.
        mSelectedVehicleImage = (ImageView) contentView.findViewById(R.id.lo_account_details_selected_vehicle_image);
        mUserName = (TextView) contentView.findViewById(R.id.lo_account_details_username);
        mMyAudiPin = (TextView) contentView.findViewById(R.id.lo_account_details_myaudi_pin);
        mSelectedVehicleName = (TextView) contentView.findViewById(R.id.lo_account_details_selected_vehicle_name);

        pViewHolder.mSpecificTileContentHolder.addView(contentView);
    }

    @Override
    public View getTileActions1(final LayoutInflater pLocalInflater, final ViewGroup pContainer) {
        final TextView textView = (TextView) pLocalInflater.inflate(R.layout.aal_base_action, pContainer, false);
        final Account account = mAccountManager.getSelectedAccount();
        // With a selected vehicle the label offers to change it. Without one, an account with no
        // vehicles gets the add label and an account with vehicles gets the choose label, both
        // with the add icon. With no selected account, the inflated view keeps its layout
        // defaults.
        if (account != null) {
            if (account.getSelectedVehicle() != null) {
                textView.setText(R.string.lo_loggedon_change_vehicle);
                textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.lo_account_details_icon_change_vehicle, 0, 0, 0);
            } else {
                if (account.getVehicles().isEmpty()) {
                    textView.setText(R.string.lo_loggedon_add_vehicle);
                } else {
                    textView.setText(R.string.lo_loggedon_choose_vehicle);
                }
                textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.lo_icon_add_vehicle, 0, 0, 0);
            }
        }

        return textView;
    }

    @Override
    public View getTileActions2(final LayoutInflater pLocalInflater, final ViewGroup pContainer) {
        return null;
    }

    @Override
    public View getTileActions3(final LayoutInflater pLocalInflater, final ViewGroup pContainer) {
        return null;
    }

    @SuppressWarnings("RedundantTypeArguments")
    @Override
    protected void onContentViewClick(final View pView) {
        if (isBound()) {
            final Intent intent = new Intent(getActivity(), AccountDetailsActivity.class);
            // The tile title and vehicle image are handed to AccountDetailsActivity as shared
            // elements named ANIMATION_TOOLBAR_TITLE and ANIMATION_SHOWN_IMAGE for the transition.
            startActivityWithOptionsForResult(intent, this.<View>getAnimationOptions(new Pair<View, String>(currentTileViewHolder.mTileTitle, "ANIMATION_TOOLBAR_TITLE"),
                            new Pair<View, String>(mSelectedVehicleImage, "ANIMATION_SHOWN_IMAGE")),
                    REQUEST_CODE_LOGIN_DETAILS);
        } else {
            L.e("currentTileViewHolder == null, aborting click…");
        }
    }

    @Override
    protected void onTileAction1Click(final View pView) {
        final Account selectedAccount = mAccountManager.getSelectedAccount();
        Intent intent;
        // AddCarActivity is chosen only when no vehicle is selected, an account exists and it has
        // no vehicles. Every other case, including no selected account, opens SelectCarActivity.
        if (AccountUtils.getVehicleIfSelected(mAccountManager) == null && selectedAccount != null && selectedAccount.getVehicles().isEmpty()) {
            intent = new Intent(getActivity(), AddCarActivity.class);
        } else {
            intent = new Intent(getActivity(), SelectCarActivity.class);
        }
        // The extra holds an Intent pointing back to the hosting activity's class.
        intent.putExtra("EXTRA_TARGET_ACTIVITY", new Intent(getActivity(), getActivity().getClass()));
        startActivityWithOptions(intent, getAnimationOptions(pView));
    }

    @Override
    public void performRefresh() {
        L.v("performRefresh()");
    }

    @Override
    public View.OnClickListener getProgressOnClickListener() {
        return null;
    }

    @SuppressLint("SetTextI18n")
    public void displayVehicleData(final Vehicle pVehicle) {
        L.v("displayVehicleData(): Vehicle = %s", pVehicle);
        final Account selectedAccount = mAccountManager.getSelectedAccount();

        // An empty string is set when there is no account or no user info, so a previously shown
        // name is cleared.
        mUserName.setText(selectedAccount != null && selectedAccount.getUserInfo() != null ? selectedAccount.getUserInfo().getFullName() : "");
        if (pVehicle != null) {
            final VehicleMetadata metadata = pVehicle.getMetadata();
            if (metadata != null) {
                // A blank URL skips Picasso and leaves the current image in place; the placeholder
                // shows only while a load is pending.
                if (!StringUtil.isBlank(metadata.getImageUrl())) {
                    Picasso.with(activity).load(metadata.getImageUrl()).placeholder(R.drawable.lo_vehicle_default_image).into(mSelectedVehicleImage);
                }
                mSelectedVehicleName.setText(metadata.getModelName());
            }
            // Called with true here and with false from FetchPairingStatusSubscriber once the
            // pairing fetch completes.
            AccountDetailsHelper.updateMyAudiPin(getActivity(), mMyAudiPin, pVehicle, true);
        } else {
            // Only the image is reset; the model name keeps its previous value, and
            // updatePairingStatus sets the select-car prompt in the PIN view.
            mSelectedVehicleImage.setImageResource(R.drawable.lo_vehicle_default_image);
        }
    }

    @Override
    public void updateTile() {
        super.updateTile();
        updateDisplayData();
    }

    /**
     * The event's payload is ignored; the selected vehicle is read again from the account manager.
     */
    public void onEvent(@SuppressWarnings("UnusedParameters") final VehicleSelectedEvent pVehicleSelectedEvent) {
        L.v("onEvent(VehicleSelectedEvent)");
        updateDisplayData();
    }

    /**
     * Returning true opts this tile in to event delivery, which is what makes onEvent receive
     * VehicleSelectedEvent.
     */
    @Override
    public boolean needEventSubscription() {
        return true;
    }

    /**
     * The synchronous display runs first, and the asynchronous pairing fetch may then overwrite
     * the PIN text it set.
     */
    protected void updateDisplayData() {
        final Vehicle vehicleIfSelected = AccountUtils.getVehicleIfSelected(mAccountManager);
        displayVehicleData(vehicleIfSelected);
        updatePairingStatus(vehicleIfSelected);
    }

    @SuppressWarnings("unchecked")
    private void updatePairingStatus(final Vehicle pVehicleIfSelected) {
        if (pVehicleIfSelected != null) {
            // The subscriber captures this vehicle, so a late completion writes the PIN text for
            // the vehicle selected when the fetch began, even if the selection has since changed.
            mUserManagementConnector.fetchPairingStatus(pVehicleIfSelected).subscribe(new MainThreadSubscriber<>(new FetchPairingStatusSubscriber(pVehicleIfSelected)));
        } else {
            // Posted to the UI thread, and null-checked because an event can arrive before
            // bindViewHolderContent has inflated the views.
            this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mMyAudiPin != null) {
                        mMyAudiPin.setText(R.string.lo_login_tile_select_car);
                    } else {
                        L.w("Ignording seText because textview not initialized…");
                    }
                }
            });
        }
    }

    /**
     * The Void stream carries no items, so only completion matters: onCompleted refreshes the PIN
     * text, and onError just logs, leaving the text set by displayVehicleData.
     */
    private class FetchPairingStatusSubscriber extends SilentSubscriber<Void> {

        private final Vehicle mVehicleIfSelected;

        private FetchPairingStatusSubscriber(final Vehicle pVehicleIfSelected) {
            mVehicleIfSelected = pVehicleIfSelected;
        }

        @Override
        public void onCompleted() {
            L.v("onCompleted(): Updating pairing status.");
            AccountDetailsHelper.updateMyAudiPin(getActivity(), mMyAudiPin, mVehicleIfSelected, false);
        }

        @Override
        public void onError(final Throwable pThrowable) {
            L.e(pThrowable, "onError(): Updating pairing status.");
        }
    }
}
