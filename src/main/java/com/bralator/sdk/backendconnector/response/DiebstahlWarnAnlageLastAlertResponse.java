/*
 * Holds the last alert entry of a push history reply. Gson fills the private fields from JSON, and
 * read-only getters expose them. The nested entry is static, so it can be created without an outer
 * instance.
 */
package com.bralator.sdk.backendconnector.response;

import com.google.gson.annotations.SerializedName;
import com.bralator.sdk.backendconnector.vehicle.dwa.DiebstahlWarnAnlagePushHistoryEntry;

public class DiebstahlWarnAnlageLastAlertResponse {

	/**
	 * Null when the reply has no dwaPushHistoryEntry object.
	 */
	@SerializedName("dwaPushHistoryEntry") private PushHistoryEntry mPushHistoryEntry;

	public PushHistoryEntry getPushHistoryEntry() {
		return mPushHistoryEntry;
	}

	@SuppressWarnings("UnusedDeclaration") public static class PushHistoryEntry {

		@SerializedName("id") private String mId;
		/**
		 * The value comes from the dwaAlarmReasonClustered key. It is marked with the AlertReason
		 * annotation declared in DiebstahlWarnAnlagePushHistoryEntry.
		 */
		@SerializedName("dwaAlarmReasonClustered") @DiebstahlWarnAnlagePushHistoryEntry.AlertReason private String mAlarmReason;
		@SerializedName("fnsAcknowledged") private boolean mFnsAcknowledged;
		/**
		 * Whole number read from the mileage key; it is 0 when the key is absent.
		 */
		@SerializedName("mileage") private int mMileAgeInKm;
		/**
		 * The JSON key localUtcTimestamp is stored here and returned by getBackendUtcTimestamp, so
		 * the field name differs from the key.
		 */
		@SerializedName("localUtcTimestamp") private String mBackendUtcTimestamp;
		@SerializedName("vehicleUtcTimestamp") private String mVehicleUtcTimestamp;
		@SerializedName("historyActivated") private boolean mHistoryActivated;

		public String getId() {
			return mId;
		}

		@DiebstahlWarnAnlagePushHistoryEntry.AlertReason
		public String getAlarmReason() {
			return mAlarmReason;
		}

		public boolean isFnsAcknowledged() {
			return mFnsAcknowledged;
		}

		public int getMileAgeInKm() {
			return mMileAgeInKm;
		}

		public String getBackendUtcTimestamp() {
			return mBackendUtcTimestamp;
		}

		public String getVehicleUtcTimestamp() {
			return mVehicleUtcTimestamp;
		}

		public boolean isHistoryActivated() {
			return mHistoryActivated;
		}
	}
}
