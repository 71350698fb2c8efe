/*
 * Hosts an ExoPlayer-backed player for one url, shown either inline in a page or as the
 * full-screen page. initViews reads the url, an optional video record, the inline and full-screen
 * flags, autoplay and a start position from the arguments, wires the full-screen and settings
 * buttons, and prepares a player. The settings sheet calls back into onVideoQualityChange and
 * onVideoSpeedChange. currentPosition is the shared playback position: releasePlayer saves it and
 * preparePlayer seeks to it, so a rebuilt player resumes where the old one stopped.
 */
package com.galdavia.lms.exo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.galdavia.lms.R;
import com.galdavia.lms.base.enums.PlaybackSpeed;
import com.galdavia.lms.base.fragment.BaseFragment;
import com.galdavia.lms.base.utils.ScreenLauncher;
import com.galdavia.lms.db.VimeoVideo;
import com.galdavia.lms.ombook.manager.VimeoBaseManager;
import com.galdavia.util.IPreferenceConstants;
import com.galdavia.util.SMALog;
import com.google.android.exoplayer2.ui.SimpleExoPlayerView;

/**
 * Plays a video / mp3 url with ExoPlayer, inline in a page or full screen in {@link COPlayerActivity}.
 */
public class COPlayerFragment extends BaseFragment implements VideoSettingListener {

    private SimpleExoPlayerView playerView;
    private COExoPlayer exoPlayer;
    private String url;
    private VimeoVideo vimeoVideo;
    private boolean isInline;
    private boolean isFullscreen;
    private boolean autoPlay;
    private long currentPosition;

    public COPlayerFragment() {
    }

    @Override
    protected int getLayoutView() {
        return R.layout.fragment_co_player;
    }

    @Override
    protected void initViews(View view) {
        Bundle bundle = getArguments();
        if (bundle == null) {
            SMALog.e("empty bundle");
            return;
        }
        url = bundle.getString("KEY_OMBOOK_URL", "");
        vimeoVideo = (VimeoVideo) bundle.getSerializable("KEY_VIMEO_VIDEO");
        isInline = bundle.getBoolean("IS_INLINE", false);
        isFullscreen = bundle.getBoolean("IS_FULLSCREEN", false);
        // Autoplay defaults to the opposite of inline: a full-screen page starts playing, while an
        // inline one waits unless AUTO_PLAY says otherwise.
        autoPlay = bundle.getBoolean("AUTO_PLAY", !isInline);
        currentPosition = bundle.getLong("VIDEO_CURRENT_POSITION", 0);

        playerView = view.findViewById(R.id.playerView);
        view.findViewById(R.id.imgFullscreen).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isInline) {
                    // When inline, the current position is handed to the full-screen page and the
                    // inline player is paused so both do not play at once. The position chosen
                    // there comes back through onActivityResult.
                    long position = exoPlayer != null ? exoPlayer.getCurrentPosition() : 0;
                    onPauseVideo();
                    ScreenLauncher.launchCOPlayerActivityWithResult(COPlayerFragment.this, url, true, position);
                } else if (getActivity() != null) {
                    // In full-screen mode the same button leaves the page through back navigation.
                    getActivity().onBackPressed();
                }
            }
        });
        view.findViewById(R.id.imgSetting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sheet is told whether a video record exists, because onVideoQualityChange
                // returns early without one.
                VideoSettingBottomDialogFragment fragment = VideoSettingBottomDialogFragment.newInstance(vimeoVideo != null);
                fragment.setVideoSettingListener(COPlayerFragment.this);
                fragment.show(getChildFragmentManager(), VideoSettingBottomDialogFragment.class.getName());
            }
        });
        // With an empty url the buttons are still wired but no player is created, so exoPlayer
        // stays null and the null checks in the other methods cover that case.
        if (TextUtils.isEmpty(url)) {
            showShortToast(getString(R.string.invalid_url));
            return;
        }
        preparePlayer(autoPlay);
    }

    private void preparePlayer(boolean playWhenReady) {
        // Releasing first stores the old player's position in currentPosition, so the new player
        // seeks to it below.
        releasePlayer();
        exoPlayer = new COExoPlayer(getActivity(), url);
        playerView.setPlayer(exoPlayer.getPlayer());
        exoPlayer.onStart();
        // A position of 0 means start from the beginning, so no seek is done.
        if (currentPosition > 0) {
            exoPlayer.seekTo(currentPosition);
        }
        exoPlayer.setPlayWhenReady(playWhenReady);
    }

    private void releasePlayer() {
        if (exoPlayer != null) {
            currentPosition = exoPlayer.getCurrentPosition();
            exoPlayer.onStop();
            exoPlayer = null;
        }
    }

    public long getCurrentPosition() {
        // Falls back to the last saved position once the player has been released.
        return exoPlayer != null ? exoPlayer.getCurrentPosition() : currentPosition;
    }

    public void onPauseVideo() {
        if (exoPlayer != null) {
            exoPlayer.setPlayWhenReady(false);
        }
    }

    @Override
    public void onPause() {
        onPauseVideo();
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        releasePlayer();
        super.onDestroyView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Seeks to the position returned by the full-screen page. If that extra is missing, the
        // current position is kept.
        if (requestCode == IPreferenceConstants.REQUEST_CODE_VIDEO_CURRENT_POSITION && resultCode == Activity.RESULT_OK && data != null && exoPlayer != null) {
            exoPlayer.seekTo(data.getLongExtra("VIDEO_CURRENT_POSITION", exoPlayer.getCurrentPosition()));
        }
    }

    @Override
    public void onVideoQualityChange(String quality) {
        if (vimeoVideo == null) {
            return;
        }
        // Looks the record up again by its video id and switches to its link while keeping the
        // play or pause state. Nothing changes if the lookup finds no record or the record has no
        // link.
        VimeoVideo video = VimeoBaseManager.getVimeoVideo(vimeoVideo.getVideoid());
        if (video != null && !TextUtils.isEmpty(video.getLink())) {
            boolean playing = exoPlayer != null && exoPlayer.getPlayWhenReady();
            vimeoVideo = video;
            url = video.getLink();
            preparePlayer(playing);
        }
    }

    @Override
    public void onVideoSpeedChange(String speed) {
        if (exoPlayer == null || speed == null) {
            return;
        }
        float value = 1f;
        // Any value other than the normal label is parsed after removing "x", so "1.5x" gives
        // 1.5f. A value that fails to parse leaves the speed at 1f.
        if (!PlaybackSpeed.NORMAL.getType().equalsIgnoreCase(speed)) {
            try {
                value = Float.parseFloat(speed.replace("x", ""));
            } catch (NumberFormatException e) {
                SMALog.e(e);
            }
        }
        exoPlayer.setSpeed(value);
    }

    @Override
    protected void requestAPICall() {
    }

    @Override
    protected void updateData(Object o) {
    }
}
