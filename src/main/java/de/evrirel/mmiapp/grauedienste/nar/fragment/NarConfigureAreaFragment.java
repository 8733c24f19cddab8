/*
 * Shows a map with a resizable circle that stands for a CircleArea and lets the user move or
 * resize it. onCreate leaves validation of the arguments to the subclass through checkArguments,
 * then builds one CommonListener around mCircleArea. onCreateView puts the map fragment in place
 * and registers OnMapReadyCallback. When the map is ready and the area has no valid center, a long
 * press places the circle; otherwise the circle is drawn at once. Each change writes into the
 * shared CircleArea, refits the camera, calls onAreaChanged, and geocodes the center so the
 * address appears in an info window that a Handler hides two seconds later.
 */
package de.evrirel.mmiapp.grauedienste.nar.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bralator.sdk.backendconnector.vehicle.nar.CircleArea;
import com.bralator.sdk.geoutility.AALGeocoder;
import com.bralator.sdk.geoutility.AALLocation;
import com.bralator.sdk.geoutility.maps.AALLatLngBounds;
import com.bralator.sdk.geoutility.maps.AALMap;
import com.bralator.sdk.geoutility.maps.AALMapConstants;
import com.bralator.sdk.geoutility.maps.AALMapUtil;
import com.bralator.sdk.geoutility.maps.AALMarker;
import com.bralator.sdk.geoutility.maps.AALResizableCircle;
import com.bralator.sdk.geoutility.maps.AALResizableCircleOptions;
import com.bralator.sdk.geoutility.maps.AALSphericalUtilities;
import com.bralator.sdk.geoutility.maps.listener.AALInfoWindowAdapter;
import com.bralator.sdk.geoutility.maps.listener.AALOnCircleChangedListener;
import com.bralator.sdk.geoutility.maps.listener.AALOnMapLongClickListener;
import com.bralator.sdk.geoutility.maps.listener.AALOnMapReadyCallback;
import com.bralator.sdk.geoutility.maps.listener.AALOnMarkerClickListener;
import com.bralator.sdk.geoutility.model.ResolvedAddress;
import com.bralator.sdk.geoutility.util.LocationUtil;
import com.bralator.sdk.ui.fragment.AALMapFragment;
import com.bralator.sdk.ui.fragment.AALMapFragmentFactory;
import com.bralator.sdk.ui.fragment.BaseSupportFragment;
import com.bralator.sdk.ui.fragment.IAALMapFragment;
import com.bralator.sdk.utility.async.asynctask.IAsyncCallback;
import com.bralator.sdk.utility.logger.L;
import com.bralator.sdk.utility.util.BitmapUtil;

import de.evrirel.mmiapp.R;

import javax.inject.Inject;

/**
 * Base fragment for configuring the NAR circle area on a map.
 */
public abstract class NarConfigureAreaFragment extends BaseSupportFragment {
	public static final String TAG = NarConfigureAreaFragment.class.getSimpleName();

	/** Hides the info window of the resizable circle on a delayed message. */
	private static class InfoWindowHandler extends Handler {
		private final AALResizableCircle mResizableCircle;

		private InfoWindowHandler(final AALResizableCircle pResizableCircle, final Activity pActivity) {
			// Binds to the activity's main looper, so hideInfoWindow runs on the UI thread
			// whatever thread posts the message.
			super(pActivity.getMainLooper());
			mResizableCircle = pResizableCircle;
		}

		@Override
		public void handleMessage(final Message pMsg) {
			// Only the hide code is acted on; any other message is ignored.
			switch (pMsg.what) {
			case MSG_HIDE_INFO_WINDOW:
				mResizableCircle.hideInfoWindow();
				break;

			default:
				break;
			}
		}
	}

	/**
	 * Builds the whole info window from nar_marker_info_window with the marker title, and lets
	 * subclasses colour its background.
	 */
	protected class InfoWindowAdapter implements AALInfoWindowAdapter {
		private Context mContext;

		private InfoWindowAdapter(final Context pContext) {
			mContext = pContext;
		}

		@Override
		public View getInfoWindow(final AALMarker pMarker) {
			// Getting view from the layout file
			View OddInfoWindow = LayoutInflater.from(mContext).inflate(R.layout.nar_marker_info_window, null);
			View markerInfoViewLayout = OddInfoWindow.findViewById(R.id.layMainInfoWindow);
			TextView titleView = (TextView) OddInfoWindow.findViewById(R.id.txtMakerTitle);

			titleView.setText(pMarker.getTitle());
			// The base hook does nothing, so the layout keeps its default background unless a
			// subclass overrides it.
			setMarkerAreaBackgroundDependentOnZoneType(markerInfoViewLayout);
			return OddInfoWindow;
		}

		@Override
		public View getInfoContents(final AALMarker pMarker) {
			return null;
		}
	}

	private class OnMapReadyCallback implements AALOnMapReadyCallback {
		@Override
		public void onMapReady(final AALMap pAALMap) {
			// The callback can arrive after the fragment has left its activity; in that case the
			// map is left unconfigured.
			Activity activity = NarConfigureAreaFragment.this.getActivity();

			if (activity != null) {
				mMapFragment.setMyLocationEnabled(true);

				adjustLayoutOnMapReady();

				pAALMap.setOnMarkerClickListener(mListener);

				onMapReadyForNarConfigFragments(pAALMap);

				// An invalid center means no area is placed yet, so the map opens on the default
				// center at zoom 3 and waits for a long press. Otherwise the stored area is drawn
				// straight away.
				if (!LocationUtil.isValidLocation(mCircleArea.getCenterPointLocation())) {
					pAALMap.setOnMapLongClickListener(mListener);
					pAALMap.moveCamera(AALMapConstants.DEFAULT_MAP_CENTER_NAR, 3.0F);
					mMapFragment.useDefaultMapTargetToggleButton();
				} else {
					mMapFragment.usePoiAndMeMapTargetToggleButton(new PoiPositionCallback(),
							new ResizableCircleZoomBoundsCallback());
					// An already stored area uses the circle colour resources, while a circle
					// placed by long press uses getFillColorResId and getStrokeColorResId.
					mResizableCircle =
							initResizableCircle(activity, getCircleFillColorResId(), getCircleStrokeColorResId(),
									getDragMarkerRes(), getDragMarkerTappedRes());
					// A handler is only created when the map accepted the circle; the geocoder
					// callback checks for a null handler before showing anything.
					if (mResizableCircle != null) {
						mInfoWindowHandler =
								new InfoWindowHandler(mResizableCircle, activity);
					}
				}
			}
		}

	}

	private class PoiPositionCallback implements IAALMapFragment.AALPoiPositionCallback {
		@Override
		public AALLocation getPoiPosition() {
			return mCircleArea.getCenterPointLocation();
		}
	}

	private class ResizableCircleZoomBoundsCallback implements IAALMapFragment.AALZoomBoundsCallback {
		@Override
		public AALLatLngBounds getBounds() {
			// Returns null while no valid center exists; otherwise it returns bounds that enclose
			// the whole circle at its current radius.
			return LocationUtil.isValidLocation(mCircleArea.getCenterPointLocation()) ? AALMapUtil.getCircleAreaBounds(
					mSphericalUtilites,
					mCircleArea.getCenterPointLocation(), mCircleArea.getRadiusInMeters()) : null;
		}

		@Override
		public int getPaddingForBounds() {
			return -1;
		}
	}

	/**
	 * One instance serves as the circle, long-press and marker-click listener. It mutates the same
	 * CircleArea object that mCircleArea referred to in onCreate.
	 */
	private class CommonListener implements AALOnCircleChangedListener, AALOnMapLongClickListener,
			AALOnMarkerClickListener {
		private final CircleArea mArea;
		private final Context mContext;

		private CommonListener(final CircleArea pCircleArea, final Context pContext) {
			mArea = pCircleArea;
			mContext = pContext;
		}

		@Override
		public void onDragPositionStarted() {
			// Hides the info window while dragging so the old address is not shown over the moving
			// circle.
			if (mResizableCircle != null) {
				mResizableCircle.hideInfoWindow();
			}
		}

		@Override
		public void onRadiusResized(final int resizedRadiusInMeters) {
			// The area is updated before the camera and the hook are called, so both see the new
			// radius.
			mArea.setRadiusInMeters(resizedRadiusInMeters);
			animateCameraToCircleArea(mArea);
			onAreaChanged(mArea);
		}

		@Override
		public void onPositionChanged(final AALLocation pLocation) {
			// A moved center also triggers a fresh reverse geocode, unlike a resize.
			mArea.setCenterPointLocation(pLocation);
			animateCameraToCircleArea(mArea);
			refreshInfoWindow(pLocation);
			onAreaChanged(mArea);
		}

		@Override
		public boolean onMarkerClick(final AALMarker pMarker) {
			refreshInfoWindow(mArea.getCenterPointLocation());
			// Returning true reports the click as handled, so only this geocoded info window is
			// shown.
			return true;
		}

		@Override
		public void onMapLongClick(final AALLocation pLatLng) {
			// A further long-press moves the area, so the circle placed before is taken off the map.
			if (mResizableCircle != null) {
				mResizableCircle.remove();
			}
			mArea.setCenterPointLocation(pLatLng);
			// Now that the area has a center, the toggle switches from default mode to POI-and-me
			// mode.
			mMapFragment.usePoiAndMeMapTargetToggleButton(new PoiPositionCallback(),
					new ResizableCircleZoomBoundsCallback());
			// The long-click listener stays registered, so every later long press replaces the
			// circle the same way.
			mResizableCircle = initResizableCircle(mContext, getFillColorResId(), getStrokeColorResId(), getDragMarkerRes(),
					getDragMarkerTappedRes());
			if (mResizableCircle != null) {
				mInfoWindowHandler = new InfoWindowHandler(mResizableCircle, getActivity());
			}
			// Reverse geocodes the new center so the address appears on the freshly placed circle.
			refreshInfoWindow(pLatLng);
		}
	}

	private class MarkerShowInfoGeocoderCallback implements
			IAsyncCallback<ResolvedAddress> {
		@Override
		public void onSuccess(final ResolvedAddress pResult) {
			// A null result clears the cache and logs a warning. A result with a missing or
			// invalid location does nothing, and the earlier cached value stays.
			if (pResult != null) {
				if (pResult.getLocation() != null && pResult.getLocation().isValid()) {

					String markerAddressToShow =
							pResult.getFormattedSingleAddressLine(6);
					// The cache receives the address lines without the country, while the circle
					// title uses the single formatted line.
					cacheParsedLocation(pResult.getAddressLinesWithoutCountry());
					if (mResizableCircle != null) {
						mResizableCircle.setTitle(markerAddressToShow);
						if (mInfoWindowHandler != null) {
							// A pending hide is dropped first so an older timer cannot close the
							// new window early. For example, with shows at 0 s and 1.5 s, the
							// first hide would otherwise fire at 2 s, only 0.5 s after the second
							// show.
							mInfoWindowHandler.removeMessages(MSG_HIDE_INFO_WINDOW);
							mResizableCircle.showInfoWindow();
							mInfoWindowHandler.sendEmptyMessageDelayed(
									MSG_HIDE_INFO_WINDOW,
									HIDE_INFO_WINDOW_DELAY_MILLIS);
						}
					}
				}
			} else {

				cacheParsedLocation(null);
				L.w("No results for provided location.");
			}
		}

		@Override
		public void onFailure(final Exception pException) {
			// A failed lookup clears the cache in the same way as an empty result.
			cacheParsedLocation(null);
			L.e(pException, "Resolving location failed.");
		}
	}

	/**
	 * The message code that InfoWindowHandler matches to hide the window.
	 */
	protected static final int MSG_HIDE_INFO_WINDOW = 7;

	/**
	 * An info window stays visible for 2 seconds after each successful lookup.
	 */
	protected static final int HIDE_INFO_WINDOW_DELAY_MILLIS = 2000;

	protected CommonListener mListener;

	protected AALMapFragment mMapFragment;

	/**
	 * Never assigned in this class; it must hold the area by the time checkArguments returns,
	 * because onCreate hands that reference to the listener.
	 */
	protected CircleArea mCircleArea;

	/**
	 * Holds the circle currently on the map; a long press removes it and replaces it with a new
	 * one.
	 */
	protected AALResizableCircle mResizableCircle;

	protected InfoWindowHandler mInfoWindowHandler;

	/**
	 * Set by the inject adapter; onCreateView and refreshInfoWindow depend on these being
	 * non-null.
	 */
	@Inject
	protected AALMapFragmentFactory mMapFragmentFactory;

	@Inject
	protected AALGeocoder mGeocoder;

	@Inject
	protected AALSphericalUtilities mSphericalUtilites;

	@Override
	public void onCreate(final Bundle pSavedInstanceState) {
		super.onCreate(pSavedInstanceState);

		Bundle arguments = getArguments();
		// When validation fails, the host activity is finished and no listener is created.
		if (checkArguments(arguments)) {
			Activity activity = getActivity();
			if (activity != null) {
				mListener = new CommonListener(mCircleArea, activity);
			}
		} else {
			L.e("Fragment started without using newInstance method. Shutting down the activity.");
			finishActivity();
		}
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		// Any layout returned by getLayoutId must contain config_map_profile_map_container, which
		// the map fragment is placed into.
		ViewGroup mapContainer = (ViewGroup) inflater.inflate(getLayoutId(), container, false);
		mMapFragment = mMapFragmentFactory.getMapFragment(true);
		getChildFragmentManager().beginTransaction()
				.replace(R.id.config_map_profile_map_container, mMapFragment, AALMapFragment.TAG).commit();

		mMapFragment.setOnMapReadyCallback(new OnMapReadyCallback());
		return mapContainer;
	}

	/**
	 * Validates the arguments and, by the rule on mCircleArea, sets up the area; returning false
	 * finishes the activity.
	 */
	protected abstract boolean checkArguments(final Bundle pArguments);

	/**
	 * These four getters style a circle drawn for an already stored area and can be overridden per
	 * subclass.
	 */
	protected int getCircleFillColorResId() {
		return R.color.nar_circle_fill_color_green;
	}

	protected int getCircleStrokeColorResId() {
		return R.color.nar_circle_stroke_color_green;
	}

	protected int getDragMarkerRes() {
		return R.drawable.drag_marker_green_light;
	}

	protected int getDragMarkerTappedRes() {
		return R.drawable.drag_marker_green_solid;
	}

	/**
	 * Colours for a circle placed by a long press; drag marker icons come from the same getters as
	 * for a stored area.
	 */
	protected int getFillColorResId() {
		return R.color.nar_radius_green_circle_fill;
	}

	protected int getLayoutId() {
		return R.layout.nar_config_map_layout;
	}

	protected int getStrokeColorResId() {
		return R.color.nar_radius_green_circle_stroke;
	}

	@Override
	public void onResume() {
		super.onResume();
		displayLevelUpAsCancel(false);
	}

	/**
	 * Hook for subclasses, called once the map is ready.
	 */
	protected void adjustLayoutOnMapReady() {
	}

	/**
	 * Receives the address lines of the last lookup, or null when the lookup failed or returned
	 * nothing.
	 */
	protected void cacheParsedLocation(final String pParsedLocation) {
	}

	private void animateCameraToCircleArea(final CircleArea pCircleArea) {
		// Needs the map view's size to fit the bounds, so the camera does not move when no view
		// exists. The padding is the view width divided by the ratio resource; for example, a
		// width of 1080 with a ratio of 6 gives 180.
		if (mMapFragment.getMap().getView() != null) {
			mMapFragment.getMap().animateCamera(
					AALMapUtil.getCircleAreaBounds(
							mSphericalUtilites, pCircleArea.getCenterPointLocation(), pCircleArea.getRadiusInMeters()),
					mMapFragment.getMap().getView().getWidth(), mMapFragment.getMap().getView().getHeight(),
					mMapFragment.getMap().getView().getWidth()
							/ getResources().getInteger(R.integer.nar_map_padding_width_ratio), 500);
		} else {
			L.w("Could not animateToCircle, because mapView is null");
		}
	}

	/**
	 * Called after every resize or move with the already updated area.
	 */
	protected void onAreaChanged(final CircleArea area) {
	}

	protected void onMapReadyForNarConfigFragments(final AALMap pAALMap) {
		View view = pAALMap.getView();
		if (view != null) {
			// Subclasses that override this should call super to keep the custom info window.
			pAALMap.setInfoWindowAdapter(new InfoWindowAdapter(view.getContext()));
		} else {
			L.w("Could not do anything, because mapView is null");
		}
	}

	/**
	 * Hides the current window before the asynchronous lookup; MarkerShowInfoGeocoderCallback
	 * shows it again only on a valid result.
	 */
	protected void refreshInfoWindow(final AALLocation pLocation) {

		if (mResizableCircle != null) {
			mResizableCircle.hideInfoWindow();
		}

		mGeocoder.getAddressForLocation(pLocation, new MarkerShowInfoGeocoderCallback());
	}

	/**
	 * @param pView
	 *            this is the marker background view
	 */
	protected void setMarkerAreaBackgroundDependentOnZoneType(final View pView) {

	}

	/**
	 * Builds the circle from mCircleArea rather than from any argument, and clamps the radius
	 * between the min and max integer resources. On success it fits the camera and attaches
	 * mListener, so drags and resizes reach CommonListener. A null result means neither happens.
	 */
	protected AALResizableCircle initResizableCircle(final Context pContext, final int pFillColorResId,
			final int pStrokeColorResId, final int pDragMarkerRes, final int pDragMarkerTappedRes) {
		AALResizableCircle resizeableCircle = mMapFragment.getMap().addResizableCircle(pContext,
				new AALResizableCircleOptions()
						.center(mCircleArea.getCenterPointLocation())
						.radius(mCircleArea.getRadiusInMeters())
						.fillColor(getResources().getColor(pFillColorResId))
						.strokeColor(getResources().getColor(pStrokeColorResId))
						.minimumRadius(getResources().getInteger(R.integer.nar_min_radius_meters))
						.maximumRadius(getResources().getInteger(R.integer.nar_max_radius_meters))
						.positionMarkerIcon(
								BitmapUtil.getBitmapFromShape(pContext,
										R.drawable.aal_global_icn_poi_pin, R.dimen.aal_map_position_marker_size))
						.dragMarkerIcon(
								BitmapUtil.getBitmapFromShape(pContext,
										pDragMarkerRes, R.dimen.aal_map_dot_marker_touch_size))
						.dragMarkerTappedIcon(
								BitmapUtil.getBitmapFromShape(
										pContext, pDragMarkerTappedRes, R.dimen.aal_map_dot_marker_touch_size)));
		if (resizeableCircle != null) {
			animateCameraToCircleArea(mCircleArea);
			resizeableCircle.setOnCircleChangedListener(mListener);
		}
		return resizeableCircle;
	}
}
