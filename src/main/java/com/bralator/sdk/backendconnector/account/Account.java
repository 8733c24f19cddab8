/*
 * Holds one backend user's state: login, validity, user info, the selected vehicle's VIN, a setup
 * flag, the push token and a VIN-keyed vehicle map, and runs the network calls that fill it.
 * authenticate, fetchUserInfo and fetchVehicles return RxJava chains on the io scheduler built
 * from the injected connectors, and inner Func1 and Action0 classes write results back into the
 * outer instance. Almost every change ends in persist, which hands the whole account to
 * AccountManager. Those three chains do nothing until a caller subscribes, while the push methods
 * subscribe themselves and store the token only after the service completes.
 */
package com.bralator.sdk.backendconnector.account;

import com.bralator.sdk.account.IAccount;
import com.bralator.sdk.backendconnector.connector.CarConnector;
import com.bralator.sdk.backendconnector.connector.LogonConnector;
import com.bralator.sdk.backendconnector.connector.PushNotificationConnector;
import com.bralator.sdk.backendconnector.connector.UserInfoConnector;
import com.bralator.sdk.backendconnector.event.VehicleSelectedEvent;
import com.bralator.sdk.backendconnector.transform.retry.AbstractRetryIfTokenExpired;
import com.bralator.sdk.backendconnector.vehicle.Vehicle;
import com.bralator.sdk.backendconnector.vehicle.VehicleIdentificationNumber;
import com.bralator.sdk.push.PushNotificationToken;
import com.bralator.sdk.utility.event.EventManager;
import com.bralator.sdk.utility.injection.DaggerHelper;
import com.bralator.sdk.utility.logger.L;
import com.bralator.sdk.backendconnector.util.SilentSubscriber;
import com.bralator.sdk.utility.vehicle.IVehicle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.inject.Inject;

import rx.Observable;
import rx.functions.Action0;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Class which represents a backend user. It offers methods to access the current {@link Token}, get
 * vehicles, refreshing them, get user info.
 * <p/>
 * The account has persistent state, can be saved in the account storage (activated by
 * {@link AccountManager}.
 * <p/>
 * Multiple accounts are supported. Only one account is active at a time.
 *
 */
public class Account implements IAccount {

   /**
    * hasAccountMaxVehicleCountReached turns true once the map holds this many entries: 4 vehicles
    * gives false, and 5 or more gives true.
    */
   private static final int MAX_VEHICLE_COUNT = 5;

   private String login;

   /**
    * Set to true only at the end of construction and cleared only by invalidate; while false,
    * getToken returns the stored token without refreshing it.
    */
   private boolean valid;

   /**
    * These fields are transient, so serialization that honors the modifier skips them;
    * DaggerHelper.inject in the constructor fills them.
    */
   @Inject
   transient LogonConnector logonConnector;
   @Inject
   transient UserInfoConnector userInfoConnector;
   @Inject
   transient CarConnector carConnector;
   @Inject
   transient PushNotificationConnector mPushNotificationConnector;

   @Inject
   transient CredentialStorage credentialStorage;
   @Inject
   transient AccountManager accountManager;

   /**
    * Map to store all vehicles, which we get via service call with this account.
    * <p/>
    * It's important that this map is thread safe, because we write and read in the inner
    * class {@link PutVehiclesFromServerIntoAccountPersistAccountAndEveryVehicle} at the end of the
    * {@link Account#fetchVehicles()} Observable call in a different background thread.
    */
   transient Map<VehicleIdentificationNumber, Vehicle> vehicles;

   private UserInfo userInfo;
   /**
    * Only the VIN is kept, and getSelectedVehicle looks it up in vehicles on each call, so a
    * selected vehicle that is later removed from the map reads as null.
    */
   private VehicleIdentificationNumber selectedVehicle;

   private boolean mIsSetupCompleted;

   /**
    * Holds the last token the push service confirmed; it changes only in the push subscribers'
    * onCompleted and in resetDeviceToken.
    */
   private PushNotificationToken mPushNotificationToken;

   /**
    * Create a new unauthenticated account using its login.
    */
   public static Account create(String login) {
      // The new account has no token until authenticate succeeds and StoreCredentials saves one.
      return new Account(login);
   }

   private Account(String login) {
      this.login = login;
      vehicles = new ConcurrentHashMap<VehicleIdentificationNumber, Vehicle>();

      // Without this call every connector, storage and manager field stays null, and any fetch,
      // getToken or persist throws a NullPointerException.
      DaggerHelper.inject(this);
      valid = true;
   }

   @Override
   public Vehicle getSelectedVehicle() {
      // Returns null both when nothing is selected and when the selected VIN is no longer in the
      // map.
      return selectedVehicle == null ? null : vehicles.get(selectedVehicle);
   }

   @Override
   public void selectVehicle(IVehicle vehicle) {
      L.d("Vehicle selected\u2026 trying to change vehicle\u2026");
      if (vehicle == null) {
         selectedVehicle = null;
      } else {
         // The cast requires the IVehicle's VIN to be a VehicleIdentificationNumber; any other
         // type throws ClassCastException before anything is persisted.
         selectedVehicle = (VehicleIdentificationNumber) vehicle.getVehicleIdentificationNumber();
      }

      // This is set to true even when the selection is cleared with null; the posted event then
      // carries null, as it does for a VIN not in the map.
      mIsSetupCompleted = true;
      persist();
      L.d("Posting VehicleSelectedEvent \u2026");
      EventManager.post(new VehicleSelectedEvent(getSelectedVehicle()));
   }

   @Override
   @Deprecated
   public boolean hasSelectedVehicle() {
      // Returns true only if a VIN is selected and that VIN is still present in vehicles.
      return this.selectedVehicle != null && vehicles.containsKey(selectedVehicle);
   }

   @Override
   public List<Vehicle> getVehicles() {
      // Copies the values into a new list before sorting by Vehicle's natural order, so later map
      // updates don't change the returned list and sorting or editing it leaves the account
      // untouched.
      List<Vehicle> v = new ArrayList<Vehicle>(vehicles.values());
      Collections.sort(v);
      return v;
   }

   @Override
   public Vehicle getVehicle(String pVIN) {
      // The map is keyed by VIN objects, so a lookup by string scans every entry comparing
      // toString(); a null or unknown pVIN matches nothing and returns null.
      for (Map.Entry<VehicleIdentificationNumber, Vehicle> vinEntry : vehicles.entrySet()) {
         if (vinEntry.getKey().toString().equals(pVIN)) {
            return vinEntry.getValue();
         }
      }
      return null;
   }

   @Override
   public Token getToken() {
      // The token is read from credential storage by login on every call; it is not cached on the
      // account.
      Token token = credentialStorage.retrieveToken(login);

      // Only a valid account refreshes: an invalid stored token is invalidated in storage and read
      // again, and the second result is returned as is, even if it is null.
      if (valid && token != null && !token.isValid()) {
         L.d("Token is not valid anymore. Invalidating and refreshing token.");
         credentialStorage.invalidateToken(login);

         // get refreshed token
         token = credentialStorage.retrieveToken(login);
      }

      return token;
   }

   @Override
   public String getLogin() {
      return login;
   }

   @Override
   public void persist() {
      accountManager.persistAccount(this);
   }

   @Override
   public synchronized void invalidate() {
      L.d("Invalidating account %s", getLogin());

      valid = false;
      this.selectedVehicle = null;
   }

   public synchronized boolean isValid() {
      return valid;
   }

   // AUTHENTICATION / USER INFO
   // ------------------------------------------------------------------------------------------

   public Observable<Account> authenticate(String pSecret) {
      // login emits a Token, StoreCredentials saves it with the secret and turns it into this
      // account, SelectAccount makes it the manager's selection, and finallyDo persists on
      // completion and on error alike.
      return logonConnector.login(login, pSecret)
         .observeOn(Schedulers.io())
         .subscribeOn(Schedulers.io())
         .map(new StoreCredentials(pSecret))
         .map(new SelectAccount())
         .finallyDo(new PersistAccount());
   }

   /**
    * Returns its input unchanged so the chain keeps emitting the account.
    */
   private class SelectAccount implements Func1<Account, Account> {
      @Override
      public Account call(Account account) {
         accountManager.selectAccount(account);
         return account;
      }
   }

   private class StoreCredentials implements Func1<Token, Account> {
      private final String mSecret;

      StoreCredentials(String pSecret) {
         mSecret = pSecret;
      }

      @Override
      public Account call(Token token) {
         // The secret is held in mSecret only until the token arrives and is then passed to
         // credential storage along with the login.
         credentialStorage.addAccount(getLogin(), mSecret, token);
         return Account.this;
      }
   }

   public Observable<Account> fetchUserInfo() {
      // On error, RetryUserInfoIfTokenExpired decides whether to issue the request again;
      // SetUserInfo stores the result, and finallyDo persists even when the fetch fails.
      return userInfoConnector.getUserInfo()
         .onErrorResumeNext(new RetryUserInfoIfTokenExpired())
         .observeOn(Schedulers.io())
         .subscribeOn(Schedulers.io())
         .map(new SetUserInfo())
         .finallyDo(new PersistAccount());
   }

   public Observable<Vehicle> fetchVehicles() {
      // Each call gets its own map that collects what the server emits; it is merged into vehicles
      // only in doOnCompleted, so a fetch that errors leaves the account's vehicles unchanged.
      final Map<VehicleIdentificationNumber, Vehicle>
         vehiclesFromServer =
         new ConcurrentHashMap<VehicleIdentificationNumber, Vehicle>();
      return carConnector.getVehicles()
         .onErrorResumeNext(new RetryVehiclesIfTokenExpired())
         .observeOn(Schedulers.io())
         .subscribeOn(Schedulers.io())
         .flatMap(new PutVehicleInVehiclesList(vehiclesFromServer))
         .doOnCompleted(new PutVehiclesFromServerIntoAccountPersistAccountAndEveryVehicle(
            vehiclesFromServer));
   }

   private class PutVehicleInVehiclesList implements Func1<Vehicle, Observable<Vehicle>> {
      private final Map<VehicleIdentificationNumber, Vehicle> mVehiclesFromServer;

      private PutVehicleInVehiclesList(Map<VehicleIdentificationNumber, Vehicle> pVehiclesFromServer) {
         mVehiclesFromServer = pVehiclesFromServer;
      }

      @Override
      public Observable<Vehicle> call(Vehicle pVehicle) {
         // A later vehicle with the same VIN replaces an earlier one in the collected map; flatMap
         // over a one-element list passes every vehicle on to the subscriber unchanged.
         mVehiclesFromServer.put(pVehicle.getVehicleIdentificationNumber(), pVehicle);
         return Observable.from(Collections.singletonList(pVehicle));
      }
   }

   private class PersistAccount implements Action0 {
      @Override
      public void call() {
         persist();
      }
   }

   /**
    * Called when we have fetched all {@link com.bralator.sdk.backendconnector.vehicle.Vehicle}
    * from the server and are ready to clean up things and to make the user able to interact with
    * the new cars.
    * <p/>
    * Things to do are:
    * <ul>
    * <li>remove vehicles from the persisted map, which are no longer retrieved from the backend</li>
    * <li>add vehicles retrieved from the backend which are not yet in the map</li>
    * <li>persist every {@link com.bralator.sdk.backendconnector.vehicle.Vehicle}</li>
    * <li>persist the changed account with {@link #persist()} method</li>
    * </ul>
    */
   private class PutVehiclesFromServerIntoAccountPersistAccountAndEveryVehicle
      extends PersistAccount {
      private final Map<VehicleIdentificationNumber, Vehicle> mVehiclesFromServer;

      private PutVehiclesFromServerIntoAccountPersistAccountAndEveryVehicle(Map<VehicleIdentificationNumber, Vehicle> pVehiclesFromServer) {
         mVehiclesFromServer = pVehiclesFromServer;
      }

      @Override
      public void call() {
         // Removing while iterating a ConcurrentHashMap key set does not throw. Example: local {A,
         // B} and server {B, C} gives A removed, C added, result {B, C}.
         for (VehicleIdentificationNumber vin : vehicles.keySet()) {
            if (!mVehiclesFromServer.containsKey(vin)) {
               L.i("Removing vin %s current account. Not fetched from backend.", vin.getIdentifier());
               vehicles.remove(vin);
            }
         }

         for (VehicleIdentificationNumber vin : mVehiclesFromServer.keySet()) {
            if (!vehicles.containsKey(vin)) {
               L.i("Adding vin %s for current account. Fetched from backend.", vin.getIdentifier());
               // Only VINs that are missing are added; a VIN already present keeps its existing
               // Vehicle object, and the server's instance for it is not copied over.
               vehicles.put(vin, mVehiclesFromServer.get(vin));
            }
         }

         // Every vehicle left in the map is persisted, kept ones as well as new ones, before the
         // account itself.
         for (Vehicle vehicle : Account.this.vehicles.values()) {
            vehicle.persist();
         }

         // PersistAccount.call persists the account last, after the map is final.
         super.call();
      }
   }

   private class SetUserInfo implements Func1<UserInfo, Account> {
      @Override
      public Account call(UserInfo pUserInfo) {
         // Overwrites any earlier user info with whatever the connector emitted.
         Account.this.userInfo = pUserInfo;
         return Account.this;
      }
   }

   private class RetryVehiclesIfTokenExpired extends AbstractRetryIfTokenExpired<Vehicle> {
      @Override
      public Observable<Vehicle> retry() {
         // The retry sends the same request again through the same connector.
         return carConnector.getVehicles();
      }
   }

   private class RetryUserInfoIfTokenExpired extends AbstractRetryIfTokenExpired<UserInfo> {
      @Override
      public Observable<UserInfo> retry() {
         return userInfoConnector.getUserInfo();
      }
   }

   // PUSH NOTIFICATION
   // ------------------------------------------------------------------------------------------

   public void checkPushNotificationTokenAndRegisterAtPushNotificationServiceIfNew(PushNotificationToken pPushNotificationToken) {
      // The network call is skipped when the given token equals the one already confirmed.
      if (mPushNotificationToken == null || !mPushNotificationToken.equals(pPushNotificationToken)) {
         L.v(
            "checkPushNotificationTokenAndRegisterAtPushNotificationServiceIfNew(): Current token == null or wrong, calling push registration update…");
         // Subscribes here and returns nothing; the outcome is only handled by
         // PushNotificationRegistrationSubscriber, which logs any error.
         mPushNotificationConnector.register(pPushNotificationToken)
            .onErrorResumeNext(new RetryPushNotificationRegistrationIfTokenExpired(pPushNotificationToken))
            .observeOn(Schedulers.io())
            .subscribeOn(Schedulers.io())
            .subscribe(new PushNotificationRegistrationSubscriber(pPushNotificationToken));
      }
   }

   public void unregisterFromPushNotificationService() {
      // Does nothing when no token is stored.
      // Subscribed on the caller's thread, where the request takes the account's token: a log-out
      // that invalidates the account right after this call still sends it with the token.
      if (mPushNotificationToken != null) {
         // On completion the subscriber clears mPushNotificationToken and persists; the retry
         // captures the token value held at this moment.
         mPushNotificationConnector.unregister(mPushNotificationToken)
            .onErrorResumeNext(new RetryPushNotificationUnregistrationIfTokenExpired(mPushNotificationToken))
            .observeOn(Schedulers.io())
            .subscribe(new PushNotificationUnregistrationSubscriber());
      }
   }

   private class PushNotificationRegistrationSubscriber extends SilentSubscriber<Void> {
      private final PushNotificationToken mInnerClassPushNotificationToken;

      PushNotificationRegistrationSubscriber(PushNotificationToken pInnerClassPushNotificationToken) {
         mInnerClassPushNotificationToken = pInnerClassPushNotificationToken;
      }

      @Override
      public void onCompleted() {
         L.i("Push service registration successful");
         // The token is stored only after success, so a failed registration is attempted again on
         // the next check call.
         mPushNotificationToken = mInnerClassPushNotificationToken;
         persist();
      }

      @Override
      public void onError(Throwable pThrowable) {
         // A failure is only logged and the stored token stays unchanged.
         L.w(pThrowable, "Exception while registering for push notifications.");
      }
   }

   private class RetryPushNotificationRegistrationIfTokenExpired
      extends AbstractRetryIfTokenExpired<Void> {
      /**
       * This field shadows the outer field of the same name, so retry re-registers the token
       * captured at construction, not the account's current one.
       */
      private final PushNotificationToken mPushNotificationToken;

      RetryPushNotificationRegistrationIfTokenExpired(PushNotificationToken pPushNotificationToken) {
         mPushNotificationToken = pPushNotificationToken;
      }

      @Override
      public Observable<Void> retry() {
         return mPushNotificationConnector.register(mPushNotificationToken);
      }
   }

   private class RetryPushNotificationUnregistrationIfTokenExpired
      extends AbstractRetryIfTokenExpired<Void> {
      private final PushNotificationToken pushNotificationToken;

      RetryPushNotificationUnregistrationIfTokenExpired(PushNotificationToken pushNotificationToken) {
         this.pushNotificationToken = pushNotificationToken;
      }

      @Override
      public Observable<Void> retry() {
         return mPushNotificationConnector.unregister(pushNotificationToken);
      }
   }

   private class PushNotificationUnregistrationSubscriber extends SilentSubscriber<Void> {
      @Override
      public void onCompleted() {
         L.i("Unregistered from push service successfully");
         // A failure leaves the token in place, so a later call to
         // unregisterFromPushNotificationService tries again.
         mPushNotificationToken = null;
         persist();
      }

      @Override
      public void onError(Throwable pThrowable) {
         L.w(pThrowable, "Exception while unregistering from push notifications");
      }
   }

   @Override
   public void setSetupCompleted(boolean pIsSetupCompleted) {
      mIsSetupCompleted = pIsSetupCompleted;
      persist();
   }

   @Override
   public boolean isSetupCompleted() {
      return mIsSetupCompleted;
   }

   @Override
   public boolean hasAccountMaxVehicleCountReached() {
      // A null map gives false instead of throwing.
      return this.vehicles != null && this.vehicles.size() >= MAX_VEHICLE_COUNT;
   }

   public PushNotificationToken getPushNotificationToken() {
      return mPushNotificationToken;
   }

   public void resetDeviceToken() {
      // Clears the token locally without contacting the push service or persisting.
      mPushNotificationToken = null;
   }

   public UserInfo getUserInfo() {
      return userInfo;
   }

   public boolean hasVinAlreadyRegistered(VehicleIdentificationNumber vin) {
      return this.vehicles.containsKey(vin);
   }

   public void addVehicle(VehicleIdentificationNumber vehicleIdentificationNumber, Vehicle vehicle) {
      // Neither this method nor removeVehicle persists the account; callers must call persist
      // themselves.
      this.vehicles.put(vehicleIdentificationNumber, vehicle);
   }

   public void removeVehicle(VehicleIdentificationNumber vehicleIdentificationNumber) {
      this.vehicles.remove(vehicleIdentificationNumber);
   }

   @Override
   public boolean equals(Object o) {

      // Accounts are equal when their logins match, whatever their vehicles, tokens or validity;
      // AccountManager.selectAccount relies on this to skip reselecting the same login.
      return o instanceof Account && ((Account) o).getLogin().equals(this.getLogin());
   }
}
