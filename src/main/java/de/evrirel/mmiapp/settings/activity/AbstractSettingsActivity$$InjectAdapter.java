/*
 * Performs field injection for the abstract settings activity. attach requests the preference
 * screen holder and the parent activity's member binding. getDependencies declares both, and
 * injectMembers fills the holder field before delegating to the parent's injection.
 */
package de.evrirel.mmiapp.settings.activity;

import com.bralator.sdk.ui.evo.activity.BaseAppCompatTransitonActivity;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import de.evrirel.mmiapp.channel.PreferenceScreenHolder;

import java.util.Set;

public final class AbstractSettingsActivity$$InjectAdapter extends Binding<AbstractSettingsActivity>
    implements MembersInjector<AbstractSettingsActivity> {
  private Binding<PreferenceScreenHolder> mPreferenceScreenHolder;
  private Binding<BaseAppCompatTransitonActivity> supertype;

  public AbstractSettingsActivity$$InjectAdapter() {
    // A null provides key means this adapter only injects existing instances and never constructs
    // one, which fits an abstract class; it also implements no Provider.
    super(null, "members/de.evrirel.mmiapp.settings.activity.AbstractSettingsActivity", false, AbstractSettingsActivity.class);
  }

  @Override
  public void attach(Linker linker) {
    mPreferenceScreenHolder = (Binding<PreferenceScreenHolder>) linker.requestBinding("de.evrirel.mmiapp.channel.PreferenceScreenHolder", AbstractSettingsActivity.class, getClass().getClassLoader());
    supertype = (Binding<BaseAppCompatTransitonActivity>) linker.requestBinding("members/com.bralator.sdk.ui.evo.activity.BaseAppCompatTransitonActivity", AbstractSettingsActivity.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(mPreferenceScreenHolder);
    injectMembersBindings.add(supertype);
  }

  @Override
  public void injectMembers(AbstractSettingsActivity object) {
    object.mPreferenceScreenHolder = mPreferenceScreenHolder.get();
    // The subclass field is set first; the parent injection then fills the fields declared in the
    // base activity classes.
    supertype.injectMembers(object);
  }
}
