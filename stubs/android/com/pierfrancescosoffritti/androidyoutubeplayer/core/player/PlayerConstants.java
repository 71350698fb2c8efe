// Stand-in for android-youtube-player 10.x (not served here; 12.x is, but lacks onStop() and the ayp_* resources): player constants.
package com.pierfrancescosoffritti.androidyoutubeplayer.core.player;

public final class PlayerConstants {
    public enum PlayerState { UNKNOWN, UNSTARTED, ENDED, PLAYING, PAUSED, BUFFERING, VIDEO_CUED }

    private PlayerConstants() {
    }
}
