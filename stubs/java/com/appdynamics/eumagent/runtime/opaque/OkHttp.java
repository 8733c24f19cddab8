/*
 * Stand-in for the AppDynamics end-user-monitoring runtime's OkHttp hooks
 * (com.appdynamics.eumagent.runtime.opaque), which no registry serves. The Enter/Exit calls that
 * the agent's build step wove around Request.Builder.build() do nothing here.
 */
package com.appdynamics.eumagent.runtime.opaque;

public final class OkHttp {

    private OkHttp() {
    }

    public static final class Request {
        private Request() {
        }

        public static final class Builder {
            private Builder() {
            }

            public static final class build {
                private build() {
                }

                /** @return the token that Exit gets back; none is needed here */
                public static Object Enter(final Object pBuilder) {
                    return null;
                }

                public static void Exit(final Object pBuilder, final Object pRequest, final Object pToken) {
                }
            }
        }
    }
}
