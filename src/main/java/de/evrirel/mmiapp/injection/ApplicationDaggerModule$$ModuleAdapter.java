/*
 * Registers the providers of ApplicationDaggerModule with the Dagger 1 runtime. The outer adapter
 * reports the module's includes, its members-injection keys and its flags. It also creates the
 * module instance, and in getBindings it contributes one ProvidesBinding per provider method,
 * keyed by the fully qualified name of the provided type. Each nested binding holds the module
 * instance it was built with. Dagger calls attach with a Linker to resolve the keys that binding
 * depends on, then getDependencies to report those keys for graph checks, then get to call the
 * matching module method with the resolved values. attach must run before get, because the
 * dependency fields stay null until it does.
 */
package de.evrirel.mmiapp.injection;

import android.app.Application;
import android.content.Context;

import com.dalmevia.sdk.autonaviservices.maps.injection.AutoNaviDaggerModule;
import com.dalmevia.sdk.autonaviservices.maps.utils.IAutoNaviGeoCoderConfig;
import com.bralator.sdk.account.BaseAccountStorage;
import com.bralator.sdk.account.ICredentialStorage;
import com.bralator.sdk.backendconnector.account.AccountManager;
import com.bralator.sdk.backendconnector.account.AccountStorage;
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
import com.bralator.sdk.utility.injection.UtilitiesDaggerModule;
import com.bralator.sdk.utility.util.ServicesOrAppAvailability;
import com.bralator.sdk.utility.util.availability.ServicesOrAppAvailabilityAlwaysOk;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import de.evrirel.mmiapp.authorization.injection.AuthorizationDaggerModule;
import de.evrirel.mmiapp.carfinder.generic.injection.CarFinderGenericDaggerModule;
import de.evrirel.mmiapp.carfinder.injection.CarFinderDaggerModule;
import de.evrirel.mmiapp.channel.ChannelDaggerModule;
import de.evrirel.mmiapp.channel.IChannelConfig;
import de.evrirel.mmiapp.channel.tile.injection.TileInjects;
import de.evrirel.mmiapp.climateutil.injection.ClimateUtilDaggerModule;
import de.evrirel.mmiapp.config.MmiChinaChannelConfiguration;
import de.evrirel.mmiapp.config.MmiUserInterfaceConfiguration;
import de.evrirel.mmiapp.debug.injection.DebugDaggerModule;
import de.evrirel.mmiapp.grauedienste.dwa.injection.DiebstahlWarnAnlageDaggerModule;
import de.evrirel.mmiapp.grauedienste.geofence.injection.GeofenceDaggerModule;
import de.evrirel.mmiapp.grauedienste.nar.injection.NarDaggerModule;
import de.evrirel.mmiapp.grauedienste.rbc.injection.RemoteBatteryChargeDaggerModule;
import de.evrirel.mmiapp.grauedienste.rdt.injection.RemoteDepatureTimeDaggerModule;
import de.evrirel.mmiapp.grauedienste.rlu.injection.RemoteLockUnlockDaggerModule;
import de.evrirel.mmiapp.grauedienste.rpc.injection.RemotePreTripClimatizationDaggerModule;
import de.evrirel.mmiapp.grauedienste.rsh.injection.RemoteStandheizungDaggerModule;
import de.evrirel.mmiapp.grauedienste.rts.injection.RemoteTripStatisticDaggerModule;
import de.evrirel.mmiapp.grauedienste.speedalert.injection.SpeedAlertDaggerModule;
import de.evrirel.mmiapp.grauedienste.valetalert.injection.ValetAlertDaggerModule;
import de.evrirel.mmiapp.grauedienste.vsr.injection.VehicleStatusReportDaggerModule;
import de.evrirel.mmiapp.legals.injection.LegalsDaggerModule;
import de.evrirel.mmiapp.login.injection.LoginDaggerModule;
import de.evrirel.mmiapp.rhf.injection.RemoteHonkFlashDaggerModule;
import de.evrirel.mmiapp.settings.injection.SettingsDaggerModule;
import de.ixmevex.geokit.AddressManager;
import de.ixmevex.locationkit.AALLocationManager;
import de.ixmevex.reachability.ReachabilityManager;

import java.util.Set;

import javax.inject.Provider;

/**
 * Typed to the module it describes, so newModule and getBindings hand Dagger a real
 * ApplicationDaggerModule and its providers.
 */
public final class ApplicationDaggerModule$$ModuleAdapter extends ModuleAdapter<de.evrirel.mmiapp.injection.ApplicationDaggerModule> {
	/**
	 * Lists the same classes, in the same order, as the includes of the module's annotation.
	 * getBindings does not contribute keys such as AccountStorage, AccountManager or
	 * MmiUserInterfaceConfiguration, although the adapters below request them, so the rest of the
	 * graph has to bind them.
	 */
	private static final Class<?>[] INCLUDES = new Class<?>[] {
			AuthorizationDaggerModule.class, AALBaiduDaggerModule.class, AutoNaviDaggerModule.class, BackendConnectorDaggerModule.class, CarFinderDaggerModule.class, CarFinderGenericDaggerModule.class, ChannelDaggerModule.class, ClimateUtilDaggerModule.class, DebugDaggerModule.class, DiebstahlWarnAnlageDaggerModule.class, DynamicHelpDaggerModule.class, GeofenceDaggerModule.class, LegalsDaggerModule.class, LoginDaggerModule.class, NarDaggerModule.class, RemoteBatteryChargeDaggerModule.class, RemoteDepatureTimeDaggerModule.class, RemoteLockUnlockDaggerModule.class, RemotePreTripClimatizationDaggerModule.class, RemoteStandheizungDaggerModule.class, RemoteTripStatisticDaggerModule.class, SpeedAlertDaggerModule.class, SettingsDaggerModule.class, TileInjects.class, UserInterfaceEvoDaggerModule.class, UtilitiesDaggerModule.class, ValetAlertDaggerModule.class, VehicleStatusReportDaggerModule.class, RemoteHonkFlashDaggerModule.class
	};

	/**
	 * Holds one members-injection key per class in the module's injects list, in the same order.
	 * Each key is "members/" plus the fully qualified class name, the Dagger 1 form for injecting
	 * a class's fields rather than providing an instance. A class added to injects needs its key
	 * added here.
	 */
	private static final String[] INJECTS = {
		"members/de.evrirel.mmiapp.NewAudiAppTile",
		"members/de.evrirel.mmiapp.ApplicationController",
		"members/de.ixmevex.locationkit.AALLocationManager",
		"members/de.evrirel.mmiapp.activity.LauncherActivity",
		"members/de.evrirel.mmiapp.activity.OverviewActivity",
		"members/de.evrirel.mmiapp.fragments.OverViewFragment",
		"members/de.evrirel.mmiapp.receiver.AppUpdatedReceiver",
		"members/de.evrirel.mmiapp.hockey.HockeyHelper",
		"members/de.ixmevex.reachability.ReachabilityManager",
		"members/de.ixmevex.geokit.AddressManager",
		"members/de.evrirel.mmiapp.grauedienste.vsr.notification.VehicleStatusReportReceiver",
		"members/de.evrirel.mmiapp.grauedienste.rlu.notification.RemoteLockUnlockReceiver",
		"members/de.evrirel.mmiapp.grauedienste.rsh.notification.RemoteStandheizungReceiver",
		"members/de.evrirel.mmiapp.receiver.OverviewBroadcastReceiver",
		"members/de.evrirel.mmiapp.MMIActivityLifecycleCallbacks",
		"members/de.evrirel.mmiapp.fragment.AudiAutoNaviMapFragment",
		"members/de.evrirel.mmiapp.receiver.RolesAndRightsPushReceiver",
		"members/de.evrirel.mmiapp.receiver.SubscriptionManagementPushReceiver"
		};

	/**
	 * Stays empty because the module's annotation declares no staticInjections.
	 */
	private static final Class<?>[] STATIC_INJECTIONS = new Class<?>[] {
		};

	public ApplicationDaggerModule$$ModuleAdapter() {
		// Passes, in order, the module class, the injects keys, the static injections, the
		// overrides flag, the includes, the complete flag and the library flag. The three booleans
		// match the Dagger @Module defaults, since the annotation sets none of them. With
		// overrides false, a key here that another module also binds is a duplicate, not a
		// replacement.
		super(de.evrirel.mmiapp.injection.ApplicationDaggerModule.class, INJECTS, STATIC_INJECTIONS, false /*overrides*/, INCLUDES, true /*complete*/, false /*library*/);
	}

	/**
	 * Dagger calls this when it must build the module itself rather than receive an instance.
	 */
	@Override
	public de.evrirel.mmiapp.injection.ApplicationDaggerModule newModule() {
		// Relies on the module's implicit no-argument constructor; adding constructor parameters
		// to the module would break this line.
		return new de.evrirel.mmiapp.injection.ApplicationDaggerModule();
	}

	@Override
	public void getBindings(BindingsGroup map, de.evrirel.mmiapp.injection.ApplicationDaggerModule module) {
		// IApplicationAttributes is also requested by name inside
		// ProvideCredentialStorageProvidesAdapter.attach, which links the two bindings into one
		// chain.
		map.contributeProvidesBinding("com.bralator.sdk.utility.config.IApplicationAttributes", new ProvideApplicationAttributesProvidesAdapter(module));
		map.contributeProvidesBinding("de.ixmevex.geokit.AddressManager", new ProvideAddressManagerProvidesAdapter(module));
		map.contributeProvidesBinding("com.bralator.sdk.geoutility.maps.AALMapFactory", new ProvideMapFactoryProvidesAdapter(module));
		map.contributeProvidesBinding("de.evrirel.mmiapp.channel.IChannelConfig", new ProvideChannelConfigProvidesAdapter(module));
		map.contributeProvidesBinding("de.ixmevex.reachability.ReachabilityManager", new ProvideReachabilityManagerProvidesAdapter(module));
		map.contributeProvidesBinding("com.bralator.sdk.account.ICredentialStorage", new ProvideCredentialStorageProvidesAdapter(module));
		map.contributeProvidesBinding("com.bralator.sdk.account.BaseAccountStorage", new ProvideAccountStorageProvidesAdapter(module));
		map.contributeProvidesBinding("com.bralator.sdk.backendconnector.config.ServiceConfiguration", new ProvideServiceConfigurationProvidesAdapter(module));
		map.contributeProvidesBinding("com.bralator.sdk.dynamichelp.config.IDynamicHelpConfig", new ProvideDynamicHelpConfigProvidesAdapter(module));
		map.contributeProvidesBinding("com.bralator.sdk.ui.config.IUserInterfaceConfig", new ProvideUserInterfaceConfigurationProvidesAdapter(module));
		// Two types share the simple name AALLocationManager. The package in the key keeps them
		// apart: this one is the bralator type.
		map.contributeProvidesBinding("com.bralator.sdk.geoutility.manager.AALLocationManager", new ProvideLocationManagerProvidesAdapter(module));
		// This key is the ixmevex type, served by the second adapter because the module's two
		// provideLocationManager overloads take different parameters.
		map.contributeProvidesBinding("de.ixmevex.locationkit.AALLocationManager", new ProvideLocationManagerProvidesAdapter2(module));
		map.contributeProvidesBinding("com.bralator.sdk.utility.util.ServicesOrAppAvailability", new ProvideServicesOrAppAvailabilityProvidesAdapter(module));
		map.contributeProvidesBinding("com.dalmevia.sdk.autonaviservices.maps.utils.IAutoNaviGeoCoderConfig", new ProvideAutoNaviGeoCoderConfigProvidesAdapter(module));
		map.contributeProvidesBinding("com.bralator.sdk.ui.fragment.AALMapFragmentFactory", new ProvideMapFragmentFactoryProvidesAdapter(module));
		map.contributeProvidesBinding("com.bralator.sdk.backendconnector.config.IBackendConfiguration", new ProvideBackendConfigurationProvidesAdapter(module));
	}

	/**
	 * A {@link Binding} used to inject the {@link de.evrirel.mmiapp.injection.ApplicationDaggerModule} for the {@link AALMapFactory}.
	 */
	public static final class ProvideMapFactoryProvidesAdapter extends ProvidesBinding<AALMapFactory> implements Provider<AALMapFactory> {
		/**
		 * Holds the module instance that getBindings passed in; get calls into it.
		 */
		private final ApplicationDaggerModule module;

		public ProvideMapFactoryProvidesAdapter(de.evrirel.mmiapp.injection.ApplicationDaggerModule module) {
			// The super arguments are the provided key, the singleton flag, the module class name
			// and the provider method name. The flag is true because provideMapFactory carries
			// @Singleton, so the graph keeps the first AALMapFactory it gets.
			super("com.bralator.sdk.geoutility.maps.AALMapFactory", true, "de.evrirel.mmiapp.injection.ApplicationDaggerModule", "provideMapFactory");
			this.module = module;
			// Marks this binding as not coming from a library module, in line with the false
			// library flag the outer adapter passes.
			setLibrary(false);
		}

		@Override
		public AALMapFactory get() {
			// Has no dependencies, so the adapter needs no attach or getDependencies override.
			// Each call would build a new factory; only the singleton flag limits it to one.
			return module.provideMapFactory();
		}

	}

	/**
	 * A {@link Binding} used to inject the {@link de.evrirel.mmiapp.injection.ApplicationDaggerModule} for the {@link AddressManager}.
	 */
	public static final class ProvideAddressManagerProvidesAdapter extends ProvidesBinding<AddressManager> implements Provider<AddressManager> {
		/**
		 * Holds the resolved Context binding. It is null until attach runs, so calling get first
		 * throws a NullPointerException.
		 */
		private Binding<Context> context;
		private final ApplicationDaggerModule module;

		public ProvideAddressManagerProvidesAdapter(de.evrirel.mmiapp.injection.ApplicationDaggerModule module) {
			super("de.ixmevex.geokit.AddressManager", true, "de.evrirel.mmiapp.injection.ApplicationDaggerModule", "provideAddressManager");
			this.module = module;
			setLibrary(false);
		}

		@Override
		public void attach(Linker linker) {
			// Requests the Context key on behalf of the module class and passes this adapter's
			// class loader for loading the key's type. No method in the module returns Context, so
			// the linker must find it elsewhere in the graph.
			context = (Binding<Context>) linker.requestBinding("android.content.Context", de.evrirel.mmiapp.injection.ApplicationDaggerModule.class, getClass().getClassLoader());
		}

		@Override
		public void getDependencies(Set<Binding<?>> set, Set<Binding<?>> set2) {
			// Reports Context as a provision dependency so that graph validation checks it is
			// bound.
			set.add(context);
		}

		@Override
		public AddressManager get() {
			// Resolves the Context only when get is called, then hands it to
			// provideAddressManager. The singleton flag means this runs once per graph.
			return module.provideAddressManager(context.get());
		}

	}

	/**
	 * A {@link Binding} used to inject the {@link de.evrirel.mmiapp.injection.ApplicationDaggerModule} for the {@link IApplicationAttributes}.
	 */
	public static final class ProvideApplicationAttributesProvidesAdapter extends ProvidesBinding<IApplicationAttributes> implements Provider<IApplicationAttributes> {
		/**
		 * Holds the binding for android.app.Application, which is a separate key from
		 * android.content.Context even though Application is a Context.
		 */
		private Binding<Application> application;
		private final ApplicationDaggerModule module;

		public ProvideApplicationAttributesProvidesAdapter(de.evrirel.mmiapp.injection.ApplicationDaggerModule module) {
			// The flag is false because provideApplicationAttributes has no @Singleton. Every
			// injection of IApplicationAttributes runs get again and receives a new
			// MmiApplicationAttributes.
			super("com.bralator.sdk.utility.config.IApplicationAttributes", false, "de.evrirel.mmiapp.injection.ApplicationDaggerModule", "provideApplicationAttributes");
			this.module = module;
			setLibrary(false);
		}

		@Override
		public void attach(Linker linker) {
			// The linker matches keys by exact string, so an Application binding must exist under
			// this name; a Context binding alone would not satisfy it.
			application = (Binding<Application>) linker.requestBinding("android.app.Application", de.evrirel.mmiapp.injection.ApplicationDaggerModule.class, getClass().getClassLoader());
		}

		@Override
		public void getDependencies(Set<Binding<?>> set, Set<Binding<?>> set2) {
			set.add(application);
		}

		@Override
		public IApplicationAttributes get() {
			// Builds the attributes from whichever Application the graph holds at the time of the
			// call.
			return module.provideApplicationAttributes(application.get());
		}

	}

	/**
	 * A {@link Binding} used to inject the {@link de.evrirel.mmiapp.injection.ApplicationDaggerModule} for the {@link IChannelConfig}.
	 */
	public static final class ProvideChannelConfigProvidesAdapter extends ProvidesBinding<IChannelConfig> implements Provider<IChannelConfig> {
		/**
		 * Holds the concrete configuration that the interface key is bound to.
		 */
		private Binding<MmiChinaChannelConfiguration> pConfiguration;
		private final ApplicationDaggerModule module;

		public ProvideChannelConfigProvidesAdapter(de.evrirel.mmiapp.injection.ApplicationDaggerModule module) {
			// The flag is false because provideChannelConfig has no @Singleton. The method returns
			// its argument, so the lifetime of IChannelConfig follows whatever binding supplies
			// MmiChinaChannelConfiguration.
			super("de.evrirel.mmiapp.channel.IChannelConfig", false, "de.evrirel.mmiapp.injection.ApplicationDaggerModule", "provideChannelConfig");
			this.module = module;
			setLibrary(false);
		}

		@Override
		public void attach(Linker linker) {
			// No method in this module provides MmiChinaChannelConfiguration, so the graph must be
			// able to supply it by itself.
			pConfiguration = (Binding<MmiChinaChannelConfiguration>) linker.requestBinding("de.evrirel.mmiapp.config.MmiChinaChannelConfiguration", de.evrirel.mmiapp.injection.ApplicationDaggerModule.class, getClass().getClassLoader());
		}

		@Override
		public void getDependencies(Set<Binding<?>> set, Set<Binding<?>> set2) {
			set.add(pConfiguration);
		}

		@Override
		public IChannelConfig get() {
			// Returns the same object that the MmiChinaChannelConfiguration binding produced, now
			// exposed under the interface key.
			return module.provideChannelConfig(pConfiguration.get());
		}

	}

	/**
	 * A {@link Binding} used to inject the {@link de.evrirel.mmiapp.injection.ApplicationDaggerModule} for the {@link ReachabilityManager}.
	 */
	public static final class ProvideReachabilityManagerProvidesAdapter extends ProvidesBinding<ReachabilityManager> implements Provider<ReachabilityManager> {
		private final ApplicationDaggerModule module;

		public ProvideReachabilityManagerProvidesAdapter(de.evrirel.mmiapp.injection.ApplicationDaggerModule module) {
			// The flag is true, matching @Singleton on provideReachabilityManager.
			super("de.ixmevex.reachability.ReachabilityManager", true, "de.evrirel.mmiapp.injection.ApplicationDaggerModule", "provideReachabilityManager");
			this.module = module;
			setLibrary(false);
		}

		@Override
		public ReachabilityManager get() {
			// Builds the manager with no dependencies. ReachabilityManager also appears in INJECTS
			// under a "members/" key, so the graph can both provide one and inject fields into an
			// instance it did not create.
			return module.provideReachabilityManager();
		}

	}

	/**
	 * A {@link Binding} used to inject the {@link de.evrirel.mmiapp.injection.ApplicationDaggerModule} for the {@link ICredentialStorage}.
	 */
	public static final class ProvideCredentialStorageProvidesAdapter extends ProvidesBinding<ICredentialStorage> implements Provider<ICredentialStorage> {
		/**
		 * Holds the Application binding, the first argument of provideCredentialStorage.
		 */
		private Binding<Application> application;
		/**
		 * Holds the IApplicationAttributes binding, which this same module provides through an
		 * unscoped method.
		 */
		private Binding<IApplicationAttributes> pAttributes;
		private final ApplicationDaggerModule module;

		public ProvideCredentialStorageProvidesAdapter(de.evrirel.mmiapp.injection.ApplicationDaggerModule module) {
			// The flag is true, so only one CredentialStorage exists per graph.
			super("com.bralator.sdk.account.ICredentialStorage", true, "de.evrirel.mmiapp.injection.ApplicationDaggerModule", "provideCredentialStorage");
			this.module = module;
			setLibrary(false);
		}

		@Override
		public void attach(Linker linker) {
			application = (Binding<Application>) linker.requestBinding("android.app.Application", de.evrirel.mmiapp.injection.ApplicationDaggerModule.class, getClass().getClassLoader());
			// Requesting IApplicationAttributes here links
			// ProvideApplicationAttributesProvidesAdapter into this chain. A request for
			// ICredentialStorage resolves Application, then IApplicationAttributes, whose get
			// wraps that Application in a new MmiApplicationAttributes.
			pAttributes = (Binding<IApplicationAttributes>) linker.requestBinding("com.bralator.sdk.utility.config.IApplicationAttributes", de.evrirel.mmiapp.injection.ApplicationDaggerModule.class, getClass().getClassLoader());
		}

		@Override
		public void getDependencies(Set<Binding<?>> set, Set<Binding<?>> set2) {
			set.add(application);
			// Both keys must be reported; leaving one out would hide it from graph validation
			// while get still depends on it.
			set.add(pAttributes);
		}

		@Override
		public ICredentialStorage get() {
			// Resolves the arguments in the order the module method declares them. Because this
			// binding is a singleton, the unscoped attributes object is created only for the one
			// CredentialStorage.
			return module.provideCredentialStorage(application.get(), pAttributes.get());
		}

	}

	/**
	 * A {@link Binding} used to inject the {@link de.evrirel.mmiapp.injection.ApplicationDaggerModule} for the {@link BaseAccountStorage}.
	 */
	public static final class ProvideAccountStorageProvidesAdapter extends ProvidesBinding<BaseAccountStorage> implements Provider<BaseAccountStorage> {
		/**
		 * Holds the concrete backend-connector storage that is exposed under the
		 * BaseAccountStorage key.
		 */
		private Binding<AccountStorage> accountStorage;
		private final ApplicationDaggerModule module;

		public ProvideAccountStorageProvidesAdapter(de.evrirel.mmiapp.injection.ApplicationDaggerModule module) {
			super("com.bralator.sdk.account.BaseAccountStorage", true, "de.evrirel.mmiapp.injection.ApplicationDaggerModule", "provideAccountStorage");
			this.module = module;
			setLibrary(false);
		}

		@Override
		public void attach(Linker linker) {
			// This module has no provider for AccountStorage, so the key has to resolve from
			// another module or the class itself.
			accountStorage = (Binding<AccountStorage>) linker.requestBinding("com.bralator.sdk.backendconnector.account.AccountStorage", de.evrirel.mmiapp.injection.ApplicationDaggerModule.class, getClass().getClassLoader());
		}

		@Override
		public void getDependencies(Set<Binding<?>> set, Set<Binding<?>> set2) {
			set.add(accountStorage);
		}

		@Override
		public BaseAccountStorage get() {
			// Passes the storage through unchanged, so BaseAccountStorage and AccountStorage
			// resolve to the object that the AccountStorage binding yields.
			return module.provideAccountStorage(accountStorage.get());
		}

	}

	/**
	 * A {@link Binding} used to inject the {@link de.evrirel.mmiapp.injection.ApplicationDaggerModule} for the {@link ServiceConfiguration}.
	 */
	public static final class ProvideServiceConfigurationProvidesAdapter extends ProvidesBinding<ServiceConfiguration> implements Provider<ServiceConfiguration> {
		/**
		 * Holds the AccountManager binding, the only input to the service configuration.
		 */
		private Binding<AccountManager> accountManager;
		private final ApplicationDaggerModule module;

		public ProvideServiceConfigurationProvidesAdapter(de.evrirel.mmiapp.injection.ApplicationDaggerModule module) {
			super("com.bralator.sdk.backendconnector.config.ServiceConfiguration", true, "de.evrirel.mmiapp.injection.ApplicationDaggerModule", "provideServiceConfiguration");
			this.module = module;
			setLibrary(false);
		}

		@Override
		public void attach(Linker linker) {
			// AccountManager is not provided in this module, so the included modules or the class
			// itself must supply it.
			accountManager = (Binding<AccountManager>) linker.requestBinding("com.bralator.sdk.backendconnector.account.AccountManager", de.evrirel.mmiapp.injection.ApplicationDaggerModule.class, getClass().getClassLoader());
		}

		@Override
		public void getDependencies(Set<Binding<?>> set, Set<Binding<?>> set2) {
			set.add(accountManager);
		}

		@Override
		public ServiceConfiguration get() {
			// Calls MmiServiceConfiguration.getInstance with the resolved manager. The true flag
			// in the constructor caches the result for the graph.
			return module.provideServiceConfiguration(accountManager.get());
		}

	}

	/**
	 * A {@link Binding} used to inject the {@link de.evrirel.mmiapp.injection.ApplicationDaggerModule} for the {@link IDynamicHelpConfig}.
	 */
	public static final class ProvideDynamicHelpConfigProvidesAdapter extends ProvidesBinding<IDynamicHelpConfig> implements Provider<IDynamicHelpConfig> {
		private final ApplicationDaggerModule module;

		public ProvideDynamicHelpConfigProvidesAdapter(de.evrirel.mmiapp.injection.ApplicationDaggerModule module) {
			// Singleton with no dependencies, so the graph builds the help configuration the first
			// time it is requested.
			super("com.bralator.sdk.dynamichelp.config.IDynamicHelpConfig", true, "de.evrirel.mmiapp.injection.ApplicationDaggerModule", "provideDynamicHelpConfig");
			this.module = module;
			setLibrary(false);
		}

		@Override
		public IDynamicHelpConfig get() {
			// Delegates to the module, which builds an MmiDynamicHelpConfiguration.
			return module.provideDynamicHelpConfig();
		}

	}

	/**
	 * A {@link Binding} used to inject the {@link de.evrirel.mmiapp.injection.ApplicationDaggerModule} for the {@link IUserInterfaceConfig}.
	 */
	public static final class ProvideUserInterfaceConfigurationProvidesAdapter extends ProvidesBinding<IUserInterfaceConfig> implements Provider<IUserInterfaceConfig> {
		/**
		 * Holds the concrete UI configuration that is bound to IUserInterfaceConfig.
		 */
		private Binding<MmiUserInterfaceConfiguration> configuration;
		private final ApplicationDaggerModule module;

		public ProvideUserInterfaceConfigurationProvidesAdapter(de.evrirel.mmiapp.injection.ApplicationDaggerModule module) {
			super("com.bralator.sdk.ui.config.IUserInterfaceConfig", true, "de.evrirel.mmiapp.injection.ApplicationDaggerModule", "provideUserInterfaceConfiguration");
			this.module = module;
			setLibrary(false);
		}

		@Override
		public void attach(Linker linker) {
			// Resolves the concrete MmiUserInterfaceConfiguration key; the interface key is served
			// only through this adapter.
			configuration = (Binding<MmiUserInterfaceConfiguration>) linker.requestBinding("de.evrirel.mmiapp.config.MmiUserInterfaceConfiguration", de.evrirel.mmiapp.injection.ApplicationDaggerModule.class, getClass().getClassLoader());
		}

		@Override
		public void getDependencies(Set<Binding<?>> set, Set<Binding<?>> set2) {
			set.add(configuration);
		}

		@Override
		public IUserInterfaceConfig get() {
			// Returns the resolved configuration unchanged, and the singleton flag keeps that
			// first object for later requests.
			return module.provideUserInterfaceConfiguration(configuration.get());
		}

	}

	/**
	 * A {@link Binding} used to inject the {@link de.evrirel.mmiapp.injection.ApplicationDaggerModule} for the {@link com.bralator.sdk.geoutility.manager.AALLocationManager}.
	 */
	public static final class ProvideLocationManagerProvidesAdapter extends ProvidesBinding<com.bralator.sdk.geoutility.manager.AALLocationManager> implements Provider<com.bralator.sdk.geoutility.manager.AALLocationManager> {
		/**
		 * Holds the basic location manager that stands in for the bralator AALLocationManager
		 * interface.
		 */
		private Binding<AALBasicLocationManager> pBasicLocationManager;
		private final ApplicationDaggerModule module;

		public ProvideLocationManagerProvidesAdapter(de.evrirel.mmiapp.injection.ApplicationDaggerModule module) {
			// Both location adapters report the method name provideLocationManager. The key string
			// and the argument type in get decide which overload is meant.
			super("com.bralator.sdk.geoutility.manager.AALLocationManager", true, "de.evrirel.mmiapp.injection.ApplicationDaggerModule", "provideLocationManager");
			this.module = module;
			setLibrary(false);
		}

		@Override
		public void attach(Linker linker) {
			// The graph must bind AALBasicLocationManager, because this module does not provide
			// it.
			pBasicLocationManager = (Binding<AALBasicLocationManager>) linker.requestBinding("com.bralator.sdk.geoutility.manager.AALBasicLocationManager", de.evrirel.mmiapp.injection.ApplicationDaggerModule.class, getClass().getClassLoader());
		}

		@Override
		public void getDependencies(Set<Binding<?>> set, Set<Binding<?>> set2) {
			set.add(pBasicLocationManager);
		}

		@Override
		public com.bralator.sdk.geoutility.manager.AALLocationManager get() {
			// Passing the basic manager selects the overload that returns the bralator
			// AALLocationManager.
			return module.provideLocationManager(pBasicLocationManager.get());
		}

	}

	/**
	 * A {@link Binding} used to inject the {@link de.evrirel.mmiapp.injection.ApplicationDaggerModule} for the {@link AALLocationManager}.
	 */
	public static final class ProvideLocationManagerProvidesAdapter2 extends ProvidesBinding<AALLocationManager> implements Provider<AALLocationManager> {
		/**
		 * Holds the Context binding that is fed to the ixmevex location manager factory.
		 */
		private Binding<Context> context;
		private final ApplicationDaggerModule module;

		public ProvideLocationManagerProvidesAdapter2(de.evrirel.mmiapp.injection.ApplicationDaggerModule module) {
			// Uses the same method name as the other location adapter but a different key, so the
			// two bindings never collide.
			super("de.ixmevex.locationkit.AALLocationManager", true, "de.evrirel.mmiapp.injection.ApplicationDaggerModule", "provideLocationManager");
			this.module = module;
			setLibrary(false);
		}

		@Override
		public void attach(Linker linker) {
			// Requests the same Context key as the address manager and geocoder adapters, so all
			// three receive the same Context.
			context = (Binding<Context>) linker.requestBinding("android.content.Context", de.evrirel.mmiapp.injection.ApplicationDaggerModule.class, getClass().getClassLoader());
		}

		@Override
		public void getDependencies(Set<Binding<?>> set, Set<Binding<?>> set2) {
			set.add(context);
		}

		@Override
		public AALLocationManager get() {
			// Java picks the Context overload from the argument type; that overload calls
			// LocationManagerFactory.createNewLocationManager.
			return module.provideLocationManager(context.get());
		}

	}

	/**
	 * A {@link Binding} used to inject the {@link de.evrirel.mmiapp.injection.ApplicationDaggerModule} for the {@link ServicesOrAppAvailability}.
	 */
	public static final class ProvideServicesOrAppAvailabilityProvidesAdapter extends ProvidesBinding<ServicesOrAppAvailability> implements Provider<ServicesOrAppAvailability> {
		/**
		 * Holds the AlwaysOk implementation that the availability interface is bound to.
		 */
		private Binding<ServicesOrAppAvailabilityAlwaysOk> pServiceAvailability;
		private final ApplicationDaggerModule module;

		public ProvideServicesOrAppAvailabilityProvidesAdapter(de.evrirel.mmiapp.injection.ApplicationDaggerModule module) {
			super("com.bralator.sdk.utility.util.ServicesOrAppAvailability", true, "de.evrirel.mmiapp.injection.ApplicationDaggerModule", "provideServicesOrAppAvailability");
			this.module = module;
			setLibrary(false);
		}

		@Override
		public void attach(Linker linker) {
			// Resolves the concrete AlwaysOk class by its full key; no module method here provides
			// it.
			pServiceAvailability = (Binding<ServicesOrAppAvailabilityAlwaysOk>) linker.requestBinding("com.bralator.sdk.utility.util.availability.ServicesOrAppAvailabilityAlwaysOk", de.evrirel.mmiapp.injection.ApplicationDaggerModule.class, getClass().getClassLoader());
		}

		@Override
		public void getDependencies(Set<Binding<?>> set, Set<Binding<?>> set2) {
			set.add(pServiceAvailability);
		}

		@Override
		public ServicesOrAppAvailability get() {
			// Every request for ServicesOrAppAvailability returns the object that the AlwaysOk
			// binding produced.
			return module.provideServicesOrAppAvailability(pServiceAvailability.get());
		}

	}

	/**
	 * A {@link Binding} used to inject the {@link de.evrirel.mmiapp.injection.ApplicationDaggerModule} for the {@link IAutoNaviGeoCoderConfig}.
	 */
	public static final class ProvideAutoNaviGeoCoderConfigProvidesAdapter extends ProvidesBinding<IAutoNaviGeoCoderConfig> implements Provider<IAutoNaviGeoCoderConfig> {
		/**
		 * Holds the Context binding used to build the AutoNavi geocoder configuration.
		 */
		private Binding<Context> pContext;
		private final ApplicationDaggerModule module;

		public ProvideAutoNaviGeoCoderConfigProvidesAdapter(de.evrirel.mmiapp.injection.ApplicationDaggerModule module) {
			super("com.dalmevia.sdk.autonaviservices.maps.utils.IAutoNaviGeoCoderConfig", true, "de.evrirel.mmiapp.injection.ApplicationDaggerModule", "provideAutoNaviGeoCoderConfig");
			this.module = module;
			setLibrary(false);
		}

		@Override
		public void attach(Linker linker) {
			// Requests the same android.content.Context key as the address and location managers.
			pContext = (Binding<Context>) linker.requestBinding("android.content.Context", de.evrirel.mmiapp.injection.ApplicationDaggerModule.class, getClass().getClassLoader());
		}

		@Override
		public void getDependencies(Set<Binding<?>> set, Set<Binding<?>> set2) {
			set.add(pContext);
		}

		@Override
		public IAutoNaviGeoCoderConfig get() {
			// Builds an MmiChinaAutoNaviGeoCoderConfig from the Context once, then the graph
			// caches it.
			return module.provideAutoNaviGeoCoderConfig(pContext.get());
		}

	}

	/**
	 * A {@link Binding} used to inject the {@link de.evrirel.mmiapp.injection.ApplicationDaggerModule} for the {@link AALMapFragmentFactory}.
	 */
	public static final class ProvideMapFragmentFactoryProvidesAdapter extends ProvidesBinding<AALMapFragmentFactory> implements Provider<AALMapFragmentFactory> {
		private final ApplicationDaggerModule module;

		public ProvideMapFragmentFactoryProvidesAdapter(de.evrirel.mmiapp.injection.ApplicationDaggerModule module) {
			// Singleton with no dependencies, so the first request creates the map fragment
			// factory.
			super("com.bralator.sdk.ui.fragment.AALMapFragmentFactory", true, "de.evrirel.mmiapp.injection.ApplicationDaggerModule", "provideMapFragmentFactory");
			this.module = module;
			setLibrary(false);
		}

		@Override
		public AALMapFragmentFactory get() {
			// The module returns an AudiAutoNaviMapFragmentFactory under the AALMapFragmentFactory
			// key.
			return module.provideMapFragmentFactory();
		}

	}

	/**
	 * A {@link Binding} used to inject the {@link de.evrirel.mmiapp.injection.ApplicationDaggerModule} for the {@link IBackendConfiguration}.
	 */
	public static final class ProvideBackendConfigurationProvidesAdapter extends ProvidesBinding<IBackendConfiguration> implements Provider<IBackendConfiguration> {
		/**
		 * Holds the Application binding passed to MmiBackendConfiguration.getInstance.
		 */
		private Binding<Application> pApplication;
		private final ApplicationDaggerModule module;

		public ProvideBackendConfigurationProvidesAdapter(de.evrirel.mmiapp.injection.ApplicationDaggerModule module) {
			// The flag is false because provideBackendConfiguration has no @Singleton, so the
			// graph does not cache the result.
			super("com.bralator.sdk.backendconnector.config.IBackendConfiguration", false, "de.evrirel.mmiapp.injection.ApplicationDaggerModule", "provideBackendConfiguration");
			this.module = module;
			setLibrary(false);
		}

		@Override
		public void attach(Linker linker) {
			// Uses the Application key, not Context, matching the parameter type of the module
			// method.
			pApplication = (Binding<Application>) linker.requestBinding("android.app.Application", de.evrirel.mmiapp.injection.ApplicationDaggerModule.class, getClass().getClassLoader());
		}

		@Override
		public void getDependencies(Set<Binding<?>> set, Set<Binding<?>> set2) {
			set.add(pApplication);
		}

		@Override
		public IBackendConfiguration get() {
			// Runs on every injection of IBackendConfiguration. Whether callers share one object
			// depends on what getInstance returns.
			return module.provideBackendConfiguration(pApplication.get());
		}

	}

}
