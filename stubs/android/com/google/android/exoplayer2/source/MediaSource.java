// Stand-in for ExoPlayer 2.1 (not served here): a source of media handed to ExoPlayer.prepare.
package com.google.android.exoplayer2.source;

public interface MediaSource {
}
