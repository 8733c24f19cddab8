/*
 * Loads the key-to-text translation table of an RHMI bundle, picking which Localizable.strings
 * file to read through a fixed chain of fallbacks. build derives candidate paths from the vehicle
 * locale, then the device locale, then US English, and hands each one to buildFromPath, which
 * streams the file from the bundle and parses it line by line. A failed attempt shows up as
 * BundleAccessFailedException and moves the chain on. The first file that opens wins, and when
 * none opens an empty translation is returned.
 */
package de.ixmevex.rhmi.bundle;

import android.text.TextUtils;

import de.ixmevex.logger.L;
import de.ixmevex.rhmi.client.vehicle.Vehicle;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RhmiTranslationBuilder {

    public class TranslationParserException extends Exception {
        private static final long serialVersionUID = 1615031451573573776L;

        public TranslationParserException(Throwable cause) {
            super(cause);
        }
    }


    /**
     * buildFromPath never returns null, so rhmiTranslation stays null only while every attempt so
     * far has thrown. Example: vehicle locale de_DE with device locale en_GB tries de-DE.lproj,
     * de.lproj, en-GB.lproj, en.lproj, then en.lproj once more for US.
     */
    public static RhmiTranslation build(RhmiBundle pBundle, Vehicle pVehicle) {
        RhmiTranslation rhmiTranslation = null;
        // A value without an underscore splits into one element, so the language-and-country
        // attempt is skipped.
        String[] vehicleLocale = pVehicle.getLocale().split("_");

        //  try the vehicle's locale before dropping into default

        if (vehicleLocale.length > 1) {
            try {
                L.v("Try vehicle locale");
                rhmiTranslation = buildFromPath(pBundle, buildPathForLocale(vehicleLocale[0], vehicleLocale[1]));
            } catch (RhmiBundle.BundleAccessFailedException e) {

            }
        }

        //  just try the language then for the Vehicle

        if (vehicleLocale.length > 0 && rhmiTranslation == null) {
            try {
                L.v("Try vehicle language");
                rhmiTranslation = buildFromPath(pBundle, buildPathForLanguage(vehicleLocale[0]));
            } catch (RhmiBundle.BundleAccessFailedException e) {

            }
        }

        final Locale deviceLocale = Locale.getDefault();
        if (rhmiTranslation == null) {
            try {
                L.v("Try device locale");
                //  maybe we have a match with our localization
                rhmiTranslation = buildFromPath(pBundle, buildPathForLocale(deviceLocale.getLanguage(), deviceLocale.getCountry()));
            } catch (RhmiBundle.BundleAccessFailedException e) {
                //  no? Fallback to device language
                try {
                    L.v("Try device language");
                    rhmiTranslation = buildFromPath(pBundle, buildPathForLanguage(deviceLocale.getLanguage()));
                } catch (RhmiBundle.BundleAccessFailedException e1) {
                    //  still no? Use the US language base
                    try {
                        L.v("Last try! US");
                        rhmiTranslation = buildFromPath(pBundle, buildPathForLanguage(Locale.US.getLanguage()));
                    } catch (RhmiBundle.BundleAccessFailedException e2) {
                        //  totally fail. nothing matches
                        rhmiTranslation = new RhmiTranslation();
                    }
                }

            }
        }
        return rhmiTranslation;
    }

    private static String buildPathForLocale(String language, String country) {
        // The fixed locale keeps the path independent of the device default; de and DE give
        // de-DE.lproj/Localizable.strings.
        return String.format(Locale.US, "%s-%s.lproj/Localizable.strings", language, country);
    }

    private static String buildPathForLanguage(String language) {
        return String.format(Locale.US, "%s.lproj/Localizable.strings", language);
    }

    private static RhmiTranslation buildFromPath(RhmiBundle pRhmiBundle, String pPath) throws RhmiBundle.BundleAccessFailedException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(pRhmiBundle.stream(pPath), Charset.defaultCharset()));
        String line;
        // Matches a whole line of the form "key" = "value"; and ignores anything after the
        // semicolon. The lazy value group stops at the first quote followed by a semicolon, so
        // escaped quotes stay inside the value.
        Pattern pattern = Pattern.compile("\"(.*?)\" = \"(.*?)\";.*");
        RhmiTranslation rhmiTranslation = new RhmiTranslation();
        try {
            while ((line = reader.readLine()) != null) {
                if (TextUtils.isEmpty(line)) {
                    continue;
                }
                final Matcher matcher = pattern.matcher(line);
                if (matcher.matches()) {
                    String key = matcher.group(1);
                    String value = matcher.group(2);
                    if (value != null) {
                        // Unescapes quotes, so the value say \"hi\" becomes say "hi".
                        value = value.replace("\\\"", "\"");
                    }
                    rhmiTranslation.translationMap.put(key, value);
                } else {
                    L.w("Could not read line form translation file: %s", line);
                }
                // This is set for each line read, so a file with no lines leaves the checksum as
                // new RhmiTranslation() left it.
                rhmiTranslation.checksum = pRhmiBundle.checksum(pPath);
            }
        } catch (IOException e) {
            throw new RhmiBundle.BundleAccessFailedException(e);
        }
        return rhmiTranslation;
    }
}
