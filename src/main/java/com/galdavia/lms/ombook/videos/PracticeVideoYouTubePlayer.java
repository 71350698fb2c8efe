/*
 * Wraps a MyYoutubePlayerFragment built from the page URL and pauses it by calling its onPause.
 */
package com.galdavia.lms.ombook.videos;

import androidx.fragment.app.Fragment;

import com.galdavia.lms.base.activity.BaseActivity;
import com.galdavia.util.SMALog;

public class PracticeVideoYouTubePlayer extends VideoPlayer {

    private MyYoutubePlayerFragment myYoutubePlayerFragment;

    public PracticeVideoYouTubePlayer(BaseActivity activity, String url, String thumb) {
        super(activity, url, thumb);
    }

    @Override
    public void onResumeVideo() {
    }

    @Override
    public void onPauseVideo() {
        try {
            // onPause is called directly, outside the lifecycle, to stop the player; any exception
            // is logged.
            if (myYoutubePlayerFragment != null)
                myYoutubePlayerFragment.onPause();
        } catch (Exception e) {
            SMALog.e(e);
        }
    }


    //getPracticeVideoFragment for youttube link
    public Fragment getPracticeVideoFragment() {
        // Each call creates a new fragment and replaces the stored reference, so later pauses
        // reach the newest one.
        myYoutubePlayerFragment = MyYoutubePlayerFragment.newInstance(page);
        return myYoutubePlayerFragment;
    }
}
