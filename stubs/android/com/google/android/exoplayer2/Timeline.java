// Stand-in for ExoPlayer 2.1 (not served here): the media timeline (no members are called).
package com.google.android.exoplayer2;

public abstract class Timeline {
}
