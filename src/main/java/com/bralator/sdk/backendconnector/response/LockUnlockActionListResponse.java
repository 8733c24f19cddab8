/*
 * Holds a lock/unlock action history reply. The list sits two levels down, at
 * actionsResponse.actions.actions: an Actions wrapper whose only field is the array. Each action
 * records its result codes and per-opening lock status.
 */
package com.bralator.sdk.backendconnector.response;

import com.google.gson.annotations.SerializedName;

public class LockUnlockActionListResponse {

	public ActionsResponse actionsResponse;

	@SuppressWarnings("UnusedDeclaration") public class ActionsResponse {
		/**
		 * Holds the wrapper object, not the array; the array is one level deeper, in
		 * Actions.actions.
		 */
		@SerializedName("actions") public Actions actions;
		@SerializedName("vin") public String vin;
	}


	@SuppressWarnings("UnusedDeclaration") public class Actions {
		@SuppressWarnings("UnusedDeclaration") @SerializedName("actions") public Action[] actions;
	}

	@SuppressWarnings("UnusedDeclaration") public class Action {
		@SerializedName("timestamp") public String timestamp;
		@SerializedName("operation") public String operation;
		/**
		 * rluResult and bsError are ints, so a missing key reads as 0 and cannot be told apart
		 * from a reported 0.
		 */
		@SerializedName("rluResult") public int rluResult;
		@SerializedName("channel") public String channel;
		@SerializedName("bsError") public int bsError;
		@SerializedName("lockStatus") public LockStatus lockStatus;
	}


	/**
	 * Seven openings, each with its own DoorStatus; any of them is null when its key is missing.
	 */
	@SuppressWarnings("UnusedDeclaration") public class LockStatus {
		@SerializedName("driverDoor") public DoorStatus driverDoor;
		@SerializedName("coDriverDoor") public DoorStatus coDriverDoor;
		@SerializedName("driverRearDoor") public DoorStatus driverRearDoor;
		@SerializedName("coDriverRearDoor") public DoorStatus coDriverRearDoor;
		@SerializedName("boot") public DoorStatus boot;
		@SerializedName("frontLid") public DoorStatus frontLid;
		@SerializedName("flap") public DoorStatus flap;
	}

	@SuppressWarnings("UnusedDeclaration") public class DoorStatus {
		/**
		 * The four flags arrive as strings, not booleans, so callers compare text.
		 */
		@SerializedName("closed") public String closed;
		@SerializedName("locked") public String locked;
		@SerializedName("safe") public String safe;
		@SerializedName("valid") public String valid;
	}


}
