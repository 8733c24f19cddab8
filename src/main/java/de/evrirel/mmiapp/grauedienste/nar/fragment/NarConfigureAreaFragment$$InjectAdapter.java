/*
 * Lets a Dagger object graph fill the three injected fields of NarConfigureAreaFragment. attach
 * asks the Linker for one binding per field plus the members binding of BaseSupportFragment,
 * getDependencies reports all four, and injectMembers copies each field value before handing the
 * object to the superclass binding. attach must have run before injectMembers, or the binding
 * fields are still null.
 */
package de.evrirel.mmiapp.grauedienste.nar.fragment;

import com.bralator.sdk.geoutility.AALGeocoder;
import com.bralator.sdk.geoutility.maps.AALSphericalUtilities;
import com.bralator.sdk.ui.fragment.AALMapFragmentFactory;
import com.bralator.sdk.ui.fragment.BaseSupportFragment;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class NarConfigureAreaFragment$$InjectAdapter extends Binding<NarConfigureAreaFragment> implements MembersInjector<NarConfigureAreaFragment> {
  private Binding<AALSphericalUtilities> mSphericalUtilites;
  private Binding<AALMapFragmentFactory> mMapFragmentFactory;
  private Binding<AALGeocoder> mGeocoder;
  private Binding<BaseSupportFragment> supertype;

  public NarConfigureAreaFragment$$InjectAdapter() {
    // There is no provide key, so this binding can only inject members into an existing fragment
    // and never construct one; it is not a singleton.
    super(null, "members/de.evrirel.mmiapp.grauedienste.nar.fragment.NarConfigureAreaFragment", false, NarConfigureAreaFragment.class);
  }

  @Override
  public void attach(Linker linker) {
    mSphericalUtilites = (Binding<AALSphericalUtilities>) linker.requestBinding("com.bralator.sdk.geoutility.maps.AALSphericalUtilities", NarConfigureAreaFragment.class, getClass().getClassLoader());
    mMapFragmentFactory = (Binding<AALMapFragmentFactory>) linker.requestBinding("com.bralator.sdk.ui.fragment.AALMapFragmentFactory", NarConfigureAreaFragment.class, getClass().getClassLoader());
    mGeocoder = (Binding<AALGeocoder>) linker.requestBinding("com.bralator.sdk.geoutility.AALGeocoder", NarConfigureAreaFragment.class, getClass().getClassLoader());
    // Passing false lets the superclass have no injectable members without causing an error.
    supertype = (Binding<BaseSupportFragment>) linker.requestBinding("members/com.bralator.sdk.ui.fragment.BaseSupportFragment", NarConfigureAreaFragment.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All four go into the members set and none into getBindings, because nothing is needed to
    // construct the fragment.
    injectMembersBindings.add(mSphericalUtilites);
    injectMembersBindings.add(mMapFragmentFactory);
    injectMembersBindings.add(mGeocoder);
    injectMembersBindings.add(supertype);
  }

  @Override
  public void injectMembers(NarConfigureAreaFragment object) {
    object.mSphericalUtilites = mSphericalUtilites.get();
    object.mMapFragmentFactory = mMapFragmentFactory.get();
    object.mGeocoder = mGeocoder.get();
    // Runs last so that BaseSupportFragment's own injected fields are also set on the same object.
    supertype.injectMembers(object);
  }

}
