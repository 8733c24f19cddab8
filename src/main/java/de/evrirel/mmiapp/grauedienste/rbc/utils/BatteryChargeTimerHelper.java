/*
 * Builds display data for battery-charge timers. Drawable resource ids are resolved at runtime
 * from a name prefix plus the timer id, and one default clock icon is used when no such drawable
 * exists. A weekday selection map is rendered into a TextView either as colored day letters or as
 * a single every-day text. All methods are static and keep no state; the Context supplies package
 * name, resources, strings and colors.
 */
package de.evrirel.mmiapp.grauedienste.rbc.utils;

import android.content.Context;
import android.content.res.Resources;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.bralator.sdk.backendconnector.vehicle.climate.DepartureTimer;
import com.bralator.sdk.backendconnector.vehicle.climate.TimerProfile;
import com.bralator.sdk.utility.logger.L;
import com.bralator.sdk.utility.util.DateUtils;

import de.evrirel.mmiapp.R;

import java.util.HashMap;

public class BatteryChargeTimerHelper {


    /**
     * Fallback returned by both icon lookups whenever Resources.getIdentifier yields 0, so callers
     * always receive a non-zero drawable id.
     */
    private static final int DEFAULT_CLOCK_ICON = R.drawable.rbc_tile_timer_icon;

    private static final String TYPE_DRAWABLE = "drawable";
    private static final String TIMER_ICON_NAME_PREFIX = "rbc_timer_icon_timer";

    /**
     * These four prefixes are followed directly by the timer id; for example, timer 3 with an
     * automatic heater source looks up rpc_list_icon_timer_auto_3.
     */
    private static final String TIMER_CLOCK_ICON_NAME_PREFIX = "rpc_list_icon_timer_clock_";
    private static final String TIMER_AUTO_ICON_NAME_PREFIX = "rpc_list_icon_timer_auto_";
    private static final String TIMER_CLIMATE_ICON_NAME_PREFIX = "rpc_list_icon_timer_climate_";
    private static final String TIMER_HEATING_ICON_NAME_PREFIX = "rpc_list_icon_timer_heating_";


    private BatteryChargeTimerHelper() {
    }

    /**
     * Looks up the drawable named prefix plus id with no separator, so id 2 gives
     * rbc_timer_icon_timer2. getIdentifier returns 0 for an unknown name, which is logged as a
     * warning and replaced by the default icon.
     */
    public static int getImageIconForTimerId(Context pContext, int pTimerId) {
        final String packageName = pContext.getPackageName();
        final Resources resources = pContext.getResources();
        final String drawableName = TIMER_ICON_NAME_PREFIX + pTimerId;

        int drawableResId = resources.getIdentifier(drawableName, TYPE_DRAWABLE, packageName);

        if (drawableResId != 0) {
            L.d("found drawable named %s", drawableName);
        } else {
            L.w("drawable named %s not found", drawableName);
            drawableResId = DEFAULT_CLOCK_ICON;
        }

        return drawableResId;
    }

    /**
     * Climatisation profiles map heater source AUXILIARY to the heating prefix, ELECTRIC to
     * climate and AUTOMATIC to auto. Any other source, and every non-climatisation profile, gets
     * the clock prefix. The name then resolves like in getImageIconForTimerId, with the same
     * default fallback.
     */
    public static int getImageIconForTimer(Context pContext, DepartureTimer pTimer) {
        final TimerProfile profile = pTimer.getTimerProfile();
        final String packageName = pContext.getPackageName();
        final Resources resources = pContext.getResources();
        final String drawableName;
        int resourceIdentifier = 0;

        if (profile.isOperationClimatisation()) {
            switch (profile.getHeaterSource()) {
                case AUXILIARY:
                    drawableName = TIMER_HEATING_ICON_NAME_PREFIX + pTimer.getTimerId();
                    break;
                case ELECTRIC:
                    drawableName = TIMER_CLIMATE_ICON_NAME_PREFIX + pTimer.getTimerId();
                    break;
                case AUTOMATIC:
                    drawableName = TIMER_AUTO_ICON_NAME_PREFIX + pTimer.getTimerId();
                    break;
                default:
                    drawableName = TIMER_CLOCK_ICON_NAME_PREFIX + pTimer.getTimerId();
                    break;
            }
            resourceIdentifier = resources.getIdentifier(drawableName, TYPE_DRAWABLE, packageName);
        } else {
            drawableName = TIMER_CLOCK_ICON_NAME_PREFIX + pTimer.getTimerId();
            resourceIdentifier = resources.getIdentifier(drawableName, TYPE_DRAWABLE, packageName);
        }

        if (resourceIdentifier != 0) {
            L.d("found drawable named %s", drawableName);
        } else {
            L.w("drawable named %s not found", drawableName);
            resourceIdentifier = DEFAULT_CLOCK_ICON;
        }

        return resourceIdentifier;
    }

    /**
     * Shows the every-day text when every value in the map is true, which includes an empty map.
     * Otherwise it writes one uppercased letter per day, Monday first, separated by two spaces.
     * Each letter is white if that day is selected and disabled-white if not.
     */
    public static void formatWeekdays(Context context, TextView textView,
                                      HashMap<DateUtils.Weekdays, Boolean> weekdaysBooleanHashMap) {
        // Check if all weekdays are set
        boolean every = true;

        for (final Boolean isSelected : weekdaysBooleanHashMap.values()) {
            if (!isSelected) {
                every = false;
                break;
            }
        }

        if (every) {
            textView.setText(R.string.amc_userinterface_weekday_view_every_day);
        } else {
            SpannableStringBuilder sb = new SpannableStringBuilder();
            String[] weekdaysLetters = getWeekdaysLetters(context, false);
            // Letters and enum values are paired by index, so the declaration order of
            // DateUtils.Weekdays must match the Monday-first order returned by getWeekdaysLetters.
            DateUtils.Weekdays[] weekdays = DateUtils.Weekdays.values();

            for (int currentDay = 0; currentDay < weekdaysLetters.length; currentDay++) {
                // The span start is taken before appending so the color covers exactly this day's
                // letters; with one-letter names, Tuesday's span runs from 3 to 4.
                int startIndexCurrentDay = sb.length();
                String weekDayName = weekdaysLetters[currentDay].toUpperCase();
                sb.append(weekDayName);

                final int color;

                if(weekdaysBooleanHashMap.get(weekdays[currentDay])) {
                    color = context.getResources().getColor(R.color.audi_White);
                } else {
                    color = context.getResources().getColor(R.color.audi_Text_White_Disabled);
                }

                final ForegroundColorSpan fcs = new ForegroundColorSpan(color);
                sb.setSpan(fcs, startIndexCurrentDay, startIndexCurrentDay + weekDayName.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

                sb.append(" ");
                sb.append(" ");
            }
            textView.setText(sb);
        }
    }

    /**
     * Fills seven localized short day names, either Sunday-first or Monday-first, and
     * formatWeekdays only requests Monday-first. The seventh write does not increment the offset,
     * so it ends at index 6.
     */
    private static String[] getWeekdaysLetters(Context context, boolean sundayAsFirstDayOfWeek) {

        final String[] shortNames = new String[7];
        int positionOffset = 0;

        if (sundayAsFirstDayOfWeek) {
            shortNames[positionOffset++] = context.getString(R.string.phev_tile_actionview_weekday_sunday);
            shortNames[positionOffset++] = context.getString(R.string.phev_tile_actionview_weekday_monday);
            shortNames[positionOffset++] = context.getString(R.string.phev_tile_actionview_weekday_tuesday);
            shortNames[positionOffset++] = context.getString(R.string.phev_tile_actionview_weekday_wednesday);
            shortNames[positionOffset++] = context.getString(R.string.phev_tile_actionview_weekday_thursday);
            shortNames[positionOffset++] = context.getString(R.string.phev_tile_actionview_weekday_friday);
            shortNames[positionOffset] = context.getString(R.string.phev_tile_actionview_weekday_saturday);
        } else {
            shortNames[positionOffset++] = context.getString(R.string.phev_tile_actionview_weekday_monday);
            shortNames[positionOffset++] = context.getString(R.string.phev_tile_actionview_weekday_tuesday);
            shortNames[positionOffset++] = context.getString(R.string.phev_tile_actionview_weekday_wednesday);
            shortNames[positionOffset++] = context.getString(R.string.phev_tile_actionview_weekday_thursday);
            shortNames[positionOffset++] = context.getString(R.string.phev_tile_actionview_weekday_friday);
            shortNames[positionOffset++] = context.getString(R.string.phev_tile_actionview_weekday_saturday);
            shortNames[positionOffset] = context.getString(R.string.phev_tile_actionview_weekday_sunday);
        }

        return shortNames;
    }
}
