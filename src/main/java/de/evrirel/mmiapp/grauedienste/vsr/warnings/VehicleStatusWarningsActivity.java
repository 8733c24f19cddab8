/*
 * Screen listing the selected vehicle's warnings. onCreate inflates the layout, caches the list
 * and empty-text views, and fills them once through showWarnings. That method keeps only warnings
 * that have both an icon and non-blank resolved text, and toggles between the list and the empty
 * text. While the screen is in the foreground, notification id 5 is switched off in onResume and
 * switched back on in onPause.
 */
package de.evrirel.mmiapp.grauedienste.vsr.warnings;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.bralator.sdk.backendconnector.account.AccountManager;
import com.bralator.sdk.backendconnector.util.AccountUtils;
import com.bralator.sdk.backendconnector.vehicle.Vehicle;
import com.bralator.sdk.backendconnector.vehicle.status.KombiWarning;
import com.bralator.sdk.backendconnector.vehicle.status.VehicleStatus;
import com.bralator.sdk.ui.evo.activity.BaseAppCompatTransitonActivity;
import de.ixmevex.notificationkit.NotificationDisplayManager;
import com.bralator.sdk.utility.logger.L;
import com.bralator.sdk.utility.util.ResourceUtil;

import de.evrirel.mmiapp.R;
import de.evrirel.mmiapp.grauedienste.vsr.adapter.WarningListAdapter;
import de.evrirel.mmiapp.grauedienste.vsr.tracking.VehicleStatusReportTrackingHandler;
import de.evrirel.mmiapp.shareddata.VehicleStatusHelper;
import de.ixmevex.utility.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class VehicleStatusWarningsActivity extends BaseAppCompatTransitonActivity {
    /**
     * Assigned in onCreate after setContentView; showWarnings relies on both being set.
     */
    private ListView mWarningsListView;
    private TextView mEmptyListTextView;

    @Inject
    protected AccountManager mAccountManager;

    @Inject
    protected NotificationDisplayManager notificationDisplayManager;

    @Override
    protected void onCreate(Bundle pSavedInstanceState) {
        L.d("onCreate(): pSavedInstanceState = %s", pSavedInstanceState);
        super.onCreate(pSavedInstanceState);
        setContentView(R.layout.vsr_kombi_warnings_activity);
        mWarningsListView = (ListView) findViewById(R.id.vsr_warnings_list);
        mEmptyListTextView = (TextView) findViewById(R.id.vsr_warnings_no_warnings_text);
        // Warnings are loaded only here, so resuming the screen does not reload them.
        showWarnings();
    }

    @Override
    protected void onResume() {
        super.onResume();
        VehicleStatusReportTrackingHandler.getInstance().trackWarningsInstrumentsView(this);
        // suppress warning notifications while this screen is shown
        notificationDisplayManager.setNotificationNotToShow(5);
    }

    @Override
    public String getActionBarTitleText() {
        return getString(R.string.vsr_warnings_title);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Re-enables what onResume suppressed; the two calls must stay paired or those
        // notifications remain hidden after leaving.
        notificationDisplayManager.setNotificationToShow(5);
    }

    /**
     * With no selected vehicle or no status, nothing is set, and both views keep the visibility
     * from the layout.
     */
    private void showWarnings() {
        Vehicle selectedVehicle = AccountUtils.getVehicleIfSelected(mAccountManager);
        if (selectedVehicle != null) {
            L.d("showing warnings … vehicle present… (%s)", selectedVehicle.getVehicleIdentificationNumber().getIdentifier());
            VehicleStatus status = selectedVehicle.getStatus();
            if (status != null) {
                List<KombiWarning> filteredWarningList = new ArrayList<>();
                for (KombiWarning warning : status.getWarningList()) {
                    Drawable warningIcon = VehicleStatusHelper.getWarningIcon(this, warning);
                    String warningText = ResourceUtil.resolveStringKey(this, warning.getWarningTextId());
                    // Example: a warning whose icon resolves but whose text key resolves to a
                    // blank string is dropped, so the list and its count can be smaller than the
                    // raw warning list.
                    if (warningIcon != null && !StringUtil.isBlank(warningText)) {
                        filteredWarningList.add(warning);
                    }
                }

                WarningListAdapter adapter = new WarningListAdapter(this, filteredWarningList);
                mWarningsListView.setAdapter(adapter);

                // An empty filtered list shows the empty text and hides the list, even when the
                // raw list had entries.
                if (filteredWarningList.isEmpty()) {
                    mEmptyListTextView.setVisibility(View.VISIBLE);
                    mWarningsListView.setVisibility(View.GONE);
                } else {
                    mEmptyListTextView.setVisibility(View.GONE);
                    mWarningsListView.setVisibility(View.VISIBLE);
                }
            }
        }
    }
}
