package de.evrirel.mmiapp.grauedienste.nar.activity;

import com.bralator.sdk.ui.evo.activity.BaseAppCompatTransitonActivity;
import de.ixmevex.notificationkit.NotificationDisplayManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * A {@code Binding<NarActivity>} implementation which satisfies
 * Dagger's infrastructure requirements including:
 * <ul>
 *   <li>Injecting the annotated fields marked with {@literal @}{@link javax.inject.Inject Inject}.
 * </ul>
 */
public final class NarActivity$$InjectAdapter extends Binding<NarActivity> implements MembersInjector<NarActivity> {
  /**
   * Both bindings stay null until attach() has run.
   */
  private Binding<NotificationDisplayManager> mNotificationManager;
  private Binding<BaseAppCompatTransitonActivity> supertype;

  /**
   * There is no provide key, so this binding only injects members into an existing NarActivity.
   * The false flag makes it a non-singleton.
   */
  public NarActivity$$InjectAdapter() {
    super(null, "members/de.evrirel.mmiapp.grauedienste.nar.activity.NarActivity", false, NarActivity.class);
  }

  /**
   * Notifies the injector that this instance refers to injectable
   * state. This method links the corresponding bindings; it needs to
   * know the concrete classes of all injected values.
   */
  @SuppressWarnings("unchecked")
  @Override public void attach(Linker linker) {
    // The key must be the fully qualified class name of the field type, or linking fails.
    mNotificationManager = (Binding<NotificationDisplayManager>) linker.requestBinding("de.ixmevex.notificationkit.NotificationDisplayManager", NarActivity.class, getClass().getClassLoader());
    // mustHaveInjections=false accepts a superclass without @Inject members. library=true keeps
    // the binding from being reported as unused.
    supertype = (Binding<BaseAppCompatTransitonActivity>) linker.requestBinding("members/com.bralator.sdk.ui.evo.activity.BaseAppCompatTransitonActivity", NarActivity.class, getClass().getClassLoader(), false, true);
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
    // Both bindings are listed so graph validation checks the field and the whole superclass
    // chain.
    injectMembersBindings.add(mNotificationManager);
    injectMembersBindings.add(supertype);
  }

  /**
   * Injects the declared fields and methods on {@code object}.
   * Dependencies should be injected before dependents both within
   * this class and across constructors and setters.
   */
  @Override public void injectMembers(NarActivity object) {
    // The own field is set first, then injection is delegated up to
    // BaseAppCompatTransitonActivity.
    object.mNotificationManager = mNotificationManager.get();
    supertype.injectMembers(object);
  }

}
