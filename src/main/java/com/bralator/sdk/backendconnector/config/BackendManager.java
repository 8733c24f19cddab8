/*
 * Builds and caches Retrofit service proxies for the active backend. getService maps a service id
 * to the matching RestService path from ServiceConfiguration and turns it into a full URL with
 * getServiceUrl. It then passes that URL, a request interceptor and the service interface to
 * buildService, which configures the shared RestAdapter.Builder with the backend's client. Each
 * proxy is kept in mServiceCache under its id. Later calls return that same object until
 * setBackend switches to a different backend or clearServiceCache is called. The active backend
 * itself is read from IBackendConfiguration, which setBackend updates and persists.
 */
package com.bralator.sdk.backendconnector.config;

import android.support.annotation.StringDef;

import com.bralator.sdk.backendconnector.config.backend.Backend;
import com.bralator.sdk.backendconnector.interceptor.AuthorizationRequiredInterceptor;
import com.bralator.sdk.backendconnector.interceptor.NoAuthorizationRequiredInterceptor;
import com.bralator.sdk.backendconnector.service.AuthorizationService;
import com.bralator.sdk.backendconnector.service.CarFinderService;
import com.bralator.sdk.backendconnector.service.CarService;
import com.bralator.sdk.backendconnector.service.ClimateService;
import com.bralator.sdk.backendconnector.service.DiebstahlWarnAnlageService;
import com.bralator.sdk.backendconnector.service.LockUnlockService;
import com.bralator.sdk.backendconnector.service.LogonService;
import com.bralator.sdk.backendconnector.service.MobileKeyService;
import com.bralator.sdk.backendconnector.service.OnlineDestinationsService;
import com.bralator.sdk.backendconnector.service.OperationListService;
import com.bralator.sdk.backendconnector.service.PictureNavigationService;
import com.bralator.sdk.backendconnector.service.PushNotificationService;
import com.bralator.sdk.backendconnector.service.UserInfoService;
import com.bralator.sdk.backendconnector.service.UserManagementService;
import com.bralator.sdk.backendconnector.service.VehicleManagementService;
import com.bralator.sdk.backendconnector.service.VehicleStatusReportService;
import com.bralator.sdk.backendconnector.service.nar.GeofenceService;
import com.bralator.sdk.backendconnector.service.nar.SpeedAlertService;
import com.bralator.sdk.backendconnector.service.nar.ValetAlertService;
import com.bralator.sdk.backendconnector.service.phev.BatteryChargeService;
import com.bralator.sdk.backendconnector.service.phev.RemoteDepartureTimeService;
import com.bralator.sdk.backendconnector.service.phev.RemotePreTripClimatizationService;
import com.bralator.sdk.backendconnector.service.phev.RemoteTripStatisticsService;
import com.bralator.sdk.backendconnector.service.rhf.RemoteHonkFlashService;
import com.bralator.sdk.utility.logger.L;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Singleton;

import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.client.Client;

@Singleton
public class BackendManager {

    /**
     * These constant values are both the cache keys and the switch labels in getService; an id not
     * handled there builds nothing, and getService returns null for it.
     */
    public final static String POI_NAVIGATION_SERVICE = "poiNavigationService";
    public final static String GEOFENCE_SERVICE = "geofencingService";
    public final static String DIEBSTAHLWARNANLAGE_SERVICE = "diebstahlwarnanlageService";
    public final static String SPEED_ALERT_SERVICE = "speedAlertService";
    public final static String VALET_ALERT_SERVICE = "valetAlertService";

    public final static String MOBILE_KEY_SERVICE = "mobileKeyService";
    public final static String CAR_FINDER_SERVICE = "carFinderService";
    public final static String CAR_SERVICE = "carService";
    public final static String CLIMATE_SERVICE = "climateService";
    public final static String LOCK_UNLOCK_SERVICE = "lockUnlockService";
    public final static String LOGON_SERVICE = "logonService";
    public final static String OPERATION_LIST_SERVICE = "operationListService";
    public final static String PUSH_NOTIFICATION_SERVICE = "pushNotificationService";
    public final static String REMOTE_HONK_FLASH_SERVICE = "remotHonkFlashService";
    public final static String REMOTE_BATTERY_CHARGE_SERVICE = "remoteBatteryChargeService";
    public final static String REMOTE_DEPARTURE_TIME_SERVICE = "remoteDepartureTimeService";
    public final static String REMOTE_TRIP_STATISTICS_SERVICE = "remoteTripStatisticsService";
    public final static String USER_INFO_SERVICE = "userInfoService";
    public final static String USER_MANAGEMENT_SERVICE = "userManagementService";
    public static final String VEHICLE_MANAGEMENT_SERVICE = "vehicleManagementService";
    public final static String VEHICLE_STATUS_REPORT_SERVICE = "vehicleStatusReportService";
    public static final String PICTURE_NAVIGATION_SERVICE = "pictureNavigationService";
    public static final String PRE_TRIP_CLIMA_SERVICE = "preTripClimaService";
    public static final String AUTHORIZATION_SERVICE = "authorizationService";

    // Available Services
    @Retention(RetentionPolicy.SOURCE)
    @StringDef({ PICTURE_NAVIGATION_SERVICE , AUTHORIZATION_SERVICE , PRE_TRIP_CLIMA_SERVICE , POI_NAVIGATION_SERVICE ,
            GEOFENCE_SERVICE , DIEBSTAHLWARNANLAGE_SERVICE , SPEED_ALERT_SERVICE , VALET_ALERT_SERVICE ,
            MOBILE_KEY_SERVICE , CAR_FINDER_SERVICE , CAR_SERVICE , CLIMATE_SERVICE , LOCK_UNLOCK_SERVICE ,
            LOGON_SERVICE , OPERATION_LIST_SERVICE , PUSH_NOTIFICATION_SERVICE , REMOTE_HONK_FLASH_SERVICE ,
            REMOTE_BATTERY_CHARGE_SERVICE , REMOTE_DEPARTURE_TIME_SERVICE , REMOTE_TRIP_STATISTICS_SERVICE ,
            USER_INFO_SERVICE , USER_MANAGEMENT_SERVICE , VEHICLE_MANAGEMENT_SERVICE , VEHICLE_STATUS_REPORT_SERVICE })
    public @interface Service { }

    // Placeholders used in app endpoints
    public static String URL_PLACEHOLDER_COUNTRY = "{country}";
    /**
     * Both placeholders are matched literally with String.replace, braces included, not as
     * patterns.
     */
    public static String URL_PLACEHOLDER_BRAND = "{brand}";

    /**
     * The service configuration which provides the paths of the services.
     */
    @Inject
    ServiceConfiguration serviceConfiguration;

    /**
     * Source of the active backend for URLs, clients, labels and types, and the place where
     * setBackend writes and persists a new one.
     */
    @Inject
    IBackendConfiguration mBackendConfiguration;

    /**
     * Handed to Backend.getClient in buildService to obtain the HTTP client for each service.
     */
    @Inject
    ClientProvider mClientProvider;

    /**
     * Used only for the logon service; every other service gets mAuthInterceptor.
     */
    @Inject
    NoAuthorizationRequiredInterceptor mNoAuthInterceptor;

    @Inject
    AuthorizationRequiredInterceptor mAuthInterceptor;

    /**
     * One builder is reused for every service. buildService overwrites its client, endpoint and
     * interceptor before each build, so any other setting on it carries over to all services.
     */
    @Inject
    RestAdapter.Builder mBuilder;

    // Caches services so they don't have to be built new every time
    private final Map<String, Object> mServiceCache = new HashMap<String, Object>();

    // Caches active backend
    private Backend mCachedBackend = null;

    /**
     * Sets and persist a new active backend. All currently cached services will be reset.
     * 
     * @param pBackend
     *            backend to set.
     */
    public void setBackend(Backend pBackend) {
        // Comparing with the last backend set here lets repeated calls with the same backend keep
        // the cache. On the first call mCachedBackend is null, so the block runs for any backend
        // whose equals rejects null. pBackend must not be null, since equals is called on it.
        if (!pBackend.equals(mCachedBackend)) {
            L.v("Setting backend: %s", pBackend.getLabel());
            // The configuration is written and persisted only if it does not already hold this
            // backend. For example, on a first call that passes the stored backend again, only the
            // cache is reset and nothing is persisted.
            if (!pBackend.equals(getBackend())) {
                mBackendConfiguration.setBackend(pBackend);
                persistConfiguration();
            }

            // Cached proxies carry the old host, base and client, so they are dropped here and
            // getService rebuilds them lazily on the next request.
            mServiceCache.clear();
            mCachedBackend = pBackend;
        }
    }

    /**
     * @return The label of the backend.
     * @see Backend#getLabel()
     */
    public String getBackendLabel() {
        // Reads from the configuration, not mCachedBackend, so it reflects a backend changed
        // through IBackendConfiguration directly.
        return getBackend().getLabel();
    }

    /**
     * Resets all cached services.
     */
    public void clearServiceCache() {
        // Cached proxies keep the URL and client from their build time. This call is how changes
        // made outside setBackend, such as a different country from ServiceConfiguration, reach
        // getService.
        mServiceCache.clear();
    }

    /**
     * @return The type of the active backend.
     * @see Backend#getType()
     */
    public String getBackendType() {
        return getBackend().getType();
    }

    /**
     * @return true if the active backend is the default backend, otherwise false.
     */
    public boolean isDefaultBackend() {
        // Delegates entirely to the configuration; mCachedBackend plays no part.
        return mBackendConfiguration.isDefaultBackend();
    }

    /**
     * Returns a api service which is implemented using retrofit based on the configured {@link RestService}s in the
     * {@link ServiceConfiguration}.
     * 
     * @param pServiceId
     *            The id of the service adapter to return.
     * @return A service adapter for the specified service.
     */
    public Object getService(@Service String pServiceId) {
        // Only ids missing from the cache are built; a hit returns the earlier proxy without
        // reading the backend again.
        if (!mServiceCache.containsKey(pServiceId)) {
            L.v("Building new service: %s.", pServiceId);
            // A switch on a String uses equals, so a null pServiceId passes the containsKey check
            // and then throws NullPointerException here.
            switch (pServiceId) {
            // POI navigation and picture navigation pass false, so their URL is the host plus the
            // path without the backend base; all other services include the base.
            case POI_NAVIGATION_SERVICE:
                mServiceCache.put(POI_NAVIGATION_SERVICE,
                        buildService(getServiceUrl(serviceConfiguration.getPoiNavigationService(), false), mAuthInterceptor,
                                OnlineDestinationsService.class));
                break;
            case MOBILE_KEY_SERVICE:
                mServiceCache.put(MOBILE_KEY_SERVICE,
                        buildService(getServiceUrl(serviceConfiguration.getMobileKeyService(), true), mAuthInterceptor,
                                MobileKeyService.class));
                break;
            case CAR_FINDER_SERVICE:
                mServiceCache.put(CAR_FINDER_SERVICE,
                        buildService(getServiceUrl(serviceConfiguration.getCarFinderService(), true), mAuthInterceptor,
                                CarFinderService.class));
                break;
            case CAR_SERVICE:
                mServiceCache.put(CAR_SERVICE, buildService(getServiceUrl(serviceConfiguration.getCarService(), true),
                        mAuthInterceptor, CarService.class));
                break;
            case CLIMATE_SERVICE:
                mServiceCache.put(CLIMATE_SERVICE, buildService(getServiceUrl(serviceConfiguration.getClimateService(), true),
                        mAuthInterceptor, ClimateService.class));
                break;
            case PRE_TRIP_CLIMA_SERVICE:
                mServiceCache.put(PRE_TRIP_CLIMA_SERVICE,
                        buildService(getServiceUrl(serviceConfiguration.getPreTripClimaService(), true), mAuthInterceptor,
                                RemotePreTripClimatizationService.class));
                break;
            case LOCK_UNLOCK_SERVICE:
                mServiceCache.put(LOCK_UNLOCK_SERVICE, buildService(getServiceUrl(serviceConfiguration.getLockUnlockService(),
                        true), mAuthInterceptor, LockUnlockService.class));
                break;
            // Logon is the only service built with mNoAuthInterceptor.
            case LOGON_SERVICE:
                mServiceCache.put(LOGON_SERVICE, buildService(getServiceUrl(serviceConfiguration.getLogonService(), true),
                        mNoAuthInterceptor, LogonService.class));
                break;
            case OPERATION_LIST_SERVICE:
                mServiceCache.put(OPERATION_LIST_SERVICE,
                        buildService(getServiceUrl(serviceConfiguration.getOperationListService(), true), mAuthInterceptor,
                                OperationListService.class));
                break;
            case PICTURE_NAVIGATION_SERVICE:
                mServiceCache.put(PICTURE_NAVIGATION_SERVICE,
                        buildService(getServiceUrl(serviceConfiguration.getPictureNavigationService(), false), mAuthInterceptor,
                                PictureNavigationService.class));
                break;
            case PUSH_NOTIFICATION_SERVICE:
                mServiceCache.put(PUSH_NOTIFICATION_SERVICE,
                        buildService(getServiceUrl(serviceConfiguration.getPushNotificationService(), true), mAuthInterceptor,
                                PushNotificationService.class));
                break;
            case REMOTE_BATTERY_CHARGE_SERVICE:
                mServiceCache.put(REMOTE_BATTERY_CHARGE_SERVICE,
                        buildService(getServiceUrl(serviceConfiguration.getRemoteBatteryChargeService(), true), mAuthInterceptor,
                                BatteryChargeService.class));
                break;
            case USER_INFO_SERVICE:
                mServiceCache.put(USER_INFO_SERVICE, buildService(getServiceUrl(serviceConfiguration.getUserInfoService(),
                        true), mAuthInterceptor, UserInfoService.class));
                break;
            case USER_MANAGEMENT_SERVICE:
                mServiceCache.put(USER_MANAGEMENT_SERVICE,
                        buildService(getServiceUrl(serviceConfiguration.getUserManagementService(), true), mAuthInterceptor,
                                UserManagementService.class));
                break;
            case VEHICLE_STATUS_REPORT_SERVICE:
                mServiceCache.put(VEHICLE_STATUS_REPORT_SERVICE,
                        buildService(getServiceUrl(serviceConfiguration.getVehicleStatusReportService(), true), mAuthInterceptor,
                                VehicleStatusReportService.class));
                break;
            case REMOTE_DEPARTURE_TIME_SERVICE:
                mServiceCache.put(REMOTE_DEPARTURE_TIME_SERVICE,
                        buildService(getServiceUrl(serviceConfiguration.getRemoteDepartureTimeService(), true), mAuthInterceptor,
                                RemoteDepartureTimeService.class));

                break;
            case REMOTE_TRIP_STATISTICS_SERVICE:
                mServiceCache.put(REMOTE_TRIP_STATISTICS_SERVICE,
                        buildService(getServiceUrl(serviceConfiguration.getRemoteTripStatisticsService(), true), mAuthInterceptor,
                                RemoteTripStatisticsService.class));

                break;
            case SPEED_ALERT_SERVICE:
                mServiceCache.put(SPEED_ALERT_SERVICE, buildService(getServiceUrl(serviceConfiguration.getSpeedAlertService(),
                        true), mAuthInterceptor, SpeedAlertService.class));
                break;
            case GEOFENCE_SERVICE:
                mServiceCache.put(GEOFENCE_SERVICE, buildService(getServiceUrl(serviceConfiguration.getGeofenceService(), true),
                        mAuthInterceptor, GeofenceService.class));
                break;
            case VALET_ALERT_SERVICE:
                mServiceCache.put(VALET_ALERT_SERVICE, buildService(getServiceUrl(serviceConfiguration.getValetAlertService(),
                        true), mAuthInterceptor, ValetAlertService.class));
                break;
            case DIEBSTAHLWARNANLAGE_SERVICE:
                mServiceCache.put(DIEBSTAHLWARNANLAGE_SERVICE,
                        buildService(getServiceUrl(serviceConfiguration.getDiebstahlwarnanlageService(), true), mAuthInterceptor,
                                DiebstahlWarnAnlageService.class));
                break;
            case VEHICLE_MANAGEMENT_SERVICE:
                mServiceCache.put(VEHICLE_MANAGEMENT_SERVICE,
                        buildService(getServiceUrl(serviceConfiguration.getVehicleManagementService(), true), mAuthInterceptor,
                                VehicleManagementService.class));
                break;
            case REMOTE_HONK_FLASH_SERVICE:
                mServiceCache.put(REMOTE_HONK_FLASH_SERVICE,
                        buildService(getServiceUrl(serviceConfiguration.getRemoteHonkFlashService(), true), mAuthInterceptor,
                                RemoteHonkFlashService.class));
                break;
            case AUTHORIZATION_SERVICE:
                mServiceCache.put(AUTHORIZATION_SERVICE,
                        buildService(getServiceUrl(serviceConfiguration.getAuthorizationService(), true), mAuthInterceptor,
                                AuthorizationService.class));
                // There is no default branch, so an unknown id leaves the cache unchanged.
                break;
            }
        }

        // Returns the cached proxy typed as Object. Callers cast it to the interface that matches
        // the id, e.g. CarService for CAR_SERVICE, and get null for an unknown id.
        return mServiceCache.get(pServiceId);
    }

    /**
     * Persists the current backend configuration.
     */
    public void persistConfiguration() {
        // Delegates to the configuration; setBackend calls this only when it has changed the
        // stored backend.
        mBackendConfiguration.persistConfiguration();
    }

    /**
     * Builds a service to access the backend.
     * 
     * @param pServiceUrl
     *            The base url of the service to access.
     * @param pInterceptor
     *            The interceptor to append to the http client.
     * @param pClass
     *            The class of the adapter we are building.
     * @return the built ApiService instance
     */
    private Object buildService(String pServiceUrl, RequestInterceptor pInterceptor, Class<?> pClass) {

        L.v("buildService(%s, %s, %s)", pServiceUrl, pInterceptor, pClass);

        // The backend chooses the client from the ClientProvider. It is read at build time, so a
        // later backend change only takes effect after the cache is reset.
        Client lClient = getBackend().getClient(mClientProvider);

        // Setting client, endpoint and interceptor on the shared builder each time keeps one
        // service's values from leaking into the next; create returns a proxy implementing pClass.
        return mBuilder.setClient(lClient).setEndpoint(pServiceUrl).setRequestInterceptor(pInterceptor).build()
                .create(pClass);
    }

    /**
     * Builds the proper base url for a service by replacing the country and brand placeholders.
     * 
     * @param pRestService
     *            - service with defined url path placeholders.
     * @param pUseBase
     *            - flag to indicate if the service contains base url.
     * @return fully configured service url.
     */
    private String getServiceUrl(RestService pRestService, boolean pUseBase) {
        StringBuilder lBuilder = new StringBuilder();

        Backend lBackend = getBackend();
        // Example: host "H", base "/api", path "{country}/{brand}/status", backend country "de",
        // brand "x" and no configured country give "H/api/de/x/status".
        lBuilder.append(lBackend.getHost());
        if (pUseBase) {
            // The slash is appended only after the base; with pUseBase false, the path is joined
            // to the host with no separator added.
            lBuilder.append(lBackend.getBase()).append("/");
        }

        String lInternalUrlPath = pRestService.getPath();
        // Replacement runs only when the placeholder is present, so paths without it need no
        // country.
        if (lInternalUrlPath.contains(URL_PLACEHOLDER_COUNTRY)) {
            String lCountryCode = lBackend.getCountry();
            // A non-null country from ServiceConfiguration overrides the backend's, so backend
            // "de" with configured "at" yields "at". The chosen code must be non-null, as
            // String.replace rejects a null replacement.
            if (serviceConfiguration.getCountry() != null) {
                lCountryCode = serviceConfiguration.getCountry();
            }
            // String.replace substitutes every occurrence of the placeholder, not only the first.
            lInternalUrlPath = lInternalUrlPath.replace(URL_PLACEHOLDER_COUNTRY, lCountryCode);
        }

        if (lInternalUrlPath.contains(URL_PLACEHOLDER_BRAND)) {
            // The brand always comes from the backend and, like the country, must be non-null when
            // the placeholder appears.
            lInternalUrlPath = lInternalUrlPath.replace(URL_PLACEHOLDER_BRAND, lBackend.getBrand());
        }

        lBuilder.append(lInternalUrlPath);

        return lBuilder.toString();
    }

    /**
     * Every lookup goes through the configuration, so URLs, clients and labels follow its current
     * backend, not mCachedBackend.
     */
    private Backend getBackend() {
        return mBackendConfiguration.getBackend();
    }
}
