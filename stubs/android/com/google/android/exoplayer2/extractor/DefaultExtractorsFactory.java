// Stand-in for ExoPlayer 2.1 (not served here): the default container extractors.
package com.google.android.exoplayer2.extractor;

public final class DefaultExtractorsFactory implements ExtractorsFactory {
}
