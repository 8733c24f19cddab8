/*
 * Null-safe lookup of the selected vehicle through the account manager and its selected account,
 * with a placeholder VIN when nothing is selected.
 */
package com.bralator.sdk.backendconnector.util;

import com.bralator.sdk.backendconnector.account.Account;
import com.bralator.sdk.backendconnector.account.AccountManager;
import com.bralator.sdk.backendconnector.vehicle.Vehicle;
import com.bralator.sdk.backendconnector.vehicle.VehicleIdentificationNumber;

/**
 * Some functions for easier handling of the account SDK models and their
 * properties.
 * 
 */
public class AccountUtils {

	/**
	 * Text of the placeholder VIN returned when no vehicle is selected.
	 */
	public static final String NO_VEHICLE_SELECTED_VIN = "no_vehicle_selected_vin";

	private AccountUtils() {

	}

	public static VehicleIdentificationNumber getVinIfVehicleSelected(AccountManager pAccountManager) {
		Vehicle selectedVehicle = getVehicleIfSelected(pAccountManager);
		// Falls back to a new VehicleIdentificationNumber around the placeholder text rather than
		// returning null.
		return selectedVehicle != null ? selectedVehicle.getVehicleIdentificationNumber() : new VehicleIdentificationNumber(NO_VEHICLE_SELECTED_VIN);
	}
	
	public static Vehicle getVehicleIfSelected(AccountManager pAccountManager) {
		// A null manager, a null selected account or no selected vehicle all end in null.
		Vehicle selectedVehicle = null;
		if (pAccountManager != null) {
			Account selectedAccount = pAccountManager.getSelectedAccount();
			if (selectedAccount != null) {
				selectedVehicle = selectedAccount.getSelectedVehicle();
			}
		}
		return selectedVehicle;
	}
}
