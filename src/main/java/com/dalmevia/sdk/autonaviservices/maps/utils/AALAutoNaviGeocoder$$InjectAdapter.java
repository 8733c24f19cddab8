package com.dalmevia.sdk.autonaviservices.maps.utils;

import android.app.Application;

import com.bralator.sdk.geoutility.AALGeocoder;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@code Binding<AALAutoNaviGeocoder>} implementation which satisfies three duties:
 * <ul>
 * <li>Coordinate injection of dependencies into instances of {@code AALAutoNaviGeocoder}.
 * <li>Inject members on instances of subclasses
 *     of {@code AALAutoNaviGeocoder}.
 * <li>Inject the supertypes of {@code AALAutoNaviGeocoder}.
 * </ul>
 * We use a single class to tightly couple these concerns. This is useful
 * because we don't know which of these concerns will be required at
 * link-time.
 */
public final class AALAutoNaviGeocoder$$InjectAdapter extends Binding<AALAutoNaviGeocoder> implements MembersInjector<AALAutoNaviGeocoder>, Provider<AALAutoNaviGeocoder> {
  private Binding<Application> pApplication;
  private Binding<IAutoNaviGeoCoderConfig> pAutoNaviGeoCoderConfig;
  private Binding<AALGeocoder> supertype;

  /**
   * Creates a binding to {@code AALAutoNaviGeocoder}.
   */
  public AALAutoNaviGeocoder$$InjectAdapter() {
    // The binding keys are the class's fully qualified name plus a "members/" variant. false marks
    // the binding as not a singleton.
    super("com.dalmevia.sdk.autonaviservices.maps.utils.AALAutoNaviGeocoder", "members/com.dalmevia.sdk.autonaviservices.maps.utils.AALAutoNaviGeocoder", false, AALAutoNaviGeocoder.class);
  }

  @Override 
  @SuppressWarnings("unchecked") 
  public void attach(Linker linker) {
    // The keys are fully qualified type-name strings. Renaming or moving Application,
    // IAutoNaviGeoCoderConfig or AALGeocoder requires updating these strings to match.
    pApplication = (Binding<Application>) linker.requestBinding("android.app.Application", AALAutoNaviGeocoder.class, getClass().getClassLoader());
    pAutoNaviGeoCoderConfig = (Binding<IAutoNaviGeoCoderConfig>) linker.requestBinding("com.dalmevia.sdk.autonaviservices.maps.utils.IAutoNaviGeoCoderConfig", AALAutoNaviGeocoder.class, getClass().getClassLoader());
    // The "members/" key asks only for field injection into AALGeocoder, never for constructing
    // one.
    supertype = (Binding<AALGeocoder>) linker.requestBinding("members/com.bralator.sdk.geoutility.AALGeocoder", AALAutoNaviGeocoder.class, getClass().getClassLoader(), false, true);
  }

  @Override 
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    getBindings.add(pApplication);
    getBindings.add(pAutoNaviGeoCoderConfig);
    // The supertype is listed as a members-injection dependency, not as a provided value.
    injectMembersBindings.add(supertype);
  }

  @Override
  public AALAutoNaviGeocoder get() {
    // The constructor runs first, then inherited AALGeocoder members are injected into the new
    // instance.
    AALAutoNaviGeocoder result = new AALAutoNaviGeocoder(pApplication.get(), pAutoNaviGeoCoderConfig.get());
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(AALAutoNaviGeocoder object) {
    supertype.injectMembers(object);
  }

}
