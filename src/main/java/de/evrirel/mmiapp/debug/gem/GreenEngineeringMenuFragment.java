/*
 * Builds a debug preference screen where a developer can switch the app's backend, deployment and
 * backend type, log in through the HockeyApp LoginManager, force a crash and read build details in
 * a list footer. onCreateView loads the preferences, copies the current IBackendConfiguration into
 * the three list preferences and registers the fragment as a SharedPreferences listener; onDestroy
 * unregisters it. When a list value changes, onSharedPreferenceChanged turns the stored string
 * into a configuration change through updateBackend, updateBackendDeployment or updateBackendType.
 * It then reads the configuration back into the lists and labels. onResume refreshes the footer
 * labels from the application attributes, the backend manager and MarketManager.
 */
package de.evrirel.mmiapp.debug.gem;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bralator.sdk.backendconnector.account.AccountManager;
import com.bralator.sdk.backendconnector.config.BackendManager;
import com.bralator.sdk.backendconnector.config.IBackendConfiguration;
import com.bralator.sdk.backendconnector.config.backend.Backend;
import com.bralator.sdk.backendconnector.config.backend.BackendDeployment;
import com.bralator.sdk.backendconnector.config.backend.BackendType;
import com.bralator.sdk.backendconnector.util.DemoModeHelper;
import com.bralator.sdk.utility.config.IApplicationAttributes;
import com.bralator.sdk.utility.injection.InjectionPreferenceFragment;
import com.bralator.sdk.utility.logger.L;
import com.bralator.sdk.utility.util.ResourceUtil;
import com.bralator.sdk.utility.util.StringUtil;

import de.evrirel.mmiapp.R;
import de.evrirel.mmiapp.config.MmiApplicationAttributes;
import de.evrirel.mmiapp.config.MmiBackendConfiguration;
import de.evrirel.mmiapp.market.MarketManager;

import java.util.Locale;

import javax.inject.Inject;

import net.hockeyapp.android.LoginManager;
import net.hockeyapp.android.LoginManagerListener;

/**
 * A debug preference fragment to switch backend, deployment and backend type,
 * log in at HockeyApp and show build information.
 */
public class GreenEngineeringMenuFragment extends InjectionPreferenceFragment implements
        SharedPreferences.OnSharedPreferenceChangeListener {

    /**
     * Formats one repository block: the underlined name, then the commit, then a blank line.
     */
    private static final String HTML_FORMAT_REPOSITORY_COMMIT = "<u>%s</u><br/>%s<br/><br/>";

    /**
     * These prefixes are joined with a key such as backend or demo_mode and resolved by name
     * through ResourceUtil, so string resources with exactly those names must exist.
     */
    private static final String PREFIX_SETTING_BACKEND_ENTRY = "de_backend_entry_";

    private static final String PREFIX_SETTING_BACKEND_VALUE = "de_backend_value_";
    private static final String PREFIX_SETTING_DEPLOYMENT_VALUE = "de_backend_deployment_value_";
    private static final String PREFIX_SETTING_TYPE_ENTRY = "de_backend_type_entry_";
    private static final String PREFIX_SETTING_TYPE_VALUE = "de_backend_type_value_";
    /**
     * Put on the logout broadcast, set to true, only while demo mode is on.
     */
    private static final String EXTRA_CHANGE_TO_DEFAULT_BACKEND = "SwitchToDefaultBackend";
    private static final String LOGOUT_ACTION = "de.evrirel.mmi.logout";
    private static final String INTENT_EXTRA_APPLICATION_ID = "INTENT_EXTRA_APPLICATION_ID";

    /**
     * Appended to the footer's backend label when the active backend is not the default one.
     */
    private static final String BACKEND_LABEL_SUFFIX_MODIFIED = "(modified)";
    /**
     * Key in the default shared preferences that holds the login status text itself, not a flag;
     * the code compares the stored text with the not-logged-in string resource.
     */
    private static final String PREF_LOGGED_IN_STATUS = "PREF_LOGGED_IN_STATUS";

    /**
     * Package-private so GreenEngineeringMenuFragment$$InjectAdapter can assign them; they are
     * null until injection has run.
     */
    @Inject
    BackendManager mBackendManager;
    @Inject
    IApplicationAttributes mApplicationAttributes;

    @Inject
    DemoModeHelper mDemoModeHelper;

    @Inject
    IBackendConfiguration mBackendConfiguration;

    @Inject
    AccountManager mAccountManager;
    /**
     * Filled in onCreateView; the label updaters skip a null label, while the setting updaters
     * assume these preferences are already set.
     */
    private ListPreference mListPreferenceBackend;
    private ListPreference mListPreferenceDeployment;
    private ListPreference mListPreferenceType;
    private Preference loginAtHockeyPreference;
    private TextView mMsgLabel;
    private TextView mBuildLabel;
    private TextView mCodeNameLabel;
    private TextView mMarketLabel;
    private TextView mRepoLabel;
    private TextView mTranslationLabel;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The preferences must be loaded here because onCreateView looks them up by key with
        // findPreference.
        addPreferencesFromResource(R.xml.debug_preferences);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // The layout must contain a ListView with id android.R.id.list, which receives the footer.
        LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.preferences, container, false);

        // The force-crash preference must exist in debug_preferences, because its listener is set
        // without a null check.
        Preference forceCrashPref = findPreference(getString(R.string.de_feedback_force_crash_key));

        //set footer
        ListView preferenceList = (ListView) layout.findViewById(android.R.id.list);
        // Inflated with the list as parent only for layout parameters and not attached;
        // addFooterView attaches it.
        View preferenceFooter = LayoutInflater.from(getActivity()).inflate(R.layout.preferences_footer, preferenceList, false);
        preferenceList.addFooterView(preferenceFooter);

        forceCrashPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

            @Override
            public boolean onPreferenceClick(final Preference pPreference) {
                L.e("--->>> Force Crash <<<---");

                // Throwing from the click handler crashes the app on purpose; nothing here catches
                // it.
                throw new RuntimeException("Forced Crash (GEM)");
            }
        });

        mListPreferenceBackend = (ListPreference) findPreference(getString(R.string.de_cell_backend_key));
        mListPreferenceDeployment = (ListPreference) findPreference(getString(R.string.de_cell_backend_deployment_key));
        mListPreferenceType = (ListPreference) findPreference(getString(R.string.de_cell_backend_type_key));
        loginAtHockeyPreference = findPreference(getString(R.string.pref_login_hockey));
        // Runs before the footer labels are bound; each of these returns early if the fragment is
        // not added or has no activity.
        updateBackendSetting();
        updateBackendDeploymentSetting();
        updateBackendTypeSetting();
        updateAndSetLoginAtHockeySetting();

        mBuildLabel = (TextView) preferenceFooter.findViewById(R.id.build_label);
        mCodeNameLabel = (TextView) preferenceFooter.findViewById(R.id.codename_label);
        mMarketLabel = (TextView) preferenceFooter.findViewById(R.id.market_label);
        mMsgLabel = (TextView) preferenceFooter.findViewById(R.id.msg_label);
        mRepoLabel = (TextView) preferenceFooter.findViewById(R.id.repo_label);
        mTranslationLabel = (TextView) preferenceFooter.findViewById(R.id.translation_version_label);

        PreferenceScreen preferenceScreen = getPreferenceScreen();
        SharedPreferences sharedPreferences = preferenceScreen.getSharedPreferences();
        // From here on, every change to these shared preferences calls onSharedPreferenceChanged
        // until onDestroy unregisters the fragment.
        sharedPreferences.registerOnSharedPreferenceChangeListener(this);

        return layout;
    }

    private void updateAndSetLoginAtHockeySetting() {
        Context context = loginAtHockeyPreference.getContext();
        // Falls back to the not-logged-in text, so a missing key counts as not logged in.
        String loggedInStatusString = PreferenceManager.getDefaultSharedPreferences(context).
                getString(PREF_LOGGED_IN_STATUS, context.getString(R.string.pref_not_logged_in_at_hockey));
        loginAtHockeyPreference.setSummary(loggedInStatusString);
        // Only the not-logged-in state gets a click listener; any other stored text disables the
        // preference, so login cannot be started again while that text is stored.
        if (loggedInStatusString.equals(context.getString(R.string.pref_not_logged_in_at_hockey))) {
            loginAtHockeyPreference.setOnPreferenceClickListener(new LoginAtHockeyClickListener());
        } else {
            loginAtHockeyPreference.setEnabled(false);
        }
    }

    /**
     * Starts the HockeyApp login flow for the current activity when the preference is clicked.
     */
    private class LoginAtHockeyClickListener implements Preference.OnPreferenceClickListener {
        @Override
        public boolean onPreferenceClick(final Preference pPreference) {
            Activity activity = getActivity();
            // Skips clicks that arrive once the fragment is detached, when getActivity would be
            // null.
            if (activity != null && isAdded()) {
                // App ID and secret come from string resources; verifyLogin then checks the
                // activity's intent against the registered login.
                LoginManager.register(activity, activity.getString(R.string.HockeyApp_App_ID), activity.getString(R.string.HockeyApp_Secret), 3, new LoginStatusListener());
                LoginManager.verifyLogin(activity, activity.getIntent());
            } else {
                L.w("No activity there, skipping…");
            }
            // Returns true so the click counts as handled.
            return true;
        }

        /**
         * Stores the login outcome in the default shared preferences and mirrors it on the login
         * preference.
         */
        private class LoginStatusListener extends LoginManagerListener {

            private final SharedPreferences defaultSharedPreferences;

            {
                // This instance initializer runs when onPreferenceClick creates the listener,
                // while the preference still has a context.
                defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(loginAtHockeyPreference.getContext());
            }

            @Override
            public void onSuccess() {
                // The backend list preference is used here only to obtain a Context.
                String loggedInString = mListPreferenceBackend.getContext().getString(R.string.pref_logged_in_at_hockey);
                L.d(loggedInString);

                // apply writes in the background, so the status is stored even if the fragment is
                // gone; updateAndSetLoginAtHockeySetting reads it on the next onCreateView.
                defaultSharedPreferences
                        .edit()
                        .putString(PREF_LOGGED_IN_STATUS, loggedInString)
                        .apply();

                // The preference is changed only while the fragment is added.
                if (isAdded()) {
                    loginAtHockeyPreference.setSummary(loggedInString);
                    loginAtHockeyPreference.setEnabled(false);
                }
            }

            @Override
            public void onBack() {
                String notLoggedInString = mListPreferenceBackend.getContext().getString(R.string.pref_not_logged_in_at_hockey);
                L.v(notLoggedInString);

                defaultSharedPreferences
                        .edit()
                        .putString(PREF_LOGGED_IN_STATUS, notLoggedInString)
                        .apply();

                if (isAdded()) {
                    // The preference stays enabled with its click listener, so the user can try to
                    // log in again.
                    loginAtHockeyPreference.setSummary(notLoggedInString);
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Footer labels are refreshed on every resume, so they show changes made while the
        // fragment was paused.
        updateBuildLabel();
        updateCodeNameLabel();
        updateMarketLabel();
        updateMsgLabel();
        updateRepositoriesLabel();
        updateTranslationLabel();
    }

    @SuppressLint("SetTextI18n")
    private void updateBuildLabel() {
        Activity activity = getActivity();

        // mBuildLabel is null until onCreateView has run.
        if(activity != null && mBuildLabel != null) {
            try {
                // Only MmiApplicationAttributes offers getBuildText; any other implementation
                // lands in the catch and shows Not available.
                mBuildLabel.setText(((MmiApplicationAttributes) mApplicationAttributes).getBuildText());
            } catch (ClassCastException pException) {
                L.w(pException, "Wrong application attributes in debug menu.");
                mBuildLabel.setText("Not available");
            }
        }
    }

    private void updateCodeNameLabel() {
        String codename;
        // Maps a version name to a codename: 2.7 gives Moscow Mule, and any name not listed, such
        // as 3.0, gives the fallback text.
        switch (mApplicationAttributes.getVersionName()) {
            case "2.5":
                codename = "Grasshoper";
                break;
            case "2.6":
                codename = "Caipirinha";
                break;
            case "2.7":
                codename = "Moscow Mule";
                break;
            case "2.8":
                codename = "Sidecar";
                break;
            case "2.9":
                codename = "Gin-Basil Smash";
                break;
            default:
                codename = "No codename available.";
                break;
        }
        if(mCodeNameLabel != null) {
            mCodeNameLabel.setText(codename);
        }
    }

    private void updateMarketLabel() {
        if(mMarketLabel != null) {
            // Uses the label's own context, so no activity lookup is needed.
            mMarketLabel.setText(MarketManager.getInstance().getMarket(mMarketLabel.getContext()));
        }
    }

    private void updateMsgLabel() {
        // For a non-default backend labelled X, the footer shows X and (modified) joined by
        // concatStringsWithWhitespace; for the default backend the suffix is the empty string.
        String modified = !mBackendManager.isDefaultBackend() ? BACKEND_LABEL_SUFFIX_MODIFIED : "";
        String backendLabel = StringUtil.concatStringsWithWhitespace(mBackendManager.getBackendLabel(), modified);
        if(mMsgLabel != null) {
            mMsgLabel.setText(backendLabel);
        }
    }

    @SuppressLint("SetTextI18n")
    private void updateRepositoriesLabel() {
        String versionInfoTxt = mApplicationAttributes.getVersioninfoTxt();
        // A null version text becomes the default string before it is split into lines.
        String[] splitVersionInfoTxt = StringUtil.defaultString(versionInfoTxt).split(StringUtil.NEWLINE);
        SpannableStringBuilder sb = new SpannableStringBuilder();
        // Starts at index 1, so the first line is never shown as its own entry; it only names the
        // repository for later lines that have no equals sign.
        for (int i = 1; i < splitVersionInfoTxt.length; i++) {
            String repository;
            String commit;
            // A line such as app = commit 1a2b yields repository app and commit 1a2b once the
            // commit prefix is removed.
            String[] splitRepoCommitString = (splitVersionInfoTxt[i]).split("=");

            if (splitRepoCommitString.length > 1) {
                repository = splitRepoCommitString[0].trim();
                commit = splitRepoCommitString[1].trim().replace("commit ", "");
            } else {
                // A line without an equals sign shows the first line as its repository and an
                // empty commit, and its own text is not shown.
                repository = splitVersionInfoTxt[0].trim();
                commit = "";
            }

            sb.append(Html.fromHtml(String.format(Locale.getDefault(), HTML_FORMAT_REPOSITORY_COMMIT, repository, commit)));
        }

        if(mRepoLabel != null) {
            // An empty builder means the text had at most one line, so the build type is shown
            // instead.
            if (sb.length() > 0) {
                mRepoLabel.setText(sb);
            } else {
                mRepoLabel.setText("Not available for build type " + mApplicationAttributes.getBuildType());
            }
        }
    }

    private void updateTranslationLabel() {
        if(mTranslationLabel != null) {
            mTranslationLabel.setText(mApplicationAttributes.getTranslationVersion());
        }
    }

    private void updateBackendSetting() {
        Activity activity = getActivity();

        // Skips the update while the fragment is detached, because getString and the preference
        // screen need an attached fragment.
        if (!isAdded() || activity == null) {
            return;
        }

        Backend backend = mBackendConfiguration.getBackend();
        // The list value and its summary come from resources whose names differ only in prefix, so
        // the selected entry and the label shown stay in step.
        mListPreferenceBackend.setValue(getBackend(activity, backend, true));
        mListPreferenceBackend.setSummary(getBackend(activity, backend, false));
    }

    private void updateBackendDeploymentSetting() {
        Activity activity = getActivity();

        if (!isAdded() || activity == null) {
            return;
        }

        Backend backend = mBackendConfiguration.getBackend();
        PreferenceScreen preferenceScreen = getPreferenceScreen();

        // Demo and Mock backends have no deployment choice, so the list is taken off the screen.
        if ("Demo".equals(backend.getType()) || "Mock".equals(backend.getType())) {
            preferenceScreen.removePreference(mListPreferenceDeployment);
        } else {
            // Re-adds the list, kept in its field, only when it is missing; checking by key keeps
            // it from being added twice.
            if (preferenceScreen.findPreference(getString(R.string.de_cell_backend_deployment_key)) == null) {
                preferenceScreen.addPreference(mListPreferenceDeployment);
            }

            // The raw deployment name becomes the summary, while the list value is mapped through
            // getDeployment.
            String deployment = backend.getBase();
            mListPreferenceDeployment.setValue(getDeployment(activity, deployment));
            mListPreferenceDeployment.setSummary(deployment);
        }
    }

    private void updateBackendTypeSetting() {
        Activity activity = getActivity();

        if (!isAdded() || activity == null) {
            return;
        }

        Backend backend = mBackendConfiguration.getBackend();
        PreferenceScreen preferenceScreen = getPreferenceScreen();

        // Follows the deployment list's rule: hidden for Demo and Mock, restored for every other
        // type.
        if ("Demo".equals(backend.getType()) || "Mock".equals(backend.getType())) {
            preferenceScreen.removePreference(mListPreferenceType);
        } else {
            if (preferenceScreen.findPreference(getString(R.string.de_cell_backend_type_key)) == null) {
                preferenceScreen.addPreference(mListPreferenceType);
            }

            String type = backend.getType();
            mListPreferenceType.setValue(getType(activity, type, true));
            mListPreferenceType.setSummary(getType(activity, type, false));
        }
    }

    @Override
    public void onDestroy() {
        try {
            // Pairs with the registration in onCreateView; a NullPointerException here is logged
            // and super.onDestroy still runs.
            SharedPreferences sharedPreferences = getPreferenceScreen().getSharedPreferences();
            sharedPreferences.unregisterOnSharedPreferenceChangeListener(this);
        } catch (NullPointerException pException) {
            L.e(pException, "Somebody wants to catch this for some reason. I'm just changing the logger. Don't "
                            + "blame me!");
        }

        super.onDestroy();
    }

    @Override
    @SuppressWarnings({ "boxing", "hiding" })
    public void onSharedPreferenceChanged(final SharedPreferences sharedPreferences, final String key) {
        L.v("SharedPreferences.OnSharedPreferenceChangeListener#onSharedPreferenceChanged(): key = %s", key);

        // The key is compared with string resources; only the three list keys change the
        // configuration, and any other key only refreshes the views.
        if (key.equals(getString(R.string.de_cell_backend_key))) {
            // Let's check if we're switching to or from local mock:
            String value = sharedPreferences.getString(key, null);
            updateBackend(value);
        } else if (key.equals(getString(R.string.de_cell_backend_deployment_key))) {
            /*
             * We're switching the deployment. If we're in LiveBackend, we'll
             * switch between ng,... deployment.
             */
            String value = sharedPreferences.getString(key, null);
            updateBackendDeployment(value);
        } else if (key.equals(getString(R.string.de_cell_backend_type_key))) {
            // We're switching the backend type (Live, Pre-Live, TUI).
            String value = sharedPreferences.getString(key, null);
            updateBackendType(value);
        }

        // Runs for every key, so the lists always show the configuration as it ended up, even when
        // the chosen value changed nothing.
        updateBackendSetting();
        updateBackendDeploymentSetting();
        updateBackendTypeSetting();

        // The label updaters run only while the fragment is still added.
        if (isAdded()) {
            updateBuildLabel();
            updateCodeNameLabel();
            updateMarketLabel();
            updateMsgLabel();
        }
    }

    /**
     * While on the Demo or Mock backend, any new value switches to the default backend. Otherwise only the
     * local mock and mock server values switch; other values leave the backend unchanged.
     */
    private boolean updateBackend(String pSettingString) {

        // Read before any switch, so the decision depends on the backend that was active when the
        // value changed.
        @BackendType
        String backendType = mBackendConfiguration.getBackend().getType();

        boolean updated = true;

        // On a Live backend, choosing the local mock value switches to getLocalMockBackend; on a
        // Demo backend any value, even the local mock one, goes back to getDefaultBackend.
        if (!"Demo".equals(backendType) && !"Mock".equals(backendType)) {
            if (getString(R.string.de_backend_value_local_mock).equals(pSettingString)) {
                // The cast works only for MmiBackendConfiguration, which offers the mock backends;
                // any other configuration type throws ClassCastException.
                mBackendConfiguration.setBackend(((MmiBackendConfiguration) mBackendConfiguration)
                        .getLocalMockBackend());
            } else if (!"Mock".equals(backendType) && getString(R.string.de_backend_value_mock_server).equals(pSettingString)) {
                mBackendConfiguration.setBackend(((MmiBackendConfiguration) mBackendConfiguration)
                        .getMockServerBackend());
            }
        } else if ("Demo".equals(backendType) || "Mock".equals(backendType)) {
            mBackendConfiguration.setBackend(mBackendConfiguration.getDefaultBackend());
        } else {
            updated = false;
        }

        return updated;
    }

    private boolean updateBackendDeployment(String pSettingString) {
        @BackendDeployment
        String deployment = mBackendConfiguration.getBackend().getBase();

        // Requires the injected configuration to be an MmiBackendConfiguration, or the cast throws
        // ClassCastException.
        MmiBackendConfiguration mmiBackendConfiguration = (MmiBackendConfiguration) this.mBackendConfiguration;
        boolean success = true;

        // A branch fires only when the chosen value maps to a deployment other than the current
        // one: the demo value while on fs-car switches to fs-car-demo, choosing it again changes
        // nothing and returns false.
        if (!"fs-car".equals(deployment) && getString(R.string.de_backend_deployment_value_default).equals(pSettingString)) {
            mmiBackendConfiguration.setBackendDeployment("fs-car");
        } else if (!"fs-car-demo".equals(deployment) && getString(R.string.de_backend_deployment_value_demo).equals(pSettingString)) {
            mmiBackendConfiguration.setBackendDeployment("fs-car-demo");
        } else if (!"fs-car-ng".equals(deployment) && getString(R.string.de_backend_deployment_value_ng).equals(pSettingString)) {
            mmiBackendConfiguration.setBackendDeployment("fs-car-ng");
        } else {
            success = false;
        }

        return success;
    }

    private boolean updateBackendType(String pSettingString) {
        @BackendType
        String backendType = mBackendConfiguration.getBackend().getType();

        MmiBackendConfiguration mmiBackendConfiguration = (MmiBackendConfiguration) this.mBackendConfiguration;
        boolean updated = true;

        // Same pattern as the deployment switch: the Pre-Live value while on Live sets Pre-Live,
        // while the current type or an unknown value leaves the type as it is and returns false.
        if (!"Live".equals(backendType) && getString(R.string.de_backend_type_value_live).equals(pSettingString)) {
            mmiBackendConfiguration.setBackendType("Live");
        } else if (!"Pre-Live".equals(backendType) && getString(R.string.de_backend_type_value_prelive).equals(pSettingString)) {
            mmiBackendConfiguration.setBackendType("Pre-Live");
        } else if (!"TUI".equals(backendType) && getString(R.string.de_backend_type_value_tui).equals(pSettingString)) {
            mmiBackendConfiguration.setBackendType("TUI");
        } else {
            updated = false;
        }

        return updated;
    }

    /**
     * Sends the logout action as a broadcast carrying the application id; getActivity must be
     * non-null when this is called.
     */
    public void logout() {
        L.v("logout()");
        Intent intent = new Intent();
        intent.setAction(LOGOUT_ACTION);

        // Only in demo mode does the intent ask to change to the default backend.
        if (mDemoModeHelper.isDemoMode()) {
            intent.putExtra(EXTRA_CHANGE_TO_DEFAULT_BACKEND, true);
        }

        intent.putExtra(INTENT_EXTRA_APPLICATION_ID, mApplicationAttributes.getApplicationId());

        getActivity().sendBroadcast(intent);
    }

    private String getBackend(final Context pContext, final Backend pBackend, final boolean pGetValue) {
        String backendKey;

        // Demo maps to demo_mode, Mock to local_mock and every other type to backend, so Live,
        // Pre-Live and TUI all resolve de_backend_value_backend or de_backend_entry_backend.
        switch (pBackend.getType()) {
            case "Demo":
                backendKey = "demo_mode";
                break;
            case "Mock":
                backendKey = "local_mock";
                break;
            default:
                backendKey = "backend";
                break;
        }

        return pGetValue ? ResourceUtil.resolveStringKey(pContext, PREFIX_SETTING_BACKEND_VALUE + backendKey)
                : ResourceUtil.resolveStringKey(pContext, PREFIX_SETTING_BACKEND_ENTRY + backendKey);
    }

    private String getDeployment(final Context pContext, @BackendDeployment final String pDeployment) {
        String deploymentKey;

        // A null deployment becomes the default string; fs-car and any unknown name both resolve
        // de_backend_deployment_value_default.
        switch (StringUtil.defaultString(pDeployment)) {
            case "fs-car-demo":
                deploymentKey = "demo";
                break;
            case "fs-car-ng":
                deploymentKey = "ng";
                break;
            case "fs-car":
            default:
                deploymentKey = "default";
                break;
        }

        return ResourceUtil.resolveStringKey(pContext, PREFIX_SETTING_DEPLOYMENT_VALUE + deploymentKey);
    }

    private String getType(final Context pContext, @BackendType final String pType, final boolean pGetValue) {
        String typeKey;

        // Pre-Live, for example, resolves de_backend_type_value_prelive for the value or
        // de_backend_type_entry_prelive for the summary.
        switch (StringUtil.defaultString(pType)) {
            case "Live":
                typeKey = "live";
                break;
            case "Pre-Live":
                typeKey = "prelive";
                break;
            case "TUI":
                typeKey = "tui";
                break;
            case "Demo":
                typeKey = "demo";
                break;
            case "Mock":
                typeKey = "mock";
                break;
            default:
                typeKey = "";
                break;
        }

        return pGetValue ? ResourceUtil.resolveStringKey(pContext, PREFIX_SETTING_TYPE_VALUE + typeKey)
                : ResourceUtil.resolveStringKey(pContext, PREFIX_SETTING_TYPE_ENTRY + typeKey);
    }
}
