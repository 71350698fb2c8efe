/*
 * Holds a single ExoPlayer for one media url for the life of a screen. The constructor creates the
 * player, onStart prepares it with a media source read through the application's data source
 * factory, and onStop releases it. The other methods pass straight through to the player, and
 * listeners added through addListener receive its state changes.
 */
package com.galdavia.lms.exo;

import android.app.Activity;
import android.media.PlaybackParams;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;

import com.galdavia.lms.base.application.SMAApplication;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;

/**
 * Wraps an ExoPlayer that streams one url (mp4 / mp3) through the app's CDN aware data sources.
 */
public class COExoPlayer {

    private final Activity activity;
    private final String url;
    private final SimpleExoPlayer player;

    public COExoPlayer(Activity activity, String url) {
        this.activity = activity;
        this.url = url;
        // The no-argument Handler binds to the constructing thread's Looper, so the player has to
        // be built on a thread that has one, normally the main thread.
        DefaultTrackSelector trackSelector = new DefaultTrackSelector(new Handler());
        player = ExoPlayerFactory.newSimpleInstance(activity, trackSelector, new DefaultLoadControl());
    }

    public SimpleExoPlayer getPlayer() {
        return player;
    }

    public void addListener(ExoPlayer.EventListener listener) {
        player.addListener(listener);
    }

    /** Prepares the media source; playback starts when play-when-ready is set. */
    public void onStart() {
        // A fresh bandwidth meter goes to the application's factory, which builds the data sources
        // that fetch the url. DefaultExtractorsFactory lets ExoPlayer detect the container, such
        // as mp4 or mp3.
        DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
        MediaSource mediaSource = new ExtractorMediaSource(Uri.parse(url),
                ((SMAApplication) activity.getApplication()).buildDataSourceFactory(bandwidthMeter),
                new DefaultExtractorsFactory(), new Handler(), null);
        player.prepare(mediaSource);
    }

    /**
     * After release the player cannot be prepared again, and the field is final, so playing again
     * needs a new COExoPlayer.
     */
    public void onStop() {
        player.release();
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        player.setPlayWhenReady(playWhenReady);
    }

    public boolean getPlayWhenReady() {
        return player.getPlayWhenReady();
    }

    public long getCurrentPosition() {
        return player.getCurrentPosition();
    }

    public long getDuration() {
        return player.getDuration();
    }

    public void seekTo(long position) {
        player.seekTo(position);
    }

    /**
     * Speed is applied only on API 23 and above, where PlaybackParams exists. On older devices the
     * call does nothing, so a request for 1.5 keeps normal speed.
     */
    public void setSpeed(float speed) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            player.setPlaybackParams(new PlaybackParams().setSpeed(speed));
        }
    }
}
