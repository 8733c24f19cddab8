/*
 * Builds an AddressManager that resolves addresses with the Android Geocoder and runs its work on
 * the shared worker handler.
 */
package de.evrirel.mmiapp.config;

import android.content.Context;
import android.location.Geocoder;

import de.ixmevex.geokit.AddressManager;
import de.ixmevex.geokit.AddressResolver;
import de.ixmevex.geokit.BaseAddressResolver;
import de.ixmevex.geokit.LanguageSpec;

public class AddressManagerFactory {

    public static final String NEW_GEO_KIT = "NewGeoKit";

    public static AddressManager createNewAddressManager(Context pContext) {
	    AddressResolver addressResolver = new BaseAddressResolver(new Geocoder(pContext));
		// LanguageSpec gets null for both values; NEW_GEO_KIT is passed as the last argument.
		return new AddressManager(pContext, addressResolver, CompletionHandlerProvider.getWorkerHandler(),
				new LanguageSpec(null, null), NEW_GEO_KIT);
    }
}
