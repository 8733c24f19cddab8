/*
 * Dagger 1 binding that creates MmiReachabilityConfiguration through its no-argument constructor.
 * It has no dependencies, so it overrides neither attach nor getDependencies. The true singleton
 * flag lets the linker reuse one instance.
 */
package de.evrirel.mmiapp.config;

import dagger.internal.Binding;

import javax.inject.Provider;

/**
 * {@link Binding} for {@link MmiReachabilityConfiguration}.
 *
 */
public final class MmiReachabilityConfiguration$$InjectAdapter
        extends Binding<MmiReachabilityConfiguration>
        implements Provider<MmiReachabilityConfiguration>
{
    public MmiReachabilityConfiguration$$InjectAdapter()
    {
        super("de.evrirel.mmiapp.config.MmiReachabilityConfiguration",
              "members/de.evrirel.mmiapp.config.MmiReachabilityConfiguration",
              true,
              MmiReachabilityConfiguration.class);
    }


    @Override
    public MmiReachabilityConfiguration get()
    {
        MmiReachabilityConfiguration result = new MmiReachabilityConfiguration();

        return result;
    }
}
