package com.bralator.sdk.license;

/**
 * LicenseDocCreatedCallback
 */
public interface LicenseDocCreatedCallback {
	
	/**
	 * gets called when license doc was successfully created
	 * @param pDocument license doc in html
	 */
	void onSuccess(String pDocument);
	
	/**
	 * gets called when license doc could not be created
	 * @param pException exception that prevented the license doc from being created
	 */
	void onFailure(Exception pException);
}
