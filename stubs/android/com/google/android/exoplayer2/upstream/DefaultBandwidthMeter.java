// Stand-in for ExoPlayer 2.1 (not served here): estimates bandwidth from transfers (none happen in the stand-in, so there is no estimate).
package com.google.android.exoplayer2.upstream;

public final class DefaultBandwidthMeter implements TransferListener<Object> {
    public static final long NO_ESTIMATE = -1;

    public long getBitrateEstimate() {
        return NO_ESTIMATE;
    }
}
