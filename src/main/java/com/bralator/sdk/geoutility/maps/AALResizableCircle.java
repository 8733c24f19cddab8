package com.bralator.sdk.geoutility.maps;

import android.graphics.Bitmap;

import com.bralator.sdk.geoutility.maps.listener.AALOnCircleChangedListener;

/**
 * A circle on the map whose size the user can change. It is configured through
 * AALResizableCircleOptions, and its drag marker icons, colours and title can still be changed
 * after creation. Size changes are reported to the listener set through
 * setOnCircleChangedListener.
 */
public interface AALResizableCircle
{
   /**
    * Hides the info window, if it is currently visible.
    */
   void hideInfoWindow();

   /**
    * Removes the circle from the map.
    */
   void remove();

   /**
    * Sets the drag maker icon.
    *
    * @param pDragMarkerIcon the drag marker icon
    * @see AALResizableCircleOptions#dragMarkerIcon(Bitmap)
    */
   void setDragMarkerIcon(final Bitmap pDragMarkerIcon);

   /**
    * Sets the drag maker tapped icon.
    *
    * @param pDragMarkerTappedIcon the drag marker tapped icon
    * @see AALResizableCircleOptions#dragMarkerTappedIcon(Bitmap)
    */
   void setDragMarkerTappedIcon(final Bitmap pDragMarkerTappedIcon);

    /**
    * Sets the fill color of the circle.
    *
    * @param pColor the color for filling the circle.
    */
   void setFillColor(final int pColor);

   /**
    * Sets the stroke color of the circle.
    *
    * @param pColor the color for circle's stroke.
    */
   void setStrokeColor(final int pColor);

   /**
    * Sets a title for the info window to be displayed for this circle marker.
    *
    * @param pTitle title for the info window
    */
   void setTitle(final String pTitle);

   /**
    * Sets the listener that will be called when circle's size
    * will be changed by user input.
    *
    * @param pListener the listener
    */
   void setOnCircleChangedListener(final AALOnCircleChangedListener pListener);

   /**
    * Shows the info window for this circle marker.
    */
   void showInfoWindow();
}
