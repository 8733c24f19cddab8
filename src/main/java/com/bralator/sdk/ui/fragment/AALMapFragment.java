package com.bralator.sdk.ui.fragment;

import android.app.Activity;
import android.hardware.SensorEventListener;

import com.bralator.sdk.geoutility.AALLocation;
import com.bralator.sdk.ui.R;
import com.bralator.sdk.utility.injection.InjectionSupportFragment;

/**
 * <p>
 * This abstract class serves as a base class for every map fragment in the
 * AudiAndroidLibrary. It provides constants and methods to adjust during
 * application runtime I.e. zoom levels, padding etc.
 * </p>
 * 
 */
public abstract class AALMapFragment extends InjectionSupportFragment implements SensorEventListener, IAALMapFragment {

	
	public static final String TAG = AALMapFragment.class.getSimpleName();

	/**
	 * Default center of the map.
	 */
	public static final AALLocation DEFAULT_MAP_CENTER = new AALLocation(48.782554, 11.4127433);
	
    /**
     * This value defines the default zoom level of the map.
     */
	public static final float DEFAULT_ZOOM_LEVEL = 5.2f;
	public static final float DEFAULT_ZOOM_LEVEL_TILE = 0.0f;
	
	public static final float DEFAULT_MY_LOCATION_ZOOM_LEVEL = 15f;
	public static final float DEFAULT_POI_ZOOM_LEVEL = 15f;
	

	/**
	 * This value defines the camera animation time towards current location of
	 * the user/device.
	 */
    public static final int CAMERA_ANIMATION_TIME_TO_MY_POSITION = 500;
    /**
	 * This value defines the camera animation time to focus actual selected POI
	 */
    public static final int CAMERA_ANIMATION_TIME_FOCUS_ON_MARKER = 500;
    public static final int CAMERA_ANIMATION_TIME_TOGGLE_POI_AND_ME = 500;
    public static final int CAMERA_ANIMATION_TIME_TO_HEADING = 500;
    public static final int NO_ANIMATION_TIME = 0;
    public static final int ANIMATION_TIME_200_MS = 200;

    /**
	 * The map padding is defined in the dimensions file
	 */
    protected int mDefaultPaddingPoiAndMe = -1;
    /**
     * Marks mDefaultPaddingPoiAndMe as not yet read from resources. The field initialiser must use
     * the same -1.
     */
    private static final int UNINITIALISED_VALUE = -1;
    
	
	private UserLocationConverter userLocationConverter;

    
    public static interface UserLocationConverter {
        AALLocation convert(AALLocation userLocation);
    }

    /**
     * Int codes for the POI-and-me button state. The values do not follow declaration order: 0 is
     * CURRENT_POI_NEXT_POI_AND_ME and 1 is CURRENT_POI_AND_ME_NEXT_POI.
     */
    public @interface PoiAndMeBtnState {

        int CURRENT_POI_AND_ME_NEXT_POI = 1;
        int CURRENT_POI_NEXT_POI_AND_ME = 0;
        int CURRENT_INACTIVE_NEXT_POI_AND_ME = 2;
        int DEACTIVATED = 3;
    }

    public static enum ButtonsLayoutStyle {
        MAP_BUTTONS_HORIZONTAL,
        MAP_BUTTONS_VERTICAL;
    }

	public AALMapFragment() {
		super();
		// Starts with the identity converter, so userLocationConverter is never null and
		// convertUserLocation needs no check.
		userLocationConverter = DUMMY_USER_LOCATION_CONVERTER;
	}
    
    public abstract boolean isMyLocationEnabled();

    public abstract void setMyLocationEnabled(boolean pEnabled);
    
    @Override
    public void onAttach(Activity pActivity) {
        super.onAttach(pActivity);
        // The resource is read only while the field is still -1. A value kept from an earlier
        // attach is not overwritten, and neither is one set before attaching.
        if (mDefaultPaddingPoiAndMe == UNINITIALISED_VALUE) {
            mDefaultPaddingPoiAndMe = getResources().getDimensionPixelSize(R.dimen.aal_map_default_poi_and_me_padding);
        }
    }
    
    public void setPaddingPoiAndMeIfBiggerThanDefault(int pPaddingPoiAndMe) {
        // Padding only grows: 40 over a default of 32 is taken, while 20 is ignored. Before the
        // first attach the default is still -1, so any value of 0 or more is taken and the
        // resource is then never read.
        if (pPaddingPoiAndMe > mDefaultPaddingPoiAndMe) {
            mDefaultPaddingPoiAndMe = pPaddingPoiAndMe;
        }
    }

    /**
     * <p>A {@link UserLocationConverter} can be set to i.e. correct the GPS data before you show it on user's position marker.
	 *    Set {@code null} to revert to "no correction".
	 * <p>
	 * For example: Kalman filtering or linear reduction of speed changes</p>
	 */
	protected  final void setUserLocationConverter(UserLocationConverter pUserLocationConverter) {
		if (pUserLocationConverter != null) {
			userLocationConverter = pUserLocationConverter;
		} else {
			// null restores the identity converter instead of being stored.
			userLocationConverter = DUMMY_USER_LOCATION_CONVERTER;
		}
	}

	protected final AALLocation convertUserLocation(AALLocation pLocation) {
		return userLocationConverter.convert(pLocation);
	}

	
	/**
	 * Returns its argument unchanged.
	 */
	private static final UserLocationConverter DUMMY_USER_LOCATION_CONVERTER = new UserLocationConverter() {
		@Override
		public AALLocation convert(AALLocation pLoc) {
			return pLoc;
		}
	};
	
}
