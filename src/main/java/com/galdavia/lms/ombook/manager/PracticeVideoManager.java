/*
 * Chooses and shows a player for a practice video address. getPlayerFragment picks a player by
 * substring. YouTube watch or short links get a YouTube player committed straight into the
 * container. Vimeo links start a lookup whose result arrives later at onSuccess or onError. Any
 * other address gets a player fragment returned for the caller to attach. The fragment and YouTube
 * player fields are shared with onPauseVideo, which pauses whichever players were created.
 */
package com.galdavia.lms.ombook.manager;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.android.volley.VolleyError;
import com.galdavia.lms.base.activity.BaseActivity;
import com.galdavia.lms.db.VimeoVideo;
import com.galdavia.lms.exo.COPlayerFragment;
import com.galdavia.lms.ombook.listener.VideoListener;
import com.galdavia.lms.ombook.listener.VimeoListiner;
import com.galdavia.lms.ombook.videos.PracticeVideoYouTubePlayer;
import com.galdavia.lms.ombook.videos.VimeoPlayer;
import com.galdavia.uimodule.views.AppFontTextView;
import com.galdavia.util.SMALog;

public class PracticeVideoManager implements VimeoListiner, VideoListener {
    private final int containerId;
    protected final String page;
    private final View lyricsContainer;
    private final String thumbnail;
    private final AppFontTextView tvErrorVideo;
    private final FragmentManager frgmentManager;
    private final View rlLoadingView;
    /**
     * Set by the direct-URL path and by the Vimeo success callback; onPauseVideo pauses it.
     */
    Fragment fragment = null;
    protected BaseActivity activity;
    private PracticeVideoYouTubePlayer practiceVideoYouTubePlayer;

    public PracticeVideoManager(BaseActivity activity, String page, String thumbnail, FragmentManager manager, AppFontTextView tvErrorVideo, View lyricsContainer, int containerId, View rlLoadingView) {
        this.activity = activity;
        this.page = page;
        this.thumbnail = thumbnail;
        this.frgmentManager = manager;
        this.tvErrorVideo = tvErrorVideo;
        this.lyricsContainer = lyricsContainer;
        this.containerId = containerId;
        this.rlLoadingView = rlLoadingView;
    }



    /**
     * For direct URLs, returns a new player fragment. For YouTube, returns null after committing
     * the player itself. For Vimeo, returns the current fragment field, which is null unless an
     * earlier call or callback set it.
     */
    public Fragment getPlayerFragment() {
        tvErrorVideo.setVisibility(View.GONE);
        if (page.contains(VideoListener.YOUTUBE_1) || page.contains(VideoListener.YOUTUBE_2)) {
            practiceVideoYouTubePlayer = new PracticeVideoYouTubePlayer(activity, page, thumbnail);
            Fragment practiceVideoFragment = practiceVideoYouTubePlayer.getPracticeVideoFragment();
            if (activity != null) {
                // Uses the activity's own fragment manager, not the one passed to the constructor.
                // If the activity is null, the method falls through and returns the fragment
                // field.
                FragmentTransaction fragmentTransaction = activity.getSupportFragmentManager().beginTransaction();
                fragmentTransaction.replace(containerId, practiceVideoFragment, PracticeVideoManager.class.getName());
                fragmentTransaction.commit();
                // the YouTube fragment is already added to the container
                return null;
            }
        }  else if (page.contains(VideoListener.VIMEO_STRING)) {
            // The player object is not kept; its result comes back through this manager's
            // onSuccess or onError.
            new VimeoPlayer(activity, page, thumbnail,this,true, rlLoadingView);
        } else {
            // Any other address, for example one ending in .mp4, goes to the generic player with
            // IS_MP3 set to true.
            fragment = new COPlayerFragment();
            Bundle bundle = new Bundle();
            bundle.putString("KEY_OMBOOK_URL", page);
            bundle.putString("extension", "");
            bundle.putBoolean("prefer_extension_decoders", false);
            bundle.putBoolean("IS_MP3", true);
            fragment.setArguments(bundle);
            return fragment;
        }
        return fragment;
    }

    @Override
    public void play() {

    }

    @Override
    public void onSuccess(VimeoVideo videoResponse) {
        // Ignored if the activity or fragment manager is missing, or if the lookup returned no
        // video.
        if (activity == null || videoResponse == null || frgmentManager == null) {
            return;
        }
        if (tvErrorVideo != null)
            tvErrorVideo.setVisibility(View.GONE);
        if (lyricsContainer != null)
            lyricsContainer.setVisibility(View.VISIBLE);

        // Builds an inline, non-fullscreen player from both the whole video object and its link,
        // then replaces the container content with it.
        fragment = new COPlayerFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("KEY_VIMEO_VIDEO", videoResponse);
        bundle.putString("KEY_OMBOOK_URL", videoResponse.getLink());
        bundle.putString("extension", "");
        bundle.putBoolean("prefer_extension_decoders", false);
        bundle.putBoolean("IS_MP3", false);
        bundle.putBoolean("IS_INLINE", true);
        bundle.putBoolean("IS_FULLSCREEN", false);
        fragment.setArguments(bundle);
        FragmentTransaction fragmentTransaction = frgmentManager.beginTransaction();
        fragmentTransaction.replace(containerId, fragment, PracticeVideoManager.class.getName());
        // commitAllowingStateLoss lets this late network callback commit even after the activity
        // has saved its state, where commit would throw; the change may then be lost on restore.
        fragmentTransaction.commitAllowingStateLoss();

    }

    @Override
    public void onError(VolleyError error) {
        if (activity == null) {
            return;
        }
        // Hides the lyrics container and shows the error both in the text view and as a toast.
        if (lyricsContainer != null)
            lyricsContainer.setVisibility(View.GONE);
        if (tvErrorVideo != null) {
            tvErrorVideo.setVisibility(View.VISIBLE);
            // If the error carries no message, the view shows empty text.
            tvErrorVideo.setText(error.getMessage());
        }
        activity.showShortToast(error);
    }

    @Override
    public void onPauseVideo() {
        // Both checks run, because a YouTube player from an earlier call can still exist after a
        // later direct-URL fragment, and each needs pausing.
        if (fragment != null && fragment instanceof COPlayerFragment) {
            COPlayerFragment playerFragment = (COPlayerFragment) fragment;
            playerFragment.onPauseVideo();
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
}
