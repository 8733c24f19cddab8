package com.bralator.destinations;

import android.graphics.Bitmap;

import com.bralator.destinations.google.model.AutoCompleteResponse;
import com.bralator.sdk.geoutility.AALLocation;
import com.bralator.sdk.utility.destinations.PagedSearchResult;
import com.bralator.sdk.utility.destinations.PointOfInterest;

import java.io.IOException;
import java.util.List;

/**
 * A client for searching points of interests.
 */
public abstract class DestinationsClient {

    /**
     * The authority identifies the POI database this client connects to.
     */
    private final String mAuthority;

    /**
     * Creates a new destinations client.
     * @param pAuthority
     *          The POI database identifier
     */
    protected DestinationsClient(String pAuthority) {
        // The identifier is fixed when the client is created and stays the same for the lifetime
        // of the instance. The constructor does not check it, so a subclass that passes null gets
        // null back from getAuthority().
        this.mAuthority = pAuthority;
    }

    /**
     * Returns the destinations client POI database identifier.
     * @return The POI database identifier
     */
    protected final String getAuthority() {
        // This method is final, so every subclass reports exactly the value given to the
        // constructor. It is protected, so callers outside the class hierarchy and package cannot
        // read it.
        return mAuthority;
    }

    /**
     * Searches for POIs in the direct (spatial) environment of an AAL location.
     * 
     * @param pSearchText
     *            The search text.
     * @param pLocation
     *            The location center for the search.
     * @param pRadiusInMeters
     *            The search radius in meters
     * @return A list of POIs at the position.
     * @throws IOException
     */
    public abstract List<? extends PointOfInterest> search(String pSearchText, AALLocation pLocation, int pRadiusInMeters) throws IOException;

    /**
     * Searches for POIs in the direct (spatial) environment of an AAL location.
     *
     * @param pSearchText
     *            The search text.
     * @param pLocation
     *            The location center for the search.
     * @param pRadiusInMeters
     *            The search radius in meters
     * @param pPageToken
     *            The token that can be used for continuing a paged search
     * @return A list of POIs at the position.
     * @throws IOException
     */
    public abstract PagedSearchResult searchPaged(String pSearchText, AALLocation pLocation, int pRadiusInMeters, String pPageToken) throws IOException;

    /**
     * Allows to fetch details of a point of interest.
     * 
     * @param pId
     *            The point of interest's id.
     * @return Details about the POI, null if not available
     * @throws IOException
     */
    public abstract PointOfInterest getDetailed(String pId) throws IOException;

    /**
     * Retrieve a list of photos for the POI with a given number of photos to return.
     *
     * @param pPointOfInterest
     *            The point of interest.
     * @param pNumberOfPhotos
     *            The number of photos it returns.
     * @return A list of photos
     * @throws IOException
     */
    public abstract List<Bitmap> getPhotos(PointOfInterest pPointOfInterest, int pNumberOfPhotos) throws IOException;
    
    /**
     * Retrieve a list of photos for the POI, limited by a given MaxWidth or MaxHeight.
     * 
     * @param pPointOfInterest
     *            The point of interest.
     * @param pMaxWidth
     *            Requested size of the returned images. If (pMaxHeight = 0) then the size parameter represents the maximum
     *            width of the image.
     * @param pMaxHeight
     *            If set to (pMaxHeight != 0) then the size parameter represents the maximum height of the image.
     * @return A list of photos
     * @throws IOException
     */
    public abstract List<Bitmap> getPhotos(PointOfInterest pPointOfInterest, int pMaxWidth, int pMaxHeight) throws IOException;
    
    /**
     * Get a list of autocomplete predictions for places.
     * 
     * @param pInput
     *            The input string to search for.
     * @param pAALLocation
     *            The location center for the search.
     * @param pRadiusInMeters
     *            The search radius in meters
     * @return a list of prediction POIs.
     * @throws IOException
     */
    public abstract AutoCompleteResponse autoComplete(String pInput, AALLocation pAALLocation, int pRadiusInMeters) throws IOException;
    
    /**
     * Get a list of autocomplete predictions for places.
     * 
     * @param pInput
     *            The input string to search for.
     * @param pAALLocation
     *            The location center for the search.
     * @param pRadiusInMeters
     *            The search radius in meters
     * @return a list of prediction POIs.
     */
    public abstract List<PointOfInterest> getAutoCompletePOIs(String pInput, AALLocation pAALLocation, int pRadiusInMeters);
    

}
