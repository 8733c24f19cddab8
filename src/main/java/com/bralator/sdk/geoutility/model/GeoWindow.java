package com.bralator.sdk.geoutility.model;

import android.graphics.Rect;

import com.bralator.sdk.geoutility.AALLocation;
import com.bralator.sdk.geoutility.util.GeoUtil;
import com.bralator.sdk.utility.logger.L;

/**
 * geo window.
 */
@Deprecated
public class GeoWindow {
    // in e6 form
    private Rect mWindow = new Rect();

    /**
     * construct a geo window with top left's latlng and bottom right's latlng.
     * 
     * @param topLeft
     * @param bottomRight
     */
    public GeoWindow(AALLocation topLeft, AALLocation bottomRight) {
        // Latitudes are put in order so that top >= bottom afterwards; getLatSpan, getCenter and
        // contains rely on this.
        int latTopLeft = topLeft.getLatitudeE6();
        int latBottomRight = bottomRight.getLatitudeE6();
        // Assure no inconsistencies between the lat of topLeft and bottomright
        if (latTopLeft < latBottomRight) {
            L.w("The latitude of topLeft (" + latTopLeft + ") should be greater or equals "
                    + "latitude of bottomRight (" + latBottomRight + "). We switch the two "
                    + "latitude values");
            mWindow.top = latBottomRight;
            mWindow.bottom = latTopLeft;
        } else {
            mWindow.top = latTopLeft;
            mWindow.bottom = latBottomRight;
        }
        // Longitudes are kept as given, so left > right marks a window that crosses the 180°
        // meridian, which contains() handles.
        mWindow.left = topLeft.getLongitudeE6();
        mWindow.right = bottomRight.getLongitudeE6();
    }

    /**
     * get the center of this geo window.
     * 
     * @return
     */
    public AALLocation getCenter() {
        // Rect.centerY is (top + bottom) >> 1, so 48,200,000 and 48,100,000 give 48,150,000.
        return new AALLocation(mWindow.centerY(), GeoUtil.getLngCenter(mWindow.left, mWindow.right));
    }

    /**
     * get the top left location which forms this geo window.
     * 
     * @return
     */
    public AALLocation getTopLeft() {
        return new AALLocation(getTopLat(), getLeftLng());
    }

    /**
     * get the top right location which forms this geo window.
     * 
     * @return
     */
    public AALLocation getTopRight() {
        return new AALLocation(getTopLat(), getRightLng());
    }

    /**
     * get the bottom right location which forms this geo window.
     * 
     * @return
     */
    public AALLocation getBottomRight() {
        return new AALLocation(getBottomLat(), getRightLng());
    }

    /**
     * get the bottom left location which forms this geo window.
     * 
     * @return
     */
    public AALLocation getBottomLeft() {
        return new AALLocation(getBottomLat(), getLeftLng());
    }

    /**
     * get the bounding circle radius in meter.
     * 
     * @return
     */
    public float getBoundingCircleRadiusInMeters() {
        L.v("radius 1: %f",
                GeoUtil.getDistanceBetween(new AALLocation(mWindow.top, mWindow.left), getCenter()));

        L.v("radius 1: %f",
                GeoUtil.getDistanceBetween(getCenter(), new AALLocation(mWindow.top, mWindow.left)));

        // The radius is the distance from the top-left corner to the centre.
        return GeoUtil.getDistanceBetween(new AALLocation(mWindow.top, mWindow.left), getCenter());
    }

    /**
     * get the bottom latitude.
     * 
     * @return
     */
    public int getBottomLat() {
        return mWindow.bottom;
    }

    /**
     * get the top latitude.
     * 
     * @return
     */
    public int getTopLat() {
        return mWindow.top;
    }

    /**
     * get the left longitude.
     * 
     * @return
     */
    public int getLeftLng() {
        return mWindow.left;
    }

    /**
     * get the right longitude.
     * 
     * @return
     */
    public int getRightLng() {
        return mWindow.right;
    }

    /**
     * get the window's width in meter.
     * 
     * @return
     */
    public float getWidth() {
        // Width is measured along the top edge, and height along the left edge.
        return GeoUtil
                .getDistanceBetween(getTopLeft(), new AALLocation(mWindow.top, mWindow.right));
    }

    /**
     * get the window's height in meter.
     * 
     * @return
     */
    public float getHeight() {
        return GeoUtil.getDistanceBetween(getTopLeft(),
                new AALLocation(mWindow.bottom, mWindow.left));
    }

    /**
     * get the latitude span. it is equals top lat [ minus ] bottom lat
     * 
     * @return
     */
    public int getLatSpan() {
        // Never negative because the constructor orders the latitudes; 48,200,000 - 48,100,000 =
        // 100,000, which is 0.1°.
        return mWindow.top - mWindow.bottom;
    }

    /**
     * get the longitude span between left lng and right lng.
     * 
     * @return
     */
    public int getLngSpan() {
        return GeoUtil.getLngDistance(mWindow.left, mWindow.right);
    }

    @Override
    public String toString() {
        // Values are stored in E6 form, so dividing by 1e6 prints degrees.
        return "GeoWindow: (" + mWindow.left / 1e6 + ", " + mWindow.right / 1e6 + ", "
                + mWindow.top / 1e6 + ", " + mWindow.bottom / 1e6 + ") (left, right, top, bottom) ";
    }

    /** is the left longitude greater than the right longitude(east line). */
    public boolean isLeftGreaterRight() {
        return mWindow.left > mWindow.right;
    }

    /**
     * check is the location in this geo window.
     * 
     * @param loc
     * @return
     */
    public boolean contains(AALLocation loc) {
        // All four bounds are inclusive.
        boolean fitLat = false;
        boolean fitLng = false;
        // Check latitude
        fitLat = loc.getLatitudeE6() <= mWindow.top && loc.getLatitudeE6() >= mWindow.bottom;
        // Check longitude with East sign issue
        if (mWindow.left > mWindow.right) {
            // In a wrapped window, a longitude is outside only if it lies strictly between right
            // and left. With left 170,000,000 and right -170,000,000, both 175,000,000 and
            // -175,000,000 fit but 0 does not.
            fitLng = !(loc.getLongitudeE6() < mWindow.left && loc.getLongitudeE6() > mWindow.right);
        } else {
            fitLng = loc.getLongitudeE6() >= mWindow.left && loc.getLongitudeE6() <= mWindow.right;
        }
        return fitLat && fitLng;
    }
}
