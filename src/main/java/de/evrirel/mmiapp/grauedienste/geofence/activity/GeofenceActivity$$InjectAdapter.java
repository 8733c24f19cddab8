package de.evrirel.mmiapp.grauedienste.geofence.activity;

import com.bralator.sdk.utility.util.ServicesOrAppAvailability;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import de.evrirel.mmiapp.grauedienste.nar.activity.NarActivity;

import java.util.Set;

import javax.inject.Provider;

/**
 * A Binding representation of fields, methods and constructor parameters.
 */
public final class GeofenceActivity$$InjectAdapter extends Binding<GeofenceActivity> implements MembersInjector<GeofenceActivity>, Provider<GeofenceActivity> {
  private Binding<ServicesOrAppAvailability> mGooglePlayAvailability;
  private Binding<NarActivity> supertype;

  public GeofenceActivity$$InjectAdapter() {
    // The first key lets the graph create instances through get(), the second keys members
    // injection, and false means no singleton scope.
    super("de.evrirel.mmiapp.grauedienste.geofence.activity.GeofenceActivity", "members/de.evrirel.mmiapp.grauedienste.geofence.activity.GeofenceActivity", false, GeofenceActivity.class);
  }

  /**
   * Used internally to link bindings/providers together at runtime.
   */
  @Override
  public void attach(Linker linker) {
    mGooglePlayAvailability = (Binding<ServicesOrAppAvailability>)linker.requestBinding("com.bralator.sdk.utility.util.ServicesOrAppAvailability", GeofenceActivity.class, getClass().getClassLoader());
    // NarActivity's members are injected through this binding, which need not declare injectable
    // fields of its own.
    supertype = (Binding<NarActivity>)linker.requestBinding("members/de.evrirel.mmiapp.grauedienste.nar.activity.NarActivity", GeofenceActivity.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Used internally obtain dependency information for any dependencies
   * required by this object.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(mGooglePlayAvailability);
    injectMembersBindings.add(supertype);
  }

  /**
   * Returns the fully provisioned instance satisfying the contract for
   * {@code Provider<GeofenceActivity>}.
   */
  @Override
  public GeofenceActivity get() {
    // Uses the no-argument constructor; all dependencies arrive by field injection.
    GeofenceActivity result = new GeofenceActivity();
    injectMembers(result);
    return result;
  }

  /**
   * Injects any member fields annotated with this Binding's key annotation
   * with new instances of the appropriate Binding using the current Binding
   * Graph.
   */
  @Override
  public void injectMembers(GeofenceActivity object) {
    // This class's field is set first, then NarActivity's fields through the supertype binding.
    object.mGooglePlayAvailability = mGooglePlayAvailability.get();
    supertype.injectMembers(object);
  }
}
