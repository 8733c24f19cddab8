/*
 * Dagger binding that supplies PreferenceScreenHolder: the super call registers its provide key,
 * members key and class, with true marking it singleton.
 */
package de.evrirel.mmiapp.channel;

import dagger.internal.Binding;

import javax.inject.Provider;

/**
 * Inject adapter for {@link PreferenceScreenHolder}.
 */
public final class PreferenceScreenHolder$$InjectAdapter extends Binding<PreferenceScreenHolder> implements Provider<PreferenceScreenHolder>
{
	public PreferenceScreenHolder$$InjectAdapter()
	{
		super("de.evrirel.mmiapp.channel.PreferenceScreenHolder", "members/de.evrirel.mmiapp.channel.PreferenceScreenHolder", true, PreferenceScreenHolder.class);
	}

	@Override
	public PreferenceScreenHolder get()
	{
		// get() calls the no-argument constructor and injects no fields.
		final PreferenceScreenHolder result = new PreferenceScreenHolder();
		return result;
	}
}
