/*
 * Shows one course screen chosen by the SCREEN_TYPE extra. createFragment delegates to
 * getScreenFragment, which maps the ScreenType value to a fragment class. It then passes the
 * launching intent's whole extras bundle to that fragment as its arguments, so every extra sent to
 * this activity reaches the fragment unchanged.
 */
package com.galdavia.lms.home.activities;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.galdavia.lms.base.activity.SinglePaneActivity;
import com.galdavia.lms.base.enums.ScreenType;
import com.galdavia.lms.base.fragment.IFrameWebviewFragment;
import com.galdavia.lms.home.fragment.ClassRecordingListFragment;
import com.galdavia.lms.home.fragment.CourseDetailFragment;
import com.galdavia.lms.home.fragment.CourseDetailTocFragment;
import com.galdavia.lms.home.fragment.CourseFilterFragment;
import com.galdavia.lms.home.fragment.CoursesListFragment;
import com.galdavia.lms.home.fragment.CoursesScheduleListFragment;
import com.galdavia.lms.home.fragment.TeacherNoteFragment;

public class CourseActivity extends SinglePaneActivity {

    @Override
    public Fragment createFragment() {
        return getScreenFragment();
    }

    public Fragment getScreenFragment() {

        // Requires the launching intent to carry extras; getInt gives 0 when SCREEN_TYPE is
        // absent.
        Bundle bundle = getIntent().getExtras();
        // An unmatched type returns this empty Fragment with no arguments, so nothing
        // course-specific is shown.
        Fragment screenFragment = new Fragment();
        int screenType = bundle.getInt("SCREEN_TYPE");
        if (screenType == ScreenType.COURSE_FILTER.getType()) {
            screenFragment = new CourseFilterFragment();
            screenFragment.setArguments(bundle);
        } else if (screenType == ScreenType.COURSE_SCHEDULE.getType()) {
            screenFragment = new CoursesScheduleListFragment();
            screenFragment.setArguments(bundle);
        } else if (screenType == ScreenType.MULTIPLE_OMBOOK.getType()) {
            // MULTIPLE_OMBOOK always uses CourseDetailFragment, while COURSE_DETAIL below chooses
            // between two fragments.
            screenFragment = new CourseDetailFragment();
            screenFragment.setArguments(bundle);
        } else if (screenType == ScreenType.COURSE_DETAIL.getType()) {
            // KEY_IS_PACK_COURSE picks the fragment: true gives CourseDetailFragment, false or
            // absent gives CourseDetailTocFragment. Both receive the same bundle.
            boolean isPackCourse = bundle.getBoolean("KEY_IS_PACK_COURSE", false);
            if (isPackCourse) {
                screenFragment = new CourseDetailFragment();
            } else {
                screenFragment = new CourseDetailTocFragment();
            }
            screenFragment.setArguments(bundle);
        } else if (screenType == ScreenType.TEACHER_NOTES.getType()) {
            screenFragment = new TeacherNoteFragment();
            screenFragment.setArguments(bundle);
        } else if (screenType == ScreenType.CLASS_RECORDINGS.getType()) {
            screenFragment = new ClassRecordingListFragment();
            screenFragment.setArguments(bundle);
        } else if (screenType == ScreenType.CLASS_RECORDINGS_PLAY.getType()) {
            screenFragment = new IFrameWebviewFragment();
            screenFragment.setArguments(bundle);
        }else if (screenType == ScreenType.MY_COURSE_LIST.getType()) {
            screenFragment = new CoursesListFragment();
            screenFragment.setArguments(bundle);
        }
        return screenFragment;
    }

}
