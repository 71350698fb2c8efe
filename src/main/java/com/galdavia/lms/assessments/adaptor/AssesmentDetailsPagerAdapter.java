/*
 * Shows the assessment details screen as one page per tab label, with the page count, titles and
 * contents all taken from the same list. Building each page is handed back to the owning
 * AssessmentDetailsFragment, which gets the position, the tab label and the shared details
 * response.
 */
package com.galdavia.lms.assessments.adaptor;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.galdavia.lms.assessments.fragment.AssessmentDetailsFragment;
import com.galdavia.network.model.response.AssessmentDetailsResponse;

import java.util.List;

public class AssesmentDetailsPagerAdapter extends FragmentStatePagerAdapter {

    private final Context context;
    private final AssessmentDetailsFragment fragment;
    private final List<String> tabs;
    private final AssessmentDetailsResponse detailsResponse;

    public AssesmentDetailsPagerAdapter(Context context, FragmentManager fm, AssessmentDetailsFragment fragment,
                                        List<String> tabs, AssessmentDetailsResponse detailsResponse) {
        super(fm);
        this.context = context;
        this.fragment = fragment;
        this.tabs = tabs;
        this.detailsResponse = detailsResponse;
    }

    @Override
    public int getCount() {
        return tabs.size();
    }

    @Override
    public Fragment getItem(int position) {
        // The state adapter drops pages that scroll out of range and calls this again when they
        // are needed, so a page can be built more than once.
        return fragment.getPagerFragment(position, tabs.get(position), detailsResponse);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabs.get(position);
    }
}
