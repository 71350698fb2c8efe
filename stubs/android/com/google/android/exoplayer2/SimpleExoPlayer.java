// Stand-in for ExoPlayer 2.1 (not served here): a player that goes through the playback states and keeps time, without decoding or rendering media.
package com.google.android.exoplayer2;

import android.annotation.TargetApi;
import android.media.PlaybackParams;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.google.android.exoplayer2.source.MediaSource;

import java.util.concurrent.CopyOnWriteArraySet;

public class SimpleExoPlayer implements ExoPlayer {
    private final CopyOnWriteArraySet<EventListener> listeners = new CopyOnWriteArraySet<>();
    private final Handler handler = new Handler(Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper());
    private int playbackState = STATE_IDLE;
    private boolean playWhenReady;
    private long positionMs;
    private long playingSinceMs;
    private float speed = 1f;

    SimpleExoPlayer() {
    }

    @Override
    public void addListener(EventListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(EventListener listener) {
        listeners.remove(listener);
    }

    @Override
    public int getPlaybackState() {
        return playbackState;
    }

    /**
     * The media source is ignored: nothing is loaded, and the player turns READY on the next turn
     * of its handler, unlike ExoPlayer, which stays BUFFERING until media is loaded.
     */
    @Override
    public void prepare(MediaSource mediaSource) {
        positionMs = getCurrentPosition();
        setState(STATE_BUFFERING);
        handler.post(() -> {
            if (playbackState == STATE_BUFFERING) {
                setState(STATE_READY);
            }
        });
    }

    @Override
    public void setPlayWhenReady(boolean playWhenReady) {
        if (this.playWhenReady != playWhenReady) {
            positionMs = getCurrentPosition();
            this.playWhenReady = playWhenReady;
            playingSinceMs = SystemClock.elapsedRealtime();
            notifyState();
        }
    }

    @Override
    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    @Override
    public void seekTo(long positionMs) {
        this.positionMs = positionMs;
        playingSinceMs = SystemClock.elapsedRealtime();
        for (EventListener listener : listeners) {
            listener.onPositionDiscontinuity();
        }
    }

    @Override
    public void stop() {
        positionMs = getCurrentPosition();
        setState(STATE_IDLE);
    }

    @Override
    public void release() {
        handler.removeCallbacksAndMessages(null);
        listeners.clear();
        positionMs = getCurrentPosition();
        playbackState = STATE_IDLE;
    }

    @TargetApi(23)
    public void setPlaybackParams(PlaybackParams params) {
        positionMs = getCurrentPosition();
        playingSinceMs = SystemClock.elapsedRealtime();
        speed = params.getSpeed();
    }

    /**
     * Always TIME_UNSET here, unlike ExoPlayer, which reports the media's duration once known;
     * playback here also never reaches an ended state.
     */
    @Override
    public long getDuration() {
        return C.TIME_UNSET;
    }

    @Override
    public long getCurrentPosition() {
        boolean playing = playWhenReady && playbackState == STATE_READY;
        return playing ? positionMs + (long) ((SystemClock.elapsedRealtime() - playingSinceMs) * speed) : positionMs;
    }

    private void setState(int state) {
        playbackState = state;
        playingSinceMs = SystemClock.elapsedRealtime();
        notifyState();
    }

    private void notifyState() {
        for (EventListener listener : listeners) {
            listener.onPlayerStateChanged(playWhenReady, playbackState);
        }
    }
}
