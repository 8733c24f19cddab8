/* Stand-in for ExoPlayer 2 (r2.5.x), which no registry serves: a plain media engine with the members that the project calls. Own code. */
package com.google.android.exoplayer2.upstream;

import android.net.Uri;

/** Which bytes of which resource a {@link DataSource} opens. */
public final class DataSpec {

    public final Uri uri;
    /** Offset of the first byte to read. */
    public final long position;

    public DataSpec(Uri uri, long position) {
        this.uri = uri;
        this.position = position;
    }
}
