/*
 * Hosts a course header (title, instructor, overview text, status and progress) above a ViewPager
 * of tabs built from the course's tab list. onCreate reads the course from the arguments, and
 * onViewCreated fills the header, reduces the course tabs to its content tabs plus a synthetic
 * Others tab, and attaches a CourseTabPagerAdapter that builds pages through getPagerFragment.
 * Each page gets a copy of this fragment's arguments plus the selected book page and a TOC refresh
 * flag; a content tab becomes a TOCTabFragment kept in a field, and Others becomes a
 * CourseDetailOtherFragment. Page changes and refresh requests that arrive before the TOC page
 * exists are held in fields and passed through its arguments when it is built.
 */
package com.galdavia.lms.home.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.galdavia.lms.R;
import com.galdavia.lms.base.enums.CourseDetailTab;
import com.galdavia.lms.base.enums.CourseStatus;
import com.galdavia.lms.base.enums.TabsType;
import com.galdavia.lms.base.fragment.BaseFragment;
import com.galdavia.lms.db.Course;
import com.galdavia.lms.db.Ombookpage;
import com.galdavia.lms.home.adaptor.CourseTabPagerAdapter;
import com.galdavia.lms.ombook.activity.CourseDetailTocActivity;
import com.galdavia.lms.ombook.fragment.NoContentFragment;
import com.galdavia.lms.ombook.fragment.TOCTabFragment;
import com.galdavia.network.model.response.KeyPair;
import com.galdavia.uimodule.views.AppFontTextView;
import com.galdavia.uimodule.views.ReadMoreTextView;
import com.galdavia.util.SMALog;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class CourseDetailTabFragment extends BaseFragment {

    private Course courseRes;
    private TabLayout mSlidingTabs;
    private ViewPager pager;

    private Bundle bundle;

    private AppFontTextView tvTitle, tvInstructor;
    private ReadMoreTextView tvOverview;
    private ProgressBar progressBar;
    private AppFontTextView tvStatus;
    /**
     * Pager tab list filled by setupTabs; the pager adapter receives it, and getPagerFragment
     * indexes into it by position.
     */
    private List<KeyPair> tabList = new ArrayList<>();
    private CourseTabPagerAdapter myPagerAdapter;
    /**
     * Null until the pager builds the content page; this decides whether page changes and
     * refreshes are forwarded at once or held.
     */
    private TOCTabFragment tocTabFragment;
    /**
     * Page held for a TOC page not yet built, handed over in its arguments.
     */
    private Ombookpage selectedPage;
    /**
     * Once any refresh is asked for, every TOC page built afterwards gets KEY_REFRESH_TOC true;
     * nothing here resets it.
     */
    private boolean tocRequested;
    private ImageView ivFullScreen;

    @Override
    protected int getLayoutView() {
        return R.layout.fragment_course_detail_tab;
    }

    @Override
    protected void initViews(View view) {

        tvTitle = (AppFontTextView) view.findViewById(R.id.tvTitle);
        tvInstructor = (AppFontTextView) view.findViewById(R.id.tvInstructor);
        tvOverview = (ReadMoreTextView) view.findViewById(R.id.tvOverview);
        mSlidingTabs = (TabLayout) view.findViewById(R.id.sliding_tabs);
        pager = (ViewPager) view.findViewById(R.id.pager);
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        tvStatus = (AppFontTextView) view.findViewById(R.id.tvStatus);
        ivFullScreen = (ImageView) view.findViewById(R.id.ivFullScreen);

        tvOverview.setTrimMode(0);
        tvOverview.setTrimLines(3);

        // Without a course the header views stay unfilled and no full-screen click is wired.
        if (courseRes == null) {
            return;
        }

        tvTitle.setText(courseRes.getTitle());
        if (!TextUtils.isEmpty(courseRes.getInstructor())) {
            tvInstructor.setVisibility(View.VISIBLE);
            tvInstructor.setText(courseRes.getInstructor());
        } else {
            tvInstructor.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(courseRes.getOverview_text())) {
            tvOverview.setVisibility(View.VISIBLE);
            tvOverview.setText(courseRes.getOverview_text());
        } else {
            tvOverview.setVisibility(View.GONE);
        }

        // The full-screen icon asks the hosting CourseDetailTocActivity to change orientation,
        // passing true.
        ivFullScreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (((CourseDetailTocActivity) getActivity()) != null) {
                    ((CourseDetailTocActivity) getActivity()).changeOrientation(true);
                }
            }
        });

        setProgressBar(courseRes);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bundle = getArguments();
        if (bundle == null) {
            return;
        }
        // The course is read here, before the view exists, so initViews and setupTabs can use it.
        courseRes = (Course) bundle.getSerializable("KEY_COURSE");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);

        // Tabs are built before the adapter because the adapter is constructed with tabList.
        setupTabs();


        myPagerAdapter = null;
        // Pages are added through the child fragment manager, so a page's getParentFragment
        // returns this fragment.
        myPagerAdapter = new CourseTabPagerAdapter(getChildFragmentManager(), this, tabList);
        pager.setAdapter(myPagerAdapter);
        mSlidingTabs.setupWithViewPager(pager);
        hideActivityProgress();
    }

    private void setupTabs() {
        // Example: content, overview and schedule tabs become content and Others; a lone overview
        // tab stays as it is; an empty or missing list becomes one Content tab.
        if (courseRes.getTabList() != null && courseRes.getTabList().size() > 0) {

            List<KeyPair> tabs = courseRes.getTabList();
            if (tabs.size() == 1) {
                tabList.add(tabs.get(0));
            } else {
                for (KeyPair keyPair : tabs) {
                    if (keyPair.getKey().equalsIgnoreCase(TabsType.CONTENT.getType())) {
                        tabList.add(keyPair);
                    }
                }
                // Key and value are both the Others type, and getPagerFragment matches that key to
                // build a CourseDetailOtherFragment.
                KeyPair keyPair = new KeyPair();
                keyPair.setKey(CourseDetailTab.Others.getType());
                keyPair.setValue(CourseDetailTab.Others.getType());
                tabList.add(keyPair);
            }

        } else {
            KeyPair keyPair = new KeyPair();
            keyPair.setKey(TabsType.CONTENT.getType());
            keyPair.setValue(CourseDetailTab.Content.getType());
            tabList.add(keyPair);
        }
    }

    /**
     * Forwards at once when the TOC page exists; otherwise stores the page for getPagerFragment to
     * pass on.
     */
    public void changeTOCPage(Ombookpage page) {
        if (tocTabFragment == null) {
            selectedPage = page;
        } else {
            tocTabFragment.onOmbookPageChanged(page);
        }
    }

    public Fragment getPagerFragment(int position) {

        // A tab key that is neither content nor Others gets NoContentFragment.
        Fragment fragment = new NoContentFragment();
        Bundle bundle = null;
        if (getArguments() == null) {
            bundle = new Bundle();
        } else {
            // Copying the arguments passes KEY_COURSE and the other values on to each page without
            // changing this fragment's own bundle.
            bundle = new Bundle(getArguments());
        }
        bundle.putSerializable("KEY_OMBOOKPAGE", selectedPage);
        bundle.putBoolean("KEY_REFRESH_TOC", tocRequested);

        if (tabList.get(position).getKey().equalsIgnoreCase(TabsType.CONTENT.getType())) {
            // Each build of the content page replaces the kept reference, so later forwards go to
            // the newest one.
            tocTabFragment = new TOCTabFragment();
            fragment = tocTabFragment;
        } else if (tabList.get(position).getKey().equalsIgnoreCase(CourseDetailTab.Others.getType())) {
            fragment = new CourseDetailOtherFragment();
        }

        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void requestAPICall() {

    }

    @Override
    protected void updateData(Object object) {

    }

    /**
     * Sets the flag for TOC pages built later and asks an existing one to refresh its list.
     */
    public void refreshTOC() {
        tocRequested = true;
        if (tocTabFragment != null) {
            tocTabFragment.refreshList();
        }
    }

    public void refreshTocScreen(boolean isBackPressed) {
        SMALog.e("refreshTocScreen called ");
        // Like refreshTOC, but an existing TOC page reruns its first book load instead.
        tocRequested = true;
        if (tocTabFragment != null) {
            tocTabFragment.callOmBookApiFirstTime();
        }
    }

    public void setProgressBar(Course course) {
        if (course == null) {
            return;
        }

        String status = course.getDisplayStatus();
        tvStatus.setText(status);
        // Example: a completed status shows both views; otherwise progress 40 shows both, -1 shows
        // only the bar, and -2 shows neither. Views are only ever made visible here, so one
        // already shown stays shown.
        if (CourseStatus.COMPLETED.getType().equalsIgnoreCase(status)) {
            progressBar.setVisibility(View.VISIBLE);
            tvStatus.setVisibility(View.VISIBLE);
        } else {
            if (course.getProgress() != -2) {
                progressBar.setVisibility(View.VISIBLE);
            }
            if (course.getProgress() >= 0) {
                tvStatus.setVisibility(View.VISIBLE);
            }
        }

        // The bar receives the raw progress value even when it is negative or the bar is hidden.
        progressBar.setProgress(course.getProgress());
    }
}
