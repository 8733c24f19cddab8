/*
 * Holds the reply to a pre-trip climatisation action: the action's type, id, state and error code,
 * plus its heater source setting, all as strings.
 */
package com.bralator.sdk.backendconnector.response;

public class RemotePreTripClimatizationActionResponse {

	public Action action;

	@SuppressWarnings("UnusedDeclaration") public class Action {

		public Settings settings;
		public String type;
		public String actionId;
		public String actionState;
		public String errorCode;
	}

	@SuppressWarnings("UnusedDeclaration") public class Settings {

		public String heaterSource;
	}

}
