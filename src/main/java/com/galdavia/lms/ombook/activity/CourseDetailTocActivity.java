/*
 * Hosts either the book reader with its table of contents or, for a pack course, the course list,
 * chosen by KEY_IS_PACK_COURSE in the launch extras. Other screens call its public methods to move
 * the reader page, sync the contents, refresh progress or switch orientation. Each of these finds
 * the fragment in frame_home and does nothing when that fragment is not the contents fragment, as
 * in a pack course.
 */
package com.galdavia.lms.ombook.activity;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;

import com.galdavia.lms.R;
import com.galdavia.lms.base.activity.SinglePaneActivity;
import com.galdavia.lms.db.Course;
import com.galdavia.lms.db.Ombookpage;
import com.galdavia.lms.home.fragment.CourseDetailFragment;
import com.galdavia.lms.home.fragment.CourseDetailTabFragment;
import com.galdavia.lms.home.fragment.CourseDetailTocFragment;
import com.galdavia.lms.home.manager.CourseManager;

/**
 * Course home: the OMBook reader above the course tabs (TOC, others); a pack course shows its course list.
 */
public class CourseDetailTocActivity extends SinglePaneActivity {

    @Override
    public Fragment createFragment() {
        Bundle bundle = getIntent().getExtras();
        Fragment fragment;
        if (bundle != null && bundle.getBoolean("KEY_IS_PACK_COURSE", false)) {
            fragment = new CourseDetailFragment();
        } else {
            fragment = new CourseDetailTocFragment();
        }
        // The launch extras are passed on whole as the fragment's arguments, so with no extras the
        // fragment gets none.
        fragment.setArguments(bundle);
        return fragment;
    }

    private CourseDetailTocFragment getTocFragment() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.frame_home);
        // A type check rather than a cast, so the calls do nothing while the pack list is shown or
        // before any fragment is attached.
        return fragment instanceof CourseDetailTocFragment ? (CourseDetailTocFragment) fragment : null;
    }

    public void changeOmBookPage(int position) {
        CourseDetailTocFragment fragment = getTocFragment();
        if (fragment != null) {
            fragment.changeOmBookPage(position);
        }
    }

    public void changeTocItem(Ombookpage page) {
        CourseDetailTocFragment fragment = getTocFragment();
        if (fragment != null) {
            fragment.changeTOCPage(page);
        }
    }

    public void refreshTOC() {
        CourseDetailTocFragment fragment = getTocFragment();
        if (fragment != null) {
            fragment.refreshToc();
        }
    }

    /** Shows the course progress again after a module was completed. */
    public void updateProgress() {
        CourseDetailTocFragment fragment = getTocFragment();
        if (fragment == null || getIntent().getExtras() == null) {
            return;
        }
        // The course from the extras is swapped for its stored row, so the subtitle and the bar
        // show the progress saved since the screen opened.
        Course course = CourseManager.getCourse((Course) getIntent().getExtras().getSerializable("KEY_COURSE"));
        if (course == null) {
            return;
        }
        setSubTitle(course.getDisplayStatus());
        // The progress bar lives in the tab fragment nested in the contents fragment's
        // containerDetail; any other child is left alone.
        Fragment tabFragment = fragment.getChildFragmentManager().findFragmentById(R.id.containerDetail);
        if (tabFragment instanceof CourseDetailTabFragment) {
            ((CourseDetailTabFragment) tabFragment).setProgressBar(course);
        }
    }

    /** Landscape shows only the reader, full screen; portrait shows the reader with the course tabs. */
    public void changeOrientation(boolean isLandscape) {
        CourseDetailTocFragment fragment = getTocFragment();
        // Landscape locks to sensor landscape, while portrait locks to portrait instead of
        // following the sensor.
        if (isLandscape) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            hideToolBar();
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            if (getToolbar() != null) {
                getToolbar().setVisibility(View.VISIBLE);
            }
        }
        if (fragment != null) {
            // The contents pane is shown exactly when the screen is not in landscape.
            fragment.showHideTocFragment(!isLandscape);
        }
    }

    /** A quiz page is only shown in portrait. */
    public void setQuizOrientation() {
        // Leaves full screen and locks portrait through the same path the reader uses to rotate.
        changeOrientation(false);
    }
}
