/*
 * Dagger binding that creates ServicesHelper instances and injects their members. attach must run
 * before get or injectMembers, because it resolves the binding for the AbstractServicesHelper
 * members that injectMembers delegates to; get calls the no-argument constructor and then
 * injectMembers.
 */
package de.evrirel.mmiapp.login.services;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class ServicesHelper$$InjectAdapter extends Binding<ServicesHelper> implements MembersInjector<ServicesHelper>, Provider<ServicesHelper> {
  private Binding<AbstractServicesHelper> supertype;

  public ServicesHelper$$InjectAdapter() {
    // The true flag marks this binding as a singleton, in line with the @Singleton annotation on
    // ServicesHelper.
    super("de.evrirel.mmiapp.login.services.ServicesHelper", "members/de.evrirel.mmiapp.login.services.ServicesHelper", true, ServicesHelper.class);
  }

  @Override
  public void attach(Linker linker) {
    // Members-only key: the superclass is never constructed here, only its injectable members are
    // applied to the ServicesHelper object.
    supertype = (Binding<AbstractServicesHelper>) linker.requestBinding("members/de.evrirel.mmiapp.login.services.AbstractServicesHelper", ServicesHelper.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings,
      Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(supertype);
  }

  @Override
  public ServicesHelper get() {
    ServicesHelper result = new ServicesHelper();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(ServicesHelper object) {
    supertype.injectMembers(object);
  }
}
