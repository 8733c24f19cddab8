package com.bralator.sdk.push;

/**
 * In the Baidu implementation, register and unregister return before the outcome is known. The
 * result arrives later as a registration broadcast.
 */
public interface IPushProvider {

	void register();

	void unregister();

	/**
	 * Gets the short identifier of the provider.
	 * @return Provider name.
	 */
	String getName();

	/**
	 * Gets the app id of the provider.
	 * @return the app id.
	 */
	String getAppId();

}
