/*
 * Concrete receiver for pushes of the "rclima_v1" service; it inherits all handling and only fixes
 * the service id.
 */
package de.evrirel.mmiapp.grauedienste.rpc.notification;

public class RemotePreTripClimatizationElPushNotificationBroadcastReceiver extends RemotePreTripClimatizationPushNotificationBroadcastReceiver {

    public RemotePreTripClimatizationElPushNotificationBroadcastReceiver() {
        super("rclima_v1");
    }
}
