/*
 * Shows a vehicle's valet alert definition in a profile fragment and opens a map editor for its
 * area. On a first start, onCreate checks service availability, takes the definition from the
 * selected vehicle or builds a deactivated one with a default circle, and adds the profile
 * fragment along with the vehicle's save and delete permissions. When the fragment already exists,
 * the definition is read back from its arguments instead. configureValetAlertMap edits that same
 * definition object, and getDefaultArea is the shared static helper both paths use to build a
 * circle around the user's last location.
 */
package de.evrirel.mmiapp.grauedienste.valetalert.activity;

import android.content.res.Resources;
import android.os.Bundle;

import com.bralator.sdk.backendconnector.account.AccountManager;
import com.bralator.sdk.backendconnector.push.AbstractPushNotificationBroadcastReceiver;
import com.bralator.sdk.backendconnector.util.AccountUtils;
import com.bralator.sdk.backendconnector.vehicle.Vehicle;
import com.bralator.sdk.backendconnector.vehicle.nar.CircleArea;
import com.bralator.sdk.backendconnector.vehicle.nar.valetalert.ValetAlertDefinition;
import com.bralator.sdk.geoutility.AALLocation;
import com.bralator.sdk.geoutility.manager.AALLocationManager;
import com.bralator.sdk.ui.evo.fragment.FragmentHelper;
import com.bralator.sdk.utility.logger.L;
import com.bralator.sdk.utility.util.MeasurementUnitsUtil;
import com.bralator.sdk.utility.util.ServicesOrAppAvailability;

import de.evrirel.mmiapp.R;
import de.evrirel.mmiapp.grauedienste.nar.activity.NarActivity;
import de.evrirel.mmiapp.grauedienste.nar.fragment.NarConfigureAreaFragment;
import de.evrirel.mmiapp.grauedienste.valetalert.fragment.ValetAlertConfigureAreaFragment;
import de.evrirel.mmiapp.grauedienste.valetalert.fragment.ValetAlertProfileFragment;

import javax.inject.Inject;

/**
 * Activity that displays the ValetAlertProfileFragment and allows navigation to the
 * ValetAlertConfigureAreaFragment.
 */
public class ValetAlertActivity extends NarActivity {

  @Inject
  protected AccountManager mAccountManager;

  @Inject
  protected ServicesOrAppAvailability mGooglePlayAvailability;

  @Inject
  protected AALLocationManager mLocationManager;

  /**
   * This single definition object is given to the profile fragment and is also changed by
   * configureValetAlertMap, so the area set there is part of the object the profile works with.
   */
  private ValetAlertDefinition mValetAlertDefinitionFromVehicle;

  @Override
  protected void onCreate(Bundle pSavedInstanceState) {
    super.onCreate(pSavedInstanceState);
    setContentView(R.layout.nar_activity);

    // A fragment that already exists, for example after a rotation, is not added a second time;
    // the else branch reuses its state instead.
    if (!FragmentHelper.isFragmentAlreadyThere(this, ValetAlertProfileFragment.TAG)) {
      ServicesOrAppAvailability.ServiceState googlePlayServiceState = mGooglePlayAvailability.checkAvailability(this);

      // For any state other than OK, only the dialog is shown: no fragment is added and the
      // definition field is not set.
      if (googlePlayServiceState.equals(ServicesOrAppAvailability.ServiceState.OK)) {
        Vehicle vehicle = AccountUtils.getVehicleIfSelected(mAccountManager);
        if (vehicle != null) {
          if(vehicle.getValetAlertDefinition() != null) {
            mValetAlertDefinitionFromVehicle = vehicle.getValetAlertDefinition();
          } else {
            ValetAlertDefinition.Area defaultArea = getDefaultArea(mLocationManager, getResources());
            // A vehicle that has no stored definition gets one with status "DEACTIVATE" and the
            // default circle; the other arguments, including 48, are passed exactly as given here.
            mValetAlertDefinitionFromVehicle = new ValetAlertDefinition(null,
                        "DEACTIVATE",
                        null,
                        null,
                        defaultArea,
                        48);
          }
          // Both flags are checked under the "valetalert_v1" operation and decide whether the
          // profile fragment allows saving ("P_DEF") or deleting ("D_DEF") the definition.
          boolean isSaveDefAllowed = vehicle.getOperationList().hasOperationAndIsAllowed("valetalert_v1", "P_DEF");
          boolean isDeleteDefAllowed = vehicle.getOperationList().hasOperationAndIsAllowed("valetalert_v1", "D_DEF");

          getSupportFragmentManager().beginTransaction()
            .add(R.id.layFragmentContainer, ValetAlertProfileFragment.newInstance(mValetAlertDefinitionFromVehicle, isSaveDefAllowed, isDeleteDefAllowed), ValetAlertProfileFragment.TAG)
            .commit();
        } else {
          // nothing more to do as there is no selected vehicle
          finish();
        }
      } else {
        showNoGoogleAvailableDialog(mGooglePlayAvailability);
      }
    } else {
      // The restored profile fragment keeps its definition in its arguments; the map edits that
      // same definition, as it does when the fragment is added above.
      mValetAlertDefinitionFromVehicle = (ValetAlertDefinition) getSupportFragmentManager()
          .findFragmentByTag(ValetAlertProfileFragment.TAG).getArguments().getSerializable("valetAlertProfile");
    }
  }

  @Override
  protected int getNotificationId() {
    return AbstractPushNotificationBroadcastReceiver.VA_NOTIFICATION_ID;
  }

  @Override
  public String getActionBarTitleText() {
    return getString(R.string.va_title);
  }

  public void configureValetAlertMap() {
    ValetAlertDefinition.Area area;

    // The definition is set in onCreate, also when the profile fragment is restored. Its area can still be
    // null, so a default is created and stored back, and later reads see the same area.
    if (mValetAlertDefinitionFromVehicle.getArea() != null) {
      area = mValetAlertDefinitionFromVehicle.getArea();
    } else {
      L.w("No Area on call to configure map for ValetAlert, that shouldn't happen -> create default");
      area = getDefaultArea(mLocationManager, getResources());
      // Writing the default back means a second call reuses the same circle instead of building a
      // new one from a location that may have changed.
      mValetAlertDefinitionFromVehicle.setArea(area);
    }

    CircleArea circleArea = area.getCircleArea();
    ValetAlertConfigureAreaFragment targetFragment = ValetAlertConfigureAreaFragment.newInstance(circleArea);
    // The editor is added under NarConfigureAreaFragment.TAG, the tag from the shared area
    // fragment rather than one of its own, into the same container as the profile.
    FragmentHelper.switchToFragmentSlidingLeftRight(this, targetFragment, NarConfigureAreaFragment.TAG, R.id.layFragmentContainer);
  }

  public static ValetAlertDefinition.Area getDefaultArea(AALLocationManager pAALLocationManager,
                                                         Resources pResources) {
    L.d("Create default Circle Area");
    AALLocation location = pAALLocationManager.getBestLastUserLocation(1);

    if (location == null) {
      // When no recent location exists, the invalid-location marker is used instead, so the circle
      // always has a center object.
      location = AALLocation.getInvalidLocation();
    }

    // The radius resource is given in miles, converted to meters and cut to an int; a value of 1
    // mile, for example, gives 1609.344, which becomes 1609 meters.
    return new ValetAlertDefinition.Area(new CircleArea(
            location,
            (int) MeasurementUnitsUtil.convertMilesToMeters(pResources.getInteger(R.integer.nar_default_radius_miles))
    ));
  }

}
