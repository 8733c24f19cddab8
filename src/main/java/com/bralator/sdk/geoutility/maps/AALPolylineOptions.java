/*
 * Fluent options for a polyline: each setter stores one value and returns the same instance for
 * chaining, and the getters hand the values back to whatever builds the line. Unset values keep
 * their defaults: no locations, visible, and zero for colour, width, dash length and style, which
 * equals STYLE_NORMAL.
 */
package com.bralator.sdk.geoutility.maps;

import com.bralator.sdk.geoutility.AALLocation;

import java.util.Collections;
import java.util.List;

/**
 * Options Builder class for Polyline to override the original implementation.
 * 
 */
public class AALPolylineOptions
{
   /**
    * The default list is Collections.emptyList(), which is immutable; callers that want to add
    * points must supply their own list.
    */
   private List<AALLocation> mLocations = Collections.emptyList();
   private int mColor;
   private int mWidth;
   @PolylineStyle
   private int mStyle;
   private int mDashLength;
   private boolean mVisible = true;

   public AALPolylineOptions addAll(final List<AALLocation> pLocations)
   {
      // Replaces rather than appends, and keeps the caller's list reference, so later changes to
      // that list are seen here.
      mLocations = pLocations;
      return this;
   }

   public AALPolylineOptions color(final int pColor)
   {
      this.mColor = pColor;
      return this;
   }

   public AALPolylineOptions width(final int pWidth)
   {
      this.mWidth = pWidth;
      return this;
   }

   public AALPolylineOptions style(@PolylineStyle int pStyle)
   {
      // The annotation marks the intended values, but nothing here rejects other ints.
      this.mStyle = pStyle;
      return this;
   }

   public AALPolylineOptions dashLength(int pDashLength)
   {
      this.mDashLength = pDashLength;
      return this;
   }

   public AALPolylineOptions visible(final boolean pVisible)
   {
      this.mVisible = pVisible;
      return this;
   }

   public List<AALLocation> getLocations()
   {
      return mLocations;
   }

   public int getColor()
   {
      return mColor;
   }

   public int getWidth()
   {
      return mWidth;
   }

   @PolylineStyle
   public int getStyle()
   {
      return mStyle;
   }

   public int getDashLength()
   {
      return mDashLength;
   }

   public boolean isVisible()
   {
      return mVisible;
   }
}
