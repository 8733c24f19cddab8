/*
 * Defines the application-wide Dagger 1 module. It gathers the feature and SDK modules listed in
 * includes, names the classes whose fields the graph may inject, and binds SDK interfaces to the
 * app's configuration and service classes. Each @Provides method builds an object, calls a factory
 * or getInstance method, or returns an injected concrete type under its interface type. Methods
 * marked @Singleton run at most once per graph, and the others run on every injection.
 * ApplicationDaggerModule$$ModuleAdapter mirrors this class, so its includes, injects, keys and
 * singleton flags must change together with it.
 */
package de.evrirel.mmiapp.injection;

import android.app.Application;
import android.content.Context;

import com.dalmevia.sdk.autonaviservices.maps.AALAutoNaviMapFactory;
import com.dalmevia.sdk.autonaviservices.maps.injection.AutoNaviDaggerModule;
import com.dalmevia.sdk.autonaviservices.maps.utils.IAutoNaviGeoCoderConfig;
import com.bralator.sdk.account.BaseAccountStorage;
import com.bralator.sdk.account.ICredentialStorage;
import com.bralator.sdk.backendconnector.account.AccountManager;
import com.bralator.sdk.backendconnector.account.AccountStorage;
import com.bralator.sdk.backendconnector.account.CredentialStorage;
import com.bralator.sdk.backendconnector.config.IBackendConfiguration;
import com.bralator.sdk.backendconnector.config.ServiceConfiguration;
import com.bralator.sdk.backendconnector.injection.BackendConnectorDaggerModule;
import com.bralator.sdk.dynamichelp.config.IDynamicHelpConfig;
import com.bralator.sdk.dynamichelp.injection.DynamicHelpDaggerModule;
import com.bralator.sdk.geoutility.manager.AALBasicLocationManager;
import com.bralator.sdk.geoutility.maps.AALMapFactory;
import com.bralator.sdk.push.baidu.injection.AALBaiduDaggerModule;
import com.bralator.sdk.ui.config.IUserInterfaceConfig;
import com.bralator.sdk.ui.evo.injection.UserInterfaceEvoDaggerModule;
import com.bralator.sdk.ui.fragment.AALMapFragmentFactory;
import com.bralator.sdk.utility.config.IApplicationAttributes;
import com.bralator.sdk.utility.injection.AndroidDaggerModule;
import com.bralator.sdk.utility.injection.UtilitiesDaggerModule;
import com.bralator.sdk.utility.util.ServicesOrAppAvailability;
import com.bralator.sdk.utility.util.availability.ServicesOrAppAvailabilityAlwaysOk;

import dagger.Provides;

import de.evrirel.mmiapp.ApplicationController;
import de.evrirel.mmiapp.MMIActivityLifecycleCallbacks;
import de.evrirel.mmiapp.NewAudiAppTile;
import de.evrirel.mmiapp.activity.LauncherActivity;
import de.evrirel.mmiapp.activity.OverviewActivity;
import de.evrirel.mmiapp.authorization.injection.AuthorizationDaggerModule;
import de.evrirel.mmiapp.carfinder.generic.injection.CarFinderGenericDaggerModule;
import de.evrirel.mmiapp.carfinder.injection.CarFinderDaggerModule;
import de.evrirel.mmiapp.channel.ChannelDaggerModule;
import de.evrirel.mmiapp.channel.IChannelConfig;
import de.evrirel.mmiapp.channel.tile.injection.TileInjects;
import de.evrirel.mmiapp.climateutil.injection.ClimateUtilDaggerModule;
import de.evrirel.mmiapp.config.AddressManagerFactory;
import de.evrirel.mmiapp.config.LocationManagerFactory;
import de.evrirel.mmiapp.config.MmiApplicationAttributes;
import de.evrirel.mmiapp.config.MmiBackendConfiguration;
import de.evrirel.mmiapp.config.MmiChinaAutoNaviGeoCoderConfig;
import de.evrirel.mmiapp.config.MmiChinaChannelConfiguration;
import de.evrirel.mmiapp.config.MmiDynamicHelpConfiguration;
import de.evrirel.mmiapp.config.MmiServiceConfiguration;
import de.evrirel.mmiapp.config.MmiUserInterfaceConfiguration;
import de.evrirel.mmiapp.debug.injection.DebugDaggerModule;
import de.evrirel.mmiapp.fragment.AudiAutoNaviMapFragment;
import de.evrirel.mmiapp.fragment.AudiAutoNaviMapFragmentFactory;
import de.evrirel.mmiapp.fragments.OverViewFragment;
import de.evrirel.mmiapp.grauedienste.dwa.injection.DiebstahlWarnAnlageDaggerModule;
import de.evrirel.mmiapp.grauedienste.geofence.injection.GeofenceDaggerModule;
import de.evrirel.mmiapp.grauedienste.nar.injection.NarDaggerModule;
import de.evrirel.mmiapp.grauedienste.rbc.injection.RemoteBatteryChargeDaggerModule;
import de.evrirel.mmiapp.grauedienste.rdt.injection.RemoteDepatureTimeDaggerModule;
import de.evrirel.mmiapp.grauedienste.rlu.injection.RemoteLockUnlockDaggerModule;
import de.evrirel.mmiapp.grauedienste.rlu.notification.RemoteLockUnlockReceiver;
import de.evrirel.mmiapp.grauedienste.rpc.injection.RemotePreTripClimatizationDaggerModule;
import de.evrirel.mmiapp.grauedienste.rsh.injection.RemoteStandheizungDaggerModule;
import de.evrirel.mmiapp.grauedienste.rsh.notification.RemoteStandheizungReceiver;
import de.evrirel.mmiapp.grauedienste.rts.injection.RemoteTripStatisticDaggerModule;
import de.evrirel.mmiapp.grauedienste.speedalert.injection.SpeedAlertDaggerModule;
import de.evrirel.mmiapp.grauedienste.valetalert.injection.ValetAlertDaggerModule;
import de.evrirel.mmiapp.grauedienste.vsr.injection.VehicleStatusReportDaggerModule;
import de.evrirel.mmiapp.grauedienste.vsr.notification.VehicleStatusReportReceiver;
import de.evrirel.mmiapp.hockey.HockeyHelper;
import de.evrirel.mmiapp.legals.injection.LegalsDaggerModule;
import de.evrirel.mmiapp.login.injection.LoginDaggerModule;
import de.evrirel.mmiapp.receiver.AppUpdatedReceiver;
import de.evrirel.mmiapp.receiver.OverviewBroadcastReceiver;
import de.evrirel.mmiapp.receiver.RolesAndRightsPushReceiver;
import de.evrirel.mmiapp.receiver.SubscriptionManagementPushReceiver;
import de.evrirel.mmiapp.rhf.injection.RemoteHonkFlashDaggerModule;
import de.evrirel.mmiapp.settings.injection.SettingsDaggerModule;
import de.ixmevex.geokit.AddressManager;
import de.ixmevex.locationkit.AALLocationManager;
import de.ixmevex.reachability.ReachabilityManager;

import javax.inject.Singleton;

/**
 * addsTo makes this module extend a graph built with AndroidDaggerModule. Keys bound nowhere in
 * this module, such as the Context and Application parameters below, may then resolve from that
 * parent graph.
 */
@dagger.Module(
        addsTo = AndroidDaggerModule.class,
        includes = {
                AuthorizationDaggerModule.class,
                AALBaiduDaggerModule.class,
                AutoNaviDaggerModule.class,
                BackendConnectorDaggerModule.class,
                CarFinderDaggerModule.class,
                CarFinderGenericDaggerModule.class,
                ChannelDaggerModule.class,
                ClimateUtilDaggerModule.class,
                DebugDaggerModule.class,
                DiebstahlWarnAnlageDaggerModule.class,
                DynamicHelpDaggerModule.class,
                GeofenceDaggerModule.class,
                LegalsDaggerModule.class,
                LoginDaggerModule.class,
                NarDaggerModule.class,
                RemoteBatteryChargeDaggerModule.class,
                RemoteDepatureTimeDaggerModule.class,
                RemoteLockUnlockDaggerModule.class,
                RemotePreTripClimatizationDaggerModule.class,
                RemoteStandheizungDaggerModule.class,
                RemoteTripStatisticDaggerModule.class,
                SpeedAlertDaggerModule.class,
                SettingsDaggerModule.class,
                TileInjects.class,
                UserInterfaceEvoDaggerModule.class,
                UtilitiesDaggerModule.class,
                ValetAlertDaggerModule.class,
                VehicleStatusReportDaggerModule.class,
                RemoteHonkFlashDaggerModule.class,
        },
        injects = {
                NewAudiAppTile.class,
                ApplicationController.class,
                AALLocationManager.class,
                LauncherActivity.class,
                OverviewActivity.class,
                OverViewFragment.class,
                AppUpdatedReceiver.class,
                HockeyHelper.class,
                ReachabilityManager.class,
                AddressManager.class,
                VehicleStatusReportReceiver.class,
                RemoteLockUnlockReceiver.class,
                RemoteStandheizungReceiver.class,
                OverviewBroadcastReceiver.class,
                MMIActivityLifecycleCallbacks.class,
                AudiAutoNaviMapFragment.class,
                RolesAndRightsPushReceiver.class,
                SubscriptionManagementPushReceiver.class,
        }
)
public class ApplicationDaggerModule {

    // Unscoped, so each injection gets a new MmiApplicationAttributes wrapping the Application.
    // provideCredentialStorage consumes it within this module.
    @Provides
    public IApplicationAttributes provideApplicationAttributes(Application application) {
        return new MmiApplicationAttributes(application);
    }

    // Delegates creation to AddressManagerFactory with the graph's Context. AddressManager is also
    // listed in injects, so it can be field-injected as well as provided.
    @Provides
    @Singleton
    public AddressManager provideAddressManager(Context context) {
        return AddressManagerFactory.createNewAddressManager(context);
    }

    // Fixes the map factory to the AutoNavi implementation; it takes no inputs.
    @Provides
    @Singleton
    public AALMapFactory provideMapFactory() {
        return new AALAutoNaviMapFactory();
    }

    // Binds the channel interface to the China channel configuration. Although this method is
    // unscoped, sharing follows from how MmiChinaChannelConfiguration is bound, because the
    // argument is returned as is.
    @Provides
    public IChannelConfig provideChannelConfig(MmiChinaChannelConfiguration pConfiguration) {
        return pConfiguration;
    }

    // Builds the manager directly. @Singleton makes all injections share the first instance.
    @Provides
    @Singleton
    public ReachabilityManager provideReachabilityManager() {

        return new ReachabilityManager();
    }

    // Combines the Application and the attributes object into one CredentialStorage per graph, so
    // the attributes object is created once here despite being unscoped.
    @Provides
    @Singleton
    public ICredentialStorage provideCredentialStorage(Application application, IApplicationAttributes pAttributes) {
        return new CredentialStorage(application, pAttributes);
    }

    // Exposes the injected AccountStorage under its base type, so BaseAccountStorage and
    // AccountStorage resolve to the object the AccountStorage binding yields.
    @Provides
    @Singleton
    public BaseAccountStorage provideAccountStorage(AccountStorage accountStorage) {
        return accountStorage;
    }

    // Obtains the configuration from MmiServiceConfiguration.getInstance with the injected
    // AccountManager, then caches it for the graph.
    @Provides
    @Singleton
    public ServiceConfiguration provideServiceConfiguration(AccountManager pAccountManager) {
        return MmiServiceConfiguration.getInstance(pAccountManager);
    }

    // Has no inputs; @Singleton keeps the first MmiDynamicHelpConfiguration.
    @Provides
    @Singleton
    public IDynamicHelpConfig provideDynamicHelpConfig() {
        return new MmiDynamicHelpConfiguration();
    }

    // Exposes the injected concrete UI configuration under the SDK interface, with no conversion.
    @Provides
    @Singleton
    public IUserInterfaceConfig provideUserInterfaceConfiguration(MmiUserInterfaceConfiguration configuration) {

        return configuration;
    }

    // The first of two overloads with the same name. This one takes AALBasicLocationManager and
    // returns the bralator AALLocationManager, so the parameter type decides which key it serves.
    @Provides
    @Singleton
    public com.bralator.sdk.geoutility.manager.AALLocationManager provideLocationManager(AALBasicLocationManager pBasicLocationManager) {

        // Returns the basic manager as the location manager interface.
        return pBasicLocationManager;
    }


    // The second overload returns the ixmevex AALLocationManager, which is also in injects. It
    // builds the manager through LocationManagerFactory with the graph's Context.
    @Provides
    @Singleton
    public de.ixmevex.locationkit.AALLocationManager provideLocationManager(final Context context) {
        return LocationManagerFactory.createNewLocationManager(context);
    }

    // Binds the availability interface to the AlwaysOk implementation by returning the injected
    // object.
    @Provides
    @Singleton
    public ServicesOrAppAvailability provideServicesOrAppAvailability(ServicesOrAppAvailabilityAlwaysOk servicesOrAppAvailability) {
        return servicesOrAppAvailability;
    }

    // Builds the China geocoder configuration from the Context once per graph.
    @Provides
    @Singleton
    public IAutoNaviGeoCoderConfig provideAutoNaviGeoCoderConfig(Context pContext){

        return new MmiChinaAutoNaviGeoCoderConfig(pContext);

    }

    // Supplies the AutoNavi map fragment factory; @Singleton keeps one per graph.
    @Provides
    @Singleton
    public AALMapFragmentFactory provideMapFragmentFactory(){
        return new AudiAutoNaviMapFragmentFactory();
    }

    // Unscoped, so every injection calls MmiBackendConfiguration.getInstance with the Application
    // again.
    @Provides
    public IBackendConfiguration provideBackendConfiguration(Application pApplication){
        return MmiBackendConfiguration.getInstance(pApplication);
    }
}
