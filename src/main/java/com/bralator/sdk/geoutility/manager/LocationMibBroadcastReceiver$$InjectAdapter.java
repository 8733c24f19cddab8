/*
 * Lets the Dagger 1 runtime create and fill LocationMibBroadcastReceiver. attach resolves a
 * binding for AALLocationManager and a members binding for the InjectionBroadcastReceiver
 * supertype. getDependencies reports both, get constructs a receiver, and injectMembers fills it.
 * attach must run first, because both binding fields are null before it.
 */
package com.bralator.sdk.geoutility.manager;

import com.bralator.sdk.utility.injection.InjectionBroadcastReceiver;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * Inject-Adapter for LocationMibBroadcastReceiver
 */
public final class LocationMibBroadcastReceiver$$InjectAdapter extends Binding<LocationMibBroadcastReceiver> implements MembersInjector<LocationMibBroadcastReceiver>, Provider<LocationMibBroadcastReceiver> {
    private Binding<AALLocationManager> mAALLocationManager;
    private Binding<InjectionBroadcastReceiver> supertype;

    public LocationMibBroadcastReceiver$$InjectAdapter() {
        // false marks the binding as not singleton, so each get returns a new receiver.
        super("com.bralator.sdk.geoutility.manager.LocationMibBroadcastReceiver", "members/com.bralator.sdk.geoutility.manager.LocationMibBroadcastReceiver", false, LocationMibBroadcastReceiver.class);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void attach(Linker linker) {
        mAALLocationManager = (Binding<AALLocationManager>) linker.requestBinding("com.bralator.sdk.geoutility.manager.AALLocationManager", LocationMibBroadcastReceiver.class, getClass().getClassLoader());
        // The "members/" key requests field injection for the superclass rather than a provider of
        // it.
        supertype = (Binding<InjectionBroadcastReceiver>) linker.requestBinding("members/com.bralator.sdk.utility.injection.InjectionBroadcastReceiver", LocationMibBroadcastReceiver.class, getClass().getClassLoader(), false, true);
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(mAALLocationManager);
        injectMembersBindings.add(supertype);
    }

    @Override
    public LocationMibBroadcastReceiver get() {
        LocationMibBroadcastReceiver result = new LocationMibBroadcastReceiver();
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(LocationMibBroadcastReceiver object) {
        object.mAALLocationManager = mAALLocationManager.get();
        // The receiver's own field is set first; the supertype binding then fills the fields
        // declared in InjectionBroadcastReceiver on the same object.
        supertype.injectMembers(object);
    }

}
