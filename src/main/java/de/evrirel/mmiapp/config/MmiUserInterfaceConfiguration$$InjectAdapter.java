package de.evrirel.mmiapp.config;

import android.app.Application;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@code Binding<MmiUserInterfaceConfiguration>} implementation which satisfies Dagger's
 * compile-time verification requirement.
 */
public final class MmiUserInterfaceConfiguration$$InjectAdapter extends Binding<MmiUserInterfaceConfiguration>
        implements Provider<MmiUserInterfaceConfiguration> {
    private Binding<Application> application;

    public MmiUserInterfaceConfiguration$$InjectAdapter() {
        // Arguments are provide key, members key, singleton flag and the class requiring it. The
        // flag is true to match the @Singleton annotation on the class.
        super("de.evrirel.mmiapp.config.MmiUserInterfaceConfiguration", "members/de.evrirel.mmiapp.config.MmiUserInterfaceConfiguration", true, MmiUserInterfaceConfiguration.class);
    }

    /**
     * Used internally to link bindings/providers together at run time
     * according to their dependency graph.
     */
    @Override
    public void attach(Linker linker) {
        // Must run before get(); until then the application binding is null.
        application = (Binding<Application>) linker.requestBinding("android.app.Application", MmiUserInterfaceConfiguration.class, getClass().getClassLoader());
    }

    /**
     * Used internally to retrieve a list of dependencies of the bindings/providers in the
     * dependency graph.
     */
    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // Application is a constructor parameter, not an injected field, so it belongs in
        // getBindings rather than injectMembersBindings.
        getBindings.add(application);
    }

    /**
     * Returns a fully-injected instance of {@code MmiUserInterfaceConfiguration}.
     */
    @Override
    public MmiUserInterfaceConfiguration get() {
        // Constructor injection only; the class has no @Inject fields to fill afterwards.
        MmiUserInterfaceConfiguration result = new MmiUserInterfaceConfiguration(application.get());

        return result;
    }

}
