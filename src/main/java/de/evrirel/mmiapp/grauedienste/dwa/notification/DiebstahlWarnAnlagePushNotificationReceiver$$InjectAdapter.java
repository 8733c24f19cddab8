/*
 * Binding that builds DiebstahlWarnAnlagePushNotificationReceiver and fills its injected fields
 * for the Dagger graph. The linker first calls attach to resolve the AccountManager binding and
 * the superclass members binding. getDependencies then reports both for graph validation. get and
 * injectMembers need attach to have run, since both binding fields stay null until then.
 */
package de.evrirel.mmiapp.grauedienste.dwa.notification;

import com.bralator.sdk.backendconnector.account.AccountManager;
import com.bralator.sdk.backendconnector.push.AbstractPushNotificationBroadcastReceiver;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class DiebstahlWarnAnlagePushNotificationReceiver$$InjectAdapter
    extends
    Binding<DiebstahlWarnAnlagePushNotificationReceiver> implements MembersInjector<DiebstahlWarnAnlagePushNotificationReceiver>, Provider<DiebstahlWarnAnlagePushNotificationReceiver> {
  private Binding<AccountManager> mAccountManager;
  private Binding<AbstractPushNotificationBroadcastReceiver> supertype;

  public DiebstahlWarnAnlagePushNotificationReceiver$$InjectAdapter() {
    // The first key is the provide key and the second the members key; false marks it as not a
    // singleton, so each get builds a new receiver.
    super("de.evrirel.mmiapp.grauedienste.dwa.notification.DiebstahlWarnAnlagePushNotificationReceiver", "members/de.evrirel.mmiapp.grauedienste.dwa.notification.DiebstahlWarnAnlagePushNotificationReceiver", false, DiebstahlWarnAnlagePushNotificationReceiver.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    mAccountManager = (Binding<AccountManager>) linker.requestBinding("com.bralator.sdk.backendconnector.account.AccountManager", DiebstahlWarnAnlagePushNotificationReceiver.class, getClass().getClassLoader());
    // The "members/" key asks for field injection of the superclass; false and true mean it need
    // not have injections of its own and counts as a library binding.
    supertype = (Binding<AbstractPushNotificationBroadcastReceiver>) linker.requestBinding("members/com.bralator.sdk.backendconnector.push.AbstractPushNotificationBroadcastReceiver", DiebstahlWarnAnlagePushNotificationReceiver.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(mAccountManager);
    injectMembersBindings.add(supertype);
  }

  @Override
  public DiebstahlWarnAnlagePushNotificationReceiver get() {
    DiebstahlWarnAnlagePushNotificationReceiver result = new DiebstahlWarnAnlagePushNotificationReceiver();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(DiebstahlWarnAnlagePushNotificationReceiver object) {
    // The subclass field is set first, then the superclass binding fills the inherited fields on
    // the same object.
    object.mAccountManager = mAccountManager.get();
    supertype.injectMembers(object);
  }
}
