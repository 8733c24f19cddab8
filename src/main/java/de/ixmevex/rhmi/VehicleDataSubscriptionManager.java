package de.ixmevex.rhmi;

import de.ixmevex.logger.L;
import de.ixmevex.rhmi.client.vehicle.VehicleData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;

import org.greenrobot.eventbus.EventBus;

/**
 * <p>
 * The Class VehicleDataSubscriptionManager.
 * </p>
 */
public class VehicleDataSubscriptionManager {

    /**
     * <p>
     * The Interface Subscriber.
     * </p>
     */
    public interface Subscriber {

        /**
         * On vehicle data received.
         *
         * @param data  the data
         * @param value the value
         */
        public void onVehicleDataReceived(VehicleData data, String value);
    }

    /**
     * <p>
     * The Class DataSubscription.
     * </p>
     */
    private static class DataSubscription {

        /**
         * The subscriber.
         */
        public final Subscriber subscriber;

        /**
         * The interval.
         */
        public final int interval;

        /**
         * Instantiates a new data subscription.
         *
         * @param dataContext the subscriber
         * @param interval    the interval
         */
        public DataSubscription(Subscriber dataContext, int interval) {

            this.subscriber = dataContext;
            this.interval = interval;
        }
    }

    /**
     * <p>
     * The Class DataSubscriptionUpdatedEvent.
     * </p>
     */
    protected static class DataSubscriptionUpdatedEvent {

        /**
         * The data.
         */
        public final VehicleData data;

        /**
         * Instantiates a new data subscription updated event.
         *
         * @param data the data
         */
        public DataSubscriptionUpdatedEvent(VehicleData data) {

            this.data = data;
        }
    }

    /**
     * <p>
     * The Class DataOnetimeRequestEvent.
     * </p>
     */
    protected static class DataOnetimeRequestEvent {

        /**
         * The data.
         */
        public final VehicleData data;

        public DataOnetimeRequestEvent(VehicleData data) {

            this.data = data;
        }
    }

    /**
     * The lazy subscription manager holder.
     */
    private static class LazyHolder {

        /**
         * The holder idiom creates the instance on the first getInstance call, and JVM class
         * initialization guarantees it is built exactly once, even across threads.
         */
        private static final VehicleDataSubscriptionManager INSTANCE = new VehicleDataSubscriptionManager();
    }

    /**
     * Gets the single instance of VehicleDataSubscriptionManager.
     *
     * @return single instance of VehicleDataSubscriptionManager
     */
    public static VehicleDataSubscriptionManager getInstance() {

        return LazyHolder.INSTANCE;
    }

    /**
     * The subscription map.
     */
    private HashMap<VehicleData, List<DataSubscription>> subscriptionMap = new HashMap<>();

    /**
     * The onetime requests.
     */
    private HashMap<VehicleData, Queue<Subscriber>> onetimeRequests = new HashMap<>();

    /**
     * The available values.
     */
    private HashMap<VehicleData, Integer> availableValues = new HashMap<>();

    /**
     * The data cache.
     */
    private HashMap<VehicleData, String> dataCache = new HashMap<>();

    /**
     * Instantiates a new vehicle data subscription manager.
     */
    private VehicleDataSubscriptionManager() {

    }

    /**
     * Each call appends a new entry per type, even for a subscriber already registered, so a
     * duplicate subscription delivers every value twice. A null context throws at the log line
     * before anything is added for that type.
     */
    public synchronized void subscribe(Subscriber context, int interval, VehicleData... data) {

        for (VehicleData type : data) {

            L.d("Adding subscription of '%s' for subscriber %s in interval %s", type, context.toString(), interval);

            List<DataSubscription> subscriptions = subscriptionMap.get(type);
            if (subscriptions == null) {
                subscriptions = new ArrayList<>();
                subscriptionMap.put(type, subscriptions);
            }
            // The interval is kept per entry, and the smallest across all entries is what
            // getSmallestSubscriptionInterval reports.
            subscriptions.add(new DataSubscription(context, interval));
            // check if it is already in cache
            if (dataCache.containsKey(type)) {
                L.d("Dispatch cached vehicle data for '%s' to %s", type, context.toString());
                // The cached value is delivered synchronously on the caller's thread while the
                // monitor is held, and before the subscription change is announced.
                dispatchVehicleDataToApplication(context, type, dataCache.get(type));
            }

            // Announced after the entry is added, so listeners reading
            // getSmallestSubscriptionInterval already see the new interval.
            notifySubscriptionChanged(type);
        }
    }

    /**
     * Removes every entry of the subscriber for each given type, whatever its interval. The list
     * stays in the map even when empty, and the change is announced whenever a list existed,
     * whether or not anything was removed.
     */
    public synchronized void unsubscribe(Subscriber context, VehicleData... data) {

        for (VehicleData type : data) {

            L.d("Removing subscription of '%s' for application %s", type, context.toString());

            List<DataSubscription> subscriptions = subscriptionMap.get(type);
            if (subscriptions == null) {
                continue;
            }
            // Removal goes through the iterator; removing from the list directly inside the loop
            // would throw ConcurrentModificationException.
            Iterator<DataSubscription> iterator = subscriptions.iterator();
            while (iterator.hasNext()) {
                DataSubscription request = iterator.next();
                if (request.subscriber.equals(context)) {
                    iterator.remove();
                }
            }

            notifySubscriptionChanged(type);
        }
    }

    /**
     * Unsubscribes from all data
     *
     * @param context the context
     */
    public synchronized void unsubscribeAll(Subscriber context) {

        L.d("Removing all subscriptions for application: %s", context.toString());

        // Only list contents change here, never the map's keys, so iterating keySet stays valid.
        for (VehicleData type : subscriptionMap.keySet()) {
            List<DataSubscription> subscriptions = subscriptionMap.get(type);
            boolean updated = false;
            Iterator<DataSubscription> iterator = subscriptions.iterator();
            while (iterator.hasNext()) {
                DataSubscription request = iterator.next();
                if (request.subscriber.equals(context)) {
                    iterator.remove();
                    updated = true;
                }
            }
            if (updated) {
                // Posted only for types that actually lost an entry. Because it posts directly
                // rather than via notifySubscriptionChanged, longitude and latitude changes are
                // announced here too.
                EventBus.getDefault().post(new DataSubscriptionUpdatedEvent(type));
            }
        }
    }

    /**
     * Requests the data once (only the next dispatched value is delivered to the subscriber)
     *
     * @param context the context
     * @param types   the types
     */
    public synchronized void request(Subscriber context, VehicleData... types) {

        // Every call enqueues the subscriber again and posts a request event, so requesting twice
        // before the next value delivers that value twice.
        for (VehicleData type : types) {

            L.d("Adding onetime request of '%s' for application %s", type, context.toString());

            Queue<Subscriber> requests = onetimeRequests.get(type);
            if (requests == null) {
                requests = new LinkedList<>();
                onetimeRequests.put(type, requests);
            }

            requests.add(context);

            EventBus.getDefault().post(new DataOnetimeRequestEvent(type));
        }
    }

    /**
     * Gets the available values with minimum interval.
     *
     * @return the available values with minimum interval
     */
    public Map<VehicleData, Integer> getAvailableValuesWithMinimumInterval() {

        // Returns the backing map itself, not a copy, so later addAvailableValue calls are visible
        // through it.
        return availableValues;
    }

    /**
     * Dispatches a vehicle data to all registered applications.
     *
     * @param data  the data
     * @param value the value
     */
    protected synchronized void dispatchVehicleData(VehicleData data, String value) {

        // update cache
        dataCache.put(data, value);

        // dispatch to subscribed applications
        List<DataSubscription> subscriptions = subscriptionMap.get(data);
        // The cache is written first, so a later subscribe receives this value immediately.
        // Callbacks run under the monitor, which is reentrant. A callback must not subscribe or
        // unsubscribe for this same type, because that would change the list this loop is
        // iterating.
        if (subscriptions != null) {
            for (DataSubscription request : subscriptions) {
                dispatchVehicleDataToApplication(request.subscriber, data, value);
            }
        }

        // dispatch to requesting applications
        Queue<Subscriber> requests = onetimeRequests.get(data);
        if (requests != null) {
            // One-time requesters are served after regular subscribers, in request order. Draining
            // the queue ensures each request gets exactly one value; the empty queue stays in the
            // map.
            while (!requests.isEmpty()) {
                Subscriber context = requests.poll();
                dispatchVehicleDataToApplication(context, data, value);
            }
        }
    }

    /**
     * Dispatch vehicle data to application.
     *
     * @param context the context
     * @param data    the data
     * @param value   the value
     */
    private void dispatchVehicleDataToApplication(Subscriber context, VehicleData data, String value) {

        context.onVehicleDataReceived(data, value);
    }

    /**
     * Dispatch a vehicle data change.
     *
     * @param data  the data to update
     * @param value the value to set.
     */
    @Deprecated
    public void mockDispatchVehicleData(VehicleData data, String value) {

        // Uses the real dispatch path, so the mocked value is also cached and consumes pending
        // one-time requests.
        dispatchVehicleData(data, value);
    }

    /**
     * Checks for subscription only.
     *
     * @param type the type
     * @return true, if successful
     */
    protected synchronized boolean hasSubscription(VehicleData type) {

        List<DataSubscription> requests = subscriptionMap.get(type);
        // A type whose subscribers were all removed still has an empty list, which counts as no
        // subscription.
        return (requests != null && requests.size() > 0);

    }

    /**
     * Gets the smallest subscription interval of all registered subscriptions.
     *
     * @param type the type
     * @return the smallest subscription interval
     */
    protected synchronized int getSmallestSubscriptionInterval(VehicleData type) {

        // Integer.MAX_VALUE is returned when there are no entries, so callers must treat it as
        // meaning none. For intervals 500, 100 and 1000, the result is 100.
        int interval = Integer.MAX_VALUE;

        List<DataSubscription> requests = subscriptionMap.get(type);
        if (requests != null) {
            for (DataSubscription request : requests) {
                if (request.interval < interval) {
                    interval = request.interval;
                }
            }
        }

        return interval;
    }

    /**
     * Adds the available value.
     *
     * @param type           the type
     * @param minimumBSDRate the minimum bsd rate
     */
    protected void addAvailableValue(VehicleData type, int minimumBSDRate) {

        // A later call for the same type overwrites the earlier rate.
        availableValues.put(type, minimumBSDRate);
    }

    /**
     * Restore subscriptions.
     */
    protected void restoreSubscriptions() {

        L.d("Restoring subscriptions");

        // Re-announces, in enum order, every type that ever had a list, including lists emptied by
        // unsubscribe. Longitude and latitude are still filtered out by notifySubscriptionChanged.
        for (VehicleData type : VehicleData.values()) {
            if (subscriptionMap.containsKey(type)) {
                notifySubscriptionChanged(type);
                L.i("Restored subscription for: " + type.toString());
            }
        }
    }

    private void notifySubscriptionChanged(VehicleData type) {
        // changes of longitude and latitude subscriptions are not announced
        if(type != VehicleData.CURRENT_LONGITUDE && type != VehicleData.CURRENT_LATITUDE) {
            EventBus.getDefault().post(new DataSubscriptionUpdatedEvent(type));
        }
    }
}
