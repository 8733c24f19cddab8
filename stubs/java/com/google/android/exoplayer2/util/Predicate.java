/* Stand-in for ExoPlayer 2 (r2.5.x), which no registry serves: a plain media engine with the members that the project calls. Own code. */
package com.google.android.exoplayer2.util;

/** A yes-or-no test of a value. */
public interface Predicate<T> {

    boolean evaluate(T input);
}
