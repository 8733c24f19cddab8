/*
 * Abstract map tile that shows where a vehicle is parked. displayVehicleData takes the parked
 * location from a subclass and stores it in mParkPosition. It then shows the distance and starts
 * an address lookup, or, when the location is invalid, clears the field and shows an overlay with
 * a no-position message. While subscribed, location updates reach mSimpleLocationListener, which
 * refreshes the my-location delegate and the distance text. addMarker places the car marker and
 * picks the camera target from which of park position and user location are known. The views are
 * looked up in bindViewHolderContent, so the display methods rely on it having run; the address
 * helpers also check isBound.
 */
package de.evrirel.mmiapp.carfinder.generic;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.location.Location;
import android.os.Looper;
import android.support.design.widget.Snackbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.common.eventbus.Subscribe;
import com.bralator.sdk.backendconnector.event.UpdateCarFinderEvent;
import com.bralator.sdk.backendconnector.vehicle.Vehicle;
import com.bralator.sdk.backendconnector.vehicle.location.VehicleLocation;
import com.bralator.sdk.geoutility.AALGeocoder;
import com.bralator.sdk.geoutility.AALLocation;
import com.bralator.sdk.geoutility.listener.SimpleLocationListener;
import com.bralator.sdk.geoutility.maps.AALLatLngBounds;
import com.bralator.sdk.geoutility.maps.AALMap;
import com.bralator.sdk.geoutility.model.ResolvedAddress;
import com.bralator.sdk.geoutility.util.GeoUtil;
import com.bralator.sdk.geoutility.util.LocationUtil;
import com.bralator.sdk.geoutility.util.NavigationUtil;
import com.bralator.sdk.ui.evo.fragment.BaseMapTileViewHolder;
import com.bralator.sdk.utility.async.asynctask.IAsyncCallback;
import com.bralator.sdk.utility.logger.L;
import com.bralator.sdk.utility.util.ServicesOrAppAvailability;

import de.evrirel.mmiapp.R;
import de.evrirel.mmiapp.carfinder.generic.util.MapUtil;
import de.evrirel.mmiapp.channel.tile.backend.BackendMapVehicleTile;
import de.evrirel.mmiapp.channel.tile.backend.TileHelper;
import de.evrirel.mmiapp.channel.tile.navigation.AbstractHandleMyLocationOnMapTileDelegate;
import de.evrirel.mmiapp.channel.tile.navigation.ZoomToResolvedViewPortForLocaleCountryCallBack;
import de.evrirel.mmiapp.util.LocationHelper;

import java.util.Locale;

import javax.inject.Inject;

@SuppressWarnings("WeakerAccess")
public abstract class CarFinderGenericTile extends BackendMapVehicleTile implements AbstractHandleMyLocationOnMapTileDelegate.AddMarkerCallBack {
    /**
     * Upper zoom limit after fitting both the park position and the user into view; any closer
     * zoom is pulled back to this level.
     */
    private static final float CAR_POSITION_MARKER_ZOOM_LEVEL = 16f;
    @Inject
    AALGeocoder mGeocoder;
    @Inject
    ServicesOrAppAvailability mGooglePlayAvailability;

    protected ImageView mMapOverlay;
    protected AALLocation mParkPosition;
    protected TextView mNoPositionReasons;
    private TextView noPositionAvailable;
    protected TextView mAddressStreet;
    protected TextView mAddressCity;
    private View mProgressLoadAddress;
    protected DistanceTextWrapper distanceTextWrapper;

    /**
     * Does nothing until the location delegate exists. With a known park position it recomputes
     * and shows the distance, then forwards the location to the tile's own onLocationChanged.
     */
    private SimpleLocationListener mSimpleLocationListener = new SimpleLocationListener() {
        @Override
        public void onLocationChanged(Location pLocation) {
            L.v("onLocationChanged() %s", pLocation);
            if (mHandleMyLocationOnMapTileDelegate != null) {
                mHandleMyLocationOnMapTileDelegate.locationChanged(LocationHelper.newToLegacy(pLocation));

                if (mParkPosition != null) {
                    distanceTextWrapper.setDistanceText(LocationHelper.legacyToNew(mParkPosition), pLocation);
                    distanceTextWrapper.show();
                }
                CarFinderGenericTile.this.onLocationChanged(pLocation);

            }
        }

        @Override
        public String getUniqueStringId() {
            return getUniqueId();
        }
    };
    @Override
    protected boolean isDataReady() {
        // Readiness is decided entirely by the subclass through showSubScreen.
        return showSubScreen();
    }

    @Override
    public void updateTile() {
        super.updateTile();
        // After the base update, the vehicle data is re-displayed through
        // displayVehicleDataIfNeeded.
        displayVehicleDataIfNeeded();
    }

    @Override
    public View.OnClickListener getProgressOnClickListener() {
        // Clicks on the progress view behave exactly like clicks on the content view.
        return getContentViewOnClickListener();
    }

    protected abstract boolean showSubScreen();

    @Override
    public int getModuleTheme() {
        return R.style.Audi_NavigationTheme_Evo;
    }

    @Override
    public void bindViewHolderContent(LayoutInflater pLocalInflater, BaseMapTileViewHolder pViewHolder) {
        super.bindViewHolderContent(pLocalInflater, pViewHolder);
        L.v("bindViewHolderContent()");

        // Inflated with attachToRoot false and added explicitly, so the lookups below run against
        // this view before it joins the map container.
        final View contentView = pLocalInflater.inflate(R.layout.cf_tile_content_view, pViewHolder.mMapContainer, false);
        noPositionAvailable = (TextView) contentView.findViewById(R.id.cf_tile_info_view_no_position_available);
        mNoPositionReasons = (TextView) contentView.findViewById(R.id.cf_tile_info_view_no_position_reasons);
        mMapOverlay = (ImageView) contentView.findViewById(R.id.cf_layMapContainerOverlay);
        pViewHolder.mMapContainer.addView(contentView);

        // Address lines, distance text and the address spinner live in the more-content area,
        // which the address helpers show or hide as a whole.
        final View moreLayout = pLocalInflater.inflate(R.layout.cf_tile_more_content, pViewHolder.moreContentHolder, false);
        mAddressStreet = (TextView) moreLayout.findViewById(R.id.cf_tile_info_view_address_street);
        mAddressCity = (TextView) moreLayout.findViewById(R.id.cf_tile_info_view_address_city);
        distanceTextWrapper = new DistanceTextWrapper((TextView) moreLayout.findViewById(R.id.cf_tile_info_view_distance));
        mProgressLoadAddress = moreLayout.findViewById(R.id.progressLoadAddress);
        pViewHolder.moreContentHolder.addView(moreLayout);
    }

    @Override
    public View getTileActions1(LayoutInflater pLocalInflater, ViewGroup pContainer) {
        TextView action = (TextView) pLocalInflater.inflate(R.layout.aal_base_action, pContainer, false);
        action.setText(R.string.cf_tile_navigate_to_parking_position);
        action.setCompoundDrawablesWithIntrinsicBounds(R.drawable.aal_btn_navigate_to_car, 0, 0, 0);
        return action;

    }

    @Override
    public View getTileActions2(LayoutInflater pLocalInflater, ViewGroup pContainer) {
        // Slots two and three return null; only the first action slot gets a view here.
        return null;
    }

    @Override
    public View getTileActions3(LayoutInflater pLocalInflater, ViewGroup pContainer) {
        return null;
    }

    @Override
    protected void onDataReadyContentViewClick(View pView) {
        // Opens the activity supplied by the subclass, using the base tile's animation options.
        final Intent intent = getActivityIntent();
        startActivityWithOptions(intent, getAnimationOptions());
    }

    @Override
    protected void onTileAction1Click(View pView) {
        super.onTileAction1Click(pView);
        // The base click handling runs first, then navigation to the park position starts.
        onNavigateToClick(pView);
    }

    protected void onNavigateToClick(final View pView) {
        // Without a park position the navigation click does nothing.
        if (mParkPosition != null) {
            try {
                NavigationUtil.startNavigation(getActivity(), mParkPosition);
            } catch (final ActivityNotFoundException pException) {
                L.w("Eror while starting navigation: %s", pException.getMessage());
                Snackbar.make(pView, R.string.cf_navigation_not_available, Snackbar.LENGTH_LONG).show();
                // Clears contentViewOrActionClicked when no activity could handle the navigation.
                contentViewOrActionClicked = false;
            }
        }
    }

    @Override
    public void displayVehicleData(final Vehicle pVehicle) {
        VehicleLocation vehicleLocation = getParkedVehicleLocation(pVehicle);
        if (LocationUtil.isValidLocation(vehicleLocation)) {
            L.d("Vehicle location is valid");
            // mParkPosition is stored before the map refresh; addMarker, onNavigateToClick and the
            // location listener all read this field.
            mParkPosition = vehicleLocation;
            mHandleMyLocationOnMapTileDelegate.updateMyLocationOnMap();

            // The most recent user location may be null, in which case DistanceTextWrapper
            // measures without a user location.
            final Location mostRecentLocation = mAALLocationManager.getMostRecentLocation(getActivity());
            distanceTextWrapper.setDistanceText(LocationHelper.legacyToNew(vehicleLocation), mostRecentLocation);

            // The spinner appears only when the subclass reports no address, but the lookup below
            // runs either way and its callback fills the address views.
            if (!hasAddress()) {
                showAddressLoadProgress();
            }
            AddressResolverWrapper.getAddressForLocation(mGeocoder, mParkPosition, getActivity(), new AddressResolverCallback());
            noPositionAvailable.setVisibility(View.GONE);
            mNoPositionReasons.setVisibility(View.GONE);
            mMapOverlay.setVisibility(View.GONE);
            handleCarLocationAvailable();
        } else {
            L.d("Vehicle location is not valid");
            // Clearing the park position turns navigation clicks into no-ops and stops distance
            // updates in the listener.
            mParkPosition = null;
            mHandleMyLocationOnMapTileDelegate.updateMyLocationOnMap();
            hideAddress();
            mMapOverlay.setVisibility(View.VISIBLE);
            noPositionAvailable.setVisibility(View.VISIBLE);
            handleNoCarLocationAvailable();
        }
    }

    protected abstract VehicleLocation getParkedVehicleLocation(Vehicle pVehicle);

    public abstract void handleNoCarLocationAvailable();

    /**
     * Hook for subclasses, run after a valid location has been shown.
     */
    public void handleCarLocationAvailable() {
        // Empty on purpose
    }

    /**
     * Default false means each valid location first shows the spinner, and a failed lookup falls
     * back to showing coordinates.
     */
    protected boolean hasAddress() {
        return false;
    }

    @SuppressWarnings("UnusedDeclaration")
    @Subscribe
    public void onEventMainThread(final UpdateCarFinderEvent pUpdateCarFinderEvent) {
        // Update events re-run the same display path as updateTile.
        displayVehicleDataIfNeeded();
    }

    @Override
    public void subscribe() {
        super.subscribe();
        // Without location permission no updates are requested, so the distance only changes
        // through displayVehicleData.
        if (TileHelper.hasLocationPermissions(getActivity())) {
            // Updates arrive on the main looper, where the listener changes views directly.
            mAALLocationManager.requestLocationUpdates(getActivity(), 0, mSimpleLocationListener, Looper.getMainLooper());
        }
    }

    @Override
    public void unsubscribe() {
        super.unsubscribe();
        // Removal runs even when subscribe registered nothing because permission was missing.
        mAALLocationManager.removeLocationUpdatesListener(getActivity(), mSimpleLocationListener);
    }

    public abstract Intent getActivityIntent();

    @Override
    public void addMarker() {

        //Check if GooglePlayService is available
        ServicesOrAppAvailability.ServiceState googlePlayServiceState = mGooglePlayAvailability.checkAvailability(getActivity());

        // Without an OK availability state nothing is drawn; the progress overlay is hidden and
        // the method returns.
        if (!googlePlayServiceState.equals(ServicesOrAppAvailability.ServiceState.OK)) {
            L.e("PlayService not installed");
            hideProgressOverlay();
            return;
        }

        // Map work needs a bound view holder, whose mMap holds the map.
        if (isBound()) {
            final AALMap map = ((BaseMapTileViewHolder) currentTileViewHolder).mMap;

            final AALLocation aalMyLocation = LocationHelper.newToLegacy(mAALLocationManager.getMostRecentLocation(getActivity()));
            final boolean isMyLocationKnow = (aalMyLocation != null);
            final boolean isParkPositionKnow = LocationUtil.isValidLocation(mParkPosition);

            // Case order: car and user known with a location service on fits both into view; car
            // known otherwise shows the car at zoom 16; user only, with a service on, shows the
            // user at zoom 16; otherwise the camera goes to the device country's viewport. For
            // example, a known car with a null user location takes the second branch.
            if (isParkPositionKnow && isMyLocationKnow && mAALLocationManager.isAnyLocationServiceEnabled(getActivity())) {
                MapUtil.setCarDefaultIcon(getActivity(), map, mParkPosition.getLatitudeAsNonE6Value(), mParkPosition.getLongitudeAsNonE6Value(), false);
                AALLatLngBounds latLngBounds = new AALLatLngBounds();
                latLngBounds.include(mParkPosition);
                latLngBounds.include(aalMyLocation);
                L.d("Zoom to park position and me.");
                map.moveCamera(latLngBounds,  getActivity().getResources().getDimensionPixelOffset(R.dimen.map_tile_lat_long_bounds_padding));
                // Fitting two nearby points can zoom in very far, so anything above 16 is capped;
                // a fitted zoom of 19 becomes 16.
                if (map.getCameraPosition().getZoom() > CAR_POSITION_MARKER_ZOOM_LEVEL) {
                    map.moveCamera(CAR_POSITION_MARKER_ZOOM_LEVEL);
                }

            } else if (isParkPositionKnow) {
                MapUtil.setCarDefaultIcon(getActivity(), map, mParkPosition.getLatitudeAsNonE6Value(), mParkPosition.getLongitudeAsNonE6Value(), false);
                L.d("Zoom just to park position.");
                map.animateCamera(mParkPosition, 16.0F, 200);

            } else if (isMyLocationKnow && mAALLocationManager.isAnyLocationServiceEnabled(getActivity())) {
                L.d("Zoom just to own position.");
                map.animateCamera(aalMyLocation, 16.0F, 200);

            } else {
                // The country name is taken in English for geocoding, so a German default locale
                // yields "Germany".
                mGeocoder.viewPortForAddressString(Locale.getDefault().getDisplayCountry(Locale.US), new ZoomToResolvedViewPortForLocaleCountryCallBack(activity, map, 1,
                                200));
            }
        }
    }

    /**
     * Receives the address lookup result and does nothing once the tile is unbound. A resolved
     * address fills street and city. A null result shows the park position in
     * degrees-minutes-seconds when hasAddress is false and a position exists; otherwise it hides
     * the address.
     */
    private void showAddress(ResolvedAddress pResolvedAddress) {
        if (isBound()) {
            mProgressLoadAddress.setVisibility(View.GONE);
            if (pResolvedAddress != null) {
                // Two lines are requested, and indices 0 and 1 are read as street and city.
                String[] split = pResolvedAddress.getFormattedMultiAddressLines(2);
                ((BaseMapTileViewHolder) currentTileViewHolder).moreContentHolder.setVisibility(View.VISIBLE);
                mAddressStreet.setText(split[0]);
                mAddressCity.setText(split[1]);
                mAddressStreet.setVisibility(View.VISIBLE);
                mAddressCity.setVisibility(View.VISIBLE);
                distanceTextWrapper.show();
            } else {
                if (!hasAddress() && mParkPosition != null) {
                    ((BaseMapTileViewHolder) currentTileViewHolder).moreContentHolder.setVisibility(View.VISIBLE);
                    mAddressStreet.setText(String.valueOf(GeoUtil.LocationToDmsString(mParkPosition)));
                    mAddressStreet.setVisibility(View.VISIBLE);
                    mAddressCity.setVisibility(View.GONE);
                    distanceTextWrapper.show();
                } else {
                    hideAddress();
                }
            }
        }
    }

    /**
     * Hides the whole more-content area along with the spinner, both address lines and the
     * distance.
     */
    private void hideAddress() {
        if (isBound()) {
            ((BaseMapTileViewHolder) currentTileViewHolder).moreContentHolder.setVisibility(View.GONE);
            mProgressLoadAddress.setVisibility(View.GONE);
            mAddressCity.setVisibility(View.GONE);
            mAddressStreet.setVisibility(View.GONE);
            distanceTextWrapper.hide();

        }

    }

    /**
     * Shows the spinner and hides the address text and distance until showAddress replaces them.
     */
    private void showAddressLoadProgress() {
        if (isBound()) {
            ((BaseMapTileViewHolder) currentTileViewHolder).moreContentHolder.setVisibility(View.VISIBLE);
            mProgressLoadAddress.setVisibility(View.VISIBLE);
            mAddressStreet.setVisibility(View.GONE);
            mAddressCity.setVisibility(View.GONE);
            distanceTextWrapper.hide();
        }
    }


    /**
     * Both outcomes end in showAddress; a failure passes null, so the coordinate fallback or
     * hiding applies.
     */
    private class AddressResolverCallback implements IAsyncCallback<ResolvedAddress> {
        @Override
        public void onSuccess(ResolvedAddress pResolvedAddresses) {
            showAddress(pResolvedAddresses);
        }

        @Override
        public void onFailure(Exception pException) {
            L.e("Failed solving address: %s", pException.getMessage());
            showAddress(null);

        }
    }

}
