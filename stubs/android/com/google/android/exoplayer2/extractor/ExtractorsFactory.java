// Stand-in for ExoPlayer 2.1 (not served here): makes the container extractors.
package com.google.android.exoplayer2.extractor;

public interface ExtractorsFactory {
}
