/*
 * Persists accounts in one private SharedPreferences file, using flat keys built from fixed
 * prefixes and the login. storeAccount writes an account's JSON and its VIN list together;
 * loadAccount parses the JSON, injects the result and reattaches vehicles by looking up each
 * stored VIN in VehicleStorage. Vehicles are only read and deleted here, never written. User data
 * and the selected login live in the same file under their own keys.
 */
package com.bralator.sdk.backendconnector.account;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.bralator.sdk.account.BaseAccountStorage;
import com.bralator.sdk.account.IAccount;
import com.bralator.sdk.backendconnector.vehicle.Vehicle;
import com.bralator.sdk.backendconnector.vehicle.VehicleIdentificationNumber;
import com.bralator.sdk.backendconnector.vehicle.VehicleStorage;
import com.bralator.sdk.utility.injection.DaggerHelper;
import com.bralator.sdk.utility.logger.L;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import javax.inject.Inject;

/**
 * Keeps the accounts in the private preferences "accounts": each account as Gson JSON under its
 * login, the VINs of its vehicles beside it (the vehicles themselves are kept by
 * {@link VehicleStorage}), the selected login and the accounts' user data.
 */
public class AccountStorage extends BaseAccountStorage {

    private static final String PREFERENCE_FILE_NAME = "accounts";
    private static final String KEY_SELECTED_ACCOUNT = "selectedAccount";
    private static final String KEY_PREFIX_ACCOUNT = "account.";
    private static final String KEY_PREFIX_VINS = "vins.";
    private static final String KEY_PREFIX_USER_DATA = "userData.";

    private final SharedPreferences mSharedPreferences;
    private final VehicleStorage mVehicleStorage;
    private final Gson mGson = new Gson();

    @Inject
    public AccountStorage(final Context pContext, final VehicleStorage pVehicleStorage) {
        mSharedPreferences = pContext.getSharedPreferences(PREFERENCE_FILE_NAME, Context.MODE_PRIVATE);
        mVehicleStorage = pVehicleStorage;
    }

    /**
     * Gson builds the account without its constructor, so the account is injected here and gets
     * its vehicles back from the vehicle storage; a stored VIN whose vehicle is gone is skipped.
     */
    @Override
    public Account loadAccount(final String pLogin) throws IllegalStateException {
        // A login with no stored JSON gives null rather than an exception; for login "u1" the key
        // read is "account.u1".
        String data = mSharedPreferences.getString(KEY_PREFIX_ACCOUNT + pLogin, null);
        if (data == null) {
            return null;
        }

        Account account;
        try {
            account = mGson.fromJson(data, Account.class);
        } catch (JsonSyntaxException e) {
            // Bad JSON surfaces as one unchecked IllegalStateException that includes the raw data.
            throw new IllegalStateException("Could not load account " + pLogin + " from data " + data, e);
        }

        DaggerHelper.inject(account);
        // The map is always replaced, so whatever the JSON held for vehicles is discarded and
        // rebuilt from the VIN list.
        account.vehicles = new ConcurrentHashMap<>();
        for (String vin : loadVins(pLogin)) {
            Vehicle vehicle = mVehicleStorage.loadVehicle(vin);
            if (vehicle != null) {
                account.vehicles.put(new VehicleIdentificationNumber(vin), vehicle);
            } else {
                L.w("loadAccount(%s): Vehicle %s is not stored", pLogin, vin);
            }
        }
        return account;
    }

    @Override
    public String getSelectedAccountLogin() {
        return mSharedPreferences.getString(KEY_SELECTED_ACCOUNT, null);
    }

    @Override
    protected synchronized void storeAccount(final IAccount pAccount) {
        List<String> vins = new ArrayList<>();
        // Casts to this package's Account, so any other IAccount implementation fails here with
        // ClassCastException; the VIN list is rebuilt from the current vehicles on every call.
        for (Vehicle vehicle : ((Account) pAccount).getVehicles()) {
            vins.add(vehicle.getVehicleIdentificationNumber().getIdentifier());
        }
        // Both keys go through one editor and one apply, so the account JSON and its VIN list are
        // replaced together; apply updates memory at once and writes to disk later.
        mSharedPreferences.edit()
                .putString(KEY_PREFIX_ACCOUNT + pAccount.getLogin(), mGson.toJson(pAccount, Account.class))
                .putString(KEY_PREFIX_VINS + pAccount.getLogin(), mGson.toJson(vins))
                .apply();
    }

    @Override
    protected synchronized void deleteVehicleCache(final IAccount pAccount) {
        // Reads the stored VIN list, not the account's current vehicles, so it removes what the
        // last storeAccount saved.
        for (String vin : loadVins(pAccount.getLogin())) {
            Vehicle vehicle = mVehicleStorage.loadVehicle(vin);
            if (vehicle != null) {
                mVehicleStorage.deleteVehicle(vehicle);
            }
        }
        // Only the VIN list is removed; the account JSON and user data stay, and a later
        // loadAccount returns the account with no vehicles.
        mSharedPreferences.edit().remove(KEY_PREFIX_VINS + pAccount.getLogin()).apply();
    }

    @Override
    protected void markAsSelected(final IAccount pAccount) {
        // A null account clears the selection, after which getSelectedAccountLogin returns null.
        if (pAccount != null) {
            mSharedPreferences.edit().putString(KEY_SELECTED_ACCOUNT, pAccount.getLogin()).apply();
        } else {
            mSharedPreferences.edit().remove(KEY_SELECTED_ACCOUNT).apply();
        }
    }

    @Override
    public void storeUserData(final IAccount pAccount, final String pKey, final String pValue) {
        // For login "u1" and key "token" the value is kept under "userData.u1.token".
        mSharedPreferences.edit().putString(KEY_PREFIX_USER_DATA + pAccount.getLogin() + "." + pKey, pValue).apply();
    }

    @Override
    public String loadUserData(final IAccount pAccount, final String pKey) {
        return mSharedPreferences.getString(KEY_PREFIX_USER_DATA + pAccount.getLogin() + "." + pKey, null);
    }

    private List<String> loadVins(final String pLogin) {
        String data = mSharedPreferences.getString(KEY_PREFIX_VINS + pLogin, null);
        // A missing key, or stored JSON that Gson reads as null, gives an empty list, so callers
        // can always iterate.
        List<String> vins = data != null ? mGson.<List<String>>fromJson(data, new TypeToken<List<String>>() { }.getType()) : null;
        return vins != null ? vins : new ArrayList<String>();
    }
}
