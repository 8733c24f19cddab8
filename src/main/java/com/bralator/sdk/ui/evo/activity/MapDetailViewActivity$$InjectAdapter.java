/*
 * Links and injects the three @Inject fields of MapDetailViewActivity for Dagger. attach looks up
 * a binding for each field type, plus a members binding for BaseAppCompatTransitonActivity.
 * getDependencies reports those bindings for graph checks, and injectMembers fills the fields and
 * then hands the same object to the parent binding. attach has to run before injectMembers,
 * because the four binding fields stay null until then.
 */
package com.bralator.sdk.ui.evo.activity;

import com.bralator.sdk.geoutility.manager.AALLocationManager;
import com.bralator.sdk.ui.fragment.AALMapFragmentFactory;
import com.bralator.sdk.utility.util.ServicesOrAppAvailability;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * A {@code Binding<MapDetailViewActivity>} implementation which satisfies
 * Dagger's infrastructure requirements including:
 * <ul>
 * <li>Injecting the annotated fields upon request.
 * <li>Propagating creation and linking to dependencies.
 * </ul>
 */
public final class MapDetailViewActivity$$InjectAdapter extends Binding<MapDetailViewActivity> implements MembersInjector<MapDetailViewActivity> {
  private Binding<ServicesOrAppAvailability> mGooglePlayAvailability;
  private Binding<AALMapFragmentFactory> mMapFragmentFactory;
  private Binding<AALLocationManager> mLocationManager;
  private Binding<BaseAppCompatTransitonActivity> supertype;

  public MapDetailViewActivity$$InjectAdapter() {
    // The null provide key means this binding cannot construct an activity; it only injects the
    // members of an instance that already exists, under the "members/" key.
    super(null, "members/com.bralator.sdk.ui.evo.activity.MapDetailViewActivity", false, MapDetailViewActivity.class);
  }

  /**
   * Used internally to link bindings/providers together at run time.
   */
  @Override
  public void attach(Linker linker) {
    mGooglePlayAvailability = (Binding<ServicesOrAppAvailability>) linker.requestBinding("com.bralator.sdk.utility.util.ServicesOrAppAvailability", MapDetailViewActivity.class, getClass().getClassLoader());
    mMapFragmentFactory = (Binding<AALMapFragmentFactory>) linker.requestBinding("com.bralator.sdk.ui.fragment.AALMapFragmentFactory", MapDetailViewActivity.class, getClass().getClassLoader());
    mLocationManager = (Binding<AALLocationManager>) linker.requestBinding("com.bralator.sdk.geoutility.manager.AALLocationManager", MapDetailViewActivity.class, getClass().getClassLoader());
    // The parent is requested by its members key, so this adapter covers only the superclass's
    // injected fields, not a way to create it.
    supertype = (Binding<BaseAppCompatTransitonActivity>) linker.requestBinding("members/com.bralator.sdk.ui.evo.activity.BaseAppCompatTransitonActivity", MapDetailViewActivity.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Used internally to obtain dependency information, such as for cyclical
   * graph detection.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(mGooglePlayAvailability);
    injectMembersBindings.add(mMapFragmentFactory);
    injectMembersBindings.add(mLocationManager);
    // All four bindings go into the members set and none into the get set, because this binding
    // never provides an instance itself.
    injectMembersBindings.add(supertype);
  }

  /**
   * Performs member injection on the provided MapDetailViewActivity.
   */
  @Override
  public void injectMembers(MapDetailViewActivity object) {
    object.mGooglePlayAvailability = mGooglePlayAvailability.get();
    object.mMapFragmentFactory = mMapFragmentFactory.get();
    object.mLocationManager = mLocationManager.get();
    // The parent's fields are filled last, so a single injectMembers call covers the whole class
    // hierarchy.
    supertype.injectMembers(object);
  }

}
