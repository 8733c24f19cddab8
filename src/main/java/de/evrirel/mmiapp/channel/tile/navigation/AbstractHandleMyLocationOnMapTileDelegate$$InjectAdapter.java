/*
 * Fills the public context field of an AbstractHandleMyLocationOnMapTileDelegate. attach looks up
 * the Context binding through the linker, getDependencies reports it as a members-injection
 * dependency, and injectMembers copies the bound value into the object. attach must run before
 * injectMembers, otherwise the context binding is still null.
 */
package de.evrirel.mmiapp.channel.tile.navigation;

import android.content.Context;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * A binding for members of AbstractHandleMyLocationOnMapTileDelegate.  Use
 * this class to register injectable class hierarchies.
 */
public final class AbstractHandleMyLocationOnMapTileDelegate$$InjectAdapter extends Binding<AbstractHandleMyLocationOnMapTileDelegate> implements MembersInjector<AbstractHandleMyLocationOnMapTileDelegate> {
  private Binding<Context> context;

  public AbstractHandleMyLocationOnMapTileDelegate$$InjectAdapter() {
    // A null provide key means this binding only injects members and never constructs the abstract
    // class.
    super(null, "members/de.evrirel.mmiapp.channel.tile.navigation.AbstractHandleMyLocationOnMapTileDelegate", false, AbstractHandleMyLocationOnMapTileDelegate.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    context = (Binding<Context>) linker.requestBinding("android.content.Context", AbstractHandleMyLocationOnMapTileDelegate.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(context);
  }

  @Override
  public void injectMembers(AbstractHandleMyLocationOnMapTileDelegate object) {
    object.context = context.get();
  }

}
