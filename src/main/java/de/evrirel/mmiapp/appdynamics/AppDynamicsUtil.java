/*
 * Starts the AppDynamics monitoring agent for the current backend through one lazily created
 * shared instance. restartAppDynamicsIfNedded compares the backend type with the one remembered
 * from the last start attempt and calls initAppDynamics only when they differ. initAppDynamics
 * skips release builds, maps the Live, Pre-Live and TUI types to their collector URL and app key,
 * and then starts the agent.
 */
package de.evrirel.mmiapp.appdynamics;

import android.content.Context;

import com.appdynamics.eumagent.runtime.AgentConfiguration;
import com.appdynamics.eumagent.runtime.Instrumentation;
import com.bralator.sdk.backendconnector.config.IBackendConfiguration;
import com.bralator.sdk.backendconnector.config.backend.BackendType;
import com.bralator.sdk.utility.config.IApplicationAttributes;
import com.bralator.sdk.utility.logger.L;

import de.evrirel.mmiapp.R;

public class AppDynamicsUtil {

    private static AppDynamicsUtil instance = null;
    /**
     * Type seen by the last start attempt in a non-release build; it is null until then, so the
     * first call goes on to initAppDynamics.
     */
    private @BackendType
    String backendType;

    public static AppDynamicsUtil getInstance() {
        if (instance == null) {
            instance = new AppDynamicsUtil();
        }
        return instance;
    }

    private AppDynamicsUtil() {
    }

    public void restartAppDynamicsIfNedded(Context context, IApplicationAttributes mApplicationAttributes, IBackendConfiguration mBackendConfiguration) {
        String newBackendType = mBackendConfiguration.getBackend().getType();
        // Example: after a start for "Live", another call with "Live" does nothing, while a switch
        // to "TUI" starts the agent again with the TUI URL and key.
        if (newBackendType.equals(backendType)) {
            L.d("same backend, doesn't need to restart AppDynamics");
            // Do nothing
        } else {
            L.d("different backend, need to restart AppDynamics: %s", newBackendType);
            initAppDynamics(context, mApplicationAttributes, mBackendConfiguration);
        }
    }

    private void initAppDynamics(Context context, IApplicationAttributes mApplicationAttributes, IBackendConfiguration mBackendConfiguration) {
        boolean isStoreVersion = "release".equals(mApplicationAttributes.getBuildType());
        if (isStoreVersion) return; // do not start AppDynamics in the release version!

        // Set before the type is matched, so an unmatched type is remembered too and the next call
        // with it does nothing; in release builds it stays null and every call comes back here.
        backendType = mBackendConfiguration.getBackend().getType();
        boolean isLive = "Live".equals(backendType);
        boolean isPreLive = "Pre-Live".equals(backendType);
        boolean isTUI = "TUI".equals(backendType);

        String url = null;
        String appKey = null;

        // AppDynamics is only initialized for the backends mentioned below
        if (isLive) {
            url = context.getString(R.string.appdynamics_backend_url_live);
            appKey = context.getString(R.string.appdynamics_app_key_live);
        } else if (isPreLive) {
            url = context.getString(R.string.appdynamics_backend_url_prelive);
            appKey = context.getString(R.string.appdynamics_app_key_prelive);
        } else if (isTUI) {
            url = context.getString(R.string.appdynamics_backend_url_tui);
            appKey = context.getString(R.string.appdynamics_app_key_tui);
        }

        if (url != null && appKey != null) {
            AgentConfiguration appDynamicsConfig = AgentConfiguration.builder().withContext(context).withAppKey(appKey).withCollectorURL(url).build();

            Instrumentation.start(appDynamicsConfig);
        }
    }
}
