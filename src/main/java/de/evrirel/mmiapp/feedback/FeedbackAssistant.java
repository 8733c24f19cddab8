/*
 * Decides when to ask the user for an app-store rating, and builds a customer support e-mail that
 * carries installation details. One process-wide instance counts positive incentives, and a
 * negative incentive resets the count. The fifth positive in a row posts a three-button dialog to
 * the UI thread. The dialog is skipped when the stored blacklisted version equals the current
 * version name, when the demo or mock backend is active, or when no store URI exists. Rating or
 * blacklisting writes the current version name to private preferences. Support mail needs a mapped
 * address for the default language and a backend other than demo or mock.
 */
package de.evrirel.mmiapp.feedback;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import com.bralator.sdk.backendconnector.account.Account;
import com.bralator.sdk.backendconnector.config.backend.Backend;
import com.bralator.sdk.backendconnector.vehicle.Vehicle;
import com.bralator.sdk.backendconnector.vehicle.metadata.VehicleMetadata;
import com.bralator.sdk.ui.evo.dialog.DialogManager;
import com.bralator.sdk.utility.logger.L;
import com.bralator.sdk.utility.util.StringUtil;

import de.evrirel.mmiapp.R;
import de.evrirel.mmiapp.config.MmiApplicationAttributes;
import de.evrirel.mmiapp.config.MmiBackendConfiguration;
import de.evrirel.mmiapp.market.Market;
import de.evrirel.mmiapp.market.MarketManager;

import java.util.HashMap;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Utility class handling tasks regarding feedback
 */
public class FeedbackAssistant {

    /**
     * Labels for the installation-details block that getEmailBody appends below the localized body
     * text; each label becomes the left side of a "label: value" line.
     */
    private static final String EMAIL_BODY_INSTALLATION_DETAILS_DIVIDER = "----------";
    private static final String EMAIL_BODY_INSTALLATION_DETAILS_HEADER = "Installation details:";
    private static final String EMAIL_BODY_BUILD = "Build";
    private static final String EMAIL_BODY_MARKET = "Market";
    private static final String EMAIL_BODY_ACCOUNT = "Account";
    private static final String EMAIL_BODY_SELECTED_VEHICLE = "Selected vehicle";
    private static final String EMAIL_BODY_VEHICLES = "Vehicles";
    /**
     * Filled by getFormattedVehicle with model name, model coding and VIN, for example "Sedan
     * (Model M100, VIN ABC123)".
     */
    private static final String EMAIL_BODY_VEHICLE_FORMAT = "%s (Model %s, VIN %s)";
    /**
     * Used for the account, selected vehicle and vehicles entries when getEmailBody gets a null
     * account.
     */
    private static final String ACCOUNT_NOT_AVAILABLE = "Not available";
    private static final String EMAIL_BODY_MSG_REGION = "MSG Region";
    private static final String EMAIL_BODY_MSG_BACKEND = "MSG Backend";
    private static final String EMAIL_BODY_MSG_DEPLOYMENT = "MSG Deployment";
    private static final String EMAIL_BODY_LANGUAGE = "Language";
    private static final String EMAIL_BODY_LOCALE = "Locale";

    /**
     * The first address is reachable only through the language map below, and the second only
     * through the build check in getCustomerSupportEmailAddress.
     */
    private static final String EMAIL_DE = "customer-care@support.example";
    private static final String EMAIL_DEV_DEBUG = "app-support@developer.example";

    /**
     * An ACTION_SENDTO intent with this bare mailto scheme offers only apps that handle mailto;
     * the recipient goes in EXTRA_EMAIL rather than in the URI.
     */
    private static final String URI_EMAIL_CLIENTS = "mailto:";

    /**
     * Maps the user's current 2-letter language code (ISO 639-1) to a customer support mail address.
     */
    private static final HashMap<String, String> CUSTOMER_SUPPORT_LANGUAGE_MAP = new HashMap<>();
    static {
        // This is the only entry: Locale.GERMAN.getLanguage() is "de", so support mail is offered
        // only when the default language is "de". Supporting another language takes one more put
        // here.
        CUSTOMER_SUPPORT_LANGUAGE_MAP.put(Locale.GERMAN.getLanguage(), EMAIL_DE);
    }

    /**
     * Email body formatting and layouting
     */
    private static final String EMAIL_BODY_INSTALLATION_DETAILS_FORMAT = "%s: %s" + StringUtil.NEWLINE;


    /**
     * Private preferences file holding the blacklisted version name; unlike the incentive counter,
     * it survives process restarts.
     */
    private static final String PREFERENCE_FILE_BLACK_LIST = "FEEDBACK_BLACK_LIST_PREF";

    /**
     * Holds one version name. The rating dialog stays off while it equals the current version
     * name, so a new version name turns the dialog back on.
     */
    private static final String PREFERENCE_KEY_BLACK_LISTED_VERSION = "BLACK_LISTED_VERSION";

    /**
     * Number of consecutive positive incentives, with no negative one in between, needed to try
     * the rating dialog.
     */
    private static final int FEED_BACK_THRESH_HOLD = 5;

    /**
     * The context from the first getInstance call. It is kept for the singleton's lifetime and
     * used for preferences, strings, config lookups and starting activities.
     */
    private final Context context;
    private static FeedbackAssistant sInstance;

    private final SharedPreferences sharedPreferences;
    private final MmiApplicationAttributes mmiApplicationAttributes;
    /**
     * In-memory count since the last reset. It starts at 0 for each new instance and is changed
     * only inside the two synchronized record methods.
     */
    private final AtomicInteger incentiveCounter;

    /**
     * Opens the preferences file and creates the application attributes once; every later call on
     * the instance reuses them.
     */
    private FeedbackAssistant(final Context context) {
        this.context = context;
        this.sharedPreferences = this.context.getSharedPreferences(PREFERENCE_FILE_BLACK_LIST, Context.MODE_PRIVATE);
        this.mmiApplicationAttributes = new MmiApplicationAttributes(this.context);
        this.incentiveCounter = new AtomicInteger(0);
    }

    /**
     * Lazy, synchronized creation: only the first call's context is used, and later calls return
     * the same instance and ignore their argument.
     */
    public static synchronized FeedbackAssistant getInstance(final Context context) {
        if (FeedbackAssistant.sInstance == null) {
            FeedbackAssistant.sInstance = new FeedbackAssistant(context);
        }
        return FeedbackAssistant.sInstance;
    }

    /**
     * Record a positive feedback incentive.
     *
     * Every fifth incentive a rating dialog will be shown
     *
     * @param activity Activity needed to show dialog
     */
    public synchronized void recordPositiveIncentive(final Activity activity) {
        // With the counter at 4, incrementAndGet gives 5 and reaches the threshold, so the log
        // prints 5, the counter returns to 0 and the dialog is posted. At counts 1 to 4 the call
        // only logs.
        if(this.incentiveCounter.incrementAndGet() >= FEED_BACK_THRESH_HOLD) {
            L.d("recordPositiveIncentive(): Counter reached = %d. Suggesting feedback.", this.incentiveCounter.get());
            // The reset happens before the dialog is attempted, so even when showRatingDialog
            // declines, five more positive incentives are needed for the next try.
            this.incentiveCounter.set(0);
            // The dialog is built on the activity's UI thread, so this method can be called from a
            // background thread.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showRatingDialog(activity);
                }
            });
        } else {
            L.d("recordPositiveIncentive(): Recording positive incentive. Counter is now at %d", this.incentiveCounter.get());
        }
    }

    /**
     * Record negative feedback incentive
     */
    public synchronized void recordNegativeIncentive() {
        L.d("recordNegativeIncentive(): Reset counter.");
        // Example: four positives followed by one negative leaves 0, so five new positives are
        // needed before the dialog is tried.
        this.incentiveCounter.set(0);
    }

    /**
     * @return True if the user is allowed to initiate contact with the customer support: If there is a mapped e-mail address for the current language and neither the demo nor the mock backend is used.
     */
    public boolean isAllowedToContactCustomerSupport() {
        // The default locale is read on every call, so a language change at runtime takes effect
        // without recreating the singleton.
        final String currentLanguage = Locale.getDefault().getLanguage();
        final boolean isCustomerSupportAvailableForLanguage = CUSTOMER_SUPPORT_LANGUAGE_MAP.containsKey(currentLanguage);
        final boolean isDemoOrMockBackendUsed = isDemoOrMockBackendUsed();
        L.v("isAllowedToContactCustomerSupport(): Customer support available for language (%s) = %b, demo mode or mock = %s.", currentLanguage, isCustomerSupportAvailableForLanguage, isDemoOrMockBackendUsed);
        // Both conditions must hold; for example, language "de" with the demo backend gives false.
        return !isDemoOrMockBackendUsed && isCustomerSupportAvailableForLanguage;
    }

    /**
     * Create and show customer support e-mail intent.
     *
     * @param account The current (logged-in) account. May be null.
     * @param market The current market.
     */
    public void createAndShowCustomerSupportEmailIntent(final Account account, @Market final String market) {
        // Left null when contact is not allowed; only a non-blank address leads to building the
        // intent.
        String customerSupportEmailAddress = null;
        if (isAllowedToContactCustomerSupport()) {
            customerSupportEmailAddress = getCustomerSupportEmailAddress();
        }
        if (!StringUtil.isBlank(customerSupportEmailAddress)) {
            Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
            emailIntent.setData(Uri.parse(URI_EMAIL_CLIENTS));
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, this.context.getString(R.string.amc_feedback_compose_email_subject));
            // EXTRA_EMAIL takes a String array of recipients, here just the one address.
            emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[] {customerSupportEmailAddress});
            // Combines the localized text with installation details for the given account and
            // market; getEmailBody handles a null account.
            emailIntent.putExtra(Intent.EXTRA_TEXT, getEmailBody(account, market));
            this.context.startActivity(Intent.createChooser(emailIntent, null));
        } else {
            L.w("createAndShowCustomerSupportEmailIntent(): Not allowed to contact customer support for market = %s and language = %s", market, Locale.getDefault().getLanguage());
        }
    }

    /**
     * @return The title string id for the create and show customer support e-mail button.
     */
    public int getContactCustomerSupportButtonTitleStringId() {
        return R.string.amc_feedback_compose_email_button_title;
    }

    /**
     * @return The customer support e-mail address to be used. {@value #EMAIL_DEV_DEBUG} if this is build as debug or dev flavor.
     */
    private String getCustomerSupportEmailAddress() {
        // Build type and flavor of this build are both "release"
        String customerSupportEmailAddress = "debug".equals("release") || "dev".equals("release") ? EMAIL_DEV_DEBUG : CUSTOMER_SUPPORT_LANGUAGE_MAP.get(Locale.getDefault().getLanguage());
        // Both comparisons above are between fixed literals and never match, so the address always
        // comes from the language map: the German address for "de", null for any other language.
        L.d("getCustomerSupportEmailAddress(): customerSupportEmailAddress = %s", customerSupportEmailAddress);
        return customerSupportEmailAddress;
    }

    /**
     * @return The e-mail body containing installation details.
     */
    private String getEmailBody(final Account account, @Market final String market) {
        StringBuilder emailBodyBuilder = new StringBuilder();
        emailBodyBuilder.append(this.context.getString(R.string.amc_feedback_compose_email_body)).append(StringUtil.NEWLINE).append(StringUtil.NEWLINE).append(StringUtil.NEWLINE).append(StringUtil.NEWLINE); // 4 line breaks before the installation details
        emailBodyBuilder.append(EMAIL_BODY_INSTALLATION_DETAILS_DIVIDER).append(StringUtil.NEWLINE);
        emailBodyBuilder.append(EMAIL_BODY_INSTALLATION_DETAILS_HEADER).append(StringUtil.NEWLINE);

        emailBodyBuilder.append(getFormattedEntry(EMAIL_BODY_BUILD, this.mmiApplicationAttributes.getBuildText()));
        emailBodyBuilder.append(getFormattedEntry(EMAIL_BODY_MARKET, market));
        // The backend is looked up once and supplies the region, type and deployment entries.
        Backend backend = MmiBackendConfiguration.getInstance(this.context).getBackend();
        emailBodyBuilder.append(getFormattedEntry(EMAIL_BODY_MSG_REGION, backend.getCountry()));
        emailBodyBuilder.append(getFormattedEntry(EMAIL_BODY_MSG_BACKEND, backend.getType()));
        emailBodyBuilder.append(getFormattedEntry(EMAIL_BODY_MSG_DEPLOYMENT, backend.getBase()));
        // With an account, each vehicle goes on its own unlabeled line under "Vehicles:". Without
        // one, the three entries read "Not available".
        if(account != null) {
            emailBodyBuilder.append(getFormattedEntry(EMAIL_BODY_ACCOUNT, account.getLogin()));
            // A null selected vehicle formats as an empty string, giving "Selected vehicle: " with
            // nothing after it.
            emailBodyBuilder.append(getFormattedEntry(EMAIL_BODY_SELECTED_VEHICLE, getFormattedVehicle(account.getSelectedVehicle())));
            emailBodyBuilder.append(EMAIL_BODY_VEHICLES).append(":").append(StringUtil.NEWLINE);
            for(final Vehicle vehicle : account.getVehicles()) {
                emailBodyBuilder.append(getFormattedVehicle(vehicle)).append(StringUtil.NEWLINE);
            }
        } else {
            emailBodyBuilder.append(getFormattedEntry(EMAIL_BODY_ACCOUNT, ACCOUNT_NOT_AVAILABLE));
            emailBodyBuilder.append(getFormattedEntry(EMAIL_BODY_SELECTED_VEHICLE, ACCOUNT_NOT_AVAILABLE));
            emailBodyBuilder.append(getFormattedEntry(EMAIL_BODY_VEHICLES, ACCOUNT_NOT_AVAILABLE));
        }

        // Example: a German-Germany default locale adds "Language: de" and "Locale: de_DE".
        final Locale locale = Locale.getDefault();
        emailBodyBuilder.append(getFormattedEntry(EMAIL_BODY_LANGUAGE, locale.getLanguage()));
        emailBodyBuilder.append(getFormattedEntry(EMAIL_BODY_LOCALE, locale.toString()));

        return emailBodyBuilder.toString();
    }

    /**
     * Format provided arguments to string followed by a trailing line break.
     * @param header The header of the entry.
     * @param data The data (body) of the entry.
     * @return A string of the format: header": "data"#LINE_BREAK#".
     */
    private String getFormattedEntry(final String header, final String data) {
        // Example: ("Market", "DE") gives "Market: DE" followed by StringUtil.NEWLINE; a null data
        // value prints as "null" through String.format.
        return String.format(Locale.getDefault(), EMAIL_BODY_INSTALLATION_DETAILS_FORMAT, header, data);
    }

    /**
     * @param vehicle The vehicle to format.
     * @return A string representation of the vehicle, containing its model name, model coding and VIN.
     */
    private String getFormattedVehicle(final Vehicle vehicle) {
        String formattedVehicle = "";
        if (vehicle != null) {
            // Without metadata only the VIN identifier is returned, such as "ABC123". With
            // metadata it is wrapped with model name and model coding.
            formattedVehicle = vehicle.getVehicleIdentificationNumber().getIdentifier();
            VehicleMetadata itemVehicleMetadata = vehicle.getMetadata();
            if (itemVehicleMetadata != null) {
                formattedVehicle = String.format(Locale.getDefault(), EMAIL_BODY_VEHICLE_FORMAT, itemVehicleMetadata.getModelName(), itemVehicleMetadata.getModelCoding(), formattedVehicle);
            }
        }
        return formattedVehicle;
    }

    /**
     * @return True if the demo or the mock backend is used.
     */
    private boolean isDemoOrMockBackendUsed() {
        MmiBackendConfiguration mmiBackendConfiguration = MmiBackendConfiguration.getInstance(this.context);
        // Read from the backend configuration on every call, so a backend switch is seen on the
        // next check.
        return mmiBackendConfiguration.isDemoBackendUsed() || mmiBackendConfiguration.isMockBackendUsed();
    }


    private void showRatingDialog(final Activity activity) {
        // Fetched before the checks; a null URI means no store is known for the market, and the
        // dialog is skipped.
        final Uri appStoreUri = MarketManager.getInstance().getAppStoreUriForMarket(this.context);
        if (!isBlacklistedOrDemoOrMockBackendUsed() && appStoreUri != null) {
            L.v("showRatingDialog(): Show dialog.");
            // A finishing activity cannot host the dialog, so the case is only logged; the caller
            // has already reset the counter.
            if (!activity.isFinishing()) {
                // One listener serves all three buttons and tells them apart by button index in
                // onClick.
                OnRatingDialogClickListener onRatingDialogClickListener = new OnRatingDialogClickListener(appStoreUri);
                DialogManager.showActionDialogWithThreeButtons(activity,
                        R.string.amc_feedback_suggestion_alert_title,
                        R.string.amc_feedback_suggestion_alert_message,
                        R.string.amc_feedback_suggestion_alert_button_rate,
                        onRatingDialogClickListener,
                        R.string.amc_feedback_suggestion_alert_button_blacklist_version,
                        onRatingDialogClickListener,
                        R.string.amc_feedback_suggestion_alert_button_dismiss,
                        onRatingDialogClickListener
                );
            } else {
                L.w("Could not show Dialog, activity finished");
            }
        } else {
            L.v("showRatingDialog(): Current version black listed, demo / mock mode or app store uri is null. -> Not allowed to show dialog.");
        }
    }

    private boolean isBlacklistedOrDemoOrMockBackendUsed() {
        // With no stored value, getString returns null and equals yields false, so every version
        // is allowed until one is stored.
        boolean isVersionBlacklisted = this.mmiApplicationAttributes.getVersionName().equals(this.sharedPreferences.getString(PREFERENCE_KEY_BLACK_LISTED_VERSION, null));
        boolean isDemoOrMockBackendUsed = isDemoOrMockBackendUsed();
        L.v("isBlacklistedOrDemoOrMockBackendUsed(): Current version blacklisted = %b, demo or mock backend used = %b", isVersionBlacklisted, isDemoOrMockBackendUsed);
        return isDemoOrMockBackendUsed || isVersionBlacklisted;
    }

    private class OnRatingDialogClickListener implements DialogInterface.OnClickListener {

        private final Uri appStoreUri;

        private OnRatingDialogClickListener(final Uri appStoreUir) {
            this.appStoreUri = appStoreUir;
        }

        @Override
        public void onClick(final DialogInterface dialogInterface, final int buttonIndex) {
            // BUTTON_POSITIVE opens the store and BUTTON_NEUTRAL only blacklists. Any other index
            // just dismisses, leaving the version eligible for a later dialog.
            if(buttonIndex == DialogInterface.BUTTON_POSITIVE) {
                L.v("OnRatingDialogClickListener().onClick(): Rating button clicked. -> Showing app store.");
                final Intent goToMarket = new Intent(Intent.ACTION_VIEW, this.appStoreUri);
                // FLAG_ACTIVITY_NO_HISTORY keeps the store screen off the back stack once the user
                // leaves it.
                goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                try {
                    FeedbackAssistant.this.context.startActivity(goToMarket);
                    L.v("OnRatingDialogClickListener().onClick(): Showing app store. -> Blacklisting version name = %s", mmiApplicationAttributes.getVersionName());
                    // Blacklisting follows a successful launch only, so a failed launch does not
                    // silence the dialog.
                    blacklistCurrentVersion();
                } catch (ActivityNotFoundException ex) {
                    try {
                        FeedbackAssistant.this.context.startActivity(new Intent(Intent.ACTION_VIEW, MarketManager.getInstance().getAppStoreUrlForMarket(FeedbackAssistant.this.context)));
                        L.v("OnRatingDialogClickListener().onClick(): Showing app store url. -> Blacklisting version name = %s", mmiApplicationAttributes.getVersionName());
                        blacklistCurrentVersion();
                    } catch (ActivityNotFoundException exNew) {
                        // Both launches failed: nothing is blacklisted, and the dialog can appear
                        // again after five more positive incentives.
                        L.w(exNew, "OnRatingDialogClickListener().onClick(): Could not open app store.");
                    }
                }
            } else if (buttonIndex == DialogInterface.BUTTON_NEUTRAL) {
                L.w("OnRatingDialogClickListener().onClick(): Black list button clicked. -> Blacklisting version name = %s", mmiApplicationAttributes.getVersionName());
                blacklistCurrentVersion();
            }
            dialogInterface.dismiss();
        }

        private void blacklistCurrentVersion() {
            // apply writes asynchronously and overwrites the single key, so only the latest
            // blacklisted version name is kept.
            sharedPreferences.edit().putString(PREFERENCE_KEY_BLACK_LISTED_VERSION, mmiApplicationAttributes.getVersionName()).apply();
        }

    }
}
