/*
 * Dagger members-injection binding for BackendMapVehicleTile. attach looks up the bindings for the
 * location manager and for the superclass's members. getDependencies reports both so the object
 * graph can check and link them. injectMembers sets the location manager field and then runs the
 * superclass injection on the same object. attach must run before injectMembers, because both
 * binding fields stay null until then.
 */
package de.evrirel.mmiapp.channel.tile.backend;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import de.ixmevex.locationkit.AALLocationManager;

import java.util.Set;

/**
 * A {@link dagger.internal.Binding} for class {@link BackendMapVehicleTile}, which supports
 * members injection of the annotated class.
 */
public final class BackendMapVehicleTile$$InjectAdapter extends Binding<BackendMapVehicleTile> implements MembersInjector<BackendMapVehicleTile> {
    private Binding<AALLocationManager> mAALLocationManager;
    private Binding<BackendVehicleTile> supertype;

    public BackendMapVehicleTile$$InjectAdapter() {
        // A null provide key means this binding can only inject into an object that already exists
        // and cannot create one; false marks it as not a singleton.
        super(null, "members/de.evrirel.mmiapp.channel.tile.backend.BackendMapVehicleTile", false, BackendMapVehicleTile.class);
    }

    @Override
    public void attach(Linker linker) {
        mAALLocationManager = (Binding<AALLocationManager>) linker.requestBinding("de.ixmevex.locationkit.AALLocationManager", BackendMapVehicleTile.class, getClass().getClassLoader());
        // The trailing flags ask for the superclass members binding without requiring it to have
        // injectable members, and mark it as a library binding.
        supertype = (Binding<BackendVehicleTile>) linker.requestBinding("members/de.evrirel.mmiapp.channel.tile.backend.BackendVehicleTile", BackendMapVehicleTile.class, getClass().getClassLoader(), false, true);
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(mAALLocationManager);
        injectMembersBindings.add(supertype);
    }

    @Override
    public void injectMembers(BackendMapVehicleTile object) {
        object.mAALLocationManager = mAALLocationManager.get();
        // Runs after the own field is set, so the BackendVehicleTile fields of the same object are
        // injected too.
        supertype.injectMembers(object);
    }

}
