/*
 * Dagger 1 binding that builds MmiBackendConfiguration objects through its @Inject constructor.
 * The linker first calls attach to resolve the Context binding, and getDependencies reports that
 * binding for graph validation. Each get() then passes the resolved Context into a new instance.
 */
package de.evrirel.mmiapp.config;

import android.content.Context;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * {@link Binding} for {@link MmiBackendConfiguration}.
 *
 */
public final class MmiBackendConfiguration$$InjectAdapter
        extends Binding<MmiBackendConfiguration>
        implements Provider<MmiBackendConfiguration>
{

    private Binding<Context> context;


    public MmiBackendConfiguration$$InjectAdapter()
    {
        // The third argument, false, marks the binding as not singleton, so every get() constructs
        // a fresh configuration, separate from the static instance held by getInstance.
        super("de.evrirel.mmiapp.config.MmiBackendConfiguration",
              "members/de.evrirel.mmiapp.config.MmiBackendConfiguration",
              false,
              MmiBackendConfiguration.class);
    }


    @Override
    public void attach(final Linker linker)
    {
        // Until the linker calls attach, context is null and get() would throw, so attach must run
        // before any get().
        context = (Binding<Context>) linker.requestBinding("android.content.Context", MmiBackendConfiguration.class,
                                        getClass().getClassLoader());
    }


    @Override
    public void getDependencies(final Set<Binding<?>> bindings, final Set<Binding<?>> injectMembersBindings)
    {
        bindings.add(context);
    }


    @Override
    public MmiBackendConfiguration get()
    {
        MmiBackendConfiguration result = new MmiBackendConfiguration(context.get());

        return result;
    }

}
