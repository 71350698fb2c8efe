/*
 * Pager adapter for the pages of one book. For each position it picks a page fragment from the
 * page's types, fills in its arguments and listener, and records it in a position map. The map
 * lets callers reach a live fragment through getFragment. destroyItem stops the page and removes
 * its entry when the pager discards it. Returning POSITION_NONE makes the pager rebuild every page
 * on each data change.
 */
package com.galdavia.lms.teacher.ombook.adaptor;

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
import com.galdavia.lms.ombook.fragment.CheckboxFragment;
import com.galdavia.lms.ombook.fragment.DefaultFragment;
import com.galdavia.lms.ombook.fragment.EndOfCourseFragment;
import com.galdavia.lms.ombook.fragment.ImageFragment;
import com.galdavia.lms.ombook.fragment.NoContentFragment;
import com.galdavia.lms.ombook.fragment.NotSupportedContentFragment;
import com.galdavia.lms.ombook.fragment.OMBookBlendedSessionFragment;
import com.galdavia.lms.ombook.fragment.OMBookPracticePageFragment;
import com.galdavia.lms.ombook.fragment.OMBookQuestionFragment;
import com.galdavia.lms.ombook.fragment.OMBookQuizFragment;
import com.galdavia.lms.ombook.fragment.PDFViewFragment;
import com.galdavia.lms.ombook.fragment.TimeSpendFragment;
import com.galdavia.lms.ombook.fragment.VideoFragment;
import com.galdavia.lms.ombook.listener.ModuleCompletionListener;
import com.galdavia.util.IPreferenceConstants;
import com.galdavia.util.SMALog;

import java.util.HashMap;
import java.util.List;

public class TOMBookPagerAdapter extends FragmentStatePagerAdapter implements IPreferenceConstants {


    private final List<Ombookpage> pages;
    private BaseActivity context;
    private final int ombookid;
    private final ModuleCompletionListener listener;
    /**
     * Maps each position to the fragment getItem created for it; getFragment returns null for any
     * position not in the map.
     */
    private HashMap<Integer, OMBookPageBaseFragment> fragMap = new HashMap<Integer, OMBookPageBaseFragment>();

    public TOMBookPagerAdapter(BaseActivity activity, FragmentManager fragmentManager,
                              List<Ombookpage> pages, int ombookid, ModuleCompletionListener listener) {
        super(fragmentManager);
        this.context = activity;
        this.pages = pages;
        this.ombookid = ombookid;
        this.listener = listener;


    }

    @Override
    public int getItemPosition(Object object) {
        // Every fragment counts as gone on notifyDataSetChanged, so the pager destroys and
        // recreates each page instead of keeping stale ones.
        return POSITION_NONE;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        try {
            // The fragment is looked up before the superclass removes it. It is then stopped so
            // its page halts loading, and its entry is dropped so getFragment no longer returns
            // it.
            OMBookPageBaseFragment fragment = fragMap.get(position);
            super.destroyItem(container, position, object);
            fragment.stopLoading();
            fragMap.remove(position);
        } catch (Exception e) {
            // Errors are logged, and the superclass still removes the item.
            SMALog.e(e);
            super.destroyItem(container, position, object);
        }
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    public OMBookPageBaseFragment getFragment(int position) {
        return fragMap.get(position);
    }

    @Override
    public Fragment getItem(int position) {
        OMBookPageBaseFragment fragment;
        Bundle args = new Bundle();
        // The practice-page check on ttype runs first and wins over ptype: a page with ttype "3"
        // and a video ptype gets the practice fragment. Otherwise ptype is matched in order. Audio
        // shares the video fragment, and animation and games both get the not-supported fragment.
        Ombookpage page = pages.get(position);
        if ("3".equalsIgnoreCase(page.getTtype())) {
            fragment = new OMBookPracticePageFragment();
        } else if (page.getPtype() == OMBookPageType.IMAGE.getType()) {
            fragment = new ImageFragment();
        } else if (page.getPtype() == OMBookPageType.VIDEO.getType()) {
            fragment = new VideoFragment();
        } else if (page.getPtype() == OMBookPageType.AUDIO.getType()) {
            fragment = new VideoFragment();
        } else if (page.getPtype() == OMBookPageType.MCC_CHECKBOX.getType()) {
            fragment = new CheckboxFragment();
        } else if (page.getPtype() == OMBookPageType.MCC_TIME.getType()) {
            fragment = new TimeSpendFragment();
        } else if (page.getPtype() == OMBookPageType.MCC_QUIZ.getType()) {
            fragment = new OMBookQuizFragment();
        } else if (page.getPtype() == OMBookPageType.MCC_ASSIGNMENT.getType()) {
            // Assignments reuse the quiz fragment and are told apart from quizzes by this extra
            // argument.
            fragment = new OMBookQuizFragment();
            args.putInt("KEY_OMBOOK_ASSIGENMENT", ScreenType.OMBOOK_ASSIGENMENT.getType());
        } else if (page.getPtype() == OMBookPageType.NO_CONTENT.getType()) {
            fragment = new NoContentFragment();
        } else if (page.getPtype() == OMBookPageType.ANIMATION.getType() || page.getPtype() == OMBookPageType.GAMES.getType()) {
            fragment = new NotSupportedContentFragment();
        } else if (page.getPtype() == OMBookPageType.END_OF_COURSE.getType()) {
            fragment = new EndOfCourseFragment();
        } else if (page.getPtype() == OMBookPageType.QUESTION_BANK.getType()) {
            fragment = new OMBookQuestionFragment();
        } else if (page.getPtype() == OMBookPageType.BLANEDED_LIVE_SESSION.getType()) {
            fragment = new OMBookBlendedSessionFragment();
        } else if (page.getPtype() == OMBookPageType.PDF.getType()) {
            fragment = new PDFViewFragment();
        } else {
            fragment = new DefaultFragment();
        }

        // Every fragment gets the same listener that was given to the adapter.
        fragment.setListener(listener);

        // Every fragment type receives the page, the book id, the position and the page's course,
        // grade and subcourse ids.
        args.putSerializable("KEY_OMBOOKPAGE", page);
        args.putInt("KEY_OMBOOK_ID", ombookid);
        args.putInt("KEY_CURRENT_POSITION", position);
        args.putInt("KEY_COURSE_ID", page.getCourseid());
        args.putInt("KEY_GRADE_ID", page.getGradeid());
        args.putInt("KEY_SUBCOURSE_ID", page.getSubcourseid());
        fragment.setArguments(args);
        // Recording the fragment here is what lets getFragment and destroyItem find it later; a
        // second getItem for the same position replaces the entry.
        fragMap.put(position, fragment);
        return fragment;
    }
}
