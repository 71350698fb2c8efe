/*
 * Supplies the pages and tab titles for the overview view pager, one page per tab entry. Pages are
 * not built here: getItem hands off to the owning OverViewTabFragment, passing it the detail,
 * topic and FAQ lists stored by setData. Those lists stay null until setData is called, so pages
 * created before then receive null data.
 */
package com.galdavia.lms.overview.adaptor;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.galdavia.lms.db.Overviewdetail;
import com.galdavia.lms.db.Overviewfaq;
import com.galdavia.lms.db.Overviewtabs;
import com.galdavia.lms.db.Overviewtopic;
import com.galdavia.lms.overview.fragment.OverViewTabFragment;

import java.util.List;

public class OverviewPagerAdapter extends FragmentStatePagerAdapter  {


    private OverViewTabFragment fragment;
    private Context context;
    private List<Overviewtabs> list;
    private List<Overviewdetail> overviewdetails;
    private List<Overviewtopic> overviewtopics;
    private List<Overviewfaq> overviewfaqs;

    public OverviewPagerAdapter(Context context, FragmentManager fm, OverViewTabFragment fragment, List<Overviewtabs> list) {
        super(fm);
        this.context = context;
        this.fragment = fragment;
        this.list = list;

    }


    @Override
    public int getCount() {
        return this.list.size();
    }

    @Override
    public Fragment getItem(int position) {

        return fragment.getPagerFragment(position,overviewdetails,overviewtopics,overviewfaqs);
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        return super.getItemPosition(object);
    }

    /**
     * The title comes from the tab entry's display name, so the tab list must be indexed the same
     * way as the pages.
     */
    @Override
    public CharSequence getPageTitle(int position) {

        return list.get(position).getDisplayname();
    }

    /**
     * Call this before the adapter is attached to the pager, because getItem reads these fields
     * when the pages are first created. Replacing the tab list here also changes what getCount
     * returns.
     */
    public void setData(List<Overviewtabs> list, List<Overviewdetail> overviewdetails, List<Overviewtopic> overviewtopics, List<Overviewfaq> overviewfaqs) {
        this.list = list;
        this.overviewdetails = overviewdetails;
        this.overviewtopics = overviewtopics;
        this.overviewfaqs = overviewfaqs;
    }
}
