package com.dalmevia.sdk.autonaviservices.maps.utils;

/** User-Agent configuration for requests to AutoNavi GeoCoder */
public interface IAutoNaviGeoCoderConfig {
	/** @return String to use as User-Agent accompanying all requests to AutoNavi GeoCoder */
	String getUserAgent();

	/** @return String to use as API-Key for AutoNavi GeoCoder */
	String getAPIKey();

	/** @return scheme, host and port of the AutoNavi web service the GeoCoder calls */
	default String getBaseUrl() {
		return "https://restapi.amap.com";
	}
}
