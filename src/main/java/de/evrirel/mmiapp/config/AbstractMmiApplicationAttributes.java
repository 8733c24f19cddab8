/*
 * Builds application metadata from the Android package info and app resources: identifier, version
 * name and code, a build text, country, brand, build type, and the version-info text. A version
 * name of the form "<version>-<stamp>" is split at '-'. getVersionName keeps the first part, and
 * getBuildText also parses the stamp as a build date. Subclasses must supply getName.
 */
package de.evrirel.mmiapp.config;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.bralator.sdk.utility.config.IApplicationAttributes;
import com.bralator.sdk.utility.logger.L;
import com.bralator.sdk.utility.util.Timestamp;

import de.evrirel.mmiapp.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public abstract class AbstractMmiApplicationAttributes implements IApplicationAttributes {

	/**
	 * Ten digits: two each for year, month, day, hour and minute.
	 */
	private static final String DATE_FORMAT_TIMESTAMP_VERSION_NAME = "yyMMddHHmm";

	/**
	 * Produces "version (code) buildType - buildDate"; the date part stays empty when no stamp was
	 * parsed.
	 */
	private static final String FORMAT_BUILD_TEXT = "%s (%s) %s - %s";

	protected final Context context;

	public AbstractMmiApplicationAttributes(Context pContext) {
		context = pContext;
	}

	@Override
	public String getIdentifier() {
		return context.getPackageName();
	}

	@Override
	public String getVersionName() {
		// Remains null if the package lookup fails.
		String lVersionName = null;

		try {
			PackageManager lPackageManager = context.getPackageManager();
			PackageInfo lPackageInfo = lPackageManager.getPackageInfo(context.getPackageName(), 0);

			lVersionName = lPackageInfo.versionName;
			// A name like "4.1.0-rc" becomes "4.1.0"; a name with no '-' is returned whole.
			String[] lSplit = lVersionName.split("-");
			if (lSplit.length > 1) {
				lVersionName = lSplit[0];
			}
		} catch (PackageManager.NameNotFoundException pException) {
			L.w(pException, "caught exception while trying to get the package info");
		}

		return lVersionName;
	}
	
	public String getBuildText() {
         String lBuildDate = "";
         String lVersionName = "";

         try {
                 PackageManager lPackageManager = context.getPackageManager();
                 PackageInfo lPackageInfo = lPackageManager.getPackageInfo(context.getPackageName(), 0);

                 // check the version name for a date and extract it
                 String[] lSplit = lPackageInfo.versionName.split("-");
                 // Only the first two parts are used, so "1.0-stamp-extra" parses just "stamp".
                 if (lSplit.length > 1) {
                         lVersionName = lSplit[0].trim();

                         try {
                                 SimpleDateFormat lDateFormat = new SimpleDateFormat(DATE_FORMAT_TIMESTAMP_VERSION_NAME, Locale.getDefault());
                                 // When parsing fails, the version part is still kept and the date
                                 // stays empty.
                                 Date lDate = lDateFormat.parse(lSplit[1].trim());
                                 Timestamp ts = new Timestamp(lDate.getTime());
                                 lBuildDate = ts.getNumericDateAndTime(context);
                         } catch (ParseException pException) {
                                 L.e(pException, "ParseException while parsing %s with format %s.", lSplit[1].trim(), DATE_FORMAT_TIMESTAMP_VERSION_NAME);
                         }
                 } else {
                         // normal build nothing came after the version name -> print app version name if no date is found
                         lVersionName = lPackageInfo.versionName.trim();
                 }

         } catch (PackageManager.NameNotFoundException pException) {
                 L.e(pException, "Caught exception while trying to get the package info.");
                 // The same lookup is repeated, so this usually yields null, which String.format
                 // prints as "null".
                 lVersionName = getVersionName();
         }
         return String.format(Locale.getDefault(), FORMAT_BUILD_TEXT, lVersionName, getVersionCode(), getBuildType(), lBuildDate);
 }

	@Override
	public String getVersionCode() {
		// "0" is the fallback when the package info cannot be read.
		String lVersionCode = "0";

		try {
			PackageManager lPackageManager = context.getPackageManager();
			PackageInfo lPackageInfo = lPackageManager.getPackageInfo(context.getPackageName(), 0);
			// Converts the int versionCode to a String by concatenation.
			lVersionCode = lPackageInfo.versionCode + "";
		} catch (PackageManager.NameNotFoundException pException) {
			L.w(pException, "caught exception while trying to get the package info");
		}

		return lVersionCode;
	}

	@Override
	public String getCountry() {
		return Locale.getDefault().getCountry();
	}

	@Override
	public String getBrand() {
		return "audi";
	}

	@Override
	public String getBuildType() {
		return "release";
	}

	@Override
	public String getVersioninfoTxt() {
		// Reads the raw versioninfo resource line by line and ends every line, the last included,
		// with '\n'; returns null on a read error instead of partial text.
		InputStream lInput = context.getResources().openRawResource(R.raw.versioninfo);
		InputStreamReader lInputReader = new InputStreamReader(lInput);
		BufferedReader lReader = new BufferedReader(lInputReader);

		StringBuilder lBuilder = new StringBuilder();

		try {
			String line;
			while ((line = lReader.readLine()) != null) {
				lBuilder.append(line).append('\n');
			}
		} catch (IOException pE) {
			L.e(pE.getMessage());
			return null;
		}

		return lBuilder.toString();
	}

	@Override
	public String getAccountType() {
		return context.getString(R.string.bc_account_type);
	}

	@Override
	public String getApplicationId() { return "de.evrirel.mmiapp"; }

	@Override
	public String getTranslationVersion() {
		return context.getString(R.string.Mmiapp_Translations_Version);
	}
}
