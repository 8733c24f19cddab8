/* Stand-in for ExoPlayer 2 (r2.5.x), which no registry serves: a plain media engine with the members that the project calls. Own code. */
package com.google.android.exoplayer2.mediacodec;

import android.annotation.TargetApi;
import android.media.MediaCodecList;

/** Picks the decoder for a MIME type. */
public interface MediaCodecSelector {

    /** The first decoder of the platform's codec list that takes the MIME type. */
    MediaCodecSelector DEFAULT = new MediaCodecSelector() {
        // requiresSecureDecoder is ignored and no decoder is passed over; ExoPlayer's default goes
        // through MediaCodecUtil, which also picks secure decoders.
        @TargetApi(21)
        @Override
        public MediaCodecInfo getDecoderInfo(String mimeType, boolean requiresSecureDecoder)
                throws MediaCodecUtil.DecoderQueryException {
            try {
                for (android.media.MediaCodecInfo info : new MediaCodecList(MediaCodecList.REGULAR_CODECS).getCodecInfos()) {
                    if (info.isEncoder()) {
                        continue;
                    }
                    for (String type : info.getSupportedTypes()) {
                        if (type.equalsIgnoreCase(mimeType)) {
                            return new MediaCodecInfo(info.getName(), info.getCapabilitiesForType(type));
                        }
                    }
                }
            } catch (RuntimeException e) {
                throw new MediaCodecUtil.DecoderQueryException(e);
            }
            return null;
        }
    };

    /** @return the decoder, null if there is none */
    MediaCodecInfo getDecoderInfo(String mimeType, boolean requiresSecureDecoder)
            throws MediaCodecUtil.DecoderQueryException;
}
