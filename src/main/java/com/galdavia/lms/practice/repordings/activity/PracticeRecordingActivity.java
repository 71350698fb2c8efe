/*
 * Hosts one practice-recording screen in a single-pane activity and picks its fragment from the
 * "SCREEN_TYPE" int extra. createFragment delegates to getScreenFragment, which gives the whole
 * extras bundle to the chosen fragment as its arguments.
 */
package com.galdavia.lms.practice.repordings.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.galdavia.lms.R;
import com.galdavia.lms.base.activity.SinglePaneActivity;
import com.galdavia.lms.base.enums.ScreenType;
import com.galdavia.lms.practice.repordings.fragment.PracticeRecordingDetailFragment;
import com.galdavia.lms.practice.repordings.fragment.PracticerecordingListFragment;

public class PracticeRecordingActivity extends SinglePaneActivity {
    @Override
    public Fragment createFragment() {
        return getScreenFragment();
    }

    @Override
    protected void initViews() {
        super.initViews();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    public Fragment getScreenFragment() {
        Intent intent = getIntent();
        // The launching intent must carry extras, because getInt is called on this bundle
        // directly.
        Bundle bundle = intent.getExtras();
        // If the type matches neither known screen, this empty Fragment is returned and the screen
        // shows no content.
        Fragment fragment = new Fragment();
        int screenTYpe = bundle.getInt("SCREEN_TYPE");
        if (screenTYpe == ScreenType.PRACTICE_RECORDING_LIST.getType()) {
            fragment = new PracticerecordingListFragment();
            fragment.setArguments(bundle);
        } else if (screenTYpe == ScreenType.PRACTICE_RECORDING_DETAILS.getType()) {
            fragment = new PracticeRecordingDetailFragment();
            fragment.setArguments(bundle);
        }

        return fragment;
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.content_layout;
    }


}
