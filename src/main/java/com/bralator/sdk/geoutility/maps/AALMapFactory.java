package com.bralator.sdk.geoutility.maps;

import android.content.Context;

/**
 * <p>
 * This class is based on Abstract Factory Pattern at it is the factory to obtain a complete or a lite {@link AALMap}
 * </p>
 */
public abstract class AALMapFactory
{
   /**
    * Initialization method which allows implementations to initialize the map api for the given context.
    * 
    * @param pContext The application context which can be used by the implementation API to get required resources and
    *        services.
    */
   public abstract void initMapsApi(final Context pContext);

   /**
    * Create and get the instance of the {@link AALMap}. By default it will be the complete map view.
    */
   public abstract AALMap getMap();

   /**
    * Create and get the instance of the lite {@link AALMap}. By default it will be the lite map view.
    */
   public abstract AALMap getLiteMap();

   /**
    * Create and get the instance of the {@link AALMap}. It can be either a complete or a lite map.
    * 
    * @param pLiteMap : Start as Lite Map or not.
    */
   public abstract AALMap getMap(final boolean pLiteMap);
}
