/*
 * Hosts a course's overview tabs as a swipeable pager and loads their content. onCreate reads the
 * course, title and subtitle from the arguments and creates an OverviewManager that reports back
 * to this fragment. initViews then sets the titles and calls requestAPICall, which shows progress
 * and starts manager.init. Until a result arrives, the pager uses an adapter without data.
 * onSuccess swaps in a new adapter holding the returned lists, and getPagerFragment, called back
 * by that adapter, picks a page fragment for each tab. Errors are shown as a toast.
 */
package com.galdavia.lms.overview.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.android.volley.VolleyError;
import com.galdavia.lms.base.activity.BaseActivity;
import com.galdavia.lms.base.enums.OverviewTabs;
import com.galdavia.lms.base.fragment.TabFragment;
import com.galdavia.lms.db.Course;
import com.galdavia.lms.db.Overviewdetail;
import com.galdavia.lms.db.Overviewfaq;
import com.galdavia.lms.db.Overviewtabs;
import com.galdavia.lms.db.Overviewtopic;
import com.galdavia.lms.home.listener.OverViewListener;
import com.galdavia.lms.ombook.fragment.NoContentFragment;
import com.galdavia.lms.overview.OverviewManager.OverviewManager;
import com.galdavia.lms.overview.adaptor.OverviewPagerAdapter;
import com.galdavia.util.SMALog;

import java.util.List;

public class OverViewTabFragment extends TabFragment implements OverViewListener {

    private OverviewPagerAdapter myPagerAdapter;
    private List<Overviewtabs> list;
    private OverviewManager manager;
    private Course course;
    private String title;
    private String subTitle;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle == null) {
            SMALog.e("empty bundle");

            return;
        }
        course = (Course) bundle.getSerializable("KEY_COURSE");
        title = bundle.getString("KEY_TITLE","");
        subTitle = bundle.getString("KEY_SUB_TITLE","");

        manager = new OverviewManager((BaseActivity) getActivity(), course, this);
        // The tab list is read here, before any request, so the pager can be built with the
        // default tabs before data arrives.
        this.list = manager.getDefaultTabs();


    }

    @Override
    protected int getLayoutView() {
        return 0;
    }

    @Override
    protected FragmentStatePagerAdapter createTabContentAdapter() {
        // This first adapter has no data, so its OVERVIEW and FAQ pages fall back to
        // NoContentFragment.
        myPagerAdapter = new OverviewPagerAdapter(getActivity(), getChildFragmentManager(), this, list);
        pager.setOffscreenPageLimit(1);
        return myPagerAdapter;
    }

    @Override
    public void onTabSelected(int position) {

    }

    @Override
    protected void requestAPICall() {
       showActivityProgress();
        manager.init();
    }

    @Override
    protected void updateData(Object object) {

    }

    /**
     * Chooses a page by comparing the tab key, ignoring case, with the OverviewTabs types. The
     * overview and FAQ pages are used only when their list is non-null and non-empty; otherwise
     * NoContentFragment is kept. The topics page is always used and handles its own empty state.
     * Each page receives a copy of this fragment's arguments, which carries KEY_COURSE for the
     * page's own manager. The lists themselves are not passed to the page.
     */
    public Fragment getPagerFragment(int position, List<Overviewdetail> overviewDetails, List<Overviewtopic> overviewTopics, List<Overviewfaq> overviewFaqs) {

        Fragment fragment = new NoContentFragment();

        // creating bundle for getting arguments need for fragment data
        Bundle bundle = getArguments() == null ? new Bundle() : new Bundle(getArguments());


        if(list.get(position).getKey().equalsIgnoreCase(OverviewTabs.OVERVIEW.getType())){

            if(overviewDetails!=null && overviewDetails.size()>0){
                fragment = new OverViewFragment();
            }
        }
        else if(list.get(position).getKey().equalsIgnoreCase(OverviewTabs.Topics_Covered.getType())){
            fragment = new OverViewTopicCoverFragment();
        }
        else if(list.get(position).getKey().equalsIgnoreCase(OverviewTabs.FAQ.getType())){
            if(overviewFaqs!=null && overviewFaqs.size()>0) {
                fragment = new OverViewFAQFragment();
            }
        }

        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    protected void initViews(View view) {
        setTitle(title);
        setSubTitle(subTitle);
        requestAPICall();
    }

    @Override
    public void onError(String message) {
        if (isAdded() && getActivity() != null) {
            showShortToast(message);
            hideActivityProgress();
        }
    }

    @Override
    public void onError(VolleyError error) {
        if (isAdded() && getActivity() != null) {
            showShortToast(error);
            hideActivityProgress();
        }
    }

    @Override
    public void onSuccess(List<Overviewdetail> overviewDetails, List<Overviewtopic> overviewTopics, List<Overviewfaq> overviewFaqs) {
        if (isAdded() && getActivity() != null) {

            // Results are shown only if createTabContentAdapter has already made an adapter.
            // Otherwise nothing below runs, including hiding progress.
            if(myPagerAdapter!=null) {
                showPager();
                this.list = manager.getDefaultTabs();

                myPagerAdapter = null;
                // A fresh adapter is built rather than updating the old one. Its data is set
                // before it is attached, so the first pages it creates see the lists. The tabs are
                // then rebound to the pager.
                myPagerAdapter = new OverviewPagerAdapter(getActivity(), getChildFragmentManager(), this, list);
                myPagerAdapter.setData(list, overviewDetails, overviewTopics, overviewFaqs);
                pager.setAdapter(myPagerAdapter);
                mSlidingTabs.setViewPager(pager);
                hideActivityProgress();
            }
        }
    }
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitle(title);
        setSubTitle(subTitle);
    }
}
