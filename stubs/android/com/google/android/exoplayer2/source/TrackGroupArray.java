// Stand-in for ExoPlayer 2.1 (not served here): track groups (no members are called).
package com.google.android.exoplayer2.source;

public final class TrackGroupArray {
}
