/*
 * Supplies ReactiveDestinations to the Dagger object graph through field injection instead of a
 * constructor argument. get creates an instance with the no-argument constructor and then calls
 * injectMembers, which assigns the DestinationsClient that attach looked up by its key. attach has
 * to run before get or injectMembers, because client is null until then.
 */
package com.bralator.destinations;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * The Dagger inject adapter for {@link ReactiveDestinations}.
 */
public final class ReactiveDestinations$$InjectAdapter extends Binding<ReactiveDestinations> implements Provider<ReactiveDestinations>,
        MembersInjector<ReactiveDestinations> {

    /**
     * Holds the link to whichever binding the graph has for DestinationsClient. Its value is
     * fetched anew on each injectMembers call.
     */
    private Binding<DestinationsClient> client;

    public ReactiveDestinations$$InjectAdapter() {
        super("com.bralator.destinations.ReactiveDestinations", "members/com.bralator.destinations.ReactiveDestinations", false,
                ReactiveDestinations.class);
    }

    @Override
    public void attach(Linker linker) {
        client = (Binding<DestinationsClient>) linker.requestBinding("com.bralator.destinations.DestinationsClient", ReactiveDestinations.class, getClass()
                .getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // The client is listed under injectMembersBindings because it is assigned to a field after
        // construction and is not passed to the constructor.
        injectMembersBindings.add(client);
    }

    @Override
    public ReactiveDestinations get() {
        ReactiveDestinations result = new ReactiveDestinations();
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(ReactiveDestinations object) {
        // Writes straight into the protected field, which is reachable here because this adapter
        // is in the same package.
        object.client = client.get();
    }
}
