package de.evrirel.mmiapp.login;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import de.evrirel.mmiapp.login.services.ServicesHelper;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding representing the dependencies and members that need to be
 * injected in order to provide an injected {@code PermissionsHelper}. 
 */
public final class PermissionsHelper$$InjectAdapter extends Binding<PermissionsHelper>
    implements Provider<PermissionsHelper>, MembersInjector<PermissionsHelper> {
  private Binding<ServicesHelper> mServicesHelper;

  /** Creates a new binding to {@code PermissionsHelper}. */
  public PermissionsHelper$$InjectAdapter() {
    // true marks a singleton, matching @Singleton on the class, so one helper is kept per graph.
    super("de.evrirel.mmiapp.login.PermissionsHelper", "members/de.evrirel.mmiapp.login.PermissionsHelper", true, PermissionsHelper.class);
  }

  /** {@inheritDoc} */
  @Override
  public void attach(Linker linker) {
    // Requested by its provision key because it fills a field, not a constructor argument.
    mServicesHelper = (Binding<ServicesHelper>)linker.requestBinding("de.evrirel.mmiapp.login.services.ServicesHelper", PermissionsHelper.class, getClass().getClassLoader());
  }

  /** {@inheritDoc} */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // A field dependency, so it goes into the members-injection set rather than the get set.
    injectMembersBindings.add(mServicesHelper);
  }

  /** {@inheritDoc} */
  @Override
  public PermissionsHelper get() {
    // The no-arg constructor is used first, and the field stays null until injectMembers runs.
    PermissionsHelper result = new PermissionsHelper();
    injectMembers(result);
    return result;
  }

  /** {@inheritDoc} */
  @Override
  public void injectMembers(PermissionsHelper object) {
    // The field is assigned directly, so it must not be private.
    object.mServicesHelper = mServicesHelper.get();
  }

}
