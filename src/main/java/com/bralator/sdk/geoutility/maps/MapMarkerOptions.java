/*
 * Fluent options for a map marker, read by the map implementation when AALMap.addMarker builds the
 * marker. Each setter stores its value and returns the same instance for chaining. Defaults give a
 * visible, non-draggable, non-flat marker with no info window shown, anchor 0.5 by 1.0, and no
 * camera focus. Rating and focus animation time are boxed, so null means "not given".
 */
package com.bralator.sdk.geoutility.maps;

import android.graphics.Bitmap;

import com.bralator.sdk.geoutility.AALLocation;
import com.bralator.sdk.utility.util.ExceptionUtil;

public class MapMarkerOptions
{
   private boolean mVisible = true;
   private boolean mDraggable = false;
   /**
    * Default anchor pair; setAnchor always replaces both values together.
    */
   private float mAnchorU = 0.5f;
   private float mAnchorV = 1.0f;
   private Bitmap mIcon;
   private String mTitle;
   private String mSubtitle;
   private AALLocation mPosition;
   private String mPoiType;
   private Double mRating;
   /**
    * FALSE leaves the camera alone, FOCUS and FOCUS_ANIMATED ask for the map to move to the
    * marker.
    */
   private FocusOnMarker mFocusOnMarker = FocusOnMarker.FALSE;
   private Integer mFocusOnMarkerAnimationTime;
   private boolean mShowInfoWindow = false;
   private boolean mFlat = false;

   public enum FocusOnMarker
   {
      FALSE, FOCUS, FOCUS_ANIMATED;
   }

   public boolean isVisible()
   {
      return mVisible;
   }

   public MapMarkerOptions setVisible(boolean pVisible)
   {
      this.mVisible = pVisible;
      return this;
   }

   public boolean isDraggable()
   {
      return mDraggable;
   }

   public MapMarkerOptions setDraggable(boolean pDraggable)
   {
      this.mDraggable = pDraggable;
      return this;
   }

   public float getAnchorU()
   {
      return mAnchorU;
   }

   public float getAnchorV()
   {
      return mAnchorV;
   }

   public MapMarkerOptions setAnchor(float pAnchorU, float pAnchorV)
   {
      this.mAnchorU = pAnchorU;
      this.mAnchorV = pAnchorV;
      return this;
   }

   public Bitmap getIcon()
   {
      return mIcon;
   }

   public MapMarkerOptions setIcon(Bitmap pIcon)
   {
      this.mIcon = pIcon;
      return this;
   }

   public String getTitle()
   {
      return mTitle;
   }

   public MapMarkerOptions setTitle(String pTitle)
   {
      this.mTitle = pTitle;
      return this;
   }

   public String getSubtitle()
   {
      return mSubtitle;
   }

   /**
    * Despite the parameter name, the value is stored as the subtitle and returned by getSubtitle.
    */
   public MapMarkerOptions setSubtitle(String pSnippet)
   {
      this.mSubtitle = pSnippet;
      return this;
   }

   public AALLocation getPosition()
   {
      return mPosition;
   }

   public MapMarkerOptions setPosition(AALLocation pPosition)
   {
      this.mPosition = pPosition;
      return this;
   }

   public String getPoiType()
   {
      return mPoiType;
   }

   public MapMarkerOptions setPoiType(String pPoiType)
   {
      this.mPoiType = pPoiType;
      return this;
   }

   public Double getRating()
   {
      return mRating;
   }

   public MapMarkerOptions setRating(Double pRating)
   {
      this.mRating = pRating;
      return this;
   }

   public FocusOnMarker getFocusOnMarker()
   {
      return mFocusOnMarker;
   }

   public MapMarkerOptions setFocusOnMarker(FocusOnMarker pFocusOnMarker)
   {
      this.mFocusOnMarker = pFocusOnMarker;
      return this;
   }

   public Integer getFocusOnMarkerAnimationTime()
   {
      return mFocusOnMarkerAnimationTime;
   }

   public MapMarkerOptions setFocusOnMarkerAnimationTime(Integer pFocusOnMarkerAnimationTime)
   {
      // The Integer is unboxed before the check, so null fails with a NullPointerException. The
      // field is assigned only after the check returns, so a rejected value leaves the previous
      // time in place.
      ExceptionUtil.throwExceptionIfNegative(pFocusOnMarkerAnimationTime.intValue(), "pFocusOnMarkerAnimationTime");
      this.mFocusOnMarkerAnimationTime = pFocusOnMarkerAnimationTime;
      return this;
   }

   public boolean isShowInfoWindow()
   {
      return mShowInfoWindow;
   }

   public MapMarkerOptions setShowInfoWindow(boolean pShowInfoWindow)
   {
      this.mShowInfoWindow = pShowInfoWindow;
      return this;
   }

   public boolean isFlat()
   {
      return mFlat;
   }

   public MapMarkerOptions setFlat(boolean pFlat)
   {
      this.mFlat = pFlat;
      return this;
   }
}
