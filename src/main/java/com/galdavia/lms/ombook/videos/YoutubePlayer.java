/*
 * Plays a video by opening the in-app YouTube screen with the ID URL that the base player derives
 * from the link.
 */
package com.galdavia.lms.ombook.videos;

import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.galdavia.lms.base.activity.BaseActivity;
import com.galdavia.lms.base.utils.ScreenLauncher;

import java.util.List;

public class YoutubePlayer extends VideoPlayer {

    int startTimeMillis  = 1000;
    boolean autoplay = true;
    boolean lightboxMode = false;


    public YoutubePlayer(BaseActivity activity, String videoLink, String title) {
        super(activity, videoLink, title);
    }


    /**
     * Returns true only if at least one installed activity can handle the intent; a null or empty
     * query result gives false.
     */
    private boolean canResolveIntent(Intent intent) {
        List<ResolveInfo> resolveInfo = activity.getPackageManager().queryIntentActivities(intent, 0);
        return resolveInfo != null && !resolveInfo.isEmpty();
    }

    @Override
    public void play() {
        String youTubeVideoIdURL = getYouTubeVideoIdURL();
        ScreenLauncher.launchYoutubeVideoActivity(activity, youTubeVideoIdURL);
    }

}
