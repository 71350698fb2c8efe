package com.galdavia.lms.ombook.activity;

import androidx.fragment.app.Fragment;

import com.galdavia.lms.base.activity.SinglePaneActivity;
import com.galdavia.lms.ombook.videos.InteractiveVideoFragment;

/**
 * Shows an interactive video (web page) full screen.
 */
public class InterActiveVideoActivity extends SinglePaneActivity {

    @Override
    public Fragment createFragment() {
        return new InteractiveVideoFragment();
    }
}
