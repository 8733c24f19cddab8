/*
 * Dagger 1 binding that creates MmiChinaChannelConfiguration and injects its inherited members.
 * attach resolves the Application binding needed for construction and the members binding of
 * AbstractMmiChannelConfiguration. getDependencies reports the first as a construction dependency
 * and the second as a members dependency. get() constructs through the @Inject constructor, then
 * runs injectMembers so the superclass fields are filled before the object is returned.
 */
package de.evrirel.mmiapp.config;

import android.app.Application;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * {@link Binding} for {@link MmiChinaChannelConfiguration}.
 *
 */
public final class MmiChinaChannelConfiguration$$InjectAdapter
        extends Binding<MmiChinaChannelConfiguration>
        implements MembersInjector<MmiChinaChannelConfiguration>, Provider<MmiChinaChannelConfiguration>
{

    private Binding<Application> application;
    private Binding<AbstractMmiChannelConfiguration> supertype;


    public MmiChinaChannelConfiguration$$InjectAdapter()
    {
        // The true flag makes the binding a singleton, matching the @Singleton annotation on the
        // class.
        super("de.evrirel.mmiapp.config.MmiChinaChannelConfiguration",
              "members/de.evrirel.mmiapp.config.MmiChinaChannelConfiguration",
              true,
              MmiChinaChannelConfiguration.class);
    }


    @Override
    public void attach(final Linker linker)
    {
        application = (Binding<Application>) linker.requestBinding("android.app.Application", MmiChinaChannelConfiguration.class,
                                            getClass().getClassLoader());
        // Requested by its members key, so this binding injects fields declared in the superclass
        // and never constructs one.
        supertype = (Binding<AbstractMmiChannelConfiguration>) linker
                .requestBinding("members/de.evrirel.mmiapp.config.AbstractMmiChannelConfiguration",
                                MmiChinaChannelConfiguration.class,
                                getClass().getClassLoader(), false, true);
    }


    @Override
    public void getDependencies(final Set<Binding<?>> getBindings, final Set<Binding<?>> injectMembersBindings)
    {
        getBindings.add(application);
        injectMembersBindings.add(supertype);
    }


    @Override
    public MmiChinaChannelConfiguration get()
    {
        MmiChinaChannelConfiguration result = new MmiChinaChannelConfiguration(application.get());
        injectMembers(result);

        return result;
    }


    @Override
    public void injectMembers(final MmiChinaChannelConfiguration object)
    {
        // Delegates entirely to the superclass members binding, because the subclass declares no
        // injected fields of its own.
        supertype.injectMembers(object);
    }

}
