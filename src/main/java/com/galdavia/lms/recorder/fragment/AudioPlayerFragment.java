/*
 * Book page that shows an audio recording by embedding MP3PlayerFragment in its container.
 * initViews passes the page's "recording_item" argument on to the player, and stopLoading pauses
 * it when the page is left.
 */
package com.galdavia.lms.recorder.fragment;

import android.view.View;

import com.galdavia.lms.R;
import com.galdavia.lms.base.fragment.OMBookPageBaseFragment;
import com.galdavia.lms.recorder.module.RecordingItem;

/**
 * OMBook audio page: the mp3 player embedded in the page.
 */
public class AudioPlayerFragment extends OMBookPageBaseFragment {

    private MP3PlayerFragment playerFragment;

    @Override
    protected int getLayoutView() {
        return R.layout.fragment_audio_player;
    }

    @Override
    protected void initViews(View view) {
        // Null arguments give a null item, which the player handles by showing no title and
        // leaving play disabled.
        RecordingItem item = getArguments() != null ? (RecordingItem) getArguments().getParcelable("recording_item") : null;
        playerFragment = new MP3PlayerFragment().newInstance(item);
        // Added into a container rather than shown as a dialog, so the player waits for a tap
        // instead of starting on its own. commitAllowingStateLoss avoids an exception if the state
        // is already saved.
        getChildFragmentManager().beginTransaction().replace(R.id.fragmentContainer, playerFragment).commitAllowingStateLoss();
    }

    @Override
    public void stopLoading() {
        if (playerFragment != null) {
            playerFragment.pause();
        }
    }

    @Override
    protected void requestAPICall() {
    }

    @Override
    protected void updateData(Object o) {
    }
}
