/*
 * Supplies CarFinderDao instances to Dagger's object graph through its Application constructor.
 * The Linker calls attach first to resolve the Application binding, getDependencies then reports
 * that binding, and get builds the object from it; calling get before attach fails because the
 * field is still null.
 */
package com.bralator.sdk.parcablecar.data;

import android.app.Application;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@code Binding<CarFinderDao>} implementation which satisfies
 * Dagger's infrastructure requirements including: Using @Inject-annotated constructor
 * 'com.bralator.sdk.parcablecar.data.CarFinderDao(android.app.Application)'.
 *
 */
public final class CarFinderDao$$InjectAdapter
        extends Binding<CarFinderDao>
        implements Provider<CarFinderDao> {

    private Binding<Application> application;

    public CarFinderDao$$InjectAdapter() {
        // Registers under both the provider key and the members key for CarFinderDao, and flags
        // the binding as a singleton.
        super("com.bralator.sdk.parcablecar.data.CarFinderDao",
                "members/com.bralator.sdk.parcablecar.data.CarFinderDao",
                /* singleton= */ true,
                CarFinderDao.class);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
        // The cast is unchecked because requestBinding looks the binding up by a key string and
        // returns it untyped.
        application =
                (Binding<Application>) linker.requestBinding("android.app.Application",
                        CarFinderDao.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // Only the constructor dependency is reported, so no member-injection bindings are added.
        getBindings.add(application);
    }

    @Override
    public CarFinderDao get() {
        CarFinderDao result = new CarFinderDao(application.get());
        return result;
    }
}
