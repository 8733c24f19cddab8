// Stand-in for the AppDynamics mobile agent (com.appdynamics.eumagent.runtime.Instrumentation), a
// monitoring service that can't be had. Plain: starting keeps the configuration and sends nothing.
package com.appdynamics.eumagent.runtime;

public class Instrumentation {

    private static AgentConfiguration sConfiguration;

    public static void start(AgentConfiguration configuration) {
        sConfiguration = configuration;
    }
}
