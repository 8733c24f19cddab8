package com.bralator.sdk.geoutility.maps;

import android.graphics.Bitmap;

/**
 * This interface is called when the snapshot is ready. This removes dependency on API implementations while generating
 * the Map Image.
 * 
 */
public interface AALMapSnapshotCallback
{
   /**
    * Invoked when the snapshot is ready.
    * 
    * @param pSnapshot The {@link Bitmap} instance which is the actual snapshot.
    */
   void onSnapshotReady(final Bitmap pSnapshot);
}
