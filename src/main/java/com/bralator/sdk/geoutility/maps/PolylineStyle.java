/*
 * Int style constants for polylines; 0 is normal, 1 dashed.
 */
package com.bralator.sdk.geoutility.maps;

/**
 * Polyline style
 */
public @interface PolylineStyle
{
   int STYLE_NORMAL = 0;

   int STYLE_DASHED = 1;
}
