/*
 * Adapts the shared profile list to speed alert definitions. It supplies one icon for every row
 * and a second line that shows either the curfew label or the speed limit. It also sets its own
 * fixed cap on the number of items.
 */
package de.evrirel.mmiapp.grauedienste.speedalert.adapters;

import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.bralator.sdk.backendconnector.vehicle.nar.speedalert.SpeedAlertDefinition;
import com.bralator.sdk.ui.util.LongPressActionModeCallback;
import com.bralator.sdk.utility.injection.DaggerHelper;

import de.evrirel.mmiapp.R;
import de.evrirel.mmiapp.grauedienste.nar.adapter.NarProfilesListAdapter;
import de.evrirel.mmiapp.shareddata.AudiMeasurementsUtil;

import java.util.ArrayList;

public class SpeedAlertProfilesListAdapter extends NarProfilesListAdapter<SpeedAlertDefinition> {

	/**
	 * This cap on list items is separate from pMaximumNumberOfActiveProfiles, which is passed to
	 * the base class.
	 */
	private static final int SPEED_ALERT_PROFILES_LIMIT = 5; 
	
	public SpeedAlertProfilesListAdapter(FragmentActivity pActivity, int pMaximumNumberOfActiveProfiles, LongPressActionModeCallback
			pSpeedAlertActionModeCallback, ItemLimitReachedInterface pItemLimitReachedInterface, TrackingInterface trackingInterface,
											ArrayList<SpeedAlertDefinition> pProfilesList, boolean pSaveProfileNotAllowed) {
		// The base constructor takes the save-not-allowed flag before the list, which is the
		// reverse of this constructor's parameter order.
		super(pActivity, pMaximumNumberOfActiveProfiles, pSpeedAlertActionModeCallback, pItemLimitReachedInterface, trackingInterface,
				pSaveProfileNotAllowed, pProfilesList);
		// Dependencies are injected only after the base constructor has finished.
		DaggerHelper.inject(this);
	}

	@Override
	protected int getIconResource(int pPosition) {
		return R.drawable.sa_tile_icon_profiles;
	}

	@Override
	protected void setLine2(TextView pTextView, int pPosition) {
		SpeedAlertDefinition speedAlertDefinition = mProfilesList.get(pPosition);
		// A curfew profile shows a fixed label instead of a speed, so its stored limit is never
		// shown as a value.
		if (speedAlertDefinition.isCurfewAlertActive()) {
			pTextView.setText(R.string.sa_curfew);
		} else {
            // The limit is stored in km/h and formatted with a unit for the view's context.
            pTextView.setText(
                    AudiMeasurementsUtil.formatSpeedWithUnit(pTextView.getContext(), speedAlertDefinition.getSpeedLimitInKmh()));
        }
	}

	@Override
	protected int getItemCountLimit() {
		return SPEED_ALERT_PROFILES_LIMIT;
	}
}
