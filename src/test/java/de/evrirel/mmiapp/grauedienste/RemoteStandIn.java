package de.evrirel.mmiapp.grauedienste;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;

import com.bralator.sdk.backendconnector.account.Account;
import com.bralator.sdk.backendconnector.account.AccountManager;
import com.bralator.sdk.backendconnector.config.BackendManager;
import com.bralator.sdk.backendconnector.config.IBackendConfiguration;
import com.bralator.sdk.backendconnector.connector.CarConnector;
import com.bralator.sdk.backendconnector.connector.OperationListConnector;
import com.bralator.sdk.backendconnector.vehicle.Vehicle;
import com.bralator.sdk.utility.event.EventManager;
import com.bralator.sdk.utility.injection.AndroidDaggerModule;
import com.bralator.sdk.utility.injection.DaggerHelper;
import com.bralator.sdk.utility.injection.UtilitiesDaggerModule;

import org.robolectric.RuntimeEnvironment;

import dagger.internal.BindingsGroup;
import dagger.internal.ModuleAdapter;

import de.evrirel.mmiapp.backend.MmiBackend;
import de.evrirel.mmiapp.injection.ApplicationDaggerModule;

import java.io.IOException;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import standin.backend.BackendStandIn;

/**
 * Test helper: the app's Dagger graph (as the application builds it) against the backend stand-in, with its user
 * logged on and its car selected, as the log-on and car selection screens leave them.
 */
public final class RemoteStandIn {

    public final Application app = RuntimeEnvironment.getApplication();
    public final BackendStandIn server;
    public final Vehicle vehicle;

    public RemoteStandIn() throws IOException {
        server = new BackendStandIn().start();
        DaggerHelper.initObjectGraph(new ApplicationDaggerModule(), new AndroidDaggerModule(app), new UtilitiesDaggerModule(),
                new Entries());
        // the backend setting points at this machine, as the debug menu's backend choice does
        IBackendConfiguration configuration = get(IBackendConfiguration.class);
        configuration.setBackend(new MmiBackend(server.getHost(), "fs-car", "Live", "Audi", BackendStandIn.COUNTRY, "zh", "Stand-in"));
        get(BackendManager.class).setBackend(configuration.getBackend());

        Account account = Account.create(BackendStandIn.LOGIN).authenticate(BackendStandIn.PASSWORD).toBlocking().single();
        account.fetchVehicles().toBlocking().last();
        vehicle = account.getVehicle(BackendStandIn.VIN);
        get(CarConnector.class).getAudiConnectInfoAndVehicleData(vehicle).toBlocking().single();
        get(OperationListConnector.class).getOperations(vehicle).toBlocking().last();
        account.selectVehicle(vehicle);
    }

    /** Text of a view of the screen. */
    public static String text(android.app.Activity pActivity, int pId) {
        return ((android.widget.TextView) pActivity.findViewById(pId)).getText().toString();
    }

    /**
     * Refreshes through a data coordinator, as a tile does before its screen opens, and waits for its event.
     */
    public static <E> E refresh(
            com.bralator.sdk.backendconnector.coordinator.AbstractDataCoordinator pCoordinator, Class<E> pEvent) throws Exception {
        final Events<E> events = new Events<>(pEvent);
        pCoordinator.forceRefresh();
        waitUntil(() -> events.last != null);
        EventManager.unregister(events);
        if (events.last instanceof com.bralator.sdk.backendconnector.event.AbstractDataCoordinatorEvent) {
            com.bralator.sdk.backendconnector.event.AbstractDataCoordinatorEvent event =
                    (com.bralator.sdk.backendconnector.event.AbstractDataCoordinatorEvent) events.last;
            org.junit.Assert.assertFalse(String.valueOf(event.getThrowable()), event.hasAnError());
        }
        return events.last;
    }

    /** Runs what is queued on the main looper (fragment transactions, posted runnables). */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void click(android.app.Activity pActivity, int pId) {
        pActivity.findViewById(pId).performClick();
        idle();
    }

    /** Selects an item of the screen's options menu. */
    public static void selectMenuItem(android.app.Activity pActivity, int pId) {
        pActivity.onOptionsItemSelected(shadowOf(pActivity).getOptionsMenu().findItem(pId));
        idle();
    }

    /** Presses the send (or save) item of the timer and profile screens' options menu. */
    public static void clickSendItem(android.app.Activity pActivity) {
        android.view.MenuItem item = shadowOf(pActivity).getOptionsMenu().findItem(com.bralator.sdk.ui.R.id.timer_save_or_add_profile);
        item.getActionView().findViewById(com.bralator.sdk.ui.R.id.txtActionViewText).performClick();
        idle();
    }

    /** Types the S-PIN into the PIN screen and sends it with the keyboard's done action. */
    public static void enterPin(android.app.Activity pActivity, String pPin) {
        android.widget.EditText pin = (android.widget.EditText) pActivity.findViewById(de.evrirel.mmiapp.R.id.authorize_operation_pin);
        pin.setText(pPin);
        pin.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_DONE);
    }

    public static <T> T get(Class<T> pType) {
        return DaggerHelper.get(pType);
    }

    private final java.util.Map<android.app.Activity, org.robolectric.android.controller.ActivityController<?>> mScreens = new java.util.HashMap<>();

    /** Opens a screen as the app starts it. */
    public <A extends android.app.Activity> A open(Class<A> pScreen, android.content.Intent pIntent) {
        org.robolectric.android.controller.ActivityController<A> controller =
                org.robolectric.Robolectric.buildActivity(pScreen, pIntent).setup();
        mScreens.put(controller.get(), controller);
        return controller.get();
    }

    public <A extends android.app.Activity> A open(Class<A> pScreen) {
        return open(pScreen, new android.content.Intent(app, pScreen));
    }

    /** Waits until the screen finishes itself, then lets the system destroy it (its subscriptions end). */
    public void awaitClosed(final android.app.Activity pScreen) throws Exception {
        waitUntil(pScreen::isFinishing);
        mScreens.remove(pScreen).pause().stop().destroy();
    }

    /** The user leaves the screen (it is paused and stopped, as behind another app). */
    public void leave(android.app.Activity pScreen) {
        mScreens.get(pScreen).pause().stop();
    }

    public void stop() {
        for (org.robolectric.android.controller.ActivityController<?> screen : mScreens.values()) {
            screen.pause().stop().destroy();
        }
        server.stop();
    }

    /**
     * Runs the main looper (where MainThreadSubscriber and onEventMainThread deliver) until the condition holds.
     */
    public static void waitUntil(Callable<Boolean> pCondition) throws Exception {
        long end = System.nanoTime() + TimeUnit.SECONDS.toNanos(10);
        while (!pCondition.call() && System.nanoTime() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        assertTrue("condition not met in time", pCondition.call());
    }

    public Notification notification(int pId) {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(pId);
    }

    /**
     * Catches the events of a type through EventManager, as the app's screens and tiles receive them.
     */
    public static class Events<T> {
        private final Class<T> mType;
        public volatile T last;

        public Events(Class<T> pType) {
            mType = pType;
            EventManager.register(this);
        }

        public void onEvent(Object pEvent) {
            if (mType.isInstance(pEvent)) {
                last = mType.cast(pEvent);
            }
        }
    }

    /** The entry points the tests take from the graph. */
    public static class Entries {
    }

    /** Hand-written adapter (no annotation processor runs): the test entry points, no bindings of its own. */
    public static final class Entries$$ModuleAdapter extends ModuleAdapter<Entries> {
        private static final String[] INJECTS = {
                "members/" + BackendManager.class.getName(),
                "members/" + AccountManager.class.getName(),
                IBackendConfiguration.class.getName(),
                "members/" + CarConnector.class.getName(),
                "members/" + OperationListConnector.class.getName(),
                "members/com.bralator.sdk.backendconnector.connector.VehicleStatusReportConnector",
                "members/com.bralator.sdk.backendconnector.connector.ClimateConnector",
                "members/com.bralator.sdk.backendconnector.connector.DiebstahlWarnAnlageConnector",
                "members/com.bralator.sdk.backendconnector.connector.phev.RemotePreTripClimatizationConnector",
                "members/com.bralator.sdk.backendconnector.connector.phev.RemoteBatteryChargeConnector",
                "members/com.bralator.sdk.backendconnector.connector.phev.RemoteDepartureTimeConnector",
                "members/com.bralator.sdk.backendconnector.connector.phev.RemoteTripStatisticsConnector",
                "members/com.bralator.sdk.backendconnector.connector.nar.GeofenceConnector",
                "members/com.bralator.sdk.backendconnector.connector.nar.SpeedAlertConnector",
                "members/com.bralator.sdk.backendconnector.connector.nar.ValetAlertConnector",
                "members/com.bralator.sdk.backendconnector.coordinator.CarFinderDataCoordinator",
                "members/com.bralator.sdk.backendconnector.coordinator.RemotePreTripClimatizationDataCoordinator",
                "members/com.bralator.sdk.backendconnector.coordinator.RemoteBatteryChargeDataCoordinator",
                "members/com.bralator.sdk.backendconnector.coordinator.RemoteTripStatisticsDataCoordinator",
                "members/com.bralator.sdk.backendconnector.coordinator.DiebstahlWarnAnlageDataCoordinator",
                "members/com.bralator.sdk.backendconnector.coordinator.GeofenceDataCoordinator",
                "members/com.bralator.sdk.backendconnector.coordinator.SpeedAlertDataCoordinator",
                "members/com.bralator.sdk.backendconnector.coordinator.ValetAlertDataCoordinator",
                "members/de.ixmevex.locationkit.AALLocationManager",
        };

        public Entries$$ModuleAdapter() {
            super(Entries.class, INJECTS, new Class<?>[0], false, new Class<?>[0], false, true);
        }

        @Override
        public Entries newModule() {
            return new Entries();
        }

        @Override
        public void getBindings(BindingsGroup pBindings, Entries pModule) {
        }
    }
}
