/*
 * Computes the straight-line pixel distance between two points from their x and y differences.
 */
package com.bralator.sdk.utility.util;

import android.graphics.Point;

/**
 * Utility class for screen calculations.
 */
public final class ScreenUtil {

    private ScreenUtil() {
    }

    public static double computeDistanceBetween(Point pPoint1, Point pPoint2) {
        final int xDelta = pPoint2.x - pPoint1.x;
        final int yDelta = pPoint2.y - pPoint1.y;
        // For example, (0,0) to (3,4) gives sqrt(9 + 16) = 5.0.
        return Math.sqrt((xDelta * xDelta) + (yDelta * yDelta));
    }
}
