// Stand-in for ExoPlayer 2.1 (not served here): track selections (no members are called).
package com.google.android.exoplayer2.trackselection;

public final class TrackSelectionArray {
}
