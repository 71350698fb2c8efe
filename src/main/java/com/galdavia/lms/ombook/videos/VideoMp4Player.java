/*
 * Plays a video by passing its URL to an OnVideoSelectListener instead of launching the player
 * activity as the base class does.
 */
package com.galdavia.lms.ombook.videos;

import com.galdavia.lms.base.activity.BaseActivity;
import com.galdavia.lms.exo.OnVideoSelectListener;
import com.galdavia.util.SMALog;

public class VideoMp4Player extends VideoPlayer {
    /**
     * Shadows the base class's page field; the constructor sets both to the same URL.
     */
    protected String page;
    private String thumbnail;
    private OnVideoSelectListener videoListener;

    public VideoMp4Player(BaseActivity activity, String page, String thumbnail, OnVideoSelectListener videoListener) {
        super(activity, page, thumbnail);
        this.videoListener = videoListener;
        this.thumbnail = thumbnail;
        this.page = page;

    }

    @Override
    public void play() {
        SMALog.d(" video url " + page);
        // The listener must not be null; the second argument is always null.
        videoListener.onVimeoSelect(page, null);
    }
}
