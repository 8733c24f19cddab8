package de.ixmevex.rhmi.bundle;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import de.ixmevex.logger.L;
import de.ixmevex.rhmi.client.vehicle.Vehicle;
import de.ixmevex.utility.hash.Hash;

import java.io.InputStream;

/**
 * RhmiBundleBuilder
 * <p>
 * Creates the {@link RhmiBundle} while parsing and processing all needed data.
 */
public class RhmiBundleBuilder {

    /**
     * Build a new {@link RhmiBundle}).
     *
     * @param context
     * @param rhmiInfoZipUri          the uri of the bundle
     * @param currentVehicleUnit      the current vehicle unit
     * @param applicationConfigExtras VKD extras of the hosted app
     * @return a new {@link RhmiBundle}, or null if the vehicle is not supported
     * @throws BundleBuildFailedException
     */
    public static RhmiBundle build(Context context, Uri rhmiInfoZipUri, Vehicle currentVehicleUnit,
                                   Bundle applicationConfigExtras)
            throws BundleBuildFailedException {
        RhmiBundle bundle;
        try {
            bundle = new RhmiBundle(context, rhmiInfoZipUri, applicationConfigExtras);
            // The translation is set before the info is parsed, so the bundle handed to the parser
            // already carries it.
            bundle.translation = RhmiTranslationBuilder.build(bundle, currentVehicleUnit);
            bundle.info = RhmiInfoParser.parseRhmiInfoForBundle(bundle, currentVehicleUnit);

            // check whether we are compatible to the vehicle unit
            if (bundle.info == null || bundle.info.getSupportedVehicles() == null || !bundle.info
                    .getSupportedVehicles().contains(currentVehicleUnit
                            .getHMIBase())) {

                L.v("Vehicle %s is not supported by Application %s - not planting application.",
                    currentVehicleUnit.getHMIBase(),
                    bundle.info == null ? rhmiInfoZipUri.toString() : bundle.info.getApplicationName());
                bundle = null;
            } else {
                // set checksum of scxml
                bundle.info.startSiteChecksum = bundle.checksum(bundle.info.startSite);

                // set content version
                bundle.info.contentVersion = Hash
                        .sha1(bundle.info.startSiteChecksum + bundle.translation.checksum);

                // For the "HMISDK" platform, compared case-insensitively, the icon, drawer and
                // mini-app fields stay unset.
                if (!currentVehicleUnit.getHMIPlatform().equalsIgnoreCase("HMISDK")) {
                    bundle.info.iconChecksum = bundle.checksum(bundle.info.iconFile);

                    // extract sizes
                    final BitmapFactory.Options options = new BitmapFactory.Options();
                    // Only the dimensions are read and no pixels are allocated; decodeStream
                    // returns null here, and outWidth/outHeight stay -1 if decoding fails.
                    options.inJustDecodeBounds = true;
                    final InputStream iconFile = bundle.stream(bundle.info.iconFile);
                    BitmapFactory.decodeStream(iconFile, null, options);
                    bundle.info.iconWidth = options.outWidth;
                    bundle.info.iconHeight = options.outHeight;

                    if (bundle.info.drawersPath != null) {
                        bundle.info.drawersXml = bundle.translate(bundle.info.drawersPath);
                    }
                    if (bundle.info.miniAppsPath != null) {
                        bundle.info.miniAppsXml = bundle.translate(bundle.info.miniAppsPath);
                    }
                }
            }
        } catch (RhmiInfoParser.RhmiInfoParserException | RhmiBundle.BundleAccessFailedException e) {
            // Only these two checked exceptions are wrapped; runtime exceptions propagate
            // unchanged.
            throw new BundleBuildFailedException(e);
        }
        return bundle;
    }


    /**
     * Exception for RhmiBundle build errors.
     */
    public static class BundleBuildFailedException extends Exception {

        /** The Constant serialVersionUID. */
        private static final long serialVersionUID = 7503037676448724106L;

        /**
         * Instantiates a new bundle build failed exception.
         *
         * @param throwable the throwable
         */
        public BundleBuildFailedException(Throwable throwable) {

            super(throwable);
        }
    }
}
