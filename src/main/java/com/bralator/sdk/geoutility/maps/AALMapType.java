package com.bralator.sdk.geoutility.maps;

/**
 * Types of map display styles.
 * 
 */
public enum AALMapType
{

   /**
    * Basic roads and features.
    */
   NORMAL,

   /**
    * Earth imagery.
    */
   SATELLITE,

   /**
    * Mixes normal and satellite views.
    */
   HYBRID,

   /**
    * Terrain showing shaded relief.
    */
   TERRAIN,

   /**
    * No tiles.
    */
   NONE,

   /**
    * Map style for nightmode.
    */
   NIGHT

}
