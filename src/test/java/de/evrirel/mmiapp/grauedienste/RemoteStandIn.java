package de.evrirel.mmiapp.grauedienste;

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

import org.junit.rules.TestRule;
import org.junit.runner.Description;
import org.junit.runners.model.Statement;
import org.robolectric.RuntimeEnvironment;

import dagger.internal.BindingsGroup;
import dagger.internal.ModuleAdapter;

import de.evrirel.mmiapp.AppTestSupport;
import de.evrirel.mmiapp.injection.ApplicationDaggerModule;

import java.io.IOException;
import java.io.UncheckedIOException;

import standin.backend.BackendStandIn;

/**
 * Test helper, a rule (@Rule) that a test makes as its field: the app's Dagger graph (as the application builds it)
 * against the backend stand-in, with its user logged on and its car selected, as the log-on and car selection screens
 * leave them. After the test, the screens it opened are destroyed and the stand-in stops.
 */
public final class RemoteStandIn implements TestRule {

    /**
     * Robolectric's application for the running test; all intents, permissions and system services
     * go through it.
     */
    public final Application app = RuntimeEnvironment.getApplication();
    /**
     * The server the graph talks to, chosen in the constructor and stopped by apply after the
     * test.
     */
    public final BackendStandIn server;
    /**
     * The selected car, or null when built with pLogOn false.
     */
    public final Vehicle vehicle;

    /** The app's graph with the stand-in's user logged on and the stand-in's car selected. */
    public RemoteStandIn() {
        // JUnit builds a new test instance, and so this rule, for every test method, so each test
        // gets its own graph and log-on.
        this(true);
    }

    /**
     * The app's graph against the stand-in as the selected backend; with pLogOn, the stand-in's user is logged on and
     * the stand-in's car selected, else nobody is.
     */
    public RemoteStandIn(boolean pLogOn) {
        // Runs before the server is chosen and the graph built, so objects kept from an earlier
        // test are not reused.
        AppTestSupport.clearSingletons();
        try {
            server = AppTestSupport.selectStandIn();
        } catch (IOException e) {
            // Wrapped because a field initialiser of a test cannot throw a checked exception.
            throw new UncheckedIOException(e);
        }
        // Entries joins the application's modules so the entry points the tests fetch with get are
        // in the graph.
        DaggerHelper.initObjectGraph(new ApplicationDaggerModule(), new AndroidDaggerModule(app), new UtilitiesDaggerModule(),
                new Entries());
        // as the log-on screen does before it creates the account
        get(BackendManager.class).setBackend(get(IBackendConfiguration.class).getBackend());
        // Logging on needs the backend set on the line above.
        vehicle = pLogOn ? logOnAndSelectVehicle() : null;
    }

    /** Logs the stand-in's user on and selects the stand-in's car, as the log-on and car selection screens do. */
    public static Vehicle logOnAndSelectVehicle() {
        // Blocks until authentication yields exactly one account; single fails if none or more are
        // emitted.
        Account account = Account.create(BackendStandIn.LOGIN).authenticate(BackendStandIn.PASSWORD).toBlocking().single();
        // Blocks until fetchVehicles completes, so the lookup by VIN runs only after the last
        // emission.
        account.fetchVehicles().toBlocking().last();
        Vehicle vehicle = account.getVehicle(BackendStandIn.VIN);
        get(CarConnector.class).getAudiConnectInfoAndVehicleData(vehicle).toBlocking().single();
        get(OperationListConnector.class).getOperations(vehicle).toBlocking().last();
        // Selected last, after the car data and operation list calls have finished.
        account.selectVehicle(vehicle);
        return vehicle;
    }

    /** Text of a view of the screen. */
    public static String text(android.app.Activity pActivity, int pId) {
        // Fails with a ClassCastException if the view is not a TextView and with a
        // NullPointerException if no view has pId.
        return ((android.widget.TextView) pActivity.findViewById(pId)).getText().toString();
    }

    /**
     * Refreshes through a data coordinator, as a tile does before its screen opens, and waits for its event.
     */
    public static <E> E refresh(
            com.bralator.sdk.backendconnector.coordinator.AbstractDataCoordinator pCoordinator, Class<E> pEvent) throws Exception {
        // Registered before forceRefresh so an event posted during the call itself is still
        // caught.
        final Events<E> events = new Events<>(pEvent);
        pCoordinator.forceRefresh();
        AppTestSupport.await(() -> events.last != null);
        // Unregistered before the checks, so a failing assertion does not leave the listener
        // registered.
        EventManager.unregister(events);
        if (events.last instanceof com.bralator.sdk.backendconnector.event.AbstractDataCoordinatorEvent) {
            com.bralator.sdk.backendconnector.event.AbstractDataCoordinatorEvent event =
                    (com.bralator.sdk.backendconnector.event.AbstractDataCoordinatorEvent) events.last;
            // The assertion message is the carried throwable's text, so a failed refresh reports
            // its cause.
            org.junit.Assert.assertFalse(String.valueOf(event.getThrowable()), event.hasAnError());
        }
        return events.last;
    }

    /** Runs what is queued on the main looper (fragment transactions, posted runnables). */
    public static void idle() {
        // Runs everything queued on the main looper that is due now; clicks and menu helpers call
        // it so assertions see the result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Clicks the view with pId and then idles, so fragment transactions and posted work it starts
     * have run on return.
     */
    public static void click(android.app.Activity pActivity, int pId) {
        pActivity.findViewById(pId).performClick();
        idle();
    }

    /** Selects an item of the screen's options menu. */
    public static void selectMenuItem(android.app.Activity pActivity, int pId) {
        // Calls onOptionsItemSelected directly with the item from the shadow's options menu, so
        // the menu must already be created and contain pId.
        pActivity.onOptionsItemSelected(shadowOf(pActivity).getOptionsMenu().findItem(pId));
        idle();
    }

    /** Presses the send (or save) item of the timer and profile screens' options menu. */
    public static void clickSendItem(android.app.Activity pActivity) {
        // Looks the item up by the shared UI library's id, so it works for every screen that
        // inflates that menu item.
        android.view.MenuItem item = shadowOf(pActivity).getOptionsMenu().findItem(com.bralator.sdk.ui.R.id.timer_save_or_add_profile);
        // The click goes to the text inside the item's action view, not to the menu item itself.
        item.getActionView().findViewById(com.bralator.sdk.ui.R.id.txtActionViewText).performClick();
        idle();
    }

    /** Types the S-PIN into the PIN screen and sends it with the keyboard's done action. */
    public static void enterPin(android.app.Activity pActivity, String pPin) {
        // No idle or wait follows the done action; callers wait for the screen to close or show
        // its error.
        android.widget.EditText pin = (android.widget.EditText) pActivity.findViewById(de.evrirel.mmiapp.R.id.authorize_operation_pin);
        pin.setText(pPin);
        pin.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_DONE);
    }

    /**
     * Reads from the graph the constructor built, so it works only once a RemoteStandIn exists for
     * the test.
     */
    public static <T> T get(Class<T> pType) {
        return DaggerHelper.get(pType);
    }

    /**
     * Screens opened through open, keyed by activity, so cleanup can reach each controller.
     */
    private final java.util.Map<android.app.Activity, org.robolectric.android.controller.ActivityController<?>> mScreens = new java.util.HashMap<>();

    /** Opens a screen as the app starts it. */
    public <A extends android.app.Activity> A open(Class<A> pScreen, android.content.Intent pIntent) {
        // setup takes the activity through create, start and resume, as when the app starts it.
        org.robolectric.android.controller.ActivityController<A> controller =
                org.robolectric.Robolectric.buildActivity(pScreen, pIntent).setup();
        mScreens.put(controller.get(), controller);
        return controller.get();
    }

    public <A extends android.app.Activity> A open(Class<A> pScreen) {
        // Intent with only the component set, for screens that need no extras.
        return open(pScreen, new android.content.Intent(app, pScreen));
    }

    /** Waits until the screen finishes itself, then lets the system destroy it (its subscriptions end). */
    public void awaitClosed(final android.app.Activity pScreen) throws Exception {
        // Polls until the screen calls finish, since it closes only after its request has been
        // answered.
        AppTestSupport.await(pScreen::isFinishing);
        // Removing first keeps apply from destroying the same screen again; pScreen must have come
        // from open and not been closed yet, else remove returns null and this throws.
        mScreens.remove(pScreen).pause().stop().destroy();
    }

    /** The user leaves the screen (it is paused and stopped, as behind another app). */
    public void leave(android.app.Activity pScreen) {
        // Stays in the map, so apply still destroys it after the test.
        mScreens.get(pScreen).pause().stop();
    }

    @Override
    public Statement apply(final Statement pTest, Description pDescription) {
        return new Statement() {
            @Override
            public void evaluate() throws Throwable {
                // The finally block runs whether the test passes or throws, so no screen or server
                // outlives it into the next test.
                try {
                    pTest.evaluate();
                } finally {
                    for (org.robolectric.android.controller.ActivityController<?> screen : mScreens.values()) {
                        screen.pause().stop().destroy();
                    }
                    // Stopped after the screens are destroyed, once nothing of this test's screens
                    // is left running.
                    server.stop();
                }
            }
        };
    }

    /**
     * Returns null when no notification with pId was posted; the push tests rely on that.
     */
    public Notification notification(int pId) {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(pId);
    }

    /**
     * Catches the events of a type through EventManager, as the app's screens and tiles receive them.
     */
    public static class Events<T> {
        /**
         * Only events of this type are kept; all others are ignored.
         */
        private final Class<T> mType;
        /**
         * Volatile because events may be delivered on a thread other than the one polling this
         * field in await.
         */
        public volatile T last;

        /**
         * Registers itself with EventManager at once; the caller must unregister it when done.
         */
        public Events(Class<T> pType) {
            mType = pType;
            EventManager.register(this);
        }

        /**
         * Takes every event posted through EventManager and overwrites last with each matching
         * one, so last is the newest.
         */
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
        /**
         * Keys with the members/ prefix let the graph inject those classes' members; the plain
         * IBackendConfiguration key is fetched as a binding through get.
         */
        private static final String[] INJECTS = {
                "members/" + BackendManager.class.getName(),
                "members/" + AccountManager.class.getName(),
                "members/com.bralator.sdk.backendconnector.account.CredentialStorage",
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
                // the tests that inject their connectors and coordinators
                "members/com.bralator.sdk.backendconnector.connector.ConnectorsTest",
                "members/com.bralator.sdk.backendconnector.coordinator.DataCoordinatorsTest",
        };

        /**
         * Dagger 1 finds an adapter by the module's class name plus $$ModuleAdapter, so this class
         * must stay nested beside Entries under exactly this name. The arguments give no static
         * injections, no overrides and no includes, mark the module incomplete and mark it a
         * library, so its bindings come from the other modules and unused ones are not flagged.
         */
        public Entries$$ModuleAdapter() {
            super(Entries.class, INJECTS, new Class<?>[0], false, new Class<?>[0], false, true);
        }

        @Override
        public Entries newModule() {
            // Entries has no fields or provider methods, so a fresh instance is enough.
            return new Entries();
        }

        /**
         * Left empty: the module only declares entry points and adds no bindings.
         */
        @Override
        public void getBindings(BindingsGroup pBindings, Entries pModule) {
        }
    }
}
