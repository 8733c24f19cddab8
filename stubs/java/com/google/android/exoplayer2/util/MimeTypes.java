/* Stand-in for ExoPlayer 2 (r2.5.x), which no registry serves: a plain media engine with the members that the project calls. Own code. */
package com.google.android.exoplayer2.util;

/** MIME type helpers. */
public final class MimeTypes {

    public static final String AUDIO_MPEG = "audio/mpeg";
    public static final String AUDIO_AAC = "audio/mp4a-latm";
    public static final String AUDIO_RAW = "audio/raw";

    private MimeTypes() {
    }

    public static boolean isAudio(String mimeType) {
        return mimeType != null && mimeType.startsWith("audio/");
    }
}
