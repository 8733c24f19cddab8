package com.bralator.sdk.ui.fragment;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.RelativeLayout;

import com.bralator.sdk.geoutility.AALLocation;
import com.bralator.sdk.geoutility.maps.AALLatLngBounds;
import com.bralator.sdk.geoutility.maps.AALMap;
import com.bralator.sdk.geoutility.maps.AALMarker;
import com.bralator.sdk.geoutility.maps.MapMarkerOptions;
import com.bralator.sdk.geoutility.maps.listener.AALOnItemClickListener;
import com.bralator.sdk.geoutility.maps.listener.AALOnItemDragListener;
import com.bralator.sdk.geoutility.maps.listener.AALOnMapClickListener;
import com.bralator.sdk.geoutility.maps.listener.AALOnMapLoadedListener;
import com.bralator.sdk.geoutility.maps.listener.AALOnMapLongClickListener;
import com.bralator.sdk.geoutility.maps.listener.AALOnMapMoveListener;
import com.bralator.sdk.geoutility.maps.listener.AALOnMapReadyCallback;
import com.bralator.sdk.ui.widget.AudiSearchView;
import com.bralator.sdk.ui.widget.MultiLevelToggleButton;

import java.util.List;

/**
 * <p>
 * Interface of the map fragment. This is the base interface for every map
 * fragment in the AudiAndroidLibrary. Every fragment should implement this
 * interface. The purpose of this interface is to provide a common interface of
 * the map fragments.
 * </p>
 */
public interface IAALMapFragment {

	
	
	/**
	 * Toggle Button that are pointing at a POI
	 */
	public interface AALPoiPositionCallback {
		
		/**
		 * Supplies the POI location for usePoiAndMeMapTargetToggleButton.
		 */
		public AALLocation getPoiPosition();
		
	}
	
	/**
	 * Second callback for the two-argument usePoiAndMeMapTargetToggleButton. It supplies the
	 * bounds to zoom to and the padding to keep around them.
	 */
	public interface AALZoomBoundsCallback {
		
		public AALLatLngBounds getBounds();
		public int getPaddingForBounds();
		
	}
	
	
	/**
	 * Receives the int state. Named values for it are declared in AALMapFragment.PoiAndMeBtnState.
	 */
	public interface AALOnPoiAndMeToggleStateChangedListener {
		
		 /**
		  * Called when the toggle button is clicked to switch to an other state.
		  * @param currentState value of the state,
		  * @return flag if listener consumed the event or not
		  */
	    boolean onToggleStateChanged(int currentState);
	    
	}

	/**
	 * Has the same method as AALOnPoiAndMeToggleStateChangedListener but is a distinct type.
	 * setOnPoiAndMeToggleStateChangedListener accepts only the AAL one.
	 */
	public interface OnPoiAndMeToggleStateChangedListener {

	    boolean onToggleStateChanged(int currentState);

	}



	/**
	 * Define the new padding for the map view.
	 * 
	 * @param pLeft
	 *            see {@link android.view.View#setPadding(int, int, int, int)}
	 * @param pTop
	 *            see {@link android.view.View#setPadding(int, int, int, int)}
	 * @param pRight
	 *            see {@link android.view.View#setPadding(int, int, int, int)}
	 * @param pBottom
	 *            see {@link android.view.View#setPadding(int, int, int, int)}
	 */
	public abstract void setPadding(int pLeft, int pTop, int pRight, int pBottom);

	/**
	 * This method will get the current map center of the rendered map.
	 * 
	 * @return the map center or {@code null}, if current map object is not
	 *         initialized
	 */
	public abstract AALLocation getCenter();

	
	/**
	 * 
	 * @param isPhoneOrientationActive
	 */
	void setPhoneOrientationActive(boolean isPhoneOrientationActive);
	

	/**
	 * This method sets the currently active map button state.
	 * 
	 * @param state
	 *      value of the state of the toggle button
	 * @param isClickable
	 *      enabled state of the button
	 * 
	 */
	void setPoiAndMeBtnState(int state, boolean isClickable);


    /**
     * This method sets the states list of poi and me button
     *
     * @param resId of level list xml file
     */
    void setPoiAndMeBtnLevelListResource(int resId);

    /**
     * Define a listener to get called when buttons are pressed for switching a map mode for pOI.
     * pStateChangedListener Listener to get called when the toggle button is pushed.
     */
    void setOnPoiAndMeToggleStateChangedListener(AALOnPoiAndMeToggleStateChangedListener pStateChangedListener);

    void setPoiAndMeToogleButton(MultiLevelToggleButton pToggleButton);

    void setMapLayerToogleButton(MultiLevelToggleButton pToggleButton);

	void setMapTouchable(boolean enable);
	
	
	RelativeLayout getBottomButtonsLayout();

	void setLayerToggleButtonVisible(boolean isVisible);

    void setMapTargetToggleButtonVisible(boolean isVisible);

    void setMyPositionToggleButtonVisible(boolean isVisible);
    
    /**
     * Enable the Map Target Button as a PoI and Me Button.
     * Show the PoI when pressing the Map Target button Button and zoom
     * Once more for map centering.
     */
    void usePoiAndMeMapTargetToggleButton(AALPoiPositionCallback callback);

    /**
     * Enable the Map Target Button as a PoI and Me Button.
     * Show the PoI when pressing the Map Target Button and zoom
     * Again for map centering.
     */
    void usePoiAndMeMapTargetToggleButton(AALPoiPositionCallback poiCallback, AALZoomBoundsCallback zoomToBoundsCallback);
    
    // Default Map Target Button
    void useDefaultMapTargetToggleButton();
	
	
	
	/**************************************************************************
	 **************************************************************************
	 ** Map Markers, InfoWindow and click handling
	 **************************************************************************
	 **************************************************************************/
	
	
	/**
	 * Set the callback for some Map Events
	 * 
	 * @param pListener the callback for map ready
	 */
	void setOnMapReadyCallback(AALOnMapReadyCallback pListener);
	
	/**
	 * Set the callback for some Map Events
	 * 
	 * @param pAALOnMapLoadedListener the callback for map loaded ready
	 */
	void setOnMapLoadedListener(AALOnMapLoadedListener pAALOnMapLoadedListener);

	
	/**
	 * Register a callback to be invoked when the map is touched
	 * @param pListener The callback that will be run
	 * @see android.view.MotionEvent
	 */
	void setOnMapTouchListener(View.OnTouchListener pListener);

	
	/**
	 * @return whether the search widget has the focus
	 */
	boolean hasSearchWidgetFocus();

	
	/**************************************************************************
	 **************************************************************************
	 ** Maps Markers
	 **************************************************************************
	 **************************************************************************/
	
	AALMap getMap();
	
	
	/**
	 * Set map move listener
	 * @param pListener
	 */
	void setOnMapMoveListener(AALOnMapMoveListener pListener);
	
	/**
	 * Set on click listener
	 * @param pListener
	 */
	void setOnMapClickListener(AALOnMapClickListener pListener);
	
	/**
	 * Set on long click listener
	 * @param pListener
	 */
	void setOnMapLongClickListener(AALOnMapLongClickListener pListener);
	
	/**
     * Set on item click listener
     * @param pListener
     */
    void setOnItemClickListener(AALOnItemClickListener pListener);
    
    /**
     * Set on item drag listener
     * @param pListener
     */
    void setOnItemDragListener(AALOnItemDragListener pListener);
    
    /**
     * add a AALMarker on the map and add click listener to the marker
     * @param pMarkerOptions
     */
    public AALMarker addMarker(MapMarkerOptions pMarkerOptions);
    
    /**
     * add a AALMarker on the map or update the marker if the same id has already been used.
     * You can also add click listener to the marker
     * @param pMarkerOptions
     */
    public AALMarker setMarker(MapMarkerOptions pMarkerOptions);
    
    /**
     * change the icon of existing marker.
     * @param markerId
     * @param bmp bitmap of new icon
     */
    boolean changeMarkerIcon(String markerId, Bitmap bmp);

    /**
	 * Removes a PolyLine with the specified {@code polyLineId} from the map.
	 *
	 * @param polyLineId
	 * @return boolean that is set to true if the polyLine got removed, false otherwise
	 */
    boolean deletePolyLine(String polyLineId);
    
    
    /**
     * Draws a line between the given AALLocations on the map.
     *
     * @param pLocations
     * @param color
     * @param width
     * @return the id of the added polyLine
     */
    String addPolyLine(List<AALLocation> pLocations, int color, float width);
    
    
	/**************************************************************************
	 **************************************************************************
	 ** InfoWindow
	 **************************************************************************
	 **************************************************************************/
	
	public boolean showInfoWindow(String pMarkerId);
	
	public boolean hideInfoWindow(String pMarkerId);
	
	public void showInfoWindowOnMarkerClick(boolean pVisible);

    /**
     * changes the visibility of the InfoWindow address line. Default is true(visible).
     * @param pIsVisible flag for visibility of info window
     */
    public void setShowAddressLineInInfoWindow(boolean pIsVisible);
    
    /**
	 * @param pVisible
	 */
	void setAllButtonsVisible(boolean pVisible);
	
	
    /**************************************************************************
     **************************************************************************
     ** Search Heidi View Control 
     **************************************************************************
     **************************************************************************/
	
	AudiSearchView getSearchView();

	/**
	 * The view set here is what getSearchView returns. setSearchViewVisible requires it to be set
	 * first.
	 */
	void setSearchView(AudiSearchView pHeidiView);
	
	void setOnSearchViewCancelClickListener(View.OnClickListener pClickListener);
	
	void setOnSearchViewBackClickListener(View.OnClickListener pClickListener);
	
	void setOnSearchViewFocusChangedListener(View.OnFocusChangeListener pFocuseChangeListener);

	/**
	 * <p>Quits the current search. Use the getSearchView method <br>
	 * 	to obtain the search view object.</p>
	 */
	void quitSearch();
	
	
	void setOnQueryTextListener(AudiSearchView.OnQueryTextListener pListener);
	
	void setKeyboardVisible(boolean pState);
	
	
	public void setSearchViewText(String pText, boolean pSubmit);
	
	public void clearSearchView(boolean pClearSearchField);

	/**
	 * Show or hide the search view
	 * @pre setSearchView has been invoked before
	 */
	void setSearchViewVisible(boolean pVisible);
	
	void deactivateMyPositionBtn();

	/**
	 * Typed as Object so the interface does not depend on one map library's view class. Callers
	 * cast it to the type their implementation uses.
	 */
	Object getMapView();
	
	
	/**
	 * The radius is in meters.
	 */
	float getBoundingCircleRadiusInMeters();

	/**
	 * <p>
	 * Removes the marker created by {@link #setMarker(MapMarkerOptions)} with the specified {@code markerId}
	 * from the map-fragment
	 * </p>
	 * 
	 * @param markerId
	 * 
	 * @return {@code true} if the marker got removed, {@code false} otherwise
	 * 
	 */
	boolean removeMarker(String markerId);

	void clearMarkers();

    /**
     * Removes the Marker with the specified {@code markerId} from the map-fragment.
     *
     * @param markerId
     * @return boolean that is set to true if the marker got removed, false otherwise
     */
    boolean deleteMarker(String markerId);

	void setNorthActive(boolean activ);

}
