/*
 * Plays one recording, from a local path or an http address, with a play/pause button, a seek bar
 * and an elapsed/total label. onCreate reads the item from the arguments, onCreateView wires the
 * views and starts async preparation, and the prepared listener enables the controls. While
 * playing, progressUpdater reposts itself on the main handler every 500 ms to move the seek bar.
 * Pause, completion and onDestroyView remove it, and onDestroyView releases the player. Shown as a
 * dialog, it starts itself once ready; embedded in a page, it waits for the button.
 */
package com.galdavia.lms.recorder.fragment;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.galdavia.lms.R;
import com.galdavia.lms.base.utils.Utils;
import com.galdavia.lms.recorder.module.RecordingItem;
import com.galdavia.util.SMALog;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Plays a recording (local file or url): as a dialog, or embedded in a page by {@link AudioPlayerFragment}.
 */
public class MP3PlayerFragment extends DialogFragment {

    /**
     * AudioPlayerFragment reads this same key, so it can pass its item straight through.
     */
    private static final String ARG_ITEM = "recording_item";

    private RecordingItem item;
    private MediaPlayer mediaPlayer;
    private ImageView play;
    private SeekBar seekbar;
    private TextView tvTime;
    /**
     * True only between onPrepared and release. Every player call checks it, since MediaPlayer
     * must not be started, sought or queried before it is prepared.
     */
    private boolean prepared;
    private final Handler handler = new Handler();

    private final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            // Stops rescheduling itself once the player is released or not prepared, so no stale
            // post keeps looping.
            if (mediaPlayer != null && prepared) {
                seekbar.setProgress(mediaPlayer.getCurrentPosition());
                tvTime.setText(format(mediaPlayer.getCurrentPosition()) + " / " + format(mediaPlayer.getDuration()));
                // Reposts itself twice a second, which is enough for a label that shows whole
                // seconds.
                handler.postDelayed(this, 500);
            }
        }
    };

    public MP3PlayerFragment newInstance(RecordingItem item) {
        MP3PlayerFragment fragment = new MP3PlayerFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(ARG_ITEM, item);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Shows whole seconds as mm:ss, truncating: 65999 ms gives 65 s, so "01:05". Minutes are not
     * capped at 59, so 3725000 ms gives "62:05".
     */
    private static String format(int millis) {
        int seconds = millis / 1000;
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            item = getArguments().getParcelable(ARG_ITEM);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mp3_player, container, false);
        play = view.findViewById(R.id.play);
        seekbar = view.findViewById(R.id.seekbar);
        tvTime = view.findViewById(R.id.tvTime);
        TextView tvTitle = view.findViewById(R.id.tvTitle);
        if (item != null) {
            tvTitle.setText(item.getName());
        }
        // Disabled until onPrepared, so taps before then do nothing.
        play.setEnabled(false);
        play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                    pause();
                } else {
                    start();
                }
            }
        });
        seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags seek. The updater's own setProgress calls also fire this
                // callback, with fromUser false, and must not seek.
                if (fromUser && mediaPlayer != null && prepared) {
                    mediaPlayer.seekTo(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        preparePlayer();
        return view;
    }

    private void preparePlayer() {
        // With no item or path, no player is created and the button stays disabled.
        if (item == null || item.getFilePath() == null) {
            return;
        }
        try {
            mediaPlayer = new MediaPlayer();
            if (item.getFilePath().startsWith("http")) {
                Map<String, String> headers = new HashMap<>();
                // Remote files get a Cookie header built from Utils.getCDNConfig, which the Uri
                // overload of setDataSource sends with the request.
                headers.put("Cookie", Utils.getCDNConfig());
                mediaPlayer.setDataSource(getActivity(), Uri.parse(item.getFilePath()), headers);
            } else {
                mediaPlayer.setDataSource(item.getFilePath());
            }
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    prepared = true;
                    play.setEnabled(true);
                    seekbar.setMax(mp.getDuration());
                    tvTime.setText(format(0) + " / " + format(mp.getDuration()));
                    // getShowsDialog is false when the fragment is placed in a container, as
                    // AudioPlayerFragment does, so only the dialog form starts on its own.
                    if (getShowsDialog()) {
                        start();
                    }
                }
            });
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    play.setImageResource(R.drawable.ic_play_circle_outline_black_24dp);
                    seekbar.setProgress(0);
                    // Stops progress updates; the player can be started again from the button.
                    handler.removeCallbacks(progressUpdater);
                }
            });
            // Preparation runs asynchronously; onPrepared later sets prepared and enables the
            // button.
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            // Failures such as a bad path are only logged, which leaves prepared false and the
            // button disabled.
            SMALog.e(e);
        }
    }

    private void start() {
        if (mediaPlayer != null && prepared) {
            mediaPlayer.start();
            play.setImageResource(R.drawable.ic_pause_black_24dp);
            handler.post(progressUpdater);
        }
    }

    public void pause() {
        // isPlaying is checked so pause is only called while playing. The icon and the updater are
        // reset either way.
        if (mediaPlayer != null && prepared && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
        // play is null if pause is called, as AudioPlayerFragment.stopLoading can do, before this
        // view was created.
        if (play != null) {
            play.setImageResource(R.drawable.ic_play_circle_outline_black_24dp);
        }
        handler.removeCallbacks(progressUpdater);
    }

    @Override
    public void onPause() {
        pause();
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        handler.removeCallbacks(progressUpdater);
        if (mediaPlayer != null) {
            // Releasing frees the player. Nulling it and clearing prepared turn any later start,
            // pause or queued update into a no-op.
            mediaPlayer.release();
            mediaPlayer = null;
            prepared = false;
        }
        super.onDestroyView();
    }
}
