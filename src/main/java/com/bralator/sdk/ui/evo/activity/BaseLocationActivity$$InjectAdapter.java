/*
 * Dagger members-injector for BaseLocationActivity. Its provider key is null, so it can only fill
 * the fields of an existing instance and cannot create one. attach looks up the location manager
 * binding and the members binding of BaseAppCompatActivity. injectMembers assigns mLocationManager
 * and then delegates to the supertype binding, so inherited @Inject fields are filled as well.
 */
package com.bralator.sdk.ui.evo.activity;

import com.bralator.sdk.ui.activity.BaseAppCompatActivity;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import de.ixmevex.locationkit.AALLocationManager;

import java.util.Set;

public final class BaseLocationActivity$$InjectAdapter extends Binding<BaseLocationActivity> implements MembersInjector<BaseLocationActivity> {
  private Binding<AALLocationManager> mLocationManager;
  private Binding<BaseAppCompatActivity> supertype;

  public BaseLocationActivity$$InjectAdapter() {
    super(null, "members/com.bralator.sdk.ui.evo.activity.BaseLocationActivity", false, BaseLocationActivity.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    mLocationManager = (Binding<AALLocationManager>)linker.requestBinding("de.ixmevex.locationkit.AALLocationManager", BaseLocationActivity.class, getClass().getClassLoader());
    supertype = (Binding<BaseAppCompatActivity>)linker.requestBinding("members/com.bralator.sdk.ui.activity.BaseAppCompatActivity", BaseLocationActivity.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(mLocationManager);
    // Listing the supertype binding as a dependency ensures it is linked before injectMembers
    // delegates to it.
    injectMembersBindings.add(supertype);
  }

  @Override
  public void injectMembers(BaseLocationActivity object) {
    object.mLocationManager = mLocationManager.get();
    // Without this call, fields that BaseAppCompatActivity declares with @Inject would stay unset
    // on the instance.
    supertype.injectMembers(object);
  }

}
