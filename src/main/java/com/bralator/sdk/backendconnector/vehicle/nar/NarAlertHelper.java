package com.bralator.sdk.backendconnector.vehicle.nar;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * {@link NarAlertHelper} providing some helper methods for NAR alerts
 */
public class NarAlertHelper {

    /**
     * Limit for the number of alerts we store in our local cache
     */
    public static final int ALERT_LIMIT_DEFAULT = Integer.MAX_VALUE;

    /**
     * Marks all passed alerts as read
     *
     * @param pAlerts list of alerts to mark as read
     */
    public static void markAllAlertsAsRead(List<? extends AbstractNarAlert> pAlerts) {

        // Changes the given alert objects in place. Nothing is copied, so every holder of these
        // alerts sees them as read.
        for (AbstractNarAlert alert : pAlerts) {
            alert.setUnread(false);
        }
    }

    /**
     * Returns a sublist of all unread alerts in the given list
     *
     * @param pAlerts list to take the unread alerts from
     * @return list of unread alerts
     */
    public static List<? extends AbstractNarAlert> getUnreadAlerts(List<? extends AbstractNarAlert> pAlerts) {

        // A new list is returned that keeps the input order. The input list is not modified, but
        // the alert objects are shared with it.
        List<AbstractNarAlert> unreadAlerts = new ArrayList<>();
        for (AbstractNarAlert alert : pAlerts) {
            if (alert.isUnread()) {
                unreadAlerts.add(alert);
            }
        }

        return unreadAlerts;
    }

    /**
     * Synchronizes the given list of old alerts with the new list: alerts of the old list that are no longer
     * contained in the new list are removed, alerts of the new list not yet contained in the old list are
     * inserted at the front, and the result is shortened to {@link #ALERT_LIMIT_DEFAULT} entries.
     *
     * @param pOldAlerts list to be kept
     * @param pNewAlerts list to take new alerts from
     */
    public static <T> void syncNewAlertsWithOldAlerts(List<T> pOldAlerts, List<T> pNewAlerts) {
        //First remove all alerts not in the new alert list anymore but are in the old list
        Iterator<T> oldAlertIterator = pOldAlerts.iterator();
        // Removal goes through the iterator, so the list can shrink during the loop without a
        // ConcurrentModificationException. Matching uses equals, which for the alerts compares
        // only ids. pOldAlerts must be modifiable.
        while (oldAlertIterator.hasNext()) {
            if (!pNewAlerts.contains(oldAlertIterator.next())) {
                oldAlertIterator.remove();
            }
        }

        //Next add all new alerts not already in the old list
        for (T alert : pNewAlerts) {
            // This step runs after the removal, so contains only checks surviving entries. Each
            // new alert goes to index 0, which leaves them in reverse order: old [X] and new [X,
            // A, B] give [B, A, X].
            if (!pOldAlerts.contains(alert)) {
                pOldAlerts.add(0, alert);
            }
        }

        //The last thing is to shorten the resulting list to the number in ALERT_LIMIT_DEFAULT
        while (pOldAlerts.size() > ALERT_LIMIT_DEFAULT) {
            // size() is an int, so while the limit is Integer.MAX_VALUE this loop never runs. With
            // a lower limit it trims from the end, where the entries kept from the old list sit.
            pOldAlerts.remove(pOldAlerts.size() - 1);
        }
    }
}
