/* Stand-in for ExoPlayer 2 (r2.5.x), which no registry serves: a plain media engine with the members that the project calls. Own code. */
package com.google.android.exoplayer2.upstream;

import android.net.Uri;

import java.io.IOException;

/** Reads the bytes of a resource. */
public interface DataSource {

    /** Makes data sources. */
    interface Factory {

        DataSource createDataSource();
    }

    /**
     * @return the number of bytes that can be read, -1 if unknown
     */
    long open(DataSpec dataSpec) throws IOException;

    /**
     * @return the number of bytes read, -1 at the end of the data
     */
    int read(byte[] buffer, int offset, int readLength) throws IOException;

    Uri getUri();

    void close() throws IOException;
}
