/*
 * Operations on a marker already placed on a map, independent of the map implementation.
 * AALMapUtil.addMarker returns one from AALMap.addMarker. Callers read and change its display
 * state, info window, location and icon through it, and remove() takes it off the map.
 */
package com.bralator.sdk.geoutility.maps;

import android.graphics.Bitmap;

import com.bralator.sdk.geoutility.AALLocation;

public interface AALMarker
{
   String getSnippet();

   void setSnippet(final String pSnippet);
   
   String getTitle();
   
   void setTitle(final String pTitle);
   
   float getAlpha();
   
   void setAlpha(final float pAlpha);
   
   float getRotation();
   
   void setRotation(final float pRotation);
   
   boolean isDraggable();
   
   void setDraggable(final boolean pDraggable);
   
   boolean isFlat();
   
   void setFlat(final boolean pFlat);
   
   boolean isInfoWindowShown();
   
   boolean isVisible();
   
   void setVisible(final boolean pVisible);
   
   String getId();
   
   AALLocation getLocation();
   
   void setLocation(final AALLocation pLocation);
   
   void hideInfoWindow();
   
   void showInfoWindow();
   
   void remove();
   
   String getPoiType();
   
   void setPoiType(final String pPoiType);
   
   /**
    * The anchor is given as a U and V pair, matching the pair that MapMarkerOptions.setAnchor
    * stores.
    */
   void setAnchorUV(final float pU, final float pV);
   
   void setIcon(final Bitmap pBitmap);
}
