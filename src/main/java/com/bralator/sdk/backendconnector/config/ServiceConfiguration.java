/*
 * Supplies a country override and one RestService path per backend service. BackendManager reads
 * these when it builds a service. A non-null getCountry replaces the backend's country in a path's
 * {country} placeholder, and each getter's path is appended to the backend host.
 */
package com.bralator.sdk.backendconnector.config;

public interface ServiceConfiguration {

    /**
     * @return The configured user country.
     */
    String getCountry();

    /**
     * @return The mobile key service.
     */
    RestService getMobileKeyService();

    RestService getCarFinderService();

    RestService getCarService();

    RestService getClimateService();

    RestService getLockUnlockService();

    RestService getLogonService();

    RestService getOperationListService();

    RestService getPushNotificationService();

    RestService getRemoteBatteryChargeService();

    RestService getUserInfoService();

    RestService getUserManagementService();

    RestService getVehicleStatusReportService();

    RestService getRemoteDepartureTimeService();

    RestService getRemoteHonkFlashService();

    RestService getSpeedAlertService();

    RestService getGeofenceService();

    RestService getValetAlertService();

    RestService getDiebstahlwarnanlageService();

    RestService getVehicleManagementService();

    RestService getRemoteTripStatisticsService();

    RestService getPictureNavigationService();

    RestService getPreTripClimaService();

    RestService getAuthorizationService();

    /**
     * BackendManager builds POI navigation, like picture navigation, without the backend base, so
     * this path is joined directly to the host.
     */
    RestService getPoiNavigationService();
}
