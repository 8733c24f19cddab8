/* Stand-in for ExoPlayer 2 (r2.5.x), which no registry serves: a plain media engine with the members that the project calls. Own code. */
package com.google.android.exoplayer2.upstream;

/**
 * Memory in segments of a fixed size. The stand-in player streams its media through small buffers
 * of its own and takes no memory from here.
 */
public final class DefaultAllocator implements Allocator {

    public DefaultAllocator(boolean trimOnReset, int segmentSize) {
    }

    public DefaultAllocator(boolean trimOnReset, int segmentSize, int initialSegmentCount) {
    }

    /**
     * Ignored; ExoPlayer trims free segments when the target drops.
     */
    public void setTargetBufferSize(int targetBufferSize) {
    }
}
