/*
 * Declares the tracking contract: callers report a view or an action by integer id, passing a
 * Context, and each overload adds optional detail such as an event id, a result string or a format
 * argument for the view name.
 */
package de.evrirel.mmiapp.tracking;

import android.content.Context;

public abstract class AbstractTrackingUtil {

    /**
     * The simplest view overload; TrackingUtil implements this and every other overload with an
     * empty body.
     */
    public abstract void trackViewIfEnabled(Context pContext, int pViewNameId);
    /**
     * Adds a string argument used alongside the view name id.
     */
    public abstract void trackViewIfEnabled(Context pContext, int pViewNameId, String pViewNameFormatArg);

    public abstract void trackActionIfTrackingEnabled(final Context pContext, final int pActionId,
                                                      final int pViewNameId);

    public abstract void trackActionIfTrackingEnabled(final Context pContext, final int pActionId,
                                                      final int pEventId, final int pViewNameId);

    public abstract void trackActionIfTrackingEnabled(final Context pContext, final int pActionId,
                                                      final int pEventId, final String pResult,
                                                      final int pViewNameId);

    /**
     * The widest action overload, carrying every optional piece at once.
     */
    public abstract void trackActionIfTrackingEnabled(final Context pContext,
                                                      final int pActionId,
                                                      final int pEventId,
                                                      final String pResult,
                                                      final int pViewNameId,
                                                      final String pViewNameFormatArg);

    public abstract void trackActionIfTrackingEnabled(final Context pContext, final int pActionId,
                                                      final String pResult, final int pViewNameId);
}
