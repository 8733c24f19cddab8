package com.bralator.sdk.account;

import com.bralator.sdk.utility.vehicle.IVehicle;

import java.util.List;

/**
 * Represents a single account.
 * Hint: Make the concrete implementation Parcelable to allow easy passing between Components.
 */
public interface IAccount {
    boolean hasSelectedVehicle();
    boolean hasAccountMaxVehicleCountReached();
    String getLogin();
    BaseToken getToken();
    /**
     * Called by BaseAccountManager after the token, the Android account and the stored selection
     * are removed.
     */
    void invalidate();
    void persist();
    /**
     * AccountTest expects getSelectedVehicle to return this vehicle and hasSelectedVehicle to
     * become true.
     */
    void selectVehicle(IVehicle pVehicle);
    IVehicle getSelectedVehicle();
    List<? extends IVehicle> getVehicles();
    IVehicle getVehicle(String pVehicleIdentifier);
    void setSetupCompleted(boolean pSetupCompleted);
    boolean isSetupCompleted();
}
