/*
 * Reports fixed and device facts for the running app: the platform is always GOOGLE, model and
 * manufacturer come from android.os.Build, and the application name is resolved from the label
 * resource of the Application given to the constructor.
 */
package de.ixmevex.utility;

import android.app.Application;
import android.os.Build;

public class DeviceConfiguration {
    private final Application application;

    public DeviceConfiguration(Application application) {
        this.application = application;
    }

    public Platform getPlatform() {
        return Platform.GOOGLE;
    }

    public String getModel() {
        return Build.MODEL;
    }

    public String getManufacturer() {
        return Build.MANUFACTURER;
    }

    public String getApplicationName() {
        return this.application.getString(this.application.getApplicationInfo().labelRes);
    }

    public enum Platform {
        GOOGLE("google");

        private String value;

        Platform(String value) {
            this.value = value;
        }

        public String getValue() {
            return this.value;
        }
    }
}
