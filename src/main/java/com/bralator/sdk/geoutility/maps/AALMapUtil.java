/*
 * Static helpers that connect callers to an AALMap. One composes a marker icon by drawing a scaled
 * foreground bitmap centred on a scaled background pin. One builds MapMarkerOptions and passes
 * them to AALMap.addMarker. One derives the bounds of a circle by asking AALSphericalUtilities for
 * four points on its rim. The class keeps no state, so each method works only on its arguments.
 */
package com.bralator.sdk.geoutility.maps;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import com.bralator.sdk.geoutility.AALLocation;

/**
 * This class contains common methods used for marking, routing, map manipulation on the map
 * 
 */
public class AALMapUtil
{
   /**
    * Headings in degrees clockwise from north, as computeOffset expects; 360 points the same way
    * as 0, so the four constants cover east, south, west and north.
    */
   private static final int THREE_HUNDRED_SIXTY_DEGREES = 360;
   private static final int TWO_HUNDRED_SEVENTY_DEGREES = 270;
   private static final int HUNDRED_EIGHTY_DEGREES = 180;
   private static final int NINETY_DEGREES = 90;

   /**
    * Combined Marker Icon
    * 
    * @param pSizeDifference Size difference between both images,
    */
   public static Bitmap combineMarkerIconImages(final Activity pActivity, final Bitmap pBackgroundImage,
      final Bitmap pForegroundImage, int pSizeDifference)
   {
      // The background is scaled to 48 by 54 density-independent pixels; at density 2.0 that is 96
      // by 108 pixels.
      int bmbWidth = (int)(48 * pActivity.getResources().getDisplayMetrics().density);
      int bmpHeight = (int)(54 * pActivity.getResources().getDisplayMetrics().density);

      Bitmap scaledBmp1 = Bitmap.createScaledBitmap(pBackgroundImage, bmbWidth, bmpHeight, true);

      float scaledBmp2Width = bmbWidth - pSizeDifference;
      // Keeps the foreground's aspect ratio. For a 40 by 30 image and target width 80 (96 minus a
      // size difference of 16), 30 / (40 / 80.0) gives a height of 60. Dividing by the float width
      // avoids integer truncation of the ratio.
      float scaledBmp2Height = (pForegroundImage.getHeight() / (pForegroundImage.getWidth() / scaledBmp2Width));
      Bitmap scaledBmp2 =
         Bitmap.createScaledBitmap(pForegroundImage, (int)scaledBmp2Width, (int)scaledBmp2Height, true);

      // The overlay has the background's exact size and pixel config, so the background drawn at
      // the origin with an identity matrix covers it fully before the foreground is painted on
      // top.
      Bitmap bmOverlay = Bitmap.createBitmap(bmbWidth, bmpHeight, scaledBmp1.getConfig());

      Canvas canvas = new Canvas(bmOverlay);

      canvas.drawBitmap(scaledBmp1, new Matrix(), null);

      Paint paint = new Paint();
      paint.setAntiAlias(true);
      paint.setFilterBitmap(true);
      paint.setDither(true);

      int markerBackgroundArrowHeight = (int)(8 * pActivity.getResources().getDisplayMetrics().density);
      // Centres the foreground in the area above the pin's 8 dp arrow. At density 2.0, (108 - 16 -
      // 60) / 2 gives a top margin of 16, and (96 - 80) / 2 gives a left margin of 8.
      int marginTop = ((scaledBmp1.getHeight() - markerBackgroundArrowHeight - scaledBmp2.getHeight()) / 2);
      int marginLeft = (scaledBmp1.getWidth() - scaledBmp2.getWidth()) / 2;

      canvas.drawBitmap(scaledBmp2, marginLeft, marginTop, paint);

      return bmOverlay;
   }

   public static AALMarker addMarker(final AALMap pAALMap, final Bitmap pBitmap, final double pLatitude,
      final double pLongitude, final boolean pDraggable)
   {
      AALLocation newParkPosition = new AALLocation(pLatitude, pLongitude);
      MapMarkerOptions options = new MapMarkerOptions();
      options.setPosition(newParkPosition);
      options.setIcon(pBitmap);
      options.setDraggable(pDraggable);
      // The marker keeps the default anchor of MapMarkerOptions, and the map is asked to move to
      // it with animation.
      options.setFocusOnMarker(MapMarkerOptions.FocusOnMarker.FOCUS_ANIMATED);
      return pAALMap.addMarker(options);
   }

   public static AALLatLngBounds getCircleAreaBounds(AALSphericalUtilities pAALSphericalUtilities,
      AALLocation pCenterPoint, double pRadiusInMeters)
   {
      // Including the rim points in all four directions makes the box span the circle's full
      // east-west and north-south extent around the centre.
      AALLatLngBounds bounds = new AALLatLngBounds();
      bounds.include(getPointOfCircle(pAALSphericalUtilities, pCenterPoint, pRadiusInMeters, NINETY_DEGREES));
      bounds.include(getPointOfCircle(pAALSphericalUtilities, pCenterPoint, pRadiusInMeters, HUNDRED_EIGHTY_DEGREES));
      bounds
         .include(getPointOfCircle(pAALSphericalUtilities, pCenterPoint, pRadiusInMeters, TWO_HUNDRED_SEVENTY_DEGREES));
      bounds
         .include(getPointOfCircle(pAALSphericalUtilities, pCenterPoint, pRadiusInMeters, THREE_HUNDRED_SIXTY_DEGREES));
      return bounds;
   }

   private static AALLocation getPointOfCircle(AALSphericalUtilities pAALSphericalUtilities,
      AALLocation pCentreOfCircle, double pRadius, double pDegrees)
   {
      return pAALSphericalUtilities.computeOffset(pCentreOfCircle, pRadius, pDegrees);
   }
}
