/*
 * Wires the two connector dependencies into an OperationExecutor for Dagger 1. attach looks up the
 * climate and lock/unlock connector bindings by their fully qualified type names, and
 * getDependencies reports both as members-injection dependencies so the graph can check them.
 * injectMembers copies the current instance from each binding into the executor's protected
 * fields, so attach must run before it or both binding fields are still null.
 */
package de.evrirel.mmiapp.authorization;

import com.bralator.sdk.backendconnector.connector.ClimateConnector;
import com.bralator.sdk.backendconnector.connector.LockUnlockConnector;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class OperationExecutor$$InjectAdapter extends Binding<OperationExecutor> implements MembersInjector<OperationExecutor> {
  private Binding<ClimateConnector> climateConnector;
  private Binding<LockUnlockConnector> lockUnlockConnector;

  public OperationExecutor$$InjectAdapter() {
    // The null provide key means this binding can only fill fields of an existing object, never
    // construct one, and false marks it as not a singleton.
    super(null, "members/de.evrirel.mmiapp.authorization.OperationExecutor", false, OperationExecutor.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    climateConnector = (Binding<ClimateConnector>) linker.requestBinding("com.bralator.sdk.backendconnector.connector.ClimateConnector", OperationExecutor.class, getClass().getClassLoader());
    lockUnlockConnector = (Binding<LockUnlockConnector>) linker.requestBinding("com.bralator.sdk.backendconnector.connector.LockUnlockConnector", OperationExecutor.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(climateConnector);
    injectMembersBindings.add(lockUnlockConnector);
  }

  @Override
  public void injectMembers(OperationExecutor object) {
    object.climateConnector = climateConnector.get();
    object.lockUnlockConnector = lockUnlockConnector.get();
  }

}
