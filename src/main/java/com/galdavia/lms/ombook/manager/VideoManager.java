/*
 * Picks a player for a book page's video from its address and starts it. The YouTube and mp4
 * players are started here, while the Vimeo player reports its resolved link back through
 * onVimeoSelect. That link goes to the listener passed in or, when none was given, opens the
 * player activity. The current player is kept so onPauseVideo can reach it.
 */
package com.galdavia.lms.ombook.manager;

import android.view.View;

import com.galdavia.lms.R;
import com.galdavia.lms.base.activity.BaseActivity;
import com.galdavia.lms.base.utils.ScreenLauncher;
import com.galdavia.lms.db.Ombookpage;
import com.galdavia.lms.db.VimeoVideo;
import com.galdavia.lms.exo.OnVideoSelectListener;
import com.galdavia.lms.ombook.listener.VideoListener;
import com.galdavia.lms.ombook.videos.VideoMp4Player;
import com.galdavia.lms.ombook.videos.VideoPlayer;
import com.galdavia.lms.ombook.videos.VimeoPlayer;
import com.galdavia.lms.ombook.videos.YoutubePlayer;

/**
 * Plays the video of an OMBook page with the player its url needs (YouTube, Vimeo or mp4).
 */
public class VideoManager implements VideoListener, OnVideoSelectListener {

    private final BaseActivity activity;
    private final Ombookpage page;
    private final View rlLoadingView;
    private final OnVideoSelectListener onVideoSelectListener;
    /**
     * Set only by play. It stays null until then, which onPauseVideo checks.
     */
    private VideoPlayer player;

    public VideoManager(BaseActivity activity, Ombookpage page, View rlLoadingView, OnVideoSelectListener onVideoSelectListener) {
        this.activity = activity;
        this.page = page;
        this.rlLoadingView = rlLoadingView;
        this.onVideoSelectListener = onVideoSelectListener;
    }

    @Override
    public void play() {
        // getOfflineUrl may give a local path or a web address. Only addresses starting with
        // "http" need the network check, so saved videos still play offline.
        String url = page.getOfflineUrl(activity);
        if (url.startsWith("http") && !activity.isNetworkConnectionAvailable(false)) {
            activity.showShortToast(activity.getString(R.string.no_network));
            return;
        }
        // YouTube is checked before Vimeo, so an address matching both goes to the YouTube player.
        if (url.contains(YOUTUBE_1) || url.contains(YOUTUBE_2)) {
            player = new YoutubePlayer(activity, url, page.getPtitle());
            player.play();
        } else if (url.contains(VIMEO_STRING)) {
            // plays on its own once the vimeo mp4 link is known
            player = new VimeoPlayer(activity, url, page.getPtitle(), null, false, rlLoadingView, this);
        } else {
            // Anything that is neither YouTube nor Vimeo is played as a direct mp4 stream or file.
            player = new VideoMp4Player(activity, url, page.getPtitle(), this);
            player.play();
        }
    }

    @Override
    public void onVimeoSelect(String url, VimeoVideo video) {
        // A listener passed in takes precedence. Without one, the video opens in a separate player
        // screen with the page title.
        if (onVideoSelectListener != null) {
            onVideoSelectListener.onVimeoSelect(url, video);
        } else {
            ScreenLauncher.launchCOPlayerActivity(activity, url, page.getPtitle(), true, video);
        }
    }

    @Override
    public void onPauseVideo() {
        if (player != null) {
            player.onPauseVideo();
        }
    }

    @Override
    public void onResumeVideo() {
    }
}
