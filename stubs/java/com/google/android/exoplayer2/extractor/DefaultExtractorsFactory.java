/* Stand-in for ExoPlayer 2 (r2.5.x), which no registry serves: a plain media engine with the members that the project calls. Own code. */
package com.google.android.exoplayer2.extractor;

import com.google.android.exoplayer2.util.MimeTypes;

/** Recognises MP3 (with or without an ID3 tag), ADTS AAC and WAVE streams. */
public final class DefaultExtractorsFactory implements ExtractorsFactory {

    @Override
    public String sniffMimeType(byte[] head, int length) {
        if (length >= 3 && head[0] == 'I' && head[1] == 'D' && head[2] == '3') {
            return MimeTypes.AUDIO_MPEG;
        }
        if (length >= 12 && new String(head, 0, 4).equals("RIFF") && new String(head, 8, 4).equals("WAVE")) {
            return MimeTypes.AUDIO_RAW;
        }
        if (length >= 2 && (head[0] & 0xFF) == 0xFF && (head[1] & 0xE0) == 0xE0) {
            // frame sync: layer bits 00 mark ADTS, any other an MPEG audio frame
            return (head[1] & 0x06) == 0 ? MimeTypes.AUDIO_AAC : MimeTypes.AUDIO_MPEG;
        }
        return null;
    }
}
