/*
 * Fills the six @Inject fields of CarFinderGenericActivity through Dagger's binding API, then lets
 * the base activity's binding inject that class's own fields. attach must run first, because it
 * asks the Linker for one binding per field type plus one members binding for the supertype.
 * getDependencies reports all seven bindings to the object graph. injectMembers reads a value from
 * each binding into the matching activity field and then delegates to the supertype binding.
 */
package de.evrirel.mmiapp.carfinder.generic;

import com.bralator.sdk.backendconnector.account.AccountManager;
import com.bralator.sdk.ui.evo.activity.BaseAppCompatTransitonLocationActivity;
import com.bralator.sdk.ui.fragment.AALMapFragmentFactory;
import com.bralator.sdk.utility.util.ServicesOrAppAvailability;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import de.ixmevex.geokit.AddressManager;
import de.ixmevex.locationkit.AALLocationManager;
import de.ixmevex.reachability.ReachabilityManager;

import java.util.Set;

/**
 * A binding for {@link CarFinderGenericActivity} to inject member fields.
 */
public final class CarFinderGenericActivity$$InjectAdapter extends Binding<CarFinderGenericActivity> implements MembersInjector<CarFinderGenericActivity> {
    /**
     * Each of these holds the resolved binding for the activity field of the same name; they stay
     * null until attach runs, so injectMembers cannot be used before it.
     */
    private Binding<ServicesOrAppAvailability> mServicesOrAppAvailability;
    private Binding<ReachabilityManager> mReachabilityManager;
    private Binding<AddressManager> addressManager;
    private Binding<AccountManager> mAccountManager;
    private Binding<AALMapFragmentFactory> mMapFragmentFactory;
    private Binding<AALLocationManager> mLocationManager;
    /**
     * This binding injects the members of the base activity class; it is requested with the
     * members/ key prefix, unlike the six value bindings above.
     */
    private Binding<BaseAppCompatTransitonLocationActivity> supertype;

    /**
     * Creates a binding for {@link CarFinderGenericActivity} to inject members.
     */
    public CarFinderGenericActivity$$InjectAdapter() {
        // There is no provide key, only a members key, and false is passed for the singleton flag,
        // so this binding can fill an existing activity but cannot create one.
        super(null, "members/de.evrirel.mmiapp.carfinder.generic.CarFinderGenericActivity", false, CarFinderGenericActivity.class);
    }

    /**
     * Requests the bindings of all injected members and of the supertype.
     */
    @Override
    public void attach(Linker linker) {
        // Each key is the fully qualified type name of the field, requested on behalf of
        // CarFinderGenericActivity with this adapter's class loader.
        mServicesOrAppAvailability = (Binding<ServicesOrAppAvailability>) linker.requestBinding("com.bralator.sdk.utility.util.ServicesOrAppAvailability", CarFinderGenericActivity.class, getClass().getClassLoader());
        mReachabilityManager = (Binding<ReachabilityManager>) linker.requestBinding("de.ixmevex.reachability.ReachabilityManager", CarFinderGenericActivity.class, getClass().getClassLoader());
        addressManager = (Binding<AddressManager>) linker.requestBinding("de.ixmevex.geokit.AddressManager", CarFinderGenericActivity.class, getClass().getClassLoader());
        mAccountManager = (Binding<AccountManager>) linker.requestBinding("com.bralator.sdk.backendconnector.account.AccountManager", CarFinderGenericActivity.class, getClass().getClassLoader());
        mMapFragmentFactory = (Binding<AALMapFragmentFactory>) linker.requestBinding("com.bralator.sdk.ui.fragment.AALMapFragmentFactory", CarFinderGenericActivity.class, getClass().getClassLoader());
        mLocationManager = (Binding<AALLocationManager>) linker.requestBinding("de.ixmevex.locationkit.AALLocationManager", CarFinderGenericActivity.class, getClass().getClassLoader());
        supertype = (Binding<BaseAppCompatTransitonLocationActivity>) linker.requestBinding("members/com.bralator.sdk.ui.evo.activity.BaseAppCompatTransitonLocationActivity", CarFinderGenericActivity.class, getClass().getClassLoader(), false, true);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // All seven bindings go into the members-injection set and none into the get set, because
        // this adapter only fills the fields of an instance that already exists.
        injectMembersBindings.add(mServicesOrAppAvailability);
        injectMembersBindings.add(mReachabilityManager);
        injectMembersBindings.add(addressManager);
        injectMembersBindings.add(mAccountManager);
        injectMembersBindings.add(mMapFragmentFactory);
        injectMembersBindings.add(mLocationManager);
        injectMembersBindings.add(supertype);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void injectMembers(CarFinderGenericActivity object) {
        // Each get() returns a value from the binding resolved in attach; the activity's own
        // fields are assigned before the base class's members are injected.
        object.mServicesOrAppAvailability = mServicesOrAppAvailability.get();
        object.mReachabilityManager = mReachabilityManager.get();
        object.addressManager = addressManager.get();
        object.mAccountManager = mAccountManager.get();
        object.mMapFragmentFactory = mMapFragmentFactory.get();
        object.mLocationManager = mLocationManager.get();
        // Delegating here fills the fields declared in BaseAppCompatTransitonLocationActivity,
        // which this adapter does not assign itself.
        supertype.injectMembers(object);
    }
}
