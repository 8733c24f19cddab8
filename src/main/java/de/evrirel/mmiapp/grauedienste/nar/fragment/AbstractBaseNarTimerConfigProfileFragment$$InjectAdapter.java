/*
 * Performs Dagger members injection for the NAR timer profile fragment. attach asks the linker for
 * an InputMethodManager binding and for the members binding of the SDK base fragment.
 * getDependencies reports both so the object graph can check them. injectMembers sets the
 * fragment's field and then lets the superclass binding fill the inherited fields. attach has to
 * run before injectMembers, because both binding fields start out null.
 */
package de.evrirel.mmiapp.grauedienste.nar.fragment;

import android.view.inputmethod.InputMethodManager;

import com.bralator.sdk.ui.evo.fragment.AbstractBaseTimerProfileFragment;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class AbstractBaseNarTimerConfigProfileFragment$$InjectAdapter extends
        Binding<AbstractBaseNarTimerConfigProfileFragment> implements
        MembersInjector<AbstractBaseNarTimerConfigProfileFragment>
{
  private Binding<InputMethodManager> mInputMethodManager;
  private Binding<AbstractBaseTimerProfileFragment> supertype;

  public AbstractBaseNarTimerConfigProfileFragment$$InjectAdapter() {
    // The null first argument and the "members/" key register this as a members-only binding, so
    // it fills fields but cannot construct a fragment itself.
    super(null, "members/de.evrirel.mmiapp.grauedienste.nar.fragment.AbstractBaseNarTimerConfigProfileFragment", false, AbstractBaseNarTimerConfigProfileFragment.class);
  }

  @Override
  public void attach(Linker linker) {
    mInputMethodManager = (Binding<InputMethodManager>) linker.requestBinding("android.view.inputmethod.InputMethodManager", AbstractBaseNarTimerConfigProfileFragment.class, getClass().getClassLoader());
    supertype = (Binding<AbstractBaseTimerProfileFragment>) linker.requestBinding("members/com.bralator.sdk.ui.evo.fragment.AbstractBaseTimerProfileFragment", AbstractBaseNarTimerConfigProfileFragment.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(mInputMethodManager);
    injectMembersBindings.add(supertype);
  }

  @Override
  public void injectMembers(AbstractBaseNarTimerConfigProfileFragment object) {
    object.mInputMethodManager = mInputMethodManager.get();
    // Delegating after the field assignment means fields declared in
    // AbstractBaseTimerProfileFragment are injected too.
    supertype.injectMembers(object);
  }
}
