package de.evrirel.mmiapp.legals.tracking;

import android.content.Context;

import de.evrirel.mmiapp.R;
import de.evrirel.mmiapp.tracking.TrackingUtil;

/**
 * The tracking handler for Legals.<br>
 */
public class LegalsTrackingHandler
{

    /**
     * private constructor
     */
    private LegalsTrackingHandler()
    {
        /* just a holder */
    }

    /**
     * This method returns the singleton instance of this class.
     *
     * @return the singleton instance
     */
    public static LegalsTrackingHandler getInstance()
    {
        // Holder idiom: Java's class-initialization rules create the instance exactly once, on the
        // first call, without explicit locking.
        return SingletonHolder.INSTANCE;
    }

    /**
     * Handles the view tracking for the first level of legals information: List screens are displayed
     *
     * @param pContext
     *            a context used for tracking
     */
    public void trackListView(final Context pContext)
    {
        // Tracks only when tracking is enabled. The view id is the string resource for the legals
        // list screen.
        TrackingUtil.getInstance().trackViewIfEnabled(pContext, R.string.tracking_view_legal_list);
    }

    /**
     * SingletonHolder is loaded on the first execution of getInstance(), not before.
     */
    private static class SingletonHolder
    {
        private static final LegalsTrackingHandler INSTANCE = new LegalsTrackingHandler();
    }

}
