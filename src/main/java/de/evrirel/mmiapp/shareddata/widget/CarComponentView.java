/*
 * Builds a picture of the vehicle's current state by decoding a model-specific base car bitmap as
 * mutable and painting overlay bitmaps onto it for each open door, window, hood, trunk, lit
 * parking light and sunroof. updateComponents drives the whole pass and calls
 * drawVehicleComponentWithPrefixOnCanvas once per overlay. Overlays are drawn in call order at the
 * origin, so later ones paint over earlier ones and they line up only when sized like the base
 * image. If no base image exists for the model, a generic unknown-car drawable is shown.
 */
package de.evrirel.mmiapp.shareddata.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bralator.sdk.backendconnector.vehicle.Vehicle;
import com.bralator.sdk.backendconnector.vehicle.status.BodyPartStatus;
import com.bralator.sdk.backendconnector.vehicle.status.BodyStatus;
import com.bralator.sdk.backendconnector.vehicle.status.DoorStatus;
import com.bralator.sdk.utility.logger.L;
import com.bralator.sdk.utility.util.BitmapUtil;

import de.evrirel.mmiapp.shareddata.R;

/**
 * This class represents the car with open or closed door, window
 */
public class CarComponentView extends ImageView {

  /**
   * Each prefix is passed with the vehicle to BitmapUtil.getDrawableResourceForVehicle to find the
   * matching drawable for that model.
   */
  public static final String VSR_COMPONENT_CAR = "vsr_component_car_";
  public static final String VSR_COMPONENT_DOOR_FRONT_LEFT = "vsr_component_door_front_left_";
  public static final String VSR_COMPONENT_DOOR_FRONT_RIGHT = "vsr_component_door_front_right_";
  public static final String VSR_COMPONENT_DOOR_REAR_LEFT = "vsr_component_door_rear_left_";
  public static final String VSR_COMPONENT_DOOR_REAR_RIGHT = "vsr_component_door_rear_right_";
  public static final String VSR_COMPONENT_REAR_DOOR = "vsr_component_rear_door_";
  public static final String VSR_COMPONENT_WINDOW_FRONT_LEFT = "vsr_component_window_front_left_";
  public static final String VSR_COMPONENT_WINDOW_FRONT_RIGHT = "vsr_component_window_front_right_";
  public static final String VSR_COMPONENT_WINDOW_REAR_LEFT = "vsr_component_window_rear_left_";
  public static final String VSR_COMPONENT_WINDOW_REAR_RIGHT = "vsr_component_window_rear_right_";
  public static final String VSR_COMPONENT_BONNET = "vsr_component_bonnet_";
  public static final String VSR_COMPONENT_LIGHT_FRONT_LEFT = "vsr_component_light_front_left_";
  public static final String VSR_COMPONENT_LIGHT_FRONT_RIGHT = "vsr_component_light_front_right_";
  public static final String VSR_COMPONENT_LIGHT_REAR_LEFT = "vsr_component_light_rear_left_";
  public static final String VSR_COMPONENT_LIGHT_REAR_RIGHT = "vsr_component_light_rear_right_";
  public static final String VSR_COMPONENT_SUN_ROOF_CLOSED = "vsr_component_sun_roof_closed_";
  public static final String VSR_COMPONENT_SUN_ROOF_OPEN = "vsr_component_sun_roof_open_";

  // options used to decode the base car bitmap as mutable, so components can be drawn on it
  private final BitmapFactory.Options bitmapFactoryOptions;
  private Context mContext;

  public CarComponentView(Context pContext, AttributeSet pAttrs) {
    super(pContext, pAttrs);
    mContext = pContext;
    // inMutable is required because a Canvas can only be built on a mutable bitmap; an immutable
    // one makes the Canvas constructor throw.
    bitmapFactoryOptions = new BitmapFactory.Options();
    bitmapFactoryOptions.inMutable = true;
  }

  public void updateComponents(Vehicle pVehicle) {
    boolean hasSunRoof = false;
    Canvas canvas;
    // Expects pVehicle to carry a status with a body status; both are read directly.
    BodyStatus myBodyStatus = pVehicle.getStatus().getBodyStatus();

    // decode basic car body first and then merge the paint part on it
    Bitmap decodedBitmapCar;
    try {
      // Throws DrawableForVehicleNotFoundException when no base image matches the vehicle, which
      // leads to the unknown-car fallback below.
      int vehicleResourceId = BitmapUtil.getDrawableResourceForVehicle(mContext, VSR_COMPONENT_CAR, pVehicle);

      decodedBitmapCar = BitmapFactory.decodeResource(getResources(), vehicleResourceId, bitmapFactoryOptions);
      // Decoding can return null; returning here leaves whatever image the view showed before.
      if (decodedBitmapCar == null) {
        L.w("Couldn't decode vehicle bitmap. Skipping drawing vehicle components.");
        return;
      }
      // The canvas draws straight into decodedBitmapCar, so every overlay changes the bitmap that
      // is shown at the end.
      canvas = new Canvas(decodedBitmapCar);
    } catch (BitmapUtil.DrawableForVehicleNotFoundException e) {
      // Metadata may be null, so the model prefix is looked up only for the log message.
      String modelCodingPrefix = pVehicle.getMetadata() != null
          ? pVehicle.getMetadata().getModelCodingPrefixForImages() : null;
      L.w("DrawableForVehicleNotFoundException while loading default car image for model code prefix: %s",
          modelCodingPrefix);
      // Unknown car
      setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.vsr_component_car_unknown));
      return;
    }

    // Draw different components on canvas
    if (!myBodyStatus.getEngineHood().isClosed()) {
      drawVehicleComponentWithPrefixOnCanvas(VSR_COMPONENT_BONNET, pVehicle, canvas);
    }

    DoorStatus doorFrontLeftStatus = myBodyStatus.getDoorFrontLeft();
    // Doors are also checked for support, so a door a model lacks draws nothing. Hood and trunk
    // are checked only for being open.
    if (doorFrontLeftStatus.isSupported() && !doorFrontLeftStatus.isClosed()) {
      drawVehicleComponentWithPrefixOnCanvas(VSR_COMPONENT_DOOR_FRONT_LEFT, pVehicle, canvas);
    }

    DoorStatus doorFrontRightStatus = myBodyStatus.getDoorFrontRight();
    if (doorFrontRightStatus.isSupported() && !doorFrontRightStatus.isClosed()) {
      drawVehicleComponentWithPrefixOnCanvas(VSR_COMPONENT_DOOR_FRONT_RIGHT, pVehicle, canvas);
    }

    DoorStatus doorRearLeftStatus = myBodyStatus.getDoorRearLeft();
    if (doorRearLeftStatus.isSupported() && !doorRearLeftStatus.isClosed()) {
      drawVehicleComponentWithPrefixOnCanvas(VSR_COMPONENT_DOOR_REAR_LEFT, pVehicle, canvas);
    }

    DoorStatus doorRearRightStatus = myBodyStatus.getDoorRearRight();
    if (doorRearRightStatus.isSupported() && !doorRearRightStatus.isClosed()) {
      drawVehicleComponentWithPrefixOnCanvas(VSR_COMPONENT_DOOR_REAR_RIGHT, pVehicle, canvas);
    }

    // An open trunk is shown with the rear door overlay.
    if (!myBodyStatus.getTrunk().isClosed()) {
      drawVehicleComponentWithPrefixOnCanvas(VSR_COMPONENT_REAR_DOOR, pVehicle, canvas);
    }

    BodyPartStatus.WindowState windowState = myBodyStatus.getWindowFrontLeft();
    // Any state except CLOSED and NOT_SUPPORTED counts as open, so a partly open window also draws
    // its overlay.
    if (windowState != BodyPartStatus.WindowState.CLOSED && windowState != BodyPartStatus.WindowState.NOT_SUPPORTED) {
      drawVehicleComponentWithPrefixOnCanvas(VSR_COMPONENT_WINDOW_FRONT_LEFT, pVehicle, canvas);
    }

    windowState = myBodyStatus.getWindowFrontRight();
    if (windowState != BodyPartStatus.WindowState.CLOSED && windowState != BodyPartStatus.WindowState.NOT_SUPPORTED) {
      drawVehicleComponentWithPrefixOnCanvas(VSR_COMPONENT_WINDOW_FRONT_RIGHT, pVehicle, canvas);
    }

    windowState = myBodyStatus.getWindowRearLeft();
    if (windowState != BodyPartStatus.WindowState.CLOSED && windowState != BodyPartStatus.WindowState.NOT_SUPPORTED) {
      drawVehicleComponentWithPrefixOnCanvas(VSR_COMPONENT_WINDOW_REAR_LEFT, pVehicle, canvas);
    }

    windowState = myBodyStatus.getWindowRearRight();
    if (windowState != BodyPartStatus.WindowState.CLOSED && windowState != BodyPartStatus.WindowState.NOT_SUPPORTED) {
      drawVehicleComponentWithPrefixOnCanvas(VSR_COMPONENT_WINDOW_REAR_RIGHT, pVehicle, canvas);
    }

    // LEFT draws the front and rear left lights; BOTH enters this branch and the next one, so all
    // four lights are drawn.
    if (myBodyStatus.getParkingLight() == BodyPartStatus.LightState.LEFT || myBodyStatus.getParkingLight() ==
        BodyPartStatus.LightState.BOTH) {
      drawVehicleComponentWithPrefixOnCanvas(VSR_COMPONENT_LIGHT_FRONT_LEFT, pVehicle, canvas);
      drawVehicleComponentWithPrefixOnCanvas(VSR_COMPONENT_LIGHT_REAR_LEFT, pVehicle, canvas);
    }

    if (myBodyStatus.getParkingLight() == BodyPartStatus.LightState.RIGHT || myBodyStatus.getParkingLight() ==
        BodyPartStatus.LightState.BOTH) {
      drawVehicleComponentWithPrefixOnCanvas(VSR_COMPONENT_LIGHT_FRONT_RIGHT, pVehicle, canvas);
      drawVehicleComponentWithPrefixOnCanvas(VSR_COMPONENT_LIGHT_REAR_RIGHT, pVehicle, canvas);
    }

    // A supported sunroof always gets exactly one overlay: the closed image for CLOSED and the
    // open image for every other state.
    hasSunRoof = (myBodyStatus.getSunroof() != BodyPartStatus.WindowState.NOT_SUPPORTED);
    if (hasSunRoof && (myBodyStatus.getSunroof() == BodyPartStatus.WindowState.CLOSED)) {
      drawVehicleComponentWithPrefixOnCanvas(VSR_COMPONENT_SUN_ROOF_CLOSED, pVehicle, canvas);
    }

    if (hasSunRoof && (myBodyStatus.getSunroof() != BodyPartStatus.WindowState.CLOSED)) {
      drawVehicleComponentWithPrefixOnCanvas(VSR_COMPONENT_SUN_ROOF_OPEN, pVehicle, canvas);
    }

    // Shown only after all overlays are drawn, so the view never displays a partly composed car.
    setImageBitmap(decodedBitmapCar);
  }

  /**
   * Looks up one overlay for the vehicle, decodes it, draws it at the canvas origin and then frees
   * it. A missing overlay is logged and skipped, so the remaining components are still drawn.
   */
  private void drawVehicleComponentWithPrefixOnCanvas(@NonNull String pPrefix, @NonNull Vehicle pVehicle, Canvas pCanvas) {
    Bitmap bitmap = null;
    try {
      int key = BitmapUtil.getDrawableResourceForVehicle(mContext, pPrefix, pVehicle);
      bitmap = BitmapFactory.decodeResource(getResources(), key);
      final Paint p = new Paint();
      pCanvas.drawBitmap(bitmap, 0, 0, p);
    } catch (BitmapUtil.DrawableForVehicleNotFoundException e) {
      String modelCodingPrefix = pVehicle.getMetadata() != null
          ? pVehicle.getMetadata().getModelCodingPrefixForImages() : null;
      L.w("DrawableForVehicleNotFoundException while loading component image with prefix '%s' for model coding prefix '%s'", pPrefix, modelCodingPrefix);
    } finally {
      // The pixels were already copied onto the canvas bitmap, so the overlay can be freed at
      // once. The bitmap is still null when the lookup failed.
      if (bitmap != null && !bitmap.isRecycled()) {
        bitmap.recycle();
      }
    }
  }

}
