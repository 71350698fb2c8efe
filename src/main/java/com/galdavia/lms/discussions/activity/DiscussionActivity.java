/*
 * Activity that picks which discussion screen to show from the SCREEN_TYPE int in the launching
 * intent's extras. It returns a list, new-discussion or detail fragment and passes it the same
 * extras as its arguments. Any other value produces an empty Fragment.
 */
package com.galdavia.lms.discussions.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.galdavia.lms.base.activity.SinglePaneActivity;
import com.galdavia.lms.base.enums.ScreenType;
import com.galdavia.lms.discussions.fragments.DiscussionDetailFragment;
import com.galdavia.lms.discussions.fragments.DiscussionListFragment;
import com.galdavia.lms.discussions.fragments.DiscussionNewFragment;

public class DiscussionActivity extends SinglePaneActivity {

    public Fragment getScreenFragment() {
        // The launching intent must include extras, because getInt is called on this bundle
        // without a null check.
        Bundle mBundle = getIntent().getExtras();

        Fragment fragment = new Fragment();


        // Bundle.getInt returns 0 when SCREEN_TYPE is missing, so this matches a screen only if
        // one of the ScreenType values below is 0.
        int screen_type = mBundle.getInt("SCREEN_TYPE");

        if (screen_type == ScreenType.DISCUSSION_LISTING.getType()) {

            fragment = new DiscussionListFragment();
            fragment.setArguments(mBundle);

            return fragment;
        }
        if (screen_type == ScreenType.DISCUSSION_NEW.getType()) {

            fragment = new DiscussionNewFragment();
            fragment.setArguments(mBundle);

            return fragment;
        }
        // Unlike the two branches above, this one falls through to the shared return rather than
        // returning early; the result is the same.
        if (screen_type == ScreenType.DISCUSSION_DETAIL.getType()) {

            fragment = new DiscussionDetailFragment();

            fragment.setArguments(mBundle);
        }
        // For an unmatched type this is the plain Fragment created above, with no arguments set.
        return fragment;
    }

    @Override
    public Fragment createFragment() {
        return getScreenFragment();
    }
}
