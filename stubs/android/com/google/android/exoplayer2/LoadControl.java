// Stand-in for ExoPlayer 2.1 (not served here): controls media buffering.
package com.google.android.exoplayer2;

public interface LoadControl {
}
