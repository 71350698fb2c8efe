/*
 * Hosts a ViewPager with a sliding tab strip; subclasses supply the adapter and react through
 * onTabSelected. onCreateView inflates the layout, reads the start tab, styles the strip and
 * attaches a PageChangeListener. onViewCreated sets up the toolbar, installs the adapter, links
 * the strip to the pager and jumps to the start tab. Page selection reaches onTabSelected through
 * the listener, while the host activity, if it implements OnSelectedTabIndexListener, is told only
 * when setOnSelectedTabIndex is called.
 */
package com.galdavia.lms.base.fragment;

import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.galdavia.lms.R;
import com.galdavia.uimodule.util.AppTypefaceManager;
import com.galdavia.uimodule.views.PagerSlidingTabStrip;
import com.galdavia.util.SMALog;

/**
 * Base fragment which holds view pager , sliding tabs and will display list of fragments ( each as a tab )
 */

public abstract class TabFragment extends ToolbarFragment {

    /**
     * Built with a null listener, so selection events reach only onTabSelected.
     */
    private PageChangeListener pageChangeListener;
    protected ViewPager pager;
    private View mainContent, relContainer,
            appBar, zeroStateLayout;
    private OnSelectedTabIndexListener mSelectedTabListener;
    protected PagerSlidingTabStrip mSlidingTabs;
    /**
     * The tab shown first, from the "currentposition" argument; defaults to 0.
     */
    protected int currentPosition;


    private void getDataFromBundle() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            currentPosition = bundle.getInt("currentposition", 0);
        }
    }

    /**
     * Needs onCreateView to have run; before that pager is null and this throws.
     */
    public int getCurrentTabIndex() {
        return pager.getCurrentItem();
    }

    public View getTab(int tabPos) {
        return mSlidingTabs.getTab(tabPos);
    }

    /**
     * Shows relContainer and makes the strip INVISIBLE, so the strip keeps its space; showPager
     * reverses this, removing the container from layout with GONE.
     */
    public void hidePager() {
        if (relContainer != null)
            relContainer.setVisibility(View.VISIBLE);
        if (mSlidingTabs != null)
            mSlidingTabs.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The activity is kept as the listener only when it implements the interface; otherwise
        // setOnSelectedTabIndex does nothing.
        if (getActivity() instanceof OnSelectedTabIndexListener)
            mSelectedTabListener = (OnSelectedTabIndexListener) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(getLayoutRes(), container, false);
        getDataFromBundle();
        pager = (ViewPager) rootView.findViewById(R.id.pager);
        zeroStateLayout = rootView.findViewById(R.id.tab_frag_zero_state_layout);
        mainContent = rootView.findViewById(R.id.main_content);
        appBar = rootView.findViewById(R.id.appbar);
        relContainer = rootView.findViewById(R.id.relContainer);
        // setElevation exists only from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (appBar != null)
                appBar.setElevation(0);
        }

        mSlidingTabs = (PagerSlidingTabStrip) rootView.findViewById(R.id.sliding_tabs);
        // Tab text is 14sp converted to pixels for the current font scale.
        mSlidingTabs.setTextSize(spToPx(14));
        mSlidingTabs.setTypeface(AppTypefaceManager.obtainTypeface(getActivity(), 4), AppTypefaceManager.obtainTypeface(getActivity(), 3));
        mSlidingTabs.setIndicatorColor(ContextCompat.getColor(getActivity(), R.color.colorAccent));
        mSlidingTabs.setDividerColor(ContextCompat.getColor(getActivity(), R.color.white));
        mSlidingTabs.setUnderlineColor(ContextCompat.getColor(getActivity(), R.color.color_background));
        mSlidingTabs.setActivateTextColor(ContextCompat.getColor(getActivity(), R.color.colorAccent));
        mSlidingTabs.setDeactivateTextColor(ContextCompat.getColor(getActivity(), android.R.color.darker_gray));
        mSlidingTabs.setHorizontalScrollBarEnabled(true);
        mSlidingTabs.setMarginForTabs();
        mSlidingTabs.setShouldExpand(true);

        pageChangeListener = new PageChangeListener(null);
        mSlidingTabs.setOnPageChangeListener(pageChangeListener);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs here, not only in onActivityCreated, because setHomeAsUP uses the toolbar found
        // here and fails if the layout has none.
        setupToolbar();
        setHomeAsUP();

        // The adapter is installed before the strip is linked and before the start tab is
        // selected.
        pager.setAdapter(createTabContentAdapter());
        mSlidingTabs.setViewPager(pager);
        SMALog.d("TabFragment currentPosition:  " + currentPosition);
        // ViewPager clamps the index, so a value past the last tab shows the last one.
        pager.setCurrentItem(currentPosition);
    }

    public void setMargin() {
        if (mSlidingTabs != null) {
            mSlidingTabs.setMarginForTabs();
        }
    }

    public void setOnSelectedTabIndex(int position) {
        if (mSelectedTabListener != null)
            mSelectedTabListener.onSelectedTabIndex(position);
    }

    public void showPager() {
        if (relContainer != null)
            relContainer.setVisibility(View.GONE);
        if (mSlidingTabs != null)
            mSlidingTabs.setVisibility(View.VISIBLE);
    }

    /**
     * Truncates toward zero: with scaledDensity 2.625, 14sp gives 36.75, returned as 36.
     */
    public int spToPx(int sp) {
        float scaledDensity = getContext().getResources().getDisplayMetrics().scaledDensity;
        return (int) (sp * scaledDensity);
    }

    /**
     * Renames a tab in place; when the strip does not exist yet, this only logs.
     */
    public void updateTab(int index, String title) {
        if (mSlidingTabs != null)
            mSlidingTabs.changeTitle(index, title);
        else
            SMALog.d("OOps! unable to find sliding tab layout");
    }

    /**
     * Overriding layouts must contain pager and sliding_tabs, since onCreateView uses both without
     * null checks.
     */
    protected int getLayoutRes() {
        return R.layout.fragment_tab_layout;
    }

    protected abstract FragmentStatePagerAdapter createTabContentAdapter();

    public abstract void onTabSelected(int position);

    public interface OnSelectedTabIndexListener {
        void onSelectedTabIndex(int tabIndex);
    }

    public class PageChangeListener implements ViewPager.OnPageChangeListener {
        private OnSelectedTabIndexListener mListener;

        public PageChangeListener(OnSelectedTabIndexListener listener) {
            mListener = listener;
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            SMALog.e("PAGE SELECTED " + position);
            if (mListener != null)
                mListener.onSelectedTabIndex(position);
            onTabSelected(position);
        }
    }


}
