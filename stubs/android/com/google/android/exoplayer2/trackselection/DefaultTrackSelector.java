// Stand-in for ExoPlayer 2.1 (not served here): the default track selector.
package com.google.android.exoplayer2.trackselection;

import android.os.Handler;

public class DefaultTrackSelector extends TrackSelector {
    public DefaultTrackSelector(Handler eventHandler) {
    }
}
