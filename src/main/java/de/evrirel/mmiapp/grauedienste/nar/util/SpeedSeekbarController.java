/*
 * Drives a speed seek bar found inside a given parent view. setUpSeekBar stores the bar and the
 * speed text, fills the unit and min/max labels in the current measurement unit, and maps speeds
 * onto the bar as offsets from the minimum. Speeds are passed in km/h and converted only for
 * display. setSpeedText, setSeekbarActive and setProgress do nothing until setUpSeekBar has stored
 * the views. Progress values reaching the given listener are offsets from the minimum speed, not
 * speeds.
 */
package de.evrirel.mmiapp.grauedienste.nar.util;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bralator.sdk.utility.util.MeasurementUnitsUtil;

import de.evrirel.mmiapp.R;
import de.evrirel.mmiapp.shareddata.AudiMeasurementsUtil;

public class SpeedSeekbarController {

    /**
     * With these bounds the bar has 140 steps of one km/h; the default of 48 sits at progress 43.
     */
    public static final int MIN_SPEED_IN_KMH = 5;
    //145 km/h is 90 mph
    public static final int MAX_SPEED_IN_KMH = 145;
    public static final int DEFAULT_SPEED_IN_KMH = 48;

    /**
     * Used for resource strings, unit conversion and thumb drawables.
     */
    private final Context mContext;

    private SeekBar mSpeedSeekbar;

    private TextView mSpeedText;

    public SpeedSeekbarController(Context pContext) {
        mContext = pContext;
    }


    public void setUpSeekBar(SeekBar.OnSeekBarChangeListener pChangeListener, View pParentView,
                             int pMinSpeed, int pMaxSpeed, int pCurrentProgress) {

        TextView unitText = (TextView) pParentView.findViewById(R.id.nar_seekbar_speed_unit_text);
        // Kept in a field because setSpeedText updates it later; the other labels are set once
        // here.
        mSpeedText = (TextView) pParentView.findViewById(R.id.nar_seekbar_speed_text);
        TextView minValueText = (TextView) pParentView.findViewById(R.id.nar_seekbar_min_value_text);
        TextView maxValueText = (TextView) pParentView.findViewById(R.id.nar_seekbar_max_value_text);
        mSpeedSeekbar = (SeekBar) pParentView.findViewById(R.id.nar_seekbar);

        unitText.setText(MeasurementUnitsUtil.getSpeedUnitStringForCurrentMeasurementUnit(mContext));
        minValueText.setText(AudiMeasurementsUtil.formatSpeedWithUnit(mContext, pMinSpeed));
        maxValueText.setText(AudiMeasurementsUtil.formatSpeedWithUnit(mContext, pMaxSpeed));
        // Progress runs from 0 to max minus min. For example, 5 and 145 km/h give a max of 140, so
        // progress is an offset from pMinSpeed, not a speed; pCurrentProgress is the speed.
        mSpeedSeekbar.setMax(pMaxSpeed - pMinSpeed);
        mSpeedSeekbar.setProgress(pCurrentProgress - pMinSpeed);
        // Shows pCurrentProgress itself, converted, rather than the offset written to the bar.
        setSpeedText(pCurrentProgress);
        mSpeedSeekbar.setOnSeekBarChangeListener(pChangeListener);

    }

    /**
     * pSpeed is in km/h; it is converted to the current unit and rounded to a whole number, so a
     * converted 29.8 shows as 30.
     */
    public void setSpeedText(int pSpeed) {
        if (mSpeedText != null) {
            mSpeedText.setText(String.valueOf(Math.round(AudiMeasurementsUtil
                    .convertKmHToCurrentUnit(mContext,
                            pSpeed))));
        }
    }

    /**
     * Disabling stops the user from dragging, and the white or gray thumb shows the state.
     */
    public void setSeekbarActive(boolean pSeekbarActive) {
        if (mSpeedSeekbar != null) {
            mSpeedSeekbar.setEnabled(pSeekbarActive);
            if (pSeekbarActive) {

                mSpeedSeekbar.setThumb(ContextCompat.getDrawable(mContext, R.drawable
                        .nar_seekbar_thumb_white));
            } else {
                mSpeedSeekbar.setThumb(ContextCompat.getDrawable(mContext, R.drawable
                        .nar_seekbar_thumb_gray));
            }
        }
    }

    /**
     * pProgress is written unchanged, so it must already be an offset; with a minimum of 5, a
     * speed of 48 needs 43.
     */
    public void setProgress(int pProgress) {
        if (mSpeedSeekbar != null) {
            mSpeedSeekbar.setProgress(pProgress);
        }
    }

}
