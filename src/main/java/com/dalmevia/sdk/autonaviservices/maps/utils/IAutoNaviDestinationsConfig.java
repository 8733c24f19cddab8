package com.dalmevia.sdk.autonaviservices.maps.utils;

/** User-Agent configuration for requests to AutoNavi Destinations API */
public interface IAutoNaviDestinationsConfig {
	/** @return String to use as User-Agent accompanying all requests to AutoNavi Destinations API */
	String getUserAgent();

	/** @return String to use as API-Key for AutoNavi Destinations API */
	String getAPIKey();

	/** @return scheme, host and port of the AutoNavi Destinations API */
	default String getBaseUrl() {
		return "http://telematics.autonavi.com";
	}
}
