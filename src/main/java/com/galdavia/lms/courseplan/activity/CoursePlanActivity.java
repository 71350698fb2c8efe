/*
 * Hosts a single course-plan screen and picks its fragment from the integer SCREEN_TYPE extra in
 * the launching intent. The base activity calls createFragment, which defers to getScreenFragment.
 * The chosen fragment receives the same extras bundle as its arguments, so it reads the course,
 * title and id keys itself.
 */
package com.galdavia.lms.courseplan.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.galdavia.lms.R;
import com.galdavia.lms.base.activity.SinglePaneActivity;
import com.galdavia.lms.base.enums.ScreenType;
import com.galdavia.lms.courseplan.fragments.CoursePlanDetailFragment;
import com.galdavia.lms.courseplan.fragments.CoursePlanListFragment;

public class CoursePlanActivity extends SinglePaneActivity {

    @Override
    public Fragment createFragment() {      //see the bundle we passed to this activity and then choose which screen we lunch
        return getScreenFragment();
    }

    public Fragment getScreenFragment() {
        Bundle bundle = getIntent().getExtras();
        // When SCREEN_TYPE matches neither known type, this plain Fragment is returned and the
        // screen shows nothing.
        Fragment fraSCR_RESOURCE = new Fragment();
        int Type = bundle.getInt("SCREEN_TYPE");

        if (Type == ScreenType.COURSE_PLAN.getType()) {
            fraSCR_RESOURCE = new CoursePlanListFragment();
            fraSCR_RESOURCE.setArguments(bundle);
        } else if (Type == ScreenType.COURSE_PLAN_DETAILS.getType()) {
            fraSCR_RESOURCE = new CoursePlanDetailFragment();
            fraSCR_RESOURCE.setArguments(bundle);
        }
        return fraSCR_RESOURCE;
    }

    @Override
    protected void initViews() {
        super.initViews();
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
    @Override
    protected int getLayoutResource() {
        return R.layout.content_layout;
    }
}
