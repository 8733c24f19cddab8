package com.bralator.sdk.geoutility.maps;

import com.bralator.sdk.geoutility.AALLocation;

import java.util.List;

/**
 * Polyline Interface to override original implementation
 */
public interface AALPolyline
{

   /**
    * Removes the polyline so that it is no longer present on the map.
    */
   public void remove();
   
   /**
    * Sets the color of this polyline.
    *
    * @param pColor The color of the polyline.
    */
   public void setColor(final int pColor);
   
   /**
    * Sets the points of this polyline.
    * 
    * @param pPoints The points representing the polyline.
    */
   public void setPoints(final List<AALLocation> pPoints);
   
   /**
    * Sets the visibility of the polyline.
    *
    * @param pVisible The desired visibility value.
    */
   public void setVisible(final boolean pVisible);
   
   /**
    * Sets the style of the polyline.
    * 
    * @param pStyle The desired style
    */
   public void setStyle(@PolylineStyle
   final int pStyle);
}
