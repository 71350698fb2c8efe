/*
 * Supplies ViewPager fragments for a teach kit's pages, choosing a fragment class from each page's
 * type. Each fragment is given the page, the teach kit id, its position, the book and subcourse
 * ids and the screen type as arguments. Created fragments are remembered by position in fragMap,
 * so callers can reach the live fragment through getFragment, and destroyItem stops a page's
 * loading and forgets it. getItemPosition forces every page to be rebuilt whenever the data set
 * changes.
 */
package com.galdavia.lms.teacher.teachkit.adaptor;

import android.os.Bundle;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.galdavia.lms.base.activity.BaseActivity;
import com.galdavia.lms.base.enums.OMBookPageType;
import com.galdavia.lms.base.enums.ScreenType;
import com.galdavia.lms.base.fragment.OMBookPageBaseFragment;
import com.galdavia.lms.db.Ombookpage;
import com.galdavia.lms.db.teacher.TTeachkitpage;
import com.galdavia.lms.ombook.fragment.DefaultFragment;
import com.galdavia.lms.ombook.fragment.EndOfCourseFragment;
import com.galdavia.lms.ombook.fragment.ImageFragment;
import com.galdavia.lms.ombook.fragment.NoContentFragment;
import com.galdavia.lms.ombook.fragment.NotSupportedContentFragment;
import com.galdavia.lms.ombook.fragment.OMBookBlendedSessionFragment;
import com.galdavia.lms.ombook.fragment.OMBookFragment;
import com.galdavia.lms.ombook.fragment.OMBookQuestionFragment;
import com.galdavia.lms.ombook.fragment.PDFViewFragment;
import com.galdavia.lms.ombook.fragment.VideoFragment;
import com.galdavia.lms.teacher.teachkit.fragment.TTeachkitStartFragment;
import com.galdavia.util.IPreferenceConstants;
import com.galdavia.util.SMALog;

import java.util.HashMap;
import java.util.List;

public class TeachkitPagerAdapter extends FragmentStatePagerAdapter implements IPreferenceConstants {

    private final List<TTeachkitpage> pages;
    private BaseActivity context;
    /**
     * Holds only the positions whose fragment exists right now: getItem adds an entry and
     * destroyItem removes it.
     */
    private HashMap<Integer, OMBookPageBaseFragment> fragMap = new HashMap<Integer, OMBookPageBaseFragment>();
    private final int teachkitId;
    private final OMBookFragment omBookFragment;


    public TeachkitPagerAdapter(BaseActivity context, FragmentManager fragmentManager, List<TTeachkitpage> pages, int teachkitId, OMBookFragment omBookFragment) {
        super(fragmentManager);
        this.context = context;
        this.pages = pages;
        this.teachkitId = teachkitId;
        this.omBookFragment = omBookFragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        try {
            // Fetched before the superclass removes the fragment; a position with no entry gives
            // null, so stopLoading throws into the catch block below.
            OMBookPageBaseFragment fragment = fragMap.get(position);

            super.destroyItem(container, position, object);
            fragment.stopLoading();
            fragMap.remove(position);
        } catch (Exception e) {
            SMALog.e(e);
            super.destroyItem(container, position, object);
        }

    }

    @Override
    public int getCount() {
        return pages.size();
    }


    /**
     * Returns null for a position whose fragment has not been created yet or has already been
     * destroyed.
     */
    public OMBookPageBaseFragment getFragment(int key) {
        return fragMap.get(key);
    }


    @Override
    public Fragment getItem(int position) {
        Bundle bundle = new Bundle();
        Ombookpage page = pages.get(position);

        OMBookPageBaseFragment fragment;
        // AUDIO reuses VideoFragment, ANIMATION and GAMES get NotSupportedContentFragment, and any
        // type not checked here gets DefaultFragment.
        if (page.getPtype() == OMBookPageType.START.getType()) {

            fragment = new TTeachkitStartFragment();

        } else if (page.getPtype() == OMBookPageType.IMAGE.getType()) {

            fragment = new ImageFragment();

        } else if (page.getPtype() == OMBookPageType.VIDEO.getType()) {

            fragment = new VideoFragment();

        } else if (page.getPtype() == OMBookPageType.AUDIO.getType()) {

            fragment = new VideoFragment();
        } else if (page.getPtype() == OMBookPageType.NO_CONTENT.getType()) {

            fragment = new NoContentFragment();

        } else if (page.getPtype() == OMBookPageType.QUESTION_BANK.getType()) {

            fragment = new OMBookQuestionFragment();

        } else if (page.getPtype() == OMBookPageType.END_OF_COURSE.getType()) {

            fragment = new EndOfCourseFragment();

        } else if (page.getPtype() == OMBookPageType.BLANEDED_LIVE_SESSION.getType()) {

            fragment = new OMBookBlendedSessionFragment();

        } else if (page.getPtype() == OMBookPageType.PDF.getType()) {

            fragment = new PDFViewFragment();
        } else if (page.getPtype() == OMBookPageType.ANIMATION.getType()) {
            fragment = new NotSupportedContentFragment();
        } else if (page.getPtype() == OMBookPageType.GAMES.getType()) {
            fragment = new NotSupportedContentFragment();
        } else {

            fragment = new DefaultFragment();
        }
        // Each fragment receives the same OMBookFragment that was passed to the adapter, whatever
        // its page type.
        fragment.setOmBookFragment(omBookFragment);
        bundle.putSerializable("KEY_OMBOOKPAGE", page);
        bundle.putInt("KEY_TEACHKIT_ID", teachkitId);
        bundle.putInt("KEY_CURRENT_POSITION", position);
        bundle.putInt("KEY_OMBOOK_ID", page.getOmbookid());
        bundle.putInt("KEY_SUBCOURSE_ID", page.getSubcourseid());
        // The screen type is fixed to the teach kit detail value for every page, whatever the
        // page's type.
        bundle.putInt("KEY_SCREEN_TYPE", ScreenType.T_TEACHKIT_DEATAIL.getType());
        fragment.setArguments(bundle);
        // Replaces any earlier entry for this position, so getFragment returns the newest
        // fragment.
        fragMap.put(position, fragment);
        return fragment;
    }

    /**
     * Returning POSITION_NONE makes notifyDataSetChanged destroy and re-create each page through
     * destroyItem and getItem, which also refreshes fragMap.
     */
    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE: always recreate pages on data change
        return -2;
    }

}
