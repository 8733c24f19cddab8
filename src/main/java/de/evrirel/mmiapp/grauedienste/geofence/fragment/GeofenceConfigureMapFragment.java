/*
 * Lets the user edit a geofence circle on a map, building on the shared area-configuration
 * fragment. The geofence definition arrives as a serializable argument and supplies the circle
 * area. Its zone type selects the colours and drag-marker drawables returned by the overridden
 * resource getters. A switch view laid over the map lets the user flip the zone; its listener
 * writes the new zone type into the same Area object, recolours the resizable circle directly and
 * refreshes the info window. onCreateView and every colour getter dereference mGeofenceProfile, so
 * they depend on checkArguments having accepted the arguments first.
 */
package de.evrirel.mmiapp.grauedienste.geofence.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.bralator.sdk.backendconnector.vehicle.nar.geofence.GeofenceDefinition;
import com.bralator.sdk.utility.util.BitmapUtil;

import de.evrirel.mmiapp.R;
import de.evrirel.mmiapp.grauedienste.geofence.tracking.GeofenceTrackingHandler;
import de.evrirel.mmiapp.grauedienste.nar.fragment.NarConfigureAreaFragment;
import de.evrirel.mmiapp.grauedienste.nar.widget.ProfileAllowanceSwitchView;

public class GeofenceConfigureMapFragment extends NarConfigureAreaFragment {
    public static final String TAG = GeofenceConfigureMapFragment.class.getSimpleName();

    private static final String EXTRA_GEOFENCE_DEFINITION = "geofenceDefinition";

    private GeofenceDefinition mGeofenceProfile;

    private ProfileAllowanceSwitchView mProfileAllowanceSwitchView;

    /**
     * The definition goes into the argument Bundle rather than a field, so the framework hands it
     * back when it recreates the fragment.
     */
    public static GeofenceConfigureMapFragment newInstance(GeofenceDefinition pGeofenceProfile) {
        final GeofenceConfigureMapFragment fragment = new GeofenceConfigureMapFragment();

        Bundle arguments = new Bundle();
        arguments.putSerializable(EXTRA_GEOFENCE_DEFINITION, pGeofenceProfile);

        fragment.setArguments(arguments);

        return fragment;
    }

    @Override
    protected boolean checkArguments(Bundle arguments) {
        // A null bundle or a missing key returns false and leaves mGeofenceProfile and mCircleArea
        // unset.
        if (arguments != null && arguments.containsKey(EXTRA_GEOFENCE_DEFINITION)) {
            mGeofenceProfile = (GeofenceDefinition) arguments.getSerializable(EXTRA_GEOFENCE_DEFINITION);
            // The editable circle starts from the stored area, including its rotation.
            mCircleArea = mGeofenceProfile.getArea().getCircleAreaWithRotation();
            return true;
        }
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View mapContainer = super.onCreateView(inflater, container, savedInstanceState);

        // The padding is the switch's own padding plus its height plus the location padding,
        // summed as floats and truncated to int. Map content therefore stays clear of the switch.
        mMapFragment.setPaddingPoiAndMeIfBiggerThanDefault((int) (getResources().getDimension(R.dimen.gf_allowance_switch_padding)
                    + getResources().getDimension(R.dimen.gf_allowance_switch_height)
                    + getResources().getDimension(R.dimen.gf_map_location_padding)));

        mProfileAllowanceSwitchView = (ProfileAllowanceSwitchView) mapContainer.findViewById(R.id.gf_config_map_profile_allowance_switch_view);

        final Activity activity = getActivity();

        // Without an attached activity no listener is installed, so flipping the switch would
        // neither track nor change the zone.
        if (activity != null) {
            mProfileAllowanceSwitchView.setOnProfileAllowanceChangedListener(
                    new ProfileAllowanceChangedListener(mGeofenceProfile.getArea(), getActivity()));
        }

        return mapContainer;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.gf_config_map_layout;
    }

    @Override
    protected int getFillColorResId() {
        return isAllowed() ? R.color.nar_radius_green_circle_fill : R.color.nar_radius_red_circle_fill;
    }

    @Override
    protected int getStrokeColorResId() {
        return isAllowed() ? R.color.nar_radius_green_circle_stroke : R.color.nar_radius_red_circle_stroke;
    }

    @Override
    protected int getDragMarkerRes() {
        return isAllowed() ? R.drawable.drag_marker_green_light : R.drawable.drag_marker_red_light;
    }

    @Override
    protected int getDragMarkerTappedRes() {
        return isAllowed() ? R.drawable.drag_marker_green_solid : R.drawable.drag_marker_red_solid;
    }

    @Override
    protected int getCircleFillColorResId() {
        return isAllowed() ? R.color.nar_circle_fill_color_green : R.color.nar_circle_fill_color_red;
    }

    @Override
    protected int getCircleStrokeColorResId() {
        return isAllowed() ? R.color.nar_circle_stroke_color_green : R.color.nar_circle_stroke_color_red;
    }

    /**
     * Only the exact string "red" counts as not allowed; null or any other zone type yields the
     * green resources.
     */
    private boolean isAllowed() {
        return !"red".equals(mGeofenceProfile.getArea().getZoneType());
    }

    @Override
    protected void adjustLayoutOnMapReady() {
        final RelativeLayout.LayoutParams toggleButtonsLayoutParams = (RelativeLayout.LayoutParams) mMapFragment.getBottomButtonsLayout()
                .getLayoutParams();
        final FrameLayout.LayoutParams allowanceSwitchLayoutParams = (FrameLayout.LayoutParams) mProfileAllowanceSwitchView.getLayoutParams();
        // The bottom buttons move up by the switch's bottom margin plus its measured height. For
        // example, a margin of 16 and a height of 48 add 64 to the existing bottomMargin. Because
        // it adds with +=, each further call shifts the buttons again.
        toggleButtonsLayoutParams.bottomMargin += allowanceSwitchLayoutParams.bottomMargin + mProfileAllowanceSwitchView.getHeight();
        mMapFragment.getBottomButtonsLayout().setLayoutParams(toggleButtonsLayoutParams);

        // Sets the switch to match the zone type already stored in the definition.
        mProfileAllowanceSwitchView.setAllowed(isAllowed());
    }

    @Override
    protected void setMarkerAreaBackgroundDependentOnZoneType(View pMarkerInfoViewLayout) {
        // Unlike isAllowed, only the exact value "green" gets the green background here; null or
        // any other value gets the red one.
        if ("green".equals(mGeofenceProfile.getArea().getZoneType())) {
            pMarkerInfoViewLayout.setBackgroundResource(R.drawable.nar_marker_info_background_green);
        } else {
            pMarkerInfoViewLayout.setBackgroundResource(R.drawable.geofence_marker_info_background_red);
        }
    }

    @Override
    protected void cacheParsedLocation(String parsedLocation) {
        // The resolved location text is kept on the definition object itself, so it stays with the
        // profile that was passed in.
        mGeofenceProfile.setParsedLocation(parsedLocation);
    }
    private class ProfileAllowanceChangedListener implements ProfileAllowanceSwitchView.OnProfileAllowanceChangedListener {
        /**
         * This is the same Area instance held by mGeofenceProfile, so changes made here are what
         * isAllowed and the resource getters read afterwards.
         */
        private final GeofenceDefinition.Area mArea;
        private final Context mContext;

        private ProfileAllowanceChangedListener(GeofenceDefinition.Area pArea, Context pContext) {
            mArea = pArea;
            mContext = pContext;
        }

        @Override
        public void onProfileAllowanceChanged(boolean pAllowed) {
            // Tracking records the user's choice before the zone type is changed.
            GeofenceTrackingHandler.getInstance().trackSetMapModeFromConfigView(mContext, pAllowed);
            // The string mapping is the reverse of isAllowed's test, so later getter calls agree
            // with the switch.
            mArea.setZoneType(pAllowed ? "green" : "red");

            // The circle is null until the map has created it. Its colours and icons are set here
            // with the same green/red mapping the getters use, because the circle does not
            // re-query them.
            if (mResizableCircle != null) {
                mResizableCircle.setFillColor(ContextCompat.getColor(mContext, pAllowed ? R.color.nar_radius_green_circle_fill : R.color.nar_radius_red_circle_fill));
                mResizableCircle.setStrokeColor(ContextCompat.getColor(mContext, pAllowed ? R.color.nar_radius_green_circle_stroke : R.color.nar_radius_red_circle_stroke));
                mResizableCircle.setDragMarkerIcon(BitmapUtil.getBitmapFromShape(mContext, pAllowed ? R.drawable.drag_marker_green_light : R.drawable.drag_marker_red_light, R.dimen.aal_map_dot_marker_touch_size));
                mResizableCircle.setDragMarkerTappedIcon(BitmapUtil.getBitmapFromShape(mContext, pAllowed ? R.drawable.drag_marker_green_solid : R.drawable.drag_marker_red_solid, R.dimen.aal_map_dot_marker_touch_size));
            }

            // Refreshes the info window at the circle's current centre so its background follows
            // the new zone type.
            refreshInfoWindow(mArea.getCircleAreaWithRotation().getCenterPointLocation());
        }
    }
}
