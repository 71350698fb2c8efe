/*
 * Shows one book page's YouTube video by placing a player fragment for the page url inside its own
 * layout. It pauses that player when the page stops loading.
 */
package com.galdavia.lms.exo;

import android.view.View;

import com.galdavia.lms.R;
import com.galdavia.lms.base.fragment.OMBookPageBaseFragment;
import com.galdavia.lms.ombook.videos.MyYoutubePlayerFragment;

/**
 * OMBook YouTube video page: plays the video inline with the YouTube player.
 */
public class YoutubeVideoFragment extends OMBookPageBaseFragment {

    private MyYoutubePlayerFragment playerFragment;

    @Override
    protected int getLayoutView() {
        return R.layout.fragment_youtube_video;
    }

    @Override
    protected void initViews(View view) {
        // A missing arguments bundle or url gives an empty string, which is still passed to the
        // player.
        String url = getArguments() != null ? getArguments().getString("KEY_OMBOOK_URL", "") : "";
        playerFragment = MyYoutubePlayerFragment.newInstance(url);
        // commitAllowingStateLoss lets the transaction go through even after the host's state was
        // saved.
        getChildFragmentManager().beginTransaction().replace(R.id.fragmentContainer, playerFragment).commitAllowingStateLoss();
    }

    @Override
    public void stopLoading() {
        // Only a player that is attached is paused.
        if (playerFragment != null && playerFragment.isAdded()) {
            playerFragment.onPause();
        }
    }

    @Override
    protected void requestAPICall() {
    }

    @Override
    protected void updateData(Object o) {
    }
}
