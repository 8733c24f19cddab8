package com.bralator.destinations;

import com.bralator.destinations.google.model.AutoCompleteResponse.Prediction;
import com.bralator.sdk.geoutility.AALLocation;
import com.bralator.sdk.utility.destinations.PagedSearchResult;
import com.bralator.sdk.utility.destinations.PointOfInterest;
import com.bralator.sdk.utility.search.SearchHistory;

import rx.Observable;

/**
 * Reactive interface that offers operations to search and retrieve POIs and get details of POIs.
 */
public interface IReactiveDestinations {

    /**
     * Returns all last searches with help of the given {@link SearchHistory}. The POIs are not available instantly
     * therefore an observable is returned.
     * 
     * @param pHistory
     *            The history to use, must not be null
     * @return An observable that asynchronously returns a number of {@link Prediction} to subscribers.
     */
    Observable<Prediction> lastSearches(SearchHistory pHistory);

    /**
     * Asynchronously searches for POIs on an {@link AALLocation} with help of a search text.
     * 
     * @param pSearchText
     *            The search text.
     * @param pLocation
     *            The location where the search is executed to
     * @param pRadiusInMeters
     *            The search radius around {@code pLocation} in meters
     * @return An observable that can be subscribed to for further retrievals of POIs.
     */
    Observable<? extends PointOfInterest> search(String pSearchText, AALLocation pLocation, int pRadiusInMeters);

    /**
     * Asynchronously searches for POIs with a search text including next page calls with help of the given token.
     *
     * @param pSearchText
     *            The search text.
     * @param pLocation
     *            The location where the search is executed to
     * @param pRadiusInMeters
     *            The search radius around {@code pLocation} in meters
     * @return An observable that can be subscribed to for further retrievals of POIs.
     */
    Observable<PagedSearchResult> searchPaged(String pSearchText, AALLocation pLocation, int pRadiusInMeters, String pPageToken);

    /**
     * Requests POI details. The details are not available instantly therefore an observable is returned.
     * 
     * @param pId
     *            The id of the POI whose detail information is requested.
     * @return An observable that asynchronously returns a POI to subscribers.
     */
    Observable<? extends PointOfInterest> details(String pId);

    /**
     * Autocomplete the search input for POIs on an {@link AALLocation}.
     * 
     * @param pInput
     *            The user's search text
     * @param pLocation
     *            The location where the auto completion should look around
     * @param pRadiusInMeters
     *            The auto completion radius around {@code pLocation} in meters
     * @return An observable that asynchronously returns POIs to subscribers.
     */
    Observable<Prediction> autocomplete(String pInput, AALLocation pLocation, int pRadiusInMeters);

}
