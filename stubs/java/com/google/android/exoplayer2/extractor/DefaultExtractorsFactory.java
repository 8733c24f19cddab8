/* Stand-in for ExoPlayer 2 (r2.5.x), which no registry serves: a plain media engine with the members that the project calls. Own code. */
package com.google.android.exoplayer2.extractor;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.util.MimeTypes;

/**
 * Recognises MP3 (with or without an ID3 tag), ADTS AAC and WAVE streams, and reads the sample
 * rate and channel count from the first frame header or the WAVE fmt chunk.
 */
public final class DefaultExtractorsFactory implements ExtractorsFactory {

    private static final int[] MPEG_SAMPLE_RATES = {44100, 48000, 32000};
    private static final int[] ADTS_SAMPLE_RATES = {96000, 88200, 64000, 48000, 44100, 32000, 24000, 22050, 16000,
            12000, 11025, 8000, 7350};

    /**
     * ExoPlayer's factory has no such method: it creates extractors (MP4, Ogg, FLAC, TS and more)
     * that parse whole streams. This stub only reads a header from the first bytes and knows three
     * formats.
     */
    @Override
    public Format sniffFormat(byte[] head, int length) {
        int start = 0;
        if (length >= 10 && head[0] == 'I' && head[1] == 'D' && head[2] == '3') {
            // the tag's size is synchsafe; a footer flag adds 10 bytes
            start = 10 + ((head[5] & 0x10) != 0 ? 10 : 0) + ((head[6] & 0x7F) << 21 | (head[7] & 0x7F) << 14
                    | (head[8] & 0x7F) << 7 | head[9] & 0x7F);
        }
        if (length >= 12 && new String(head, 0, 4).equals("RIFF") && new String(head, 8, 4).equals("WAVE")) {
            return wave(head, length);
        }
        if (length >= start + 4 && (head[start] & 0xFF) == 0xFF && (head[start + 1] & 0xE0) == 0xE0) {
            // frame sync: layer bits 00 mark ADTS, any other an MPEG audio frame
            return (head[start + 1] & 0x06) == 0 ? adts(head, start) : mpegAudio(head, start);
        }
        return format(start > 0 ? MimeTypes.AUDIO_MPEG : null, Format.NO_VALUE, Format.NO_VALUE);
    }

    /** An ADTS header: sampling frequency index and channel configuration (0: stated in-stream). */
    private static Format adts(byte[] head, int start) {
        int rateIndex = (head[start + 2] >> 2) & 0x0F;
        int channels = (head[start + 2] & 0x01) << 2 | (head[start + 3] >> 6) & 0x03;
        return format(MimeTypes.AUDIO_AAC, rateIndex < ADTS_SAMPLE_RATES.length ? ADTS_SAMPLE_RATES[rateIndex]
                : Format.NO_VALUE, channels == 0 ? Format.NO_VALUE : channels);
    }

    /** An MPEG audio frame header: version (MPEG-1, 2 or 2.5), sample rate index, channel mode (3: mono). */
    private static Format mpegAudio(byte[] head, int start) {
        int version = (head[start + 1] >> 3) & 0x03;
        int rateIndex = (head[start + 2] >> 2) & 0x03;
        int sampleRate = version == 1 || rateIndex == 3 ? Format.NO_VALUE
                : MPEG_SAMPLE_RATES[rateIndex] >> (version == 3 ? 0 : version == 2 ? 1 : 2);
        return format(MimeTypes.AUDIO_MPEG, sampleRate, ((head[start + 3] >> 6) & 0x03) == 3 ? 1 : 2);
    }

    /** The fmt chunk of a WAVE file: channels and sample rate, little-endian. */
    private static Format wave(byte[] head, int length) {
        int chunk = 12;
        while (chunk + 16 <= length) {
            if (new String(head, chunk, 4).equals("fmt ")) {
                return format(MimeTypes.AUDIO_RAW, littleEndian(head, chunk + 12, 4), littleEndian(head, chunk + 10, 2));
            }
            int size = littleEndian(head, chunk + 4, 4);
            if (size < 0 || size > length) {
                break;
            }
            // chunks are padded to an even size
            chunk += 8 + size + (size & 1);
        }
        return format(MimeTypes.AUDIO_RAW, Format.NO_VALUE, Format.NO_VALUE);
    }

    private static int littleEndian(byte[] bytes, int offset, int count) {
        int value = 0;
        for (int i = count - 1; i >= 0; i--) {
            value = value << 8 | bytes[offset + i] & 0xFF;
        }
        return value;
    }

    private static Format format(String mimeType, int sampleRate, int channelCount) {
        return new Format(mimeType, Format.NO_VALUE, channelCount, sampleRate);
    }
}
