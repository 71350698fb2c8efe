/*
 * Pages a ViewPager over the tab list: one page per KeyPair, titled by its value, with each page's
 * fragment supplied by the host CourseDetailTabFragment's getPagerFragment for that position.
 */
package com.galdavia.lms.home.adaptor;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.galdavia.lms.home.fragment.CourseDetailTabFragment;
import com.galdavia.network.model.response.KeyPair;

import java.util.List;

public class CourseTabPagerAdapter extends FragmentStatePagerAdapter {

    private CourseDetailTabFragment fragment;
    private List<KeyPair> list;

    public CourseTabPagerAdapter(FragmentManager fm, CourseDetailTabFragment fragment, List<KeyPair> list) {
        super(fm);

        this.fragment = fragment;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragment.getPagerFragment(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return list.get(position).getValue();
    }

    /**
     * Defers to the default, which reports every page as unchanged, so notifyDataSetChanged keeps
     * existing page fragments rather than recreating them.
     */
    @Override
    public int getItemPosition(Object object) {
        return super.getItemPosition(object);
    }
}
