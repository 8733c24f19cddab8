/*
 * Supplies MultiReactiveDestinations instances to the Dagger object graph. attach looks up the
 * IDestinationsClientConfiguration binding by its key, getDependencies reports it as a
 * construction dependency, and get passes the configuration it yields to the constructor. attach
 * has to run before get, because pConfiguration stays null until then.
 */
package com.bralator.destinations;

import com.bralator.destinations.config.IDestinationsClientConfiguration;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * The multi adapter for Reactive destinations.
 */
public final class MultiReactiveDestinations$$InjectAdapter extends Binding<MultiReactiveDestinations> implements Provider<MultiReactiveDestinations> {
    private Binding<IDestinationsClientConfiguration> pConfiguration;

    public MultiReactiveDestinations$$InjectAdapter() {
        // The arguments are the provide key, the members key, the singleton flag (false, so the
        // graph may call get again for each request) and the class the binding is required by.
        super("com.bralator.destinations.MultiReactiveDestinations", "members/com.bralator.destinations.MultiReactiveDestinations", false,
                MultiReactiveDestinations.class);
    }

    @Override
    public void attach(Linker linker) {
        pConfiguration = (Binding<IDestinationsClientConfiguration>) linker.requestBinding("com.bralator.destinations.config.IDestinationsClientConfiguration",
                MultiReactiveDestinations.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // The configuration goes into getBindings rather than injectMembersBindings because it is
        // a constructor argument; this class injects no fields.
        getBindings.add(pConfiguration);
    }

    @Override
    public MultiReactiveDestinations get() {
        // Each call builds a new instance, and that instance reads its client list from the
        // configuration at that moment.
        MultiReactiveDestinations result = new MultiReactiveDestinations(pConfiguration.get());
        return result;
    }
}
