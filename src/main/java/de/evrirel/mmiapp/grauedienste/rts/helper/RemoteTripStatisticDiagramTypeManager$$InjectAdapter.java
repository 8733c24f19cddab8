/*
 * Dagger binding that builds RemoteTripStatisticDiagramTypeManager by passing the Application into
 * its constructor. The linker must call attach before get, because attach resolves the Application
 * binding that get reads and pContext is null until then. getDependencies reports that same
 * binding so the object graph can check it.
 */
package de.evrirel.mmiapp.grauedienste.rts.helper;

import android.app.Application;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * This adapter is used to construct instances of {@link de.evrirel.mmiapp.grauedienste.rts.helper.RemoteTripStatisticDiagramTypeManager}.
 */
public final class RemoteTripStatisticDiagramTypeManager$$InjectAdapter extends Binding<RemoteTripStatisticDiagramTypeManager> implements Provider<RemoteTripStatisticDiagramTypeManager> {
  private Binding<Application> pContext;

  public RemoteTripStatisticDiagramTypeManager$$InjectAdapter() {
    // The third argument, true, marks the binding as singleton, matching the @Singleton annotation
    // on the managed class.
    super("de.evrirel.mmiapp.grauedienste.rts.helper.RemoteTripStatisticDiagramTypeManager", "members/de.evrirel.mmiapp.grauedienste.rts.helper.RemoteTripStatisticDiagramTypeManager", true, RemoteTripStatisticDiagramTypeManager.class);
  }

  @SuppressWarnings("unchecked")
  @Override
  public void attach(Linker linker) {
    pContext = (Binding<Application>) linker.requestBinding("android.app.Application", RemoteTripStatisticDiagramTypeManager.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    getBindings.add(pContext);
  }

  @Override
  public RemoteTripStatisticDiagramTypeManager get() {
    // Each call constructs a new manager from the resolved Application; reuse of one instance
    // rests on the singleton flag.
    RemoteTripStatisticDiagramTypeManager result = new RemoteTripStatisticDiagramTypeManager(pContext.get());
    return result;
  }
}
