// Stand-in for ExoPlayer 2.1 (not served here): a yes/no test.
package com.google.android.exoplayer2.util;

public interface Predicate<T> {
    boolean evaluate(T input);
}
