/*
 * Plays an optional voice-over audio track with COExoPlayer and drives one floating play/pause
 * button from the player's events. playVoiceOver hides the container for an empty link. For any
 * other link it stops the current player, creates a new one and registers this object as its
 * listener. It then starts playback at once but keeps the button disabled until the player reports
 * it is ready. The button toggles the isPlaying flag, end of playback pauses and rewinds, and
 * stopVoiceOver, also used on player errors, releases the player and clears that state.
 */
package com.galdavia.lms.ombook.manager;

import android.text.TextUtils;
import android.view.View;

import com.galdavia.lms.R;
import com.galdavia.lms.base.activity.BaseActivity;
import com.galdavia.lms.exo.COExoPlayer;
import com.galdavia.util.IPreferenceConstants;
import com.galdavia.util.SMALog;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class VoiceOverManger implements ExoPlayer.EventListener {

    BaseActivity activity;
    FloatingActionButton btnPlay;
    private View voiceOverContainer;
    private COExoPlayer exoPlayer;
    /**
     * Last play state requested through setPlayPause; the button's click flips it.
     */
    private boolean isPlaying;

    /**
     * Leaves the public constructor as the only way to build one from outside, so the activity and
     * container are always supplied.
     */
    private VoiceOverManger() {
    }

    public VoiceOverManger(BaseActivity activity, View voiceOverContainer) {
        this.activity = activity;
        this.voiceOverContainer = voiceOverContainer;
        // The button is looked up once, inside the given container, by the voiceOver id.
        btnPlay = voiceOverContainer.findViewById(R.id.voiceOver);
    }

    private void disablePlayButton() {
        btnPlay.setEnabled(false);
        btnPlay.setAlpha(IPreferenceConstants.DISABLED_ALPHA);
        btnPlay.setEnabled(false);
    }

    private void enablePlayButton() {
        btnPlay.setEnabled(true);
        btnPlay.setAlpha(IPreferenceConstants.ENABLED_ALPHA);
        btnPlay.setEnabled(true);
    }

    private void initMediaControls() {
        initPlayButton();
    }

    /**
     * Each call sets a new click listener, replacing the previous one, so repeated playVoiceOver
     * calls do not stack toggles.
     */
    private void initPlayButton() {
        voiceOverContainer.requestFocus();
        btnPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                setPlayPause(!isPlaying);
            }
        });
    }

    /**
     * The listener is registered before onStart so state changes caused by starting reach
     * onPlayerStateChanged. Playback is requested right away, but the button stays disabled until
     * STATE_READY enables it.
     */
    private void prepareExoPlayerFromURL() {
        exoPlayer.addListener(this);
        exoPlayer.onStart();
        initMediaControls();
        setPlayPause(true);
        disablePlayButton();
    }

    /**
     * Does nothing when there is no player or no button, in which case isPlaying keeps its old
     * value as well.
     */
    private void setPlayPause(boolean play) {
        if (exoPlayer != null && btnPlay != null) {
            isPlaying = play;
            exoPlayer.setPlayWhenReady(isPlaying);
            if (!isPlaying) {
                btnPlay.setImageResource(R.drawable.ic_record_voice_over_black_24dp);
            } else {

                btnPlay.setImageResource(R.drawable.ic_pause_black_24dp);
            }
        }

    }


    @Override
    public void onLoadingChanged(boolean isLoading) {
        SMALog.i("onLoadingChanged");
    }

    /**
     * The error's message is shown as a toast and the player is torn down, but only while an
     * activity is attached.
     */
    @Override
    public void onPlayerError(ExoPlaybackException error) {
        SMALog.e("onPlaybackError: ", error);
        if (activity != null) {
            activity.showShortToast(error.getLocalizedMessage());
            stopVoiceOver();
        }
    }

    /**
     * Only READY and ENDED change anything: READY enables the button, and ENDED pauses, shows the
     * voice-over icon and seeks to 0 so the next tap replays from the start. Exceptions thrown
     * here are only logged.
     */
    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        try {
            SMALog.i("onPlayerStateChanged: playWhenReady = " + String.valueOf(playWhenReady) + " playbackState = " + playbackState);
            switch (playbackState) {
                case ExoPlayer.STATE_READY:
                    if (exoPlayer != null) {
                        enablePlayButton();
                        SMALog.i("ExoPlayer ready! pos: " + exoPlayer.getCurrentPosition() + " max: " + (int) exoPlayer.getDuration());
                    }
                    break;
                case ExoPlayer.STATE_BUFFERING:
                    SMALog.i("Playback buffering!");
                    break;
                case ExoPlayer.STATE_ENDED:
                    if (exoPlayer != null) {
                        SMALog.i("Playback ended!");
                        setPlayPause(false);
                        // rewind to the beginning
                        exoPlayer.seekTo(0);
                    }
                    break;
                case ExoPlayer.STATE_IDLE:
                    SMALog.i("ExoPlayer idle!");
                    break;
            }
        } catch (Exception ex) {
            SMALog.e(ex);
        }

    }

    @Override
    public void onPositionDiscontinuity() {
        SMALog.i("onPositionDiscontinuity");
    }

    @Override
    public void onTimelineChanged(Timeline timeline, Object manifest) {
        SMALog.i("onTimelineChanged");
    }

    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
        SMALog.i("onTracksChanged");
    }


    /**
     * A null or empty link hides the container; any other link gets a fresh player, with the old
     * one stopped first.
     */
    public void playVoiceOver(String voiceOverLink) {
        if (TextUtils.isEmpty(voiceOverLink)) {
            voiceOverContainer.setVisibility(View.GONE);
        } else {
            voiceOverContainer.setVisibility(View.VISIBLE);
            stopVoiceOver();
            exoPlayer = new COExoPlayer(activity, voiceOverLink);
            prepareExoPlayerFromURL();
        }
    }

    /**
     * The player is paused and stopped only when both it and the button exist. isPlaying and
     * exoPlayer are cleared in every case, so setPlayPause does nothing until playVoiceOver
     * creates a new player.
     */
    public void stopVoiceOver() {
        if (btnPlay != null && exoPlayer != null) {
            btnPlay.setImageResource(R.drawable.ic_record_voice_over_black_24dp);
            exoPlayer.setPlayWhenReady(false);
            exoPlayer.onStop();

        }
        isPlaying = false;
        exoPlayer = null;
    }

}
