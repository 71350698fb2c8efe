/*
 * Shows CourseDetailFragment when SCREEN_TYPE equals COURSE_DETAIL, giving it the intent's extras
 * as arguments; createFragment delegates to getScreenFragment.
 */
package com.galdavia.lms.home.activities;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.galdavia.lms.base.activity.SinglePaneActivity;
import com.galdavia.lms.base.enums.ScreenType;
import com.galdavia.lms.home.fragment.CourseDetailFragment;

public class CourseDetailActivity extends SinglePaneActivity {

    @Override
    public Fragment createFragment() {
        return getScreenFragment();
    }

    public Fragment getScreenFragment() {

        Bundle bundle = getIntent().getExtras();
        // Any other SCREEN_TYPE yields this empty Fragment with no arguments.
        Fragment screenFragment = new Fragment();
        int screenType = bundle.getInt("SCREEN_TYPE");
        if (screenType == ScreenType.COURSE_DETAIL.getType()) {
            screenFragment = new CourseDetailFragment();
            screenFragment.setArguments(bundle);
        }
        return screenFragment;
    }

}
