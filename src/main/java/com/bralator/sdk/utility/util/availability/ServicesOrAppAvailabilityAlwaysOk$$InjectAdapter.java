/*
 * Dagger binding that builds ServicesOrAppAvailabilityAlwaysOk objects and fills their inherited
 * injectable members. attach() must run first: it asks the linker for the members binding of
 * ServicesOrAppAvailability, which getDependencies() reports and get() and injectMembers()
 * delegate to, so calling them before attach() dereferences a null supertype.
 */
package com.bralator.sdk.utility.util.availability;

import com.bralator.sdk.utility.util.ServicesOrAppAvailability;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding from the user's application module to a binding that requires references to the user's
 * custom dependencies.
 */
public final class ServicesOrAppAvailabilityAlwaysOk$$InjectAdapter extends Binding<ServicesOrAppAvailabilityAlwaysOk> implements MembersInjector<ServicesOrAppAvailabilityAlwaysOk>, Provider<ServicesOrAppAvailabilityAlwaysOk> {

    private Binding<ServicesOrAppAvailability> supertype;

    public ServicesOrAppAvailabilityAlwaysOk$$InjectAdapter() {
        // The provide key is the plain class name and the members key adds the "members/" prefix;
        // false marks the binding as not a singleton, so each get() creates a new object.
        super("com.bralator.sdk.utility.util.availability.ServicesOrAppAvailabilityAlwaysOk",
                "members/"
                        + "com.bralator.sdk.utility.util.availability.ServicesOrAppAvailabilityAlwaysOk",
                false, ServicesOrAppAvailabilityAlwaysOk.class);
    }

    @Override
    public void attach(Linker pLinker) {
        supertype = (Binding<ServicesOrAppAvailability>) pLinker.requestBinding("members/" +
                "com.bralator.sdk.utility.util.ServicesOrAppAvailability", ServicesOrAppAvailabilityAlwaysOk.class,
                getClass().getClassLoader(), false, true);
    }

    @Override
    public void getDependencies(Set<Binding<?>> pGetBindings, Set<Binding<?>> pInjectMembers) {
        pInjectMembers.add(supertype);
    }

    @Override
    public ServicesOrAppAvailabilityAlwaysOk get() {
        ServicesOrAppAvailabilityAlwaysOk result = new ServicesOrAppAvailabilityAlwaysOk();
        // Injection runs straight after construction, so the object is complete before it is
        // handed out.
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(ServicesOrAppAvailabilityAlwaysOk pObject) {
        supertype.injectMembers(pObject);
    }

}
