/*
 * Detects a shake gesture from three-axis sensor events and opens FeedbackDialog as an activity.
 * Events are sampled only when more than 100 ms have passed since the last sample. A sample counts
 * as a force when its summed axis values change fast enough. Forces more than 500 ms apart restart
 * the count. A third force launches the dialog unless one was launched in the last 5 seconds.
 */
package de.evrirel.mmiapp.debug;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

import com.bralator.sdk.utility.logger.L;

/**
 * Listener which will handle the sensor events of shaking the device to open up the {@link FeedbackDialog}
 *
 */
public class ShakeEventListener implements SensorEventListener {

    private static final int FORCE_THRESHOLD = 1500;
    private static final int TIME_THRESHOLD = 100;
    private static final int SHAKE_TIMEOUT = 500;
    private static final int SHAKE_DURATION = 5000;
    private static final int SHAKE_COUNT = 3;

    /**
     * Each starts at -1, so the first sample is compared against a summed value of -3.
     */
    private float mLastX = -1.0f, mLastY = -1.0f, mLastZ = -1.0f;
    private long mLastShake;
    private long mLastForce;
    private int mShakeCount;
    private long mLastTime;
    private final Context mContext;

    public ShakeEventListener(Context pContext) {
        this.mContext = pContext;
        mShakeCount = 0;
    }

    @Override
    public void onSensorChanged(SensorEvent pSensorEvent) {
        long now = System.currentTimeMillis();

        // reset the count, if the time between last and current split is greater than the timeout
        if ((now - mLastForce) > SHAKE_TIMEOUT) {
            mShakeCount = 0;
        }

        float x, y, z;
        x = pSensorEvent.values[0];
        y = pSensorEvent.values[1];
        z = pSensorEvent.values[2];

        // Samples within 100 ms of the last kept sample are ignored, so the previous values and
        // time stay as the baseline.
        if ((now - mLastTime) > TIME_THRESHOLD) {
            long diff = now - mLastTime;
            // The change of x+y+z per millisecond is scaled by 10000; for example, a change of 20
            // over 120 ms gives about 1667, which is above the 1500 threshold.
            float speed = Math.abs(x + y + z - mLastX - mLastY - mLastZ) / diff * 10000;
            if (speed > FORCE_THRESHOLD) {
                L.v("shake recognized with a movement change of %s and speed of %s",
                        Math.abs(x + y + z - mLastX - mLastY - mLastZ), speed);
                mShakeCount++;
                // It also needs more than 5000 ms since the last launch; mLastShake starts at 0,
                // so the first qualifying shake passes.
                if (mShakeCount >= SHAKE_COUNT && (now - mLastShake) > SHAKE_DURATION) {
                    L.d("shake for gem accepted");
                    mLastShake = now;
                    mShakeCount = 0;
                    Intent intent = new Intent(mContext, FeedbackDialog.class);
                    // mContext is only a Context, and starting an activity from a non-Activity
                    // context needs the new-task flag.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent);
                }
                // This is set only when a force is detected, so the 500 ms reset is measured
                // between successive forces.
                mLastForce = now;
            }
            mLastTime = now;
            mLastX = x;
            mLastY = y;
            mLastZ = z;
        }
    }

    @Override
    public void onAccuracyChanged(Sensor pSensor, int pAccuracy) {
        // not needed
    }
}
