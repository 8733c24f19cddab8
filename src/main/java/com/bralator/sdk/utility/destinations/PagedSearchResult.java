/*
 * Holds one page of point-of-interest search results together with the token for requesting the
 * following page; the constructor stores both as given and the getters return them unchanged.
 */
package com.bralator.sdk.utility.destinations;

import java.util.List;

public class PagedSearchResult
{
    private final List<? extends PointOfInterest> pointOfInterests;
    private final String nextPageToken;

    public PagedSearchResult(List<? extends PointOfInterest> pointOfInterests,
            String nextPageToken)
    {
        this.pointOfInterests = pointOfInterests;
        this.nextPageToken = nextPageToken;
    }

    public List<? extends PointOfInterest> getPointsOfInterest()
    {
        return pointOfInterests;
    }

    public String getNextPageToken()
    {
        return nextPageToken;
    }
}
