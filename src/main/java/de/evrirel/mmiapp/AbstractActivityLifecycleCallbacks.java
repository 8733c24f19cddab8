/*
 * Records in the default shared preferences whether an activity is resumed, writing true under
 * STATE_APP_IN_FOREGROUND on each resume and false on each pause. On builds whose type is not
 * "release" it also listens for accelerometer shakes while an activity is resumed. The injected
 * attributes come from DaggerHelper in the constructor, so the object graph must exist before an
 * instance is made. The two sensor fields hold the pair set by the latest resume, and pause
 * unregisters that pair.
 */
package de.evrirel.mmiapp;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.bralator.sdk.utility.config.IApplicationAttributes;
import com.bralator.sdk.utility.injection.DaggerHelper;
import com.bralator.sdk.utility.logger.L;

import de.evrirel.mmiapp.debug.ShakeEventListener;

import javax.inject.Inject;

/**
 * This class can be used as an {@link Application.ActivityLifecycleCallbacks} to store in the default
 * shared preferences whether an {@link Activity} is in the foreground.
 * <p>
 * On non-release builds a shake listener is registered while an {@link Activity} is resumed.
 */
public abstract class AbstractActivityLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

    @Inject
    IApplicationAttributes mApplicationAttributes;

    private SensorManager mSensorManager;
    private ShakeEventListener mSensorListener;

    public AbstractActivityLifecycleCallbacks() {

        // Fills mApplicationAttributes, which onActivityResumed reads; without it the build-type
        // check would throw NullPointerException.
        DaggerHelper.inject(this);
    }

    @Override
    public void onActivityCreated(Activity pActivity, Bundle pSavedInstanceState) {
        // Intentionally Empty !

    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Intentionally Empty !

    }

    @Override
    public void onActivityResumed(Activity pActivity) {

        // Written as "release".equals so a null build type counts as non-release and still enables
        // the shake listener.
        if (!"release".equals(mApplicationAttributes.getBuildType())) {
            setSensorListener(pActivity);
        }

        // When one activity opens another, Android pauses the old one before resuming the new one,
        // so the flag ends as true while any activity is in front.
        PreferenceManager.getDefaultSharedPreferences(pActivity).edit()
                         .putBoolean("STATE_APP_IN_FOREGROUND", true).apply();

        L.d("enable STATE_APP_IN_FOREGROUND");
    }

    @Override
    public void onActivityPaused(Activity pActivity) {

        // Both fields stay null on release builds, where setSensorListener never runs, so this
        // guard skips unregistering there.
        if ((mSensorManager != null) && (mSensorListener != null)) {
            mSensorManager.unregisterListener(mSensorListener);
        }

        PreferenceManager.getDefaultSharedPreferences(pActivity).edit()
                         .putBoolean("STATE_APP_IN_FOREGROUND", false).apply();

        L.d("disable STATE_APP_IN_FOREGROUND");
    }

    @Override
    public void onActivityStopped(Activity pActivity) {
        // Intentionally Empty !
    }

    @Override
    public void onActivitySaveInstanceState(Activity pActivity, Bundle pOutState) {
        // Intentionally Empty !
    }

    @Override
    public void onActivityDestroyed(Activity pActivity) {
        // Intentionally Empty !
    }

    protected void setSensorListener(Activity pActivity) {

        // Each resume replaces both fields with a new listener bound to the resumed activity;
        // pause only unregisters, so the fields keep the last pair until the next resume.
        mSensorListener = new ShakeEventListener(pActivity);
        mSensorManager = (SensorManager) pActivity.getSystemService(Context.SENSOR_SERVICE);

        final boolean supported = mSensorManager.registerListener(mSensorListener, mSensorManager
                .getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                SensorManager.SENSOR_DELAY_NORMAL);

        // registerListener returns false when the listener could not be registered; the unregister
        // call makes sure the manager keeps no reference, and a warning is logged.
        if (!supported) {
            mSensorManager.unregisterListener(mSensorListener);
            L.w("Accelerometer not supported!");
        }
    }
}
