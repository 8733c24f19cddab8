package com.bralator.sdk.backendconnector;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.bralator.sdk.account.BaseAccountStorage;
import com.bralator.sdk.account.ICredentialStorage;
import com.bralator.sdk.backendconnector.account.Account;
import com.bralator.sdk.backendconnector.account.AccountManager;
import com.bralator.sdk.backendconnector.account.AccountStorage;
import com.bralator.sdk.backendconnector.account.CredentialStorage;
import com.bralator.sdk.backendconnector.config.BackendManager;
import com.bralator.sdk.backendconnector.config.ClientProvider;
import com.bralator.sdk.backendconnector.config.IBackendConfiguration;
import com.bralator.sdk.backendconnector.config.RestService;
import com.bralator.sdk.backendconnector.config.ServiceConfiguration;
import com.bralator.sdk.backendconnector.config.backend.Backend;
import com.bralator.sdk.backendconnector.injection.BackendConnectorDaggerModule;
import com.bralator.sdk.backendconnector.vehicle.Vehicle;
import com.bralator.sdk.backendconnector.vehicle.VehicleStorage;
import com.bralator.sdk.geoutility.AALGeocoder;
import com.bralator.sdk.geoutility.model.ResolvedAddress;
import com.bralator.sdk.push.IPushProvider;
import com.bralator.sdk.utility.config.IApplicationAttributes;
import com.bralator.sdk.utility.event.EventManager;
import com.bralator.sdk.utility.injection.AndroidDaggerModule;
import com.bralator.sdk.utility.injection.DaggerHelper;
import com.bralator.sdk.utility.injection.UtilitiesDaggerModule;

import org.robolectric.RuntimeEnvironment;

import dagger.internal.BindingsGroup;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import java.io.IOException;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import retrofit.RestAdapter;
import retrofit.client.Client;
import standin.backend.BackendStandIn;

/**
 * Test helper: starts the backend stand-in, stores its host as the selected backend (in the
 * "backendConfiguration" preferences under "keyBackend", as the app's MmiBackendConfiguration
 * keeps it) and builds the Dagger graph from the SDK's modules plus {@link AppModule}, which binds
 * what the app's ApplicationDaggerModule binds (attributes, credential and account storage,
 * backend and service configuration, push provider) until the app part is in the build.
 */
public final class StandInGraph {

    public static final String ACCOUNT_TYPE = "de.evrirel.mmiapp";

    public final Application app = RuntimeEnvironment.getApplication();
    public final BackendStandIn server;

    public StandInGraph() throws IOException {
        server = new BackendStandIn().start();
        app.getSharedPreferences("backendConfiguration", Context.MODE_PRIVATE).edit()
                .putString("keyBackend", new Gson().toJson(new StoredBackend(server.getHost()))).commit();
        DaggerHelper.initObjectGraph(new AndroidDaggerModule(app), new UtilitiesDaggerModule(), new AppModule(app));
        // as the log-on screen does before it creates the account
        get(BackendManager.class).setBackend(get(IBackendConfiguration.class).getBackend());
    }

    public <T> T get(Class<T> pType) {
        return DaggerHelper.get(pType);
    }

    public void stop() {
        server.stop();
    }

    /**
     * Logs the stand-in's user on as the log-on screen does and selects the stand-in's car with its
     * data and operation list.
     */
    public Vehicle logOnAndSelectVehicle() {
        Account account = Account.create(BackendStandIn.LOGIN).authenticate(BackendStandIn.PASSWORD).toBlocking().single();
        Vehicle vehicle = account.fetchVehicles().toBlocking().single();
        get(com.bralator.sdk.backendconnector.connector.CarConnector.class).getAudiConnectInfoAndVehicleData(vehicle).toBlocking().single();
        get(com.bralator.sdk.backendconnector.connector.OperationListConnector.class).getOperations(vehicle).toBlocking().last();
        account.selectVehicle(vehicle);
        return vehicle;
    }

    /**
     * Runs the main looper until the subscriber's event has arrived (events for onEventMainThread
     * and results of MainThreadSubscriber come through it).
     */
    public static <T> T await(EventCatcher<T> pCatcher) throws InterruptedException {
        long end = System.nanoTime() + TimeUnit.SECONDS.toNanos(10);
        while (pCatcher.event == null && System.nanoTime() < end) {
            // delayed polls of the coordinators run at once
            shadowOf(Looper.getMainLooper()).runToEndOfTasks();
            Thread.sleep(5);
        }
        EventManager.unregister(pCatcher);
        return pCatcher.event;
    }

    /**
     * Runs a call whose results come on the main thread (the test's thread) to its end, driving
     * the main looper, and returns its last value.
     */
    public static <T> T onMainThread(rx.Observable<T> pCall) throws InterruptedException {
        final java.util.List<T> values = new java.util.ArrayList<>();
        final Throwable[] failure = new Throwable[1];
        final boolean[] done = new boolean[1];
        pCall.subscribe(new rx.Subscriber<T>() {
            @Override public void onCompleted() { done[0] = true; }
            @Override public void onError(Throwable pThrowable) { failure[0] = pThrowable; done[0] = true; }
            @Override public void onNext(T pValue) { values.add(pValue); }
        });
        long end = System.nanoTime() + TimeUnit.SECONDS.toNanos(10);
        while (!done[0] && System.nanoTime() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        if (failure[0] != null) {
            throw new AssertionError(failure[0]);
        }
        return values.isEmpty() ? null : values.get(values.size() - 1);
    }

    /**
     * Catches the first event of a type that {@link #accept} takes, through EventManager, as the
     * app's screens receive them.
     */
    public static class EventCatcher<T> {
        private final Class<T> mType;
        volatile T event;

        public EventCatcher(Class<T> pType) {
            mType = pType;
            EventManager.register(this);
        }

        public void onEvent(Object pEvent) {
            if (event == null && mType.isInstance(pEvent) && accept(mType.cast(pEvent))) {
                event = mType.cast(pEvent);
            }
        }

        protected boolean accept(T pEvent) {
            return true;
        }
    }

    /** The backend as MmiBackend stores it (host, base, type, brand, country, language, label). */
    static class StoredBackend implements Backend {
        @SerializedName("host") final String mHost;
        @SerializedName("base") final String mBase = "fs-car";
        @SerializedName("port") final int mPort = 443;
        @SerializedName("type") final String mType = "Live";
        @SerializedName("brand") final String mBrand = "Audi";
        @SerializedName("country") final String mCountry = BackendStandIn.COUNTRY;
        @SerializedName("language") final String mLanguage = "zh";
        @SerializedName("label") final String mLabel = "Stand-in";

        StoredBackend(String pHost) {
            mHost = pHost;
        }

        @Override public String getType() { return mType; }
        @Override public String getBase() { return mBase; }
        @Override public String getBrand() { return mBrand; }
        @Override public String getLabel() { return mLabel; }
        @Override public String getHost() { return mHost; }
        @Override public int getPort() { return mPort; }
        @Override public String getCountry() { return mCountry; }
        @Override public String getLanguage() { return mLanguage; }

        @Override public Client getClient(ClientProvider pClientProvider) {
            return pClientProvider.getDefaultClient();
        }

        @Override public boolean equals(Object pOther) {
            return pOther instanceof StoredBackend && mHost.equals(((StoredBackend) pOther).mHost);
        }

        @Override public int hashCode() {
            return mHost.hashCode();
        }
    }

    /** Reads the selected backend from the preferences the app keeps it in. */
    static class StoredBackendConfiguration implements IBackendConfiguration {
        private final Context mContext;
        private Backend mBackend;

        StoredBackendConfiguration(Context pContext) {
            mContext = pContext;
            mBackend = new Gson().fromJson(pContext.getSharedPreferences("backendConfiguration", Context.MODE_PRIVATE)
                    .getString("keyBackend", null), StoredBackend.class);
        }

        @Override public void persistConfiguration() {
            mContext.getSharedPreferences("backendConfiguration", Context.MODE_PRIVATE).edit()
                    .putString("keyBackend", new Gson().toJson(mBackend)).commit();
        }
        @Override public void setBackend(Backend pBackend) { mBackend = pBackend; }
        @Override public Backend getBackend() { return mBackend; }
        @Override public Backend getDefaultBackend() { return mBackend; }
        @Override public Backend getDemoBackend() { return mBackend; }
        @Override public int getReadTimeoutInSeconds() { return 10; }
        @Override public int getConnectTimeoutInSeconds() { return 10; }
        @Override public RestAdapter.LogLevel getLogLevel() { return RestAdapter.LogLevel.FULL; }
        @Override public boolean isDefaultBackend() { return false; }
    }

    /** The service paths of the app: "&lt;suffix&gt;/{brand}/{country}". */
    static class Services implements ServiceConfiguration {
        private static RestService path(final String pSuffix) {
            return new RestService() {
                @Override public String getPath() {
                    return pSuffix + "/" + BackendManager.URL_PLACEHOLDER_BRAND + "/" + BackendManager.URL_PLACEHOLDER_COUNTRY;
                }
            };
        }

        @Override public String getCountry() { return null; }
        @Override public RestService getMobileKeyService() { return path("NOT/IMPLEMENTED"); }
        @Override public RestService getCarFinderService() { return path("bs/cf/v1"); }
        @Override public RestService getCarService() { return path("myaudi/carservice/v2"); }
        @Override public RestService getClimateService() { return path("bs/rs/v1"); }
        @Override public RestService getLockUnlockService() { return path("bs/rlu/v1"); }
        @Override public RestService getLogonService() { return path("core/auth/v1"); }
        @Override public RestService getOperationListService() { return path("rolesrights/operationlist/v2"); }
        @Override public RestService getPushNotificationService() { return path("fns/subscription/v1"); }
        @Override public RestService getRemoteBatteryChargeService() { return path("bs/batterycharge/v1"); }
        @Override public RestService getUserInfoService() { return path("core/auth/v1"); }
        @Override public RestService getUserManagementService() { return path("usermanagement/users/v1"); }
        @Override public RestService getVehicleStatusReportService() { return path("bs/vsr/v1"); }
        @Override public RestService getRemoteDepartureTimeService() { return path("bs/departuretimer/v1"); }
        @Override public RestService getRemoteHonkFlashService() { return path("bs/rhf/v1"); }
        @Override public RestService getSpeedAlertService() { return path("bs/speedalert/v1"); }
        @Override public RestService getGeofenceService() { return path("bs/geofencing/v1"); }
        @Override public RestService getValetAlertService() { return path("bs/valetalert/v1"); }
        @Override public RestService getDiebstahlwarnanlageService() { return path("bs/dwap/v1"); }
        @Override public RestService getVehicleManagementService() { return path("vehicleMgmt/vehicledata/v2"); }
        @Override public RestService getRemoteTripStatisticsService() { return path("bs/tripstatistics/v1"); }
        @Override public RestService getPictureNavigationService() { return path("audi/b2c/picturenav/v1"); }
        @Override public RestService getPreTripClimaService() { return path("bs/climatisation/v1"); }
        @Override public RestService getAuthorizationService() { return path("rolesrights/authorization/v1"); }
        @Override public RestService getPoiNavigationService() { return path("audi/b2c/poinav/v1"); }
    }

    static class Attributes implements IApplicationAttributes {
        @Override public String getApplicationId() { return "de.evrirel.mmiapp"; }
        @Override public String getVersionCode() { return "1"; }
        @Override public String getVersionName() { return "2.9.6"; }
        @Override public String getBuildType() { return DEBUG; }
        @Override public String getAccountType() { return ACCOUNT_TYPE; }
        @Override public String getCountry() { return BackendStandIn.COUNTRY; }
        @Override public String getBrand() { return "Audi"; }
        @Override public String getIdentifier() { return "mmiapp"; }
        @Override public String getName() { return "MMI app"; }
        @Override public String getVersioninfoTxt() { return ""; }
        @Override public String getTranslationVersion() { return ""; }
    }

    static class PushProvider implements IPushProvider {
        @Override public void register() { }
        @Override public void unregister() { }
        @Override public String getName() { return "baidu"; }
        @Override public String getAppId() { return "app"; }
    }

    /** The app-level bindings, as ApplicationDaggerModule makes them. */
    public static class AppModule {
        final IApplicationAttributes mAttributes = new Attributes();
        final ICredentialStorage mCredentialStorage;
        final BaseAccountStorage mAccountStorage;
        final IBackendConfiguration mBackendConfiguration;
        /** the geo part binds its web geocoder here (AutoNaviDaggerModule); no test reaches it */
        final AALGeocoder mGeocoder;

        AppModule(Application pApplication) {
            mGeocoder = new AALGeocoder(pApplication) {
                @Override protected List<ResolvedAddress> getAddressListFromUrl(String pAddress, double pLatitude, double pLongitude) {
                    return Collections.emptyList();
                }
            };
            mCredentialStorage = new CredentialStorage(pApplication, mAttributes);
            mAccountStorage = new AccountStorage(pApplication, new VehicleStorage(pApplication));
            mBackendConfiguration = new StoredBackendConfiguration(pApplication);
        }
    }

    /** Hand-written adapter (no annotation processor runs): fixed instances, and the test entry points. */
    public static final class AppModule$$ModuleAdapter extends ModuleAdapter<AppModule> {
        private static final String[] INJECTS = {
                "members/" + BackendManager.class.getName(),
                "members/" + AccountManager.class.getName(),
                "members/" + CredentialStorage.class.getName(),
                IBackendConfiguration.class.getName(),
                "members/" + com.bralator.sdk.backendconnector.connector.CarConnector.class.getName(),
                "members/" + com.bralator.sdk.backendconnector.connector.OperationListConnector.class.getName(),
                // the manifest's authenticator service, which the device's account service binds
                "members/de.evrirel.mmiapp.login.account.AccountAuthenticatorService",
                // the tests that inject their connectors and coordinators
                "members/com.bralator.sdk.backendconnector.connector.ConnectorsTest",
                "members/com.bralator.sdk.backendconnector.coordinator.DataCoordinatorsTest",
        };

        public AppModule$$ModuleAdapter() {
            super(AppModule.class, INJECTS, new Class<?>[0], false, new Class<?>[] {BackendConnectorDaggerModule.class}, false, true);
        }

        @Override public AppModule newModule() {
            throw new UnsupportedOperationException("built by StandInGraph");
        }

        @Override public void getBindings(BindingsGroup pMap, AppModule pModule) {
            pMap.contributeProvidesBinding(IApplicationAttributes.class.getName(), new Instance<>(IApplicationAttributes.class, pModule.mAttributes));
            pMap.contributeProvidesBinding(ICredentialStorage.class.getName(), new Instance<>(ICredentialStorage.class, pModule.mCredentialStorage));
            pMap.contributeProvidesBinding(BaseAccountStorage.class.getName(), new Instance<>(BaseAccountStorage.class, pModule.mAccountStorage));
            pMap.contributeProvidesBinding(IBackendConfiguration.class.getName(), new Instance<>(IBackendConfiguration.class, pModule.mBackendConfiguration));
            pMap.contributeProvidesBinding(ServiceConfiguration.class.getName(), new Instance<ServiceConfiguration>(ServiceConfiguration.class, new Services()));
            pMap.contributeProvidesBinding(IPushProvider.class.getName(), new Instance<IPushProvider>(IPushProvider.class, new PushProvider()));
            pMap.contributeProvidesBinding(AALGeocoder.class.getName(), new Instance<>(AALGeocoder.class, pModule.mGeocoder));
        }
    }

    static final class Instance<T> extends ProvidesBinding<T> {
        private final T mInstance;

        Instance(Class<T> pType, T pInstance) {
            super(pType.getName(), true, AppModule.class.getName(), "provide" + pType.getSimpleName());
            mInstance = pInstance;
            setLibrary(true);
        }

        @Override public T get() {
            return mInstance;
        }
    }
}
