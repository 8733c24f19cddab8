/*
 * Provides the single TrackingUtil instance that fulfils the tracking contract by doing nothing:
 * every view and action overload returns immediately, ignoring its Context, ids and strings.
 */
package de.evrirel.mmiapp.tracking;

import android.content.Context;

public class TrackingUtil extends AbstractTrackingUtil {

    // Holder for lazy, thread-safe initialization of the singleton.
    private static class SingletonHolder {
        /**
         * Created when getInstance first touches the holder class, because the JVM initializes a
         * class only once.
         */
        private static final TrackingUtil INSTANCE = new TrackingUtil();
    }

    public static TrackingUtil getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Private so that getInstance is the only way to obtain an instance.
     */
    private TrackingUtil() {
    }

    @Override
    public void trackViewIfEnabled(Context pContext, int pViewNameId) {

    }

    @Override
    public void trackViewIfEnabled(Context pContext, int pViewNameId, String pViewNameFormatArg) {

    }

    @Override
    public void trackActionIfTrackingEnabled(Context pContext, int pActionId, String pResult, int pViewNameId) {

    }

    @Override
    public void trackActionIfTrackingEnabled(Context pContext, int pActionId, int pViewNameId) {

    }

    @Override
    public void trackActionIfTrackingEnabled(Context pContext, int pActionId, int pEventId, int pViewNameId) {

    }

    @Override
    public void trackActionIfTrackingEnabled(Context pContext, int pActionId, int pEventId, String pResult, int pViewNameId) {

    }

    @Override
    public void trackActionIfTrackingEnabled(Context pContext, int pActionId, int pEventId, String pResult, int pViewNameId, String pViewNameFormatArg) {
    }
}
