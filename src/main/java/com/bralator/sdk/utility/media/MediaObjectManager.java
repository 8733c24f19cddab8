package com.bralator.sdk.utility.media;

import com.bralator.sdk.utility.event.EventManager;
import com.bralator.sdk.utility.event.MediaObjectChangedEvent;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Simple Manager for handle central a combine-object. Containing all data of a current media-object:
 * Title, Subtitle, covert coveart, controllable etc. Sending a broadcast to {@link EventManager} with the new {@link MediaObjectChangedEvent} on changes.
 * 
 */
@Singleton
public class MediaObjectManager {

    private MediaObject mMediaObject;
    
    @Inject
    protected MediaObjectManager() {
    }
    
    /**
     * Posts on every call, including null or the same instance again. Changes made to the object
     * after this call post nothing until it is set again.
     */
    public void setMediaObject(MediaObject pMediaObject) {
        mMediaObject = pMediaObject;
        sendMediaChangedEvent();
    }

    private void sendMediaChangedEvent() {
		// The event is built from the stored field, so it carries whatever was last set, null
		// included.
		EventManager.post(new MediaObjectChangedEvent(mMediaObject));
    }

}
