/*
 * Converts interleaved PCM byte arrays using blocks of one sample per channel (bytes per sample ×
 * channels), which the extract and write helpers address by block index. One method drops one
 * block in every twelve, one writes each block twice, and one stretches then averages to convert
 * by an integer ratio. The averaging path handles only 2-byte little-endian samples. All methods
 * are static and keep no state.
 */
package de.ixmevex.rhmi.client.audio;

import java.math.BigInteger;

/**
 * PCMResampler provides simple PCM resampling methods.
 */
class PCMResampler {

    /**
     * Example: 4800 bytes of 16-bit stereo is 1200 four-byte blocks, giving an output of
     * ceil(4800/12*11/4)*4 = 4400 bytes. Blocks 0, 12, 24, … (100 of them) are skipped, and the
     * other 1100 are written.
     */
    public static byte[] naiveDownsample48100to44100(byte[] pData, int pBitsPerSample, int pNumChannels) {
        int mSampleSize = pBitsPerSample / 8;
        int mBlockSize = mSampleSize * pNumChannels;

        int mInputBytes = pData.length;

        // keep 11 of every 12 blocks, rounded up to a multiple of 4 bytes
        int mOutputBytes = (int) Math.ceil(pData.length / 12.0f * 11.0f / 4.0f) * 4;

        int mInputBlocks = mInputBytes / mBlockSize;
        byte[] mOutputSamples = new byte[mOutputBytes];
        int mOutputPos = 0;

        for (int i = 0; i < mInputBlocks; i++) {
            // discard every 12th block
            if (i % 12 == 0) continue;
            byte[] mAudioData = extractBlockFromBuffer(pData, i, mSampleSize, pNumChannels);
            writeBlockToBuffer(mOutputSamples, mOutputPos, mSampleSize, pNumChannels, mAudioData);
            // Counts blocks, not bytes; writeBlockToBuffer multiplies it by the block size.
            mOutputPos++;

        }
        return mOutputSamples;
    }

    /**
     * Block i goes to output blocks 2i and 2i+1; for example, mono 16-bit [a0 a1 b0 b1] becomes
     * [a0 a1 a0 a1 b0 b1 b0 b1].
     */
    public static byte[] naiveMonoToStereo(byte[] pData, int pBitsPerSample, int pNumChannels) {
        int mSampleSize = pBitsPerSample / 8;
        int mBlockSize = mSampleSize * pNumChannels;
        int mInputBytes = pData.length;
        int mOutputBytes = pData.length * 2;
        int mInputBlocks = mInputBytes / mBlockSize;
        byte[] mOutputSamples = new byte[mOutputBytes];
        int mOutputPos = 0;

        for (int i = 0; i < mInputBlocks; i++) {
            byte[] mAudioData = extractBlockFromBuffer(pData, i, mSampleSize, pNumChannels);
            // write same audio on other channel
            writeBlockToBuffer(mOutputSamples, mOutputPos, mSampleSize, pNumChannels, mAudioData);
            writeBlockToBuffer(mOutputSamples, mOutputPos + 1, mSampleSize, pNumChannels, mAudioData);
            mOutputPos += 2;

        }
        return mOutputSamples;
    }

    /**
     * Example: 400 bytes of 16-bit stereo (100 blocks) with ratio 3 in, 4 out is stretched to 1200
     * bytes (300 blocks). The output is 300 bytes (75 blocks), each block the average of 4
     * stretched blocks.
     */
    public static byte[] slightlyLessNaiveDownsample(byte[] pData, int pFirstInFirstOutSamples,
                                                     int pSecondInFirstOutSamples,
                                                     int pBitsPerSample, int pNumChannels) {
        int mSampleSize = pBitsPerSample / 8;
        int mInputBytes = pData.length * pFirstInFirstOutSamples;
        int mOutputBytes = mInputBytes / pSecondInFirstOutSamples;

        // Bytes after the last whole block are ignored.
        int mInputBlocks = pData.length / (mSampleSize * pNumChannels);
        int mOutputBlocks = mOutputBytes / (mSampleSize * pNumChannels);

        byte[] mInputStretched = new byte[mInputBytes];
        byte[] mOutputSamples = new byte[mOutputBytes];

        // repeat every input block pFirstInFirstOutSamples times
        for (int i = 0; i < mInputBlocks; i++) {
            byte[] mAudioData = extractBlockFromBuffer(pData, i, mSampleSize, pNumChannels);

            for (int j = 0; j < pFirstInFirstOutSamples; j++) {
                writeBlockToBuffer(mInputStretched, i * pFirstInFirstOutSamples + j, mSampleSize, pNumChannels, mAudioData);
            }
        }

        // average the stretched blocks into the output
        for (int i = 0; i < mOutputBlocks; i++) {
            byte[] mAudioData = getSampleAvg(mInputStretched, pSecondInFirstOutSamples, i * pSecondInFirstOutSamples, mSampleSize, pNumChannels);
            writeBlockToBuffer(mOutputSamples, i, mSampleSize, pNumChannels, mAudioData);
        }

        return mOutputSamples;
    }

    /**
     * Averages, per channel, pSamplesToCount consecutive blocks starting at block index
     * pSamplePos; the long sums cannot overflow for realistic counts of short values.
     */
    private static byte[] getSampleAvg(byte[] pData, int pSamplesToCount, int pSamplePos, int pSampleSize, int pNumChannels) {
        // only PCM 16bit is supported
        if (pSampleSize != 2) {
            throw new AssertionError();
        }

        // running sums per channel
        long[] mSampleAvg = new long[pNumChannels];

        for (int i = pSamplePos; i < pSamplePos + pSamplesToCount; i++) {
            byte[] mSample = extractBlockFromBuffer(pData, i, pSampleSize, pNumChannels);
            for (int j = 0; j < pNumChannels; j++) {
                byte firstByte = mSample[j * pSampleSize];
                byte secondByte = mSample[j * pSampleSize + 1];

                mSampleAvg[j] += getShortFromBytes(firstByte, secondByte);
            }
        }

        return getAverageBlockFromRunningAverage(mSampleAvg, pSamplesToCount, pSampleSize);
    }

    /**
     * Masking stops sign extension. For example, bytes 0x34 and 0x12 give 0x1234, and 0xFF and
     * 0xFF give -1.
     */
    private static short getShortFromBytes(byte pFirstByte, byte pSecondByte) {
        // little endian; mask to get the unsigned byte values
        return (short) ((pSecondByte & 0xFF)<<8 | (pFirstByte & 0xFF));
    }

    private static byte[] getBytesFromShort(short pNumber) {
        return new byte[] { (byte) (pNumber & 0xFF), (byte) ((pNumber >> 8) & 0xFF)};
    }

    private static byte[] getAverageBlockFromRunningAverage(long[] pAvg, int pSamplesToCount, int pSampleSize) {
        byte[] mOutputSample = new byte[pAvg.length * pSampleSize];
        for (int i = 0; i < pAvg.length; i++) {
            // Integer division truncates toward zero, so a sum of -7 over 2 blocks becomes -3.
            short value = (short) (pAvg[i] / pSamplesToCount);
            byte[] mMonoOutputSample = getBytesFromShort(value);

            mOutputSample[i * pSampleSize] = mMonoOutputSample[0];
            mOutputSample[i * pSampleSize + 1] = mMonoOutputSample[1];
        }
        return mOutputSample;
    }

    /**
     * pPosition is a block index; block 3 of 16-bit stereo starts at byte 12.
     */
    private static byte[] extractBlockFromBuffer(byte[] pBuffer, int pPosition, int pSampleSize, int pNumChannels) {
        int mBlockSize = pSampleSize * pNumChannels;
        byte[] mExtracted = new byte[mBlockSize];
        for (int i = 0; i < mBlockSize; i++) {
            mExtracted[i] = pBuffer[pPosition * mBlockSize + i];
        }
        return mExtracted;
    }

    private static void writeBlockToBuffer(byte[] pBuffer, int pPosition, int pSampleSize, int pNumChannels, byte[] pData) {
        int mBlockSize = pSampleSize * pNumChannels;
        for (int i = 0; i < mBlockSize; i++) {
            pBuffer[pPosition * mBlockSize + i] = pData[i];
        }
    }

    /**
     * Computed with BigInteger; for example, gcd(48000, 44100) is 300.
     */
    private static int gcd(int pA, int pB) {
        BigInteger b1 = BigInteger.valueOf(pA);
        BigInteger b2 = BigInteger.valueOf(pB);
        BigInteger gcd = b1.gcd(b2);
        return gcd.intValue();
    }
}
