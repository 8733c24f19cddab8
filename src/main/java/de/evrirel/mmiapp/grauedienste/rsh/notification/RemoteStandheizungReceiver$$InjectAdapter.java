/*
 * Fills the receiver's climate connector from the Dagger graph and then runs its superclass's
 * member injection. attach must run first, because it looks up both bindings from the linker by
 * key. getDependencies then reports them so the graph can check them, and get or injectMembers
 * read them.
 */
package de.evrirel.mmiapp.grauedienste.rsh.notification;

import com.bralator.sdk.backendconnector.connector.ClimateConnector;
import com.bralator.sdk.backendconnector.push.AbstractRluRshPushNotificationBroadcastReceiver;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding with all the required dependencies injected.
 */
public final class RemoteStandheizungReceiver$$InjectAdapter
    extends Binding<RemoteStandheizungReceiver>
    implements MembersInjector<RemoteStandheizungReceiver>, Provider<RemoteStandheizungReceiver> {

  private Binding<ClimateConnector> mClimateConnector;
  private Binding<AbstractRluRshPushNotificationBroadcastReceiver> supertype;

  public RemoteStandheizungReceiver$$InjectAdapter() {
    // The first key is for providing a receiver instance. The second, with the members/ prefix, is
    // for injecting into an existing instance.
    super("de.evrirel.mmiapp.grauedienste.rsh.notification.RemoteStandheizungReceiver",
         "members/de.evrirel.mmiapp.grauedienste.rsh.notification.RemoteStandheizungReceiver",
    		 false, RemoteStandheizungReceiver.class);
  }

  @SuppressWarnings("unchecked")
  @Override
  public void attach(Linker linker) {
    mClimateConnector = (Binding<ClimateConnector>) linker.requestBinding("com.bralator.sdk.backendconnector.connector.ClimateConnector",
        RemoteStandheizungReceiver.class, getClass().getClassLoader());
    // A members/ key asks for the superclass's field injection, not for a provided instance.
    supertype = (Binding<AbstractRluRshPushNotificationBroadcastReceiver>) linker.requestBinding(
        "members/com.bralator.sdk.backendconnector.push.AbstractRluRshPushNotificationBroadcastReceiver",
         RemoteStandheizungReceiver.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(mClimateConnector);
    injectMembersBindings.add(supertype);
  }

  @Override
  public RemoteStandheizungReceiver get() {
    RemoteStandheizungReceiver result = new RemoteStandheizungReceiver();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(RemoteStandheizungReceiver object) {
    // The subclass field is set before delegating, so the superclass injection runs on an object
    // that already holds its connector. Calling this before attach throws a NullPointerException,
    // because the bindings are still null.
    object.mClimateConnector = mClimateConnector.get();
    supertype.injectMembers(object);
  }

}
