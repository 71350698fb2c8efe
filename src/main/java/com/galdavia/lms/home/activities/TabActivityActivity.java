/*
 * Hosts one fragment chosen from the intent's SCREEN_TYPE extra and places it in fragmentContainer
 * when the views are set up. Only the course overview type gets a real screen.
 */
package com.galdavia.lms.home.activities;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.galdavia.lms.R;
import com.galdavia.lms.base.activity.BaseActivity;
import com.galdavia.lms.base.enums.ScreenType;
import com.galdavia.lms.ombook.fragment.NoContentFragment;
import com.galdavia.lms.overview.fragment.OverViewTabFragment;

public class TabActivityActivity extends BaseActivity {

    /**
     * Left empty: this activity fetches and binds no data of its own.
     */
    @Override
    protected void requestAPICall() {

    }

    @Override
    protected void updateData() {

    }

    @Override
    protected void onPermissionGranted() {

    }

    @Override
    protected void initViews() {
        initProgressbar();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // replace removes any fragment already in the container; the new one is tagged with this
        // activity's local class name.
        transaction.replace(R.id.fragmentContainer, getScreenFragment(), getLocalClassName());
        transaction.commit();


    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_tabs;
    }

    public Fragment getScreenFragment() {
        // Expects extras to be present. Bundle.getInt returns 0 when SCREEN_TYPE is absent, which
        // leads to the no-content fragment unless COURSE_OVERVIEW's type is 0.
        Bundle bundle = getIntent().getExtras();

        Fragment mFragment = new NoContentFragment();
        if (bundle.getInt("SCREEN_TYPE") == ScreenType.COURSE_OVERVIEW.getType()) {
            mFragment = new OverViewTabFragment();
            // The overview fragment receives the whole extras bundle as its arguments.
            mFragment.setArguments(bundle);
        }
        return mFragment;
    }

}
