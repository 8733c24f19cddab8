package com.bralator.sdk.geoutility.maps;

import java.net.URL;

/**
 * Traffic tile provider interface used by the traffic tile overlay.
 *
 */
public interface IAALTrafficTileProvider
{
   /**
    * Returns the width of the tiles in pixel
    */
   int getTileWidth();
   
   /**
    * Returns the height of the tiles in pixel
    */
   int getTileHeight();
   
   /**
    * Returns the URL specified by coordinates and zoom level
    * 
    * @param pX - Tiles X Position
    * @param pY - Tiles Y Position
    * @param pZoom - Current Zoom Level of the Map
    */
   URL getTileUrl(final int pX, final int pY, final int pZoom);

   /**
    * Returns the ID of the ressource to use as a logo for the tile provider
    */
   public int getProviderLogoRessourceId();
}
