// Stand-in for ExoPlayer 2.1 (not served here): told about data transfers of a source (none happen in the stand-in).
package com.google.android.exoplayer2.upstream;

public interface TransferListener<S> {
}
