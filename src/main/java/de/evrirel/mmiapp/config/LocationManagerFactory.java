/*
 * Builds a location manager that holds the RHMI provider first and the base provider second.
 */
package de.evrirel.mmiapp.config;

import android.content.Context;

import de.ixmevex.locationkit.AALLocationManager;
import de.ixmevex.locationkit.BaseLocationProvider;
import de.ixmevex.rhmi.location.RHMILocationProvider;

public class LocationManagerFactory {

	public static AALLocationManager createNewLocationManager(Context context) {
		AALLocationManager lManager = new AALLocationManager();
		lManager.addLocationProvider(new RHMILocationProvider());
		lManager.addLocationProvider(new BaseLocationProvider());
		return lManager;
	}
}
