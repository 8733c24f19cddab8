/*
 * Static helpers shared by the app's Robolectric tests: they prepare and reset process-wide state,
 * start local servers, drive screens as a user would and wait for asynchronous work. Order
 * matters: prepareApp or startStandIn runs in @Before and finish in @After. clearSingletons calls
 * finish itself, so preparing twice stops the old web-services server before it starts a new one.
 * All waiting goes through await, which moves the paused main looper on in small steps while
 * background threads answer. The log-on and car-selection helpers build on await to walk from the
 * launcher to the overview.
 */
package de.evrirel.mmiapp;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.bralator.sdk.backendconnector.account.Account;
import com.bralator.sdk.push.AbstractPushProviderRegistrationBroadcastReceiver;
import com.google.gson.Gson;
import com.google.gson.JsonParser;

import de.greenrobot.event.EventBus;

import de.evrirel.mmiapp.activity.LauncherActivity;
import de.evrirel.mmiapp.activity.OverviewActivity;
import de.evrirel.mmiapp.appdynamics.AppDynamicsUtil;
import de.evrirel.mmiapp.backend.MmiBackend;
import de.evrirel.mmiapp.config.MmiBackendConfiguration;
import de.evrirel.mmiapp.config.MmiServiceConfiguration;
import de.evrirel.mmiapp.feedback.FeedbackAssistant;
import de.evrirel.mmiapp.login.account.AccountAuthenticator;
import de.evrirel.mmiapp.login.activity.LoginActivity;
import de.evrirel.mmiapp.login.activity.SelectCarActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import standin.backend.BackendStandIn;
import standin.webservices.WebServicesStandIn;

/**
 * Test helper of the app part: starts the backend stand-in and stores its host as the selected
 * backend, where MmiBackendConfiguration keeps it; the web-services setting points at the
 * web-services stand-in. The app's own singletons (backend and service configuration, feedback
 * assistant, AppDynamics) outlive a test in Robolectric's class loader, so they are cleared first:
 * each test gets the Application that Robolectric creates for it.
 */
public final class AppTestSupport {

    /**
     * prepareApp sets this field and finish clears it; null means no server is running, which lets
     * finish run before any prepareApp, as clearSingletons does.
     */
    private static WebServicesStandIn sWebServices;

    private AppTestSupport() {
    }

    /**
     * Readies the app for a test: clears the app's singletons, grants the permissions the screens
     * ask for (as a user who gave them), and lets frames (progress bars, animations) run only as the
     * clock moves on, see await. The web-services stand-in serves the app for the test.
     */
    public static void prepareApp() {
        // Clearing first also runs finish, so a server and a property left by an earlier test are
        // dropped before the new ones are set.
        clearSingletons();
        try {
            sWebServices = new WebServicesStandIn().start();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        // The URL is published as a system property under AbstractApplicationController's setting
        // key; finish removes it again.
        System.setProperty(AbstractApplicationController.SETTING_WEB_SERVICES_HOST, sWebServices.getBaseUrl());
        // With the choreographer paused, frames run only when the looper clock moves on, which
        // await and idle do in 20 ms steps.
        ShadowChoreographer.setPaused(true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /**
     * Ends a test of the app: the screens, tiles and data coordinators it made stay subscribed to
     * the static event bus (EventManager's default bus), so that bus is dropped with them. The
     * web-services stand-in stops.
     */
    public static void finish() {
        // Setting greenrobot's defaultInstance to null makes the next EventBus.getDefault() create
        // a new bus, so subscribers left by this test get no events in the next one.
        clear(EventBus.class, "defaultInstance");
        if (sWebServices != null) {
            sWebServices.stop();
            sWebServices = null;
            // The property is cleared only together with the server whose URL it holds.
            System.clearProperty(AbstractApplicationController.SETTING_WEB_SERVICES_HOST);
        }
    }

    /** Clears the app's singletons and the static event bus, which would outlive the test. */
    public static void clearSingletons() {
        finish();
        // Each name must be the exact declared static field; a missing field becomes an
        // AssertionError in clear and is not skipped.
        clear(MmiBackendConfiguration.class, "sInstance");
        clear(MmiServiceConfiguration.class, "sInstance");
        clear(FeedbackAssistant.class, "sInstance");
        clear(AppDynamicsUtil.class, "instance");
        clear(AccountAuthenticator.class, "sLogoutReceiver");
    }

    /** Readies the app and starts the backend stand-in as its selected backend. */
    public static BackendStandIn startStandIn() throws IOException {
        // prepareApp clears MmiBackendConfiguration before the backend is stored, so the
        // configuration reads the new preference, not a value cached earlier.
        prepareApp();
        return selectStandIn();
    }

    /**
     * Starts the backend stand-in and stores its host as the selected backend, where MmiBackendConfiguration reads it
     * (once the singletons are cleared).
     */
    public static BackendStandIn selectStandIn() throws IOException {
        final BackendStandIn server = new BackendStandIn().start();
        final Application app = RuntimeEnvironment.getApplication();
        // This host is the server's, so the backend that the app reads from the preference is this
        // server.
        final MmiBackend backend = new MmiBackend(server.getHost(), "fs-car", "Live", "Audi", BackendStandIn.COUNTRY, "zh", "Stand-in");
        // commit writes synchronously, so the preference is stored before the caller goes on to
        // start screens.
        app.getSharedPreferences("backendConfiguration", Context.MODE_PRIVATE).edit()
                .putString("keyBackend", new Gson().toJson(backend, MmiBackend.class)).commit();
        return server;
    }

    /**
     * Works only on static fields, because null is passed as the target. setAccessible opens
     * private fields, and any lookup or access failure is rethrown as an AssertionError, so a
     * renamed field stops the test.
     */
    private static void clear(Class<?> pType, String pField) {
        try {
            final Field field = pType.getDeclaredField(pField);
            field.setAccessible(true);
            field.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Runs the main looper until the condition holds (the backend answers on io threads and
     * reaches the screens through the main looper).
     */
    public static void await(Callable<Boolean> pCondition) throws Exception {
        // The 15-second limit is wall-clock time and does not depend on how far the looper clock
        // has moved.
        final long end = System.nanoTime() + TimeUnit.SECONDS.toNanos(15);
        while (!pCondition.call()) {
            if (System.nanoTime() > end) {
                throw new AssertionError("timed out");
            }
            // Each round moves the looper clock 20 ms and runs what falls due, then sleeps 5 ms of
            // real time so that io threads can post their answers. A condition that holds after
            // three rounds has moved the clock 60 ms.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(5);
        }
        // A last idle runs the tasks posted at the same moment as the change that made the
        // condition true.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The selected account of the app's account manager (the one screens and receivers are injected
     * with).
     */
    public static Account selectedAccount() {
        // The cast means this works only while the Robolectric Application is the app's
        // controller.
        return ((AbstractApplicationController) RuntimeEnvironment.getApplication()).mAccountManager.getSelectedAccount();
    }

    /**
     * Waits until the push service has answered a registration (the launcher registers a logged-on
     * user for push on a background thread).
     */
    public static void awaitPushRegistration() throws Exception {
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // a copy: the push service's thread may send a broadcast meanwhile
                for (Intent broadcast : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().toArray(new Intent[0])) {
                    // The scan covers every broadcast since the start of the test, so a
                    // registration answered before this call also ends the wait.
                    if (AbstractPushProviderRegistrationBroadcastReceiver.ACTION_PUSH_REGISTRATION_SUCCESSFUL.equals(broadcast.getAction())) {
                        return true;
                    }
                }
                return false;
            }
        });
    }

    /** Runs the main looper for a while, for work that leaves no mark to wait for. */
    public static void idle(long pMillis) throws InterruptedException {
        // Each round takes at least 5 ms of real time and moves the looper clock 20 ms, so
        // idle(300) makes at most 60 rounds and moves the clock by up to about 1.2 s.
        final long end = System.nanoTime() + TimeUnit.MILLISECONDS.toNanos(pMillis);
        while (System.nanoTime() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(5);
        }
    }

    /** The next activity the given activity started, waiting for it. */
    public static Intent awaitStarted(final Activity pActivity) throws Exception {
        final Intent[] started = new Intent[1];
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // getNextStartedActivity removes the intent it returns, so a later call waits for
                // the activity started after this one.
                started[0] = shadowOf(pActivity).getNextStartedActivity();
                return started[0] != null;
            }
        });
        return started[0];
    }

    /**
     * Logs on through the log-on screen, as a user does: user name, password, the keyboard's done
     * action; returns when the screen has finished.
     */
    public static LoginActivity logIn(String pUser, String pPassword) throws Exception {
        final LoginActivity login = startLogIn(pUser, pPassword);
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Finishing is the only thing waited for; what the screen finished with is not
                // checked.
                return login.isFinishing();
            }
        });
        return login;
    }

    /**
     * Starts the app and logs on through the log-on screen that the launcher opens; returns the
     * launcher, resumed after the log-on (it then hands over to the next screen).
     */
    public static ActivityController<LauncherActivity> logInFromTheStart(String pUser, String pPassword) throws Exception {
        final ActivityController<LauncherActivity> launcher = Robolectric.buildActivity(LauncherActivity.class).setup();
        // The launcher's first started screen, the log-on, is taken and dropped, because logIn
        // builds its own log-on screen. Pausing the launcher matches it being covered while the
        // user logs on.
        awaitStarted(launcher.get());
        launcher.pause();
        logIn(pUser, pPassword);
        // Resuming lets the launcher see the completed log-on and start its next screen, which the
        // caller picks up with awaitStarted.
        return launcher.resume();
    }

    /**
     * A log-on that fails: returns when the log-on screen shows its error.
     */
    public static LoginActivity logInWithoutFinishing(String pUser, String pPassword) throws Exception {
        final LoginActivity login = startLogIn(pUser, pPassword);
        // The error view is looked up once, before waiting. The wait also ends if the screen
        // finishes, so a caller that expects an error must check which of the two happened.
        final View error = login.findViewById(R.id.lo_enter_credentials_error_message);
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return error.getVisibility() == View.VISIBLE || login.isFinishing();
            }
        });
        return login;
    }

    private static LoginActivity startLogIn(String pUser, String pPassword) {
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).create().start().resume().get();
        ((EditText) login.findViewById(R.id.lo_enter_credentials_edit_text_username)).setText(pUser);
        final EditText password = (EditText) login.findViewById(R.id.lo_enter_credentials_edit_text_password);
        password.setText(pPassword);
        // The done action goes through the password field's editor-action handling, the same path
        // as the keyboard's done key; no button is pressed.
        password.onEditorAction(EditorInfo.IME_ACTION_DONE);
        return login;
    }

    /**
     * Removes cars (by their CSID) from the stand-in's user's account, as another device of the user
     * would, so that the user logs on with fewer cars.
     */
    public static void removeStandInCars(BackendStandIn pServer, String... pCsids) throws IOException {
        // The host is used as a prefix, so it has to end with a slash for these paths to be valid.
        final String base = pServer.getHost() + "fs-car/";
        final HttpURLConnection logon = (HttpURLConnection) new URL(base + "core/auth/v1/Audi/CN/token").openConnection();
        // Writing a body makes the request a POST carrying a password grant; the access_token in
        // the JSON reply authorises the deletions below.
        logon.setDoOutput(true);
        logon.getOutputStream().write(("grant_type=password&username=" + URLEncoder.encode(BackendStandIn.LOGIN, "UTF-8")
                + "&password=" + BackendStandIn.PASSWORD).getBytes(StandardCharsets.UTF_8));
        final String token = JsonParser.parseReader(new InputStreamReader(logon.getInputStream(), StandardCharsets.UTF_8))
                .getAsJsonObject().get("access_token").getAsString();
        for (String csid : pCsids) {
            final HttpURLConnection remove = (HttpURLConnection) new URL(base + "myaudi/carservice/v2/Audi/CN/csids/" + csid).openConnection();
            remove.setRequestMethod("DELETE");
            remove.setRequestProperty("Authorization", "OAuth token=" + token);
            // Any status other than 204 fails at the first car that was not removed, and the later
            // CSIDs are left untouched.
            if (remove.getResponseCode() != 204) {
                throw new AssertionError("car not removed: " + remove.getResponseCode());
            }
        }
    }

    /**
     * Starts the app as its user does: the launcher, the log-on of the stand-in's user and, as the
     * user has two cars, the car selection, where the car with the given VIN is picked; the launcher
     * then hands over to the overview, which is returned resumed once the app has subscribed to
     * pushes at the backend.
     */
    public static ActivityController<OverviewActivity> startWithCar(final BackendStandIn pServer, String pVin) throws Exception {
        final ActivityController<LauncherActivity> launcher = logInFromTheStart(BackendStandIn.LOGIN, BackendStandIn.PASSWORD);
        // After the log-on, the launcher's next started screen is the car selection; it is built
        // from that intent and the car is picked in it.
        pickCar(pServer, Robolectric.buildActivity(SelectCarActivity.class, awaitStarted(launcher.get())).setup().get(), pVin);
        // The launcher is resumed again after the selection so that it moves on to the overview,
        // whose intent is awaited next.
        launcher.resume();
        final Intent overview = awaitStarted(launcher.get());
        // The overview is built only once the account has a push token and the server holds a
        // subscription under that token's path, so the caller starts with pushes in place.
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                final Account account = selectedAccount();
                return account.getPushNotificationToken() != null
                        && pServer.hasSubscription("/subscriptions/baidu/mmiapp/" + account.getPushNotificationToken().getToken());
            }
        });
        return Robolectric.buildActivity(OverviewActivity.class, overview).setup();
    }

    /**
     * Taps the row of the car with the given VIN in the car selection; returns once the selection has
     * loaded the car's operation list and gone up.
     */
    public static void pickCar(final BackendStandIn pServer, SelectCarActivity pSelectCar, final String pVin) throws Exception {
        final RecyclerView list = (RecyclerView) pSelectCar.findViewById(R.id.lo_select_car_recycler_view);
        final View[] row = new View[1];
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // With frames paused, each poll measures the list and lays it out at 480 × 800 so
                // that loaded data appears as child rows. If several rows show the VIN, the last
                // one wins.
                list.measure(0, 0);
                list.layout(0, 0, 480, 800);
                for (int i = 0; i < list.getChildCount(); i++) {
                    if (visibleTexts(list.getChildAt(i)).toString().contains(pVin)) {
                        row[0] = list.getChildAt(i);
                    }
                }
                return row[0] != null;
            }
        });
        final String operationList = "GET rolesrights/operationlist/v2/vehicles/V/operations";
        // The call count before the click is the baseline; the wait ends once the server has seen
        // at least one more operation-list request.
        final int loads = pServer.getCallCount(operationList);
        row[0].performClick();
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return pServer.getCallCount(operationList) > loads;
            }
        });
        // Another 300 ms of looper time lets the selection close after the load, which leaves
        // nothing of its own to wait for.
        idle(300);
    }

    /** The texts of the visible text views, in layout order. */
    public static List<String> visibleTexts(View pView) {
        final List<String> texts = new ArrayList<>();
        collect(pView, texts);
        return texts;
    }

    private static void collect(View pView, List<String> pTexts) {
        // The walk is depth-first in child order; a view that is not VISIBLE is skipped together
        // with all its children.
        if (pView.getVisibility() != View.VISIBLE) {
            return;
        }
        if (pView instanceof TextView) {
            final CharSequence text = ((TextView) pView).getText();
            final CharSequence hint = ((TextView) pView).getHint();
            // Text wins over hint. An empty field with hint User adds [User], and a view with
            // neither text nor hint adds nothing.
            if (text != null && text.length() > 0) {
                pTexts.add(text.toString());
            } else if (hint != null && hint.length() > 0) {
                pTexts.add("[" + hint + "]");
            }
        }
        if (pView instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) pView).getChildCount(); i++) {
                collect(((ViewGroup) pView).getChildAt(i), pTexts);
            }
        }
    }
}
