// Stand-in for ExoPlayer 2.1 (not served here): the default buffering control.
package com.google.android.exoplayer2;

public final class DefaultLoadControl implements LoadControl {
}
