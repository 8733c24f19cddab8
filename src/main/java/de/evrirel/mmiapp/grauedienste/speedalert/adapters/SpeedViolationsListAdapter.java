/*
 * Builds the message text for each speed alert violation row in the shared violations list. The
 * text depends on the alert type: a start message uses only the speed limit, and an end message
 * adds how long the limit was exceeded. Every row gets the same icon.
 */
package de.evrirel.mmiapp.grauedienste.speedalert.adapters;

import android.content.Context;

import com.bralator.sdk.backendconnector.vehicle.nar.AbstractNarAlert;
import com.bralator.sdk.backendconnector.vehicle.nar.speedalert.SpeedAlertAlert;
import com.bralator.sdk.ui.util.LongPressActionModeCallback;
import com.bralator.sdk.utility.util.DateUtils;

import de.evrirel.mmiapp.R;
import de.evrirel.mmiapp.grauedienste.nar.adapter.NarViolationsListAdapter;
import de.evrirel.mmiapp.shareddata.AudiMeasurementsUtil;

import java.util.List;

public class SpeedViolationsListAdapter extends NarViolationsListAdapter<SpeedAlertAlert> {

    public SpeedViolationsListAdapter(Context pContext, List<SpeedAlertAlert> pAlertList, LongPressActionModeCallback
            pLongPressActionModeCallback, boolean deleteViolationAllowed) {
        super(pContext, pAlertList, pLongPressActionModeCallback, deleteViolationAllowed);
    }

    @Override
    protected CharSequence getText(SpeedAlertAlert pSpeedAlert, Context pContext) {
        String speedLimit = AudiMeasurementsUtil.formatSpeedWithUnit(pContext, pSpeedAlert.getSpeedLimitInKmh());
        // The duration is given in seconds and converted to milliseconds before formatting; for
        // example, 90 seconds becomes 90000 ms and is then shown as hours, minutes and seconds. It
        // is computed even for start alerts, which do not use it.
        String durationText = String.valueOf(DateUtils.formatToHoursMinutesAndSeconds(DateUtils.convertSecondsToMillis(pSpeedAlert
                .getDurationOfExceedingInSeconds()), pContext));
        String firstLine = "";
        // A null alert type skips the switch, and a type other than the two cases leaves the text
        // empty.
        if (pSpeedAlert.getAlertType() != null) {
            switch (pSpeedAlert.getAlertType()) {
                case "START_EXCEEDING":
                    String startExceedingMessage = pContext.getString(R.string.sa_alert_violation_message_begin, String.valueOf(speedLimit));
                    firstLine = startExceedingMessage;
                    break;
                case "END_EXCEEDING":
                    // The end-of-exceeding message takes two arguments, the speed limit and then
                    // the duration.
                    String endExceedingMessage = pContext.getString(R.string.sa_alert_violation_message_end, speedLimit, durationText);

                    firstLine = endExceedingMessage;
                    break;
            }
        }
        // An empty string is returned whenever no case matched.
        return firstLine;
    }

    @Override
    protected int getIconDrawableId(AbstractNarAlert pAlert) {
        // The icon does not depend on the alert.
        return R.drawable.sa_violation_item;
    }
}
