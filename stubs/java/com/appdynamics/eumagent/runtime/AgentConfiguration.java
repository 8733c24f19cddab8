// Stand-in for the AppDynamics mobile agent's configuration (com.appdynamics.eumagent.runtime), a
// monitoring service that can't be had. Plain: it holds what the builder was given.
package com.appdynamics.eumagent.runtime;

import android.content.Context;

/**
 * build copies the builder's context, key and collector address, so setting the builder afterwards
 * leaves a built configuration unchanged.
 */
public class AgentConfiguration {

    private final Context context;
    private final String appKey;
    private final String collectorURL;

    private AgentConfiguration(Builder builder) {
        context = builder.context;
        appKey = builder.appKey;
        collectorURL = builder.collectorURL;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        private Context context;
        private String appKey;
        private String collectorURL;

        public Builder withContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder withAppKey(String appKey) {
            this.appKey = appKey;
            return this;
        }

        public Builder withCollectorURL(String collectorURL) {
            this.collectorURL = collectorURL;
            return this;
        }

        public AgentConfiguration build() {
            return new AgentConfiguration(this);
        }
    }
}
