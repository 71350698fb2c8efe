/*
 * Chooses and hosts one screen of the book area, picked by an int "SCREEN_TYPE" extra in the
 * launching intent. SinglePaneActivity asks createFragment for its fragment, which
 * getScreenFragment builds and gives the intent extras as its arguments. The practice and
 * recording screens handle back presses themselves before the default back handling.
 */
package com.galdavia.lms.ombook.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.galdavia.lms.R;
import com.galdavia.lms.assessments.fragment.RecordingFragment;
import com.galdavia.lms.base.activity.SinglePaneActivity;
import com.galdavia.lms.base.enums.ScreenType;
import com.galdavia.lms.ombook.fragment.OMBookFragment;
import com.galdavia.lms.ombook.fragment.PracticePageFragment;
import com.galdavia.lms.ombook.fragment.TOCFragment;
import com.galdavia.lms.ombook.fragment.TOCPageFragment;
import com.galdavia.lms.teacher.ombook.fragment.TOMbookViewFragment;
import com.galdavia.lms.teacher.ombook.fragment.TTOCFragment;
import com.galdavia.lms.teacher.ombook.fragment.TTOCPageFragment;

/**
 * Hosts the OMBook reader, its table of contents, the practice page and the audio recording screen.
 */
public class OmbookActivity extends SinglePaneActivity {

    @Override
    public Fragment createFragment() {
        return getScreenFragment();
    }

    /**
     * Compares the extra with each ScreenType's int code in turn. A value matching none leaves a
     * plain, empty Fragment, which still receives the arguments. The extras Bundle is passed on as
     * is, so every extra the caller set reaches the chosen fragment.
     */
    public Fragment getScreenFragment() {
        Bundle bundle = getIntent().getExtras();
        Fragment fragment = new Fragment();
        // getInt returns 0 when the extra is absent, so a missing type matches whichever
        // ScreenType has code 0, if any.
        int screenType = bundle.getInt("SCREEN_TYPE");

        if (screenType == ScreenType.OMBOOK.getType()) {
            fragment = new OMBookFragment();
        } else if (screenType == ScreenType.TOC.getType()) {
            fragment = new TOCFragment();
        } else if (screenType == ScreenType.TOC_PAGES.getType()) {
            fragment = new TOCPageFragment();
        } else if (screenType == ScreenType.PRACTICE_PAGE.getType()) {
            fragment = new PracticePageFragment();
        } else if (screenType == ScreenType.AUDIO_RECORDING.getType()) {
            fragment = new RecordingFragment();
        } else if (screenType == ScreenType.T_OMBOOK_VIEW.getType()) {
            fragment = new TOMbookViewFragment();
        } else if (screenType == ScreenType.T_TOC.getType()) {
            fragment = new TTOCFragment();
        } else if (screenType == ScreenType.T_TOC_PAGES.getType()) {
            fragment = new TTOCPageFragment();
        }
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onBackPressed() {
        // Finds the screen in the R.id.frame_home container. For the practice and recording
        // screens closePracticeScreen takes over and super is not called, so the default back
        // action runs only for the other screens.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.frame_home);
        if (fragment instanceof PracticePageFragment) {
            ((PracticePageFragment) fragment).closePracticeScreen();
        } else if (fragment instanceof RecordingFragment) {
            ((RecordingFragment) fragment).closePracticeScreen();
        } else {
            super.onBackPressed();
        }
    }
}
