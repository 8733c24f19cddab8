/*
 * Turns valet alert entries into the icon, title and body text that the shared violations list
 * layout shows. getItemTitle and getText both pick their string from the alert's type. There are
 * four known types: the start and end of speeding, and entering and leaving the area. Any other
 * type gets the texts for leaving the area. getText may add a second line with the duration.
 */
package de.evrirel.mmiapp.grauedienste.valetalert.adapter;

import android.content.Context;

import com.bralator.sdk.backendconnector.vehicle.nar.AbstractNarAlert;
import com.bralator.sdk.backendconnector.vehicle.nar.valetalert.ValetAlertAlert;
import com.bralator.sdk.ui.evo.util.AudiDateUtils;
import com.bralator.sdk.ui.util.LongPressActionModeCallback;
import com.bralator.sdk.utility.util.StringUtil;

import de.evrirel.mmiapp.R;
import de.evrirel.mmiapp.grauedienste.nar.adapter.NarViolationsListAdapter;

import java.util.List;

/**
 * Adapter class that includes valet alert specific information into the layout provided by
 * NarViolationsListAdapter.
 */
public class ValetAlertViolationsListAdapter extends NarViolationsListAdapter {

    /**
     * Kept from the constructor and used only for the duration line; the violation texts use the
     * Context that is passed in on each call.
     */
    private final Context mContext;


    public ValetAlertViolationsListAdapter(final Context pContext,
                                           final List<ValetAlertAlert> pAlertList,
                                           final LongPressActionModeCallback pLongPressActionModeCallback,
                                           final boolean deleteViolationAllowed) {
        super(pContext, pAlertList, pLongPressActionModeCallback, deleteViolationAllowed);
        this.mContext = pContext;
    }

    @Override
    protected int getIconDrawableId(final AbstractNarAlert pAlert) {
        // Every valet alert row gets the same icon, whatever its type.
        return R.drawable.va_violation_item;
    }

    @Override
    protected CharSequence getText(final AbstractNarAlert pAlert, final Context pContext) {
        // Items are expected to be ValetAlertAlert, as in the constructor's list type; any other
        // alert would make this cast throw ClassCastException.
        final ValetAlertAlert valetAlertAlert = (ValetAlertAlert) pAlert;
        final String alertType = valetAlertAlert.getAlertType();
        String durationText = "";

        // The duration is only shown for positive values and not for starting a speed violation or leaving the area.
        final int durationOfExceedingInSeconds = valetAlertAlert.getDurationOfExceedingInSeconds();
        // For example, END_EXCEEDING with 90 seconds gets a duration line, START_EXCEEDING with 90
        // seconds does not, and any type with 0 seconds does not.
        if (durationOfExceedingInSeconds > 0 && !"START_EXCEEDING".equals(alertType)
                && !"EXIT_GREENZONE".equals(alertType)) {
            final long durationOfExceedingInMillis = AudiDateUtils.convertSecondsToMillis(durationOfExceedingInSeconds);
            final String formattedDuration = AudiDateUtils.getFormattedDurationString(mContext, durationOfExceedingInMillis);
            durationText = mContext.getString(R.string.nar_violations_duration, formattedDuration);
        }

        String mainViolationText;
        // A switch on a String throws NullPointerException when the value is null, so alertType
        // must be set; the equals checks above are written so that they accept null.
        switch (alertType) {
        case "START_EXCEEDING":
            mainViolationText = pContext.getString(R.string.va_alert_speed_violation_begin_detail);
            break;
        case "END_EXCEEDING":
            mainViolationText = pContext.getString(R.string.va_alert_speed_violation_end_detail);
            break;
        case "ENTER_GREENZONE":
            mainViolationText = pContext.getString(R.string.va_alert_area_violation_enter_detail);
            break;
        case "EXIT_GREENZONE":
        // Unknown types share the leave-area text, so every alert gets a main line.
        default:
            mainViolationText = pContext.getString(R.string.va_alert_area_violation_leave_detail);
            break;
        }

        // The duration stays empty unless the check above set it, so in that case the body is only
        // the single violation line.
        if (!StringUtil.isBlank(durationText)) {
            mainViolationText = StringUtil.concatStringsWithSeparator(
                    StringUtil.NEWLINE, mainViolationText, durationText);
        }

        return mainViolationText;
    }

    @Override
    protected CharSequence getItemTitle(final AbstractNarAlert pAlert, final Context pContext) {
        final ValetAlertAlert valetAlertAlert = (ValetAlertAlert) pAlert;
        final String alertType = valetAlertAlert.getAlertType();
        String title;
        // The cases match getText's mapping, so the title and the body of a row always describe
        // the same event.
        switch (alertType) {
        case "START_EXCEEDING":
            title = pContext.getString(R.string.va_alert_speed_violation_begin_subject);
            break;
        case "END_EXCEEDING":
            title = pContext.getString(R.string.va_alert_speed_violation_end_subject);
            break;
        case "ENTER_GREENZONE":
            title = pContext.getString(R.string.va_alert_area_violation_enter_subject);
            break;
        case "EXIT_GREENZONE":
        default:
            title = pContext.getString(R.string.va_alert_area_violation_leave_subject);
            break;
        }
        return title;
    }
}
