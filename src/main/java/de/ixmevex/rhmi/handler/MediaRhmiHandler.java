/*
 * Handler base for media sources, adding event name constants and a required cover-art lookup by
 * track id and image size.
 */
package de.ixmevex.rhmi.handler;

import de.ixmevex.rhmi.client.response.RHMIResponse;

public abstract class MediaRhmiHandler extends RhmiHandler {

    public static final String EVENT_LAST_MODE_FAILED = "event.lastModeFailed";
    public static final String EVENT_PLAY_ALLOWED = "event.playAllowed";

    public abstract RHMIResponse getCoverArtResponseForTrackIdentifier(String trackId, int imageWidth, int imageHeight);
}
