/*
 * Picks and places a video player fragment in a container for a book page. For YouTube links it
 * creates a PracticeVideoYouTubePlayer and commits its fragment. As a VimeoListiner, on success it
 * commits an inline COPlayerFragment and on error it hides the container and shows the message.
 * Pause requests go to whichever player it currently holds.
 */
package com.galdavia.lms.ombook.videos;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.android.volley.VolleyError;
import com.galdavia.lms.base.activity.BaseActivity;
import com.galdavia.lms.db.Ombookpage;
import com.galdavia.lms.db.VimeoVideo;
import com.galdavia.lms.exo.COPlayerFragment;
import com.galdavia.lms.ombook.listener.VideoListener;
import com.galdavia.lms.ombook.listener.VimeoListiner;
import com.galdavia.lms.ombook.manager.PracticeVideoManager;
import com.galdavia.uimodule.views.AppFontTextView;
import com.galdavia.util.SMALog;

public class OmBookVideoManager implements VimeoListiner, VideoListener {
    private final AppFontTextView tvErrorVideo;
    private final View lyricsContainer;
    private final View rlLoadingView;
    /**
     * Set only by onSuccess; onPauseVideo reads it to pause the COPlayerFragment.
     */
    Fragment fragment = null;
    protected BaseActivity activity;
    /**
     * Set only when getPlayerFragment sees a YouTube URL.
     */
    private PracticeVideoYouTubePlayer practiceVideoYouTubePlayer;
    private final Ombookpage ombookpage;
    private final String thumbnail;
    private final FragmentManager frgmentManager;
    private final int containerId;
    private String url;

    public OmBookVideoManager(BaseActivity activity, Ombookpage ombookpage, String thumbnail, FragmentManager frgmentManager, AppFontTextView tvErrorVideo,
                              View container, int containerId, View rlLoadingView) {
        this.activity = activity;
        this.ombookpage = ombookpage;
        this.thumbnail = thumbnail;
        this.frgmentManager = frgmentManager;
        this.tvErrorVideo = tvErrorVideo;
        this.lyricsContainer = container;
        this.containerId = containerId;
        this.rlLoadingView = rlLoadingView;
    }

    /**
     * Always returns null; the player reaches the screen through the committed transaction, not
     * through the return value.
     */
    public Fragment getPlayerFragment() {
        url = ombookpage.getOfflineUrl(activity);

        // Matches either pattern anywhere in the URL; any other URL commits no fragment here.
        if (url.contains("www.youtube.com/watch?") || url.contains("youtu.be/")) {
            practiceVideoYouTubePlayer = new PracticeVideoYouTubePlayer(activity, url, thumbnail);
            Fragment youTubeFragment = practiceVideoYouTubePlayer.getPracticeVideoFragment();
            if (activity != null) {
                // Uses the activity's fragment manager rather than the one given to the
                // constructor. Both paths use the same tag, so each replace swaps out whichever
                // player is in the container.
                FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
                ft.replace(containerId, youTubeFragment, PracticeVideoManager.class.getName());
                // Unlike onSuccess, this plain commit() throws IllegalStateException if called
                // after the activity has saved its state.
                ft.commit();
            }
        }
        return null;
    }


    @Override
    public void onError(VolleyError volleyError) {
        if (activity == null) {
            return;
        }
        if (lyricsContainer != null) {
            lyricsContainer.setVisibility(View.GONE);
        }

        if (tvErrorVideo != null) {
            tvErrorVideo.setVisibility(View.VISIBLE);
            tvErrorVideo.setText(volleyError.getMessage());
        }

        activity.showShortToast(volleyError);
    }


    @Override
    public void onPauseVideo() {
        if (fragment != null && fragment instanceof COPlayerFragment) {
            ((COPlayerFragment) fragment).onPauseVideo();
            SMALog.d("COPlayerFragment instanceof COPlayerFragment onPauseVideo");
        }
        if (practiceVideoYouTubePlayer != null) {
            practiceVideoYouTubePlayer.onPauseVideo();
            SMALog.d("practiceVideoYouTubePlayer instanceof  YouTubePlayer onPauseVideo");
        }

    }

    @Override
    public void onResumeVideo() {

    }

    @Override
    public void onSuccess(VimeoVideo video) {
        if (activity != null && video != null && frgmentManager != null) {
            if (tvErrorVideo != null) {
                tvErrorVideo.setVisibility(View.GONE);
            }
            if (lyricsContainer != null) {
                lyricsContainer.setVisibility(View.VISIBLE);
            }
            fragment = new COPlayerFragment();
            Bundle arguments = new Bundle();
            arguments.putSerializable("KEY_VIMEO_VIDEO", video);
            arguments.putString("KEY_OMBOOK_URL", video.getLink());
            arguments.putString("extension", "");
            arguments.putBoolean("prefer_extension_decoders", false);
            arguments.putBoolean("IS_MP3", false);
            // IS_INLINE true with IS_FULLSCREEN false has COPlayerFragment play embedded in the
            // container.
            arguments.putBoolean("IS_INLINE", true);
            arguments.putBoolean("IS_FULLSCREEN", false);
            fragment.setArguments(arguments);
            FragmentTransaction ft = frgmentManager.beginTransaction();
            ft.replace(containerId, fragment, PracticeVideoManager.class.getName());
            // commitAllowingStateLoss lets this callback commit even after the activity has saved
            // its state, at the cost of the transaction not being restored.
            ft.commitAllowingStateLoss();
        }
    }

    @Override
    public void play() {
    }
}
