/*
 * Dagger 1 binding that provides DefaultGoogleDestinationsConfig by calling its no-argument
 * constructor, keyed by the fully qualified class name both plain and with a members/ prefix.
 */
package com.bralator.destinations.config;

import dagger.internal.Binding;

import javax.inject.Provider;

public final class DefaultGoogleDestinationsConfig$$InjectAdapter extends Binding<DefaultGoogleDestinationsConfig> implements Provider<DefaultGoogleDestinationsConfig> {
  public DefaultGoogleDestinationsConfig$$InjectAdapter() {
    // The true argument marks the binding as a singleton, matching the @Singleton annotation on
    // the class.
    super("com.bralator.destinations.config.DefaultGoogleDestinationsConfig", "members/com.bralator.destinations.config.DefaultGoogleDestinationsConfig", true, DefaultGoogleDestinationsConfig.class);
  }

  @Override
  public DefaultGoogleDestinationsConfig get() {
    DefaultGoogleDestinationsConfig result = new DefaultGoogleDestinationsConfig();
    return result;
  }
}
