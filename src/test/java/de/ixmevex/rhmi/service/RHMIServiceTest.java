package de.ixmevex.rhmi.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import de.ixmevex.notificationkit.NotificationHelper;
import de.ixmevex.rhmi.VehicleDataSubscriptionManager;
import de.ixmevex.rhmi.client.vehicle.VehicleData;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import standin.headunit.HeadUnit;

/**
 * The README's example: the host app's part (configuration, one application seed) and
 * RHMIService started against the head-unit stand-in on this machine.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RHMIServiceTest {

    /**
     * Timeout in milliseconds for every await and poll below. When it runs out, poll returns null,
     * which fails the range comparison.
     */
    private static final long WAIT_MS = 20000;

    @Test
    public void headUnitFindsTheServiceAndPullsTheSeededApplication() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the phone is on the car's Wi-Fi; here the car is this machine
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        WifiInfo wifiInfo = ShadowWifiInfo.newInstance();
        shadowOf(wifiInfo).setInetAddress(InetAddress.getLoopbackAddress());
        shadowOf(app.getSystemService(WifiManager.class)).setConnectionInfo(wifiInfo);

        try (HeadUnit headUnit = new HeadUnit()) {
            // The head unit starts before the properties are set, so its discovery port can be
            // read for them and it is already running when the service is created.
            headUnit.start();
            // Both properties are set before buildService().create(). The finally block removes
            // them even if an assertion fails.
            System.setProperty(RHMIService.SETTING_DISCOVERY_GROUP, "127.0.0.1");
            System.setProperty(RHMIService.SETTING_DISCOVERY_PORT, String.valueOf(headUnit.getDiscoveryPort()));
            // The manager is initialized before the service is built. The proxy from
            // noNotifications() is passed in place of a real notification helper.
            RhmiApplicationManager.initialize(app, new DemoRhmiConfiguration(app), noNotifications());
            ServiceController<RHMIService> service = Robolectric.buildService(RHMIService.class).create();

            // found, connected, and the key agreed: the phone's requests come encrypted
            assertNotNull(headUnit.awaitMessage("requestAvailableValues", WAIT_MS));
            // Receiving the message is not enough: the head unit must also report that it came in
            // encrypted.
            assertTrue(headUnit.arrivedEncrypted("requestAvailableValues"));
            // Expects the lowercase form of the OEM that DemoRhmiConfiguration.getOEM() returns.
            assertEquals("audi", headUnit.getAdvertisement().getString("oem"));

            String appList = headUnit.awaitPage("/applist", WAIT_MS);
            // The message argument prints the whole fetched list if the name is missing, which
            // makes failures readable.
            assertTrue(appList, appList.contains("<name>Demo</name>"));
            String startPage = headUnit.awaitPage("/demo/main.xml", WAIT_MS);
            assertTrue(startPage, startPage.contains("<data id=\"greeting\">Hello from the phone</data>"));
            // Calls the service's own web server directly, on whatever port it bound, with an app
            // id that has no seed. The only seed is the demo one.
            HttpURLConnection unknownApp = (HttpURLConnection) new URL("http://127.0.0.1:"
                    + service.get().getWebServer().getPort() + "/unknown/main.xml").openConnection();
            assertEquals(404, unknownApp.getResponseCode());

            // The queue holds one value. A second delivery before the poll would make add throw
            // IllegalStateException inside the subscriber.
            final BlockingQueue<String> range = new ArrayBlockingQueue<>(1);
            service.get().getSubscriptionManager().request(new VehicleDataSubscriptionManager.Subscriber() {
                @Override
                public void onVehicleDataReceived(VehicleData data, String value) {
                    range.add(value);
                }
            }, VehicleData.REMAINING_RANGE);
            // Takes the first delivered remaining-range value, or null after WAIT_MS.
            assertEquals("412", range.poll(WAIT_MS, TimeUnit.MILLISECONDS));

            // The service is destroyed inside the try, so the head unit is still open while the
            // service shuts down; try-with-resources closes the head unit afterwards.
            service.destroy();
        } finally {
            System.clearProperty(RHMIService.SETTING_DISCOVERY_GROUP);
            System.clearProperty(RHMIService.SETTING_DISCOVERY_PORT);
        }
    }

    /** A notification helper without a launch activity: the service stays in the background. */
    private static NotificationHelper noNotifications() {
        // A dynamic proxy of the interface with no behaviour: every method returning int gives 0,
        // and every other method gives null.
        return (NotificationHelper) Proxy.newProxyInstance(NotificationHelper.class.getClassLoader(),
                new Class<?>[]{NotificationHelper.class}, new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) {
                        return method.getReturnType() == int.class ? 0 : null;
                    }
                });
    }
}
