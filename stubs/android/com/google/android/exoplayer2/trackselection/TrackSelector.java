// Stand-in for ExoPlayer 2.1 (not served here): chooses tracks for the renderers.
package com.google.android.exoplayer2.trackselection;

public abstract class TrackSelector {
}
