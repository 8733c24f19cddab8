/*
 * Dagger members injector for BaseMapTileViewHolder. attach asks the Linker for the geocoder and
 * map factory bindings plus the members binding of BaseTileViewHolder. getDependencies reports all
 * three as injection dependencies, and injectMembers fills the two fields and then hands the
 * object to the superclass binding so its own injected fields are set too.
 */
package com.bralator.sdk.ui.evo.fragment;

import com.bralator.sdk.geoutility.AALGeocoder;
import com.bralator.sdk.geoutility.maps.AALMapFactory;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * This code is generated using Dagger's code generator. Please don't modify.
 */
public final class BaseMapTileViewHolder$$InjectAdapter extends Binding<BaseMapTileViewHolder> implements MembersInjector<BaseMapTileViewHolder> {
  private Binding<AALGeocoder> mGeocoder;
  private Binding<AALMapFactory> mMapFactory;
  private Binding<BaseTileViewHolder> supertype;

  public BaseMapTileViewHolder$$InjectAdapter() {
    // A null provider key with a members key means this binding can only inject fields into an
    // existing instance, not create one. It is not a singleton.
    super(null, "members/com.bralator.sdk.ui.evo.fragment.BaseMapTileViewHolder", false, BaseMapTileViewHolder.class);
  }

  @Override
  public void attach(Linker linker) {
    mGeocoder = (Binding<AALGeocoder>)linker.requestBinding("com.bralator.sdk.geoutility.AALGeocoder", BaseMapTileViewHolder.class, getClass().getClassLoader());
    mMapFactory = (Binding<AALMapFactory>)linker.requestBinding("com.bralator.sdk.geoutility.maps.AALMapFactory", BaseMapTileViewHolder.class, getClass().getClassLoader());
    // The superclass is bound by its members key, so only its field injection is chained, not
    // construction.
    supertype = (Binding<BaseTileViewHolder>)linker.requestBinding("members/com.bralator.sdk.ui.evo.fragment.BaseTileViewHolder", BaseMapTileViewHolder.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(mGeocoder);
    injectMembersBindings.add(mMapFactory);
    injectMembersBindings.add(supertype);
  }

  @Override
  public void injectMembers(BaseMapTileViewHolder object) {
    // get() is called at injection time, so attach must have run through the Linker first or these
    // bindings are null.
    object.mGeocoder = mGeocoder.get();
    object.mMapFactory = mMapFactory.get();
    supertype.injectMembers(object);
  }
}
