/*
 * Supplies the backend connector with one RestService per logical backend endpoint, building a new
 * anonymous object on every getter call. Most services extend the inner MmiRestService, whose
 * final getPath joins a fixed path suffix, the brand placeholder and a country segment. For
 * vehicle-bound services the country comes from the currently selected vehicle; the logon,
 * user-info and car services return null, so their paths keep the country placeholder. The
 * picture-navigation, POI-navigation and mobile-key services implement RestService directly and
 * return a bare path with no placeholders. One shared instance lives in a static field and holds
 * the AccountManager used for the country lookup.
 */
package de.evrirel.mmiapp.config;

import com.bralator.sdk.backendconnector.account.AccountManager;
import com.bralator.sdk.backendconnector.config.BackendManager;
import com.bralator.sdk.backendconnector.config.RestService;
import com.bralator.sdk.backendconnector.config.ServiceConfiguration;
import com.bralator.sdk.backendconnector.util.AccountUtils;
import com.bralator.sdk.backendconnector.vehicle.Vehicle;
import com.bralator.sdk.utility.logger.L;
import com.bralator.sdk.utility.util.StringUtil;

/**
 * Holds  {@link RestService} per logical service.
 */
public class MmiServiceConfiguration implements ServiceConfiguration
{
    /**
     * Read each time a vehicle-bound path is built, so the country follows whichever vehicle is
     * selected when getPath runs, not when the service object was created.
     */
    private final AccountManager accountManager;

    /**
     * Created lazily by getInstance and then reused by every caller.
     */
    private static MmiServiceConfiguration sInstance;

    /**
     * Private so that instances can only be obtained through getInstance.
     */
    private MmiServiceConfiguration(AccountManager accountManger) {
        this.accountManager = accountManger;
    }

    public static MmiServiceConfiguration getInstance(AccountManager accountManager)
    {
        // Only the first call creates the instance. Later calls return it unchanged and ignore the
        // AccountManager they pass in, so the first one stays in use.
        if (sInstance == null)
        {
            sInstance = new MmiServiceConfiguration(accountManager);
        }
        return sInstance;
    }

    @Override
    public RestService getLogonService() {
        // A null country makes getPath fall back to the country placeholder, giving core/auth/v1/
        // followed by URL_PLACEHOLDER_BRAND, a slash and URL_PLACEHOLDER_COUNTRY.
        return new MmiRestService() {
            @Override
            String getPathSuffix() {
                return "core/auth/v1";
            }

            @Override
            String getUrlCountry()
            {
                return null;
            }
        };
    }

    @Override
    public RestService getUserInfoService() {
        // Uses the same suffix and null country as the logon service, so both produce exactly the
        // same path.
        return new MmiRestService() {
            @Override
            String getPathSuffix() {
                return "core/auth/v1";
            }

            @Override
            String getUrlCountry()
            {
                return null;
            }
        };
    }

    @Override
    public RestService getVehicleStatusReportService() {
        // The country is resolved when getPath is called. With no selected account or vehicle it
        // is null and the placeholder is used instead.
        return new MmiRestService() {
            @Override
            String getPathSuffix() {
                return "bs/vsr/v1";
            }

            @Override
            String getUrlCountry()
            {
                return getCountryFromSelectedVehicle();
            }
        };
    }

    @Override
    public RestService getCarService() {
        // Like the logon services, this one never supplies a country, so its path always ends with
        // the country placeholder.
        return new MmiRestService() {
            @Override
            String getPathSuffix() {
                return "myaudi/carservice/v2";
            }

            @Override
            String getUrlCountry()
            {
                return null;
            }
        };
    }

    @Override
    public RestService getCarFinderService() {
        return new MmiRestService() {
            @Override
            String getPathSuffix() {
                return "bs/cf/v1";
            }

            @Override
            String getUrlCountry()
            {
                return getCountryFromSelectedVehicle();
            }
        };
    }

    @Override
    public RestService getPictureNavigationService() {
        // Implements RestService directly, so the path gets no brand or country segments and no
        // vehicle lookup happens.
        return new RestService() {
            @Override
            public String getPath() {
                return "audi/b2c/picturenav/v1";
            }
        };
    }

    @Override
    public RestService getOperationListService() {
        // Vehicle-bound like the status report service; the country segment tracks the selected
        // vehicle.
        return new MmiRestService() {
            @Override
            String getPathSuffix() {
                return "rolesrights/operationlist/v2";
            }

            @Override
            String getUrlCountry()
            {
                return getCountryFromSelectedVehicle();
            }
        };
    }

    @Override
    public RestService getAuthorizationService() {
        return new MmiRestService() {
            @Override
            String getPathSuffix() {
                return "rolesrights/authorization/v1";
            }

            @Override
            String getUrlCountry()
            {
                return getCountryFromSelectedVehicle();
            }
        };
    }

    @Override
    public RestService getUserManagementService() {
        return new MmiRestService() {
            @Override
            String getPathSuffix() {
                return "usermanagement/users/v1";
            }

            @Override
            String getUrlCountry() {
                return getCountryFromSelectedVehicle();
            }
        };
    }

    @Override
    public RestService getClimateService() {
        return new MmiRestService() {
            @Override
            String getPathSuffix() {
                return "bs/rs/v1";
            }

            @Override
            String getUrlCountry() {
                return getCountryFromSelectedVehicle();
            }
        };
    }

    @Override
    public RestService getLockUnlockService() {
        return new MmiRestService() {
            @Override
            String getPathSuffix() {
                return "bs/rlu/v1";
            }

            @Override
            String getUrlCountry() {
                return getCountryFromSelectedVehicle();
            }
        };
    }

    @Override
    public RestService getPushNotificationService() {
        return new MmiRestService() {
            @Override
            String getPathSuffix() {
                return "fns/subscription/v1";
            }

            @Override
            String getUrlCountry() {
                return getCountryFromSelectedVehicle();
            }
        };
    }

    @Override
    public RestService getPoiNavigationService() {
        // Same bare-path form as the picture navigation service: no brand or country segments are
        // appended.
        return new RestService() {
            @Override
            public String getPath() {
                return "audi/b2c/poinav/v1";
            }
        };
    }

    @Override
    public RestService getRemoteBatteryChargeService() {
        return new MmiRestService() {
            @Override
            String getPathSuffix() {
                return "bs/batterycharge/v1";
            }

            @Override
            String getUrlCountry() {
                return getCountryFromSelectedVehicle();
            }
        };
    }

    @Override
    public RestService getPreTripClimaService() {
        return new MmiRestService() {
            @Override
            String getPathSuffix() {
                return "bs/climatisation/v1";
            }

            @Override
            String getUrlCountry() {
                return getCountryFromSelectedVehicle();
            }
        };
    }

    @Override
    public RestService getRemoteDepartureTimeService() {
        return new MmiRestService() {
            @Override
            String getPathSuffix() {
                return "bs/departuretimer/v1";
            }

            @Override
            String getUrlCountry() {
                return getCountryFromSelectedVehicle();
            }
        };
    }

    @Override
    public RestService getRemoteTripStatisticsService() {
        return new MmiRestService() {
            @Override
            String getPathSuffix() {
                return "bs/tripstatistics/v1";
            }

            @Override
            String getUrlCountry() {
                return getCountryFromSelectedVehicle();
            }
        };
    }

    @Override
    public RestService getSpeedAlertService() {
        return new MmiRestService() {
            @Override
            String getPathSuffix() {
                return "bs/speedalert/v1";
            }

            @Override
            String getUrlCountry() {
                return getCountryFromSelectedVehicle();
            }
        };
    }

    @Override
    public RestService getGeofenceService() {
        return new MmiRestService() {
            @Override
            String getPathSuffix() {
                return "bs/geofencing/v1";
            }

            @Override
            String getUrlCountry() {
                return getCountryFromSelectedVehicle();
            }
        };
    }

    @Override
    public RestService getValetAlertService() {
        return new MmiRestService() {
            @Override
            String getPathSuffix() {
                return "bs/valetalert/v1";
            }

            @Override
            String getUrlCountry() {
                return getCountryFromSelectedVehicle();
            }
        };
    }

    @Override
    public RestService getDiebstahlwarnanlageService()
    {
        // Vehicle-bound; the country follows the selected vehicle at getPath time.
        return new MmiRestService()
        {
            @Override
            String getPathSuffix()
            {
                return "bs/dwap/v1";
            }

            @Override
            String getUrlCountry()
            {
                return getCountryFromSelectedVehicle();
            }
        };
    }

    @Override
    public RestService getVehicleManagementService()
    {
        // Uses the v2 namespace, unlike most services here, and still takes the country from the
        // selected vehicle.
        return new MmiRestService()
        {
            @Override
            String getPathSuffix()
            {
                return "vehicleMgmt/vehicledata/v2";
            }

            @Override
            String getUrlCountry()
            {
                return getCountryFromSelectedVehicle();
            }
        };
    }

    @Override
    public RestService getRemoteHonkFlashService() {
        return new MmiRestService()
        {
            @Override
            String getPathSuffix()
            {
                return "bs/rhf/v1";
            }

            @Override
            String getUrlCountry()
            {
                return getCountryFromSelectedVehicle();
            }

        };
    }

    /**
     * This method is not needed for MMI!
     */
    @Override
    public RestService getMobileKeyService()
    {
        // Every read of the path logs an error. Callers then receive the literal string
        // NOT/IMPLEMENTED rather than an exception.
        return new RestService()
        {
            @Override
            public String getPath()
            {
                L.e("getMobileKeyService(): Not implemented in 2.x. -> Don't call that method.");
                return "NOT/IMPLEMENTED";
            }
        };
    }

    @Override
    public String getCountry()
    {
        // Always null. The per-vehicle country reaches requests through each MmiRestService path
        // instead of through this method.
        return null;
    }

    /**
     * Returns the selected vehicle's country. It returns null when no account is selected or when
     * AccountUtils yields no selected vehicle, and a null result makes MmiRestService.getPath use
     * the country placeholder.
     */
    public String getCountryFromSelectedVehicle()
    {
        String country = null;
        // Checking the account first means AccountUtils is only asked for a vehicle once an
        // account is selected.
        if (accountManager.getSelectedAccount() != null)
        {
            Vehicle vehicle = AccountUtils.getVehicleIfSelected(accountManager);
            if (vehicle != null)
            {
                return vehicle.getAudiConnectInfo().getCountry();
            }
        }

        return country;
    }

    /**
     * A non-static inner class, so its anonymous subclasses can call getCountryFromSelectedVehicle
     * on the enclosing instance and its AccountManager.
     */
    private abstract class MmiRestService implements RestService
    {
        /**
         * {@inheritDoc}
         * <p/>
         * Builds a path as follows:
         * <code><pre>
         * pathSuffix / URL_PLACEHOLDER_BRAND / country
         * </pre></code>
         * where country is {@link #getUrlCountry()} or, if blank,
         * {@link BackendManager#URL_PLACEHOLDER_COUNTRY}.
         *
         * @see #getPathSuffix()
         * @see #getUrlCountry()
         */
        @Override
        public final String getPath() {
            // Fetched once per getPath call, so repeated calls to getPath on the same service
            // object reflect later changes in vehicle selection.
            final String urlCountry = getUrlCountry();

            // Use the country placeholder if none was provided
            final String country = !StringUtil.isBlank(urlCountry) ? urlCountry : BackendManager.URL_PLACEHOLDER_COUNTRY;

            L.v("country from url: %s", country);

            // For example, suffix bs/rlu/v1 with country DE yields bs/rlu/v1/, then
            // URL_PLACEHOLDER_BRAND, then /DE. With a null or blank country such as " ", the last
            // segment becomes URL_PLACEHOLDER_COUNTRY.
            final String pathSuffix = StringUtil.concatStrings(getPathSuffix(),
                            "/",
                            BackendManager.URL_PLACEHOLDER_BRAND,
                            "/",
                            country);
            return pathSuffix;
        }

        /**
         * @return Path suffix that is used as namespace, followed by the brand
         * and country.
         */
        abstract String getPathSuffix();

        /**
         * @return Given country value that will replace {@link
         * BackendManager#URL_PLACEHOLDER_COUNTRY} in the path structure.
         * If blank, the placeholder is kept.
         */
        abstract String getUrlCountry();
    }

}
