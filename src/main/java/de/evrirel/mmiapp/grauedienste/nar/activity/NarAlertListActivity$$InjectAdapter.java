package de.evrirel.mmiapp.grauedienste.nar.activity;

import com.bralator.sdk.backendconnector.account.AccountManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * A {@code Binding<NarAlertListActivity>} implementation which satisfies
 * Dagger's infrastructure requirements including:
 * <ul>
 *   <li>Injecting the annotated fields marked with {@literal @}{@link javax.inject.Inject Inject}.
 * </ul>
 */
public final class NarAlertListActivity$$InjectAdapter extends Binding<NarAlertListActivity> implements MembersInjector<NarAlertListActivity> {
  /**
   * Both bindings stay null until attach() has run.
   */
  private Binding<AccountManager> mAccountManager;
  private Binding<NarActivity> supertype;

  public NarAlertListActivity$$InjectAdapter() {
    // This binding is members-only and not a singleton. It fills fields on an activity created by
    // the framework.
    super(null, "members/de.evrirel.mmiapp.grauedienste.nar.activity.NarAlertListActivity", false, NarAlertListActivity.class);
  }

  /**
   * Notifies the injector that this instance refers to injectable
   * state. This method links the corresponding bindings; it needs to
   * know the concrete classes of all injected values.
   */
  @SuppressWarnings("unchecked")
  @Override public void attach(Linker linker) {
    // The key must equal the fully qualified name of AccountManager.
    mAccountManager = (Binding<AccountManager>) linker.requestBinding("com.bralator.sdk.backendconnector.account.AccountManager", NarAlertListActivity.class, getClass().getClassLoader());
    // The supertype is NarActivity's members binding. Injecting here therefore also sets
    // mNotificationManager and continues up the chain.
    supertype = (Binding<NarActivity>) linker.requestBinding("members/de.evrirel.mmiapp.grauedienste.nar.activity.NarActivity", NarAlertListActivity.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Invoked to retrieve the direct dependencies of this instance.
   *
   * @param getBindings A set which should be populated with the
   *         result of invoking {@code unattachedBinding.get()} for
   *         each binding that this method injects. In addition, if
   *         {@code mustHaveInjections} is false, {@code get()} can be
   *         invoked on the entries of {@code injectMembersBindings} to
   *         obtain the immediate superclass's injections. For
   *         bindings obtained through {@code attach()}, {@code get()}
   *         must not be called until after {@code attach()} is called.
   * @param injectMembersBindings A set which should be populated with
   *         the result of invoking {@code linkedBinding.get()} for
   *         each binding that this method injects. This method should
   *         skip members injected by superclasses not perform any
   *         injections of its own.
   */
  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Listing the supertype makes graph validation cover the inherited fields too.
    injectMembersBindings.add(mAccountManager);
    injectMembersBindings.add(supertype);
  }

  /**
   * Injects the declared fields and methods on {@code object}.
   * Dependencies should be injected before dependents both within
   * this class and across constructors and setters.
   */
  @Override public void injectMembers(NarAlertListActivity object) {
    // The own field is set first, then the NarActivity fields.
    object.mAccountManager = mAccountManager.get();
    supertype.injectMembers(object);
  }

}
