/*
 * Carries the media object that was set, for delivery through EventManager.post to subscribers of
 * this type.
 */
package com.bralator.sdk.utility.event;

import com.bralator.sdk.utility.media.MediaObject;

/**
 * Posted by the MediaObjectManager whenever its media object is set.
 */
public class MediaObjectChangedEvent {

	private final MediaObject mMediaObject;

	public MediaObjectChangedEvent(MediaObject pMediaObject) {
		mMediaObject = pMediaObject;
	}
}
