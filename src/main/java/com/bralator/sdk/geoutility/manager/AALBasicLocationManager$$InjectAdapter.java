/*
 * Dagger binding that builds AALBasicLocationManager through its injected constructor. attach must
 * run first to resolve the Application and locationkit manager bindings by their type names.
 * getDependencies reports both as constructor dependencies, and get passes their current values to
 * the constructor.
 */
package com.bralator.sdk.geoutility.manager;

import android.app.Application;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * Inject Adapter for AALBasicLocationManager
 */
public final class AALBasicLocationManager$$InjectAdapter extends Binding<AALBasicLocationManager> implements Provider<AALBasicLocationManager> {
    private Binding<Application> pApplication;
    private Binding<de.ixmevex.locationkit.AALLocationManager> pLocationManager;

    public AALBasicLocationManager$$InjectAdapter() {
        // Singleton, to match @Singleton on the class.
        super("com.bralator.sdk.geoutility.manager.AALBasicLocationManager", "members/com.bralator.sdk.geoutility.manager.AALBasicLocationManager", true, AALBasicLocationManager.class);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void attach(Linker linker) {
        // The keys are fully qualified type names and must match the keys the providing modules
        // register, such as the Application key contributed by AndroidDaggerModule$$ModuleAdapter.
        pApplication = (Binding<Application>) linker.requestBinding("android.app.Application", AALBasicLocationManager.class, getClass().getClassLoader());
        pLocationManager = (Binding<de.ixmevex.locationkit.AALLocationManager>) linker.requestBinding("de.ixmevex.locationkit.AALLocationManager", AALBasicLocationManager.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // Both go into getBindings rather than injectMembersBindings because they feed the
        // constructor, not fields.
        getBindings.add(pApplication);
        getBindings.add(pLocationManager);
    }

    @Override
    public AALBasicLocationManager get() {
        return new AALBasicLocationManager(pApplication.get(), pLocationManager.get());
    }
}
