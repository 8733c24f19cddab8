/*
 * Fluent options describing a resizable circle: centre, title, colours, radius limits and marker
 * icons. Each setter returns the same instance. The getters return either the stored value or a
 * default, so a reader can tell which fields were left unset.
 */
package com.bralator.sdk.geoutility.maps;

import android.graphics.Bitmap;

import com.bralator.sdk.geoutility.AALLocation;
import com.bralator.sdk.utility.logger.L;

public class AALResizableCircleOptions
{
    /**
     * Sentinel stored in the colour, maximum radius and current radius fields until a setter
     * replaces it; getters return it unchanged, so readers must test for -1 themselves.
     */
    private static final int FIELD_NOT_SET = -1;

    private AALLocation mCenter;
    private String mTitle;

    private int mFillColor = FIELD_NOT_SET;
    private int mStrokeColor = FIELD_NOT_SET;
    /**
     * Unlike the maximum, the minimum starts at a real value of 0 metres rather than the sentinel.
     */
    private int mMinRadiusInMeters = 0;
    private int mMaxRadiusInMeters = FIELD_NOT_SET;
    private int mActualRadiusInMeters = FIELD_NOT_SET;
    private Bitmap mPositionMarkerIcon;
    private Bitmap mDragMarkerIcon;
    private Bitmap mDragMarkerTappedIcon;

    public AALResizableCircleOptions center(final AALLocation pCenter)
    {
        mCenter = pCenter;
        return this;
    }

    public AALResizableCircleOptions fillColor(final int pFillColor)
    {
        mFillColor = pFillColor;
        return this;
    }

    public AALResizableCircleOptions strokeColor(final int pStrokeColor)
    {
        mStrokeColor = pStrokeColor;
        return this;
    }

    /**
     * Neither limit is checked against the other or against the radius; a minimum of 500 with a
     * maximum of 100 is stored as given.
     */
    public AALResizableCircleOptions minimumRadius(final int pMinimumRadiusInMeters)
    {
        mMinRadiusInMeters = pMinimumRadiusInMeters;
        return this;
    }

    public AALResizableCircleOptions maximumRadius(final int pMaximumRadiusInMeters)
    {
        mMaxRadiusInMeters = pMaximumRadiusInMeters;
        return this;
    }

    public AALResizableCircleOptions radius(final int pRadiusInMeters)
    {
        // Only positive radii are stored. radius(0) or radius(-5) logs an error and leaves the
        // previous value, which is still -1 if no valid radius was ever set.
        if (pRadiusInMeters > 0)
        {
            mActualRadiusInMeters = pRadiusInMeters;
        }
        else
        {
            L.e("Trying to specify invalid radius for the circle: %d", pRadiusInMeters);
        }

        return this;
    }

    public AALResizableCircleOptions dragMarkerIcon(final Bitmap pDragMarkerIcon)
    {
        mDragMarkerIcon = pDragMarkerIcon;
        return this;
    }

    public AALResizableCircleOptions positionMarkerIcon(final Bitmap pPositionMarkerIcon)
    {
        mPositionMarkerIcon = pPositionMarkerIcon;
        return this;
    }

    public AALResizableCircleOptions dragMarkerTappedIcon(final Bitmap pDragMarkerTappedIcon)
    {
        mDragMarkerTappedIcon = pDragMarkerTappedIcon;
        return this;
    }

    public AALResizableCircleOptions title(final String pTitle)
    {
        mTitle = pTitle;
        return this;
    }

    public AALLocation getCenter()
    {
        return mCenter;
    }

    public int getFillColor()
    {
        return mFillColor;
    }

    public int getStrokeColor()
    {
        return mStrokeColor;
    }

    public int getMinimumRadius()
    {
        return mMinRadiusInMeters;
    }

    public int getMaximumRadius()
    {
        return mMaxRadiusInMeters;
    }

    public int getRadius()
    {
        // Returns -1 when no positive radius has been accepted.
        return mActualRadiusInMeters;
    }

    public Bitmap getPositionMarkerIcon()
    {
        return mPositionMarkerIcon;
    }

    public Bitmap getDragMarkerIcon()
    {
        return mDragMarkerIcon;
    }

    public Bitmap getDragMarkerTappedIcon()
    {
        return mDragMarkerTappedIcon;
    }

    public String getTitle()
    {
        return mTitle;
    }
}
