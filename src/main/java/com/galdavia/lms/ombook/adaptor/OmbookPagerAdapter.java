/*
 * Supplies one fragment per Ombookpage to a ViewPager, picking the fragment class from the page's
 * type and giving it the page, the course and id values in an argument Bundle. Each fragment made
 * in getItem is recorded by position in fragMap, so callers can reach a live page through
 * getFragment; destroyItem stops that fragment's loading and removes the entry. Because
 * getItemPosition reports every fragment as gone, notifyDataSetChanged makes the pager call
 * getItem again for each visible position, which refills the map.
 */
package com.galdavia.lms.ombook.adaptor;

import android.os.Bundle;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.galdavia.lms.base.activity.BaseActivity;
import com.galdavia.lms.base.enums.OMBookPageType;
import com.galdavia.lms.base.enums.ScreenType;
import com.galdavia.lms.base.fragment.OMBookPageBaseFragment;
import com.galdavia.lms.db.Course;
import com.galdavia.lms.db.Ombookpage;
import com.galdavia.lms.exo.VideoPlayerFragment;
import com.galdavia.lms.exo.YoutubeVideoFragment;
import com.galdavia.lms.ombook.fragment.CheckboxFragment;
import com.galdavia.lms.ombook.fragment.DefaultFragment;
import com.galdavia.lms.ombook.fragment.EndOfCourseFragment;
import com.galdavia.lms.ombook.fragment.ImageFragment;
import com.galdavia.lms.ombook.fragment.NoContentFragment;
import com.galdavia.lms.ombook.fragment.NotSupportedContentFragment;
import com.galdavia.lms.ombook.fragment.OMBookBlendedSessionFragment;
import com.galdavia.lms.ombook.fragment.OMBookFragment;
import com.galdavia.lms.ombook.fragment.OMBookPracticePageFragment;
import com.galdavia.lms.ombook.fragment.OMBookQuestionFragment;
import com.galdavia.lms.ombook.fragment.OMBookQuizFragment;
import com.galdavia.lms.ombook.fragment.PDFViewFragment;
import com.galdavia.lms.ombook.fragment.TimeSpendFragment;
import com.galdavia.lms.ombook.listener.ModuleCompletionListener;
import com.galdavia.lms.ombook.videos.InteractiveVideoPlayerFragment;
import com.galdavia.lms.recorder.fragment.AudioPlayerFragment;
import com.galdavia.lms.recorder.module.RecordingItem;
import com.galdavia.util.IPreferenceConstants;
import com.galdavia.util.SMALog;

import java.util.HashMap;
import java.util.List;

public class OmbookPagerAdapter extends FragmentStatePagerAdapter implements IPreferenceConstants {

    private BaseActivity context;
    private final List<Ombookpage> pages;
    private final Course course;
    private final int omBookVersion;
    private final ModuleCompletionListener listener;
    private final OMBookFragment omBookFragment;
    private int lastPosition;
    /**
     * Maps a position to a fragment, holding only pages made by getItem and not yet destroyed;
     * getFragment returns null for any other position.
     */
    private HashMap<Integer, OMBookPageBaseFragment> fragMap = new HashMap<>();

    public OmbookPagerAdapter(BaseActivity context, FragmentManager fm, List<Ombookpage> pages, Course course,
                              int ombookVersion, ModuleCompletionListener listener, OMBookFragment omBookFragment) {
        super(fm);
        this.context = context;
        this.pages = pages;
        this.course = course;
        this.listener = listener;
        this.omBookVersion = ombookVersion;
        this.omBookFragment = omBookFragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        try {
            // The lookup happens before the base destroyItem, and stopLoading runs after it, so
            // loading is halted on the same instance the pager has just removed.
            OMBookPageBaseFragment fragment = fragMap.get(position);
            super.destroyItem(container, position, object);
            if (fragment != null) {
                fragment.stopLoading();
            }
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

    public OMBookPageBaseFragment getFragment(int position) {
        return fragMap.get(position);
    }

    @Override
    public Fragment getItem(int i) {

        OMBookPageBaseFragment fragment = null;
        Bundle bundle = new Bundle();
        Ombookpage ombookpage = pages.get(i);

        // The "3" ttype check comes first, so such a page becomes a practice page whatever its
        // ptype; only other pages fall through to the ptype chain.
        if ("3".equalsIgnoreCase(ombookpage.getTtype())) {
            fragment = new OMBookPracticePageFragment();
        } else if (ombookpage.getPtype() == OMBookPageType.IMAGE.getType()) {
            fragment = new ImageFragment();
        } else if (ombookpage.getPtype() == OMBookPageType.VIDEO.getType()) {
            String url = ombookpage.getOfflineUrl(context);
            if (url.contains("www.youtube.com/watch?")
                    || url.contains("https://youtu.be/")) { // Sharing url of Youtube videos
                fragment = new YoutubeVideoFragment();
                bundle.putString("KEY_OMBOOK_URL", url);
            } else {
                fragment = new VideoPlayerFragment();
            }
        } else if (ombookpage.getPtype() == OMBookPageType.AUDIO.getType()) {
            String url = ombookpage.getOfflineUrl(context);
            // The audio player gets its source as a Parcelable RecordingItem built from the
            // offline URL and the page title.
            RecordingItem item = new RecordingItem();
            item.setFilePath(url);
            item.setName(ombookpage.getPtitle());
            fragment = new AudioPlayerFragment();
            bundle.putParcelable("recording_item", item);
        } else if (ombookpage.getPtype() == OMBookPageType.INTERACTIVE.getType()) {
            fragment = new InteractiveVideoPlayerFragment();
            // Interactive pages pass getUrl, not the offline URL used for video and audio.
            bundle.putString("url", ombookpage.getUrl());
        } else if (ombookpage.getPtype() == OMBookPageType.MCC_CHECKBOX.getType()) {
            fragment = new CheckboxFragment();
        } else if (ombookpage.getPtype() == OMBookPageType.MCC_TIME.getType()) {
            fragment = new TimeSpendFragment();
        } else if (ombookpage.getPtype() == OMBookPageType.MCC_QUIZ.getType()) {
            fragment = new OMBookQuizFragment();
        } else if (ombookpage.getPtype() == OMBookPageType.MCC_ASSIGNMENT.getType()) {
            // Assignments reuse the quiz fragment; the extra KEY_OMBOOK_ASSIGENMENT int is what
            // sets them apart.
            fragment = new OMBookQuizFragment();
            bundle.putInt("KEY_OMBOOK_ASSIGENMENT", ScreenType.OMBOOK_ASSIGENMENT.getType());
        } else if (ombookpage.getPtype() == OMBookPageType.NO_CONTENT.getType()) {
            fragment = new NoContentFragment();
        } else if (ombookpage.getPtype() == OMBookPageType.ANIMATION.getType()
                || ombookpage.getPtype() == OMBookPageType.GAMES.getType()) {
            fragment = new NotSupportedContentFragment();
        } else if (ombookpage.getPtype() == OMBookPageType.END_OF_COURSE.getType()) {
            fragment = new EndOfCourseFragment();
        } else if (ombookpage.getPtype() == OMBookPageType.QUESTION_BANK.getType()) {
            fragment = new OMBookQuestionFragment();
        } else if (ombookpage.getPtype() == OMBookPageType.BLANEDED_LIVE_SESSION.getType()) {
            fragment = new OMBookBlendedSessionFragment();
        } else if (ombookpage.getPtype() == OMBookPageType.PDF.getType()) {
            fragment = new PDFViewFragment();
        } else {
            // Any unmatched ptype gets DefaultFragment, so fragment is never null at the calls
            // below.
            fragment = new DefaultFragment();
        }
        // The listener and OMBookFragment are set as plain fields, not in the bundle, so they are
        // not part of the fragment's arguments.
        fragment.setListener(listener);
        fragment.setOmBookFragment(omBookFragment);
        // These keys are common to every page type and go into the same bundle after the
        // type-specific ones; course must be non-null, since its title and pack flag are read.
        bundle.putSerializable("KEY_OMBOOKPAGE", ombookpage);
        bundle.putSerializable("KEY_COURSE", course);
        bundle.putInt("KEY_CURRENT_POSITION", i);
        bundle.putInt("KEY_COURSE_ID", ombookpage.getCourseid());
        bundle.putInt("KEY_GRADE_ID", ombookpage.getGradeid());
        bundle.putInt("KEY_OMBOOK_ID", ombookpage.getOmbookid());
        bundle.putInt("KEY_SUBCOURSE_ID", ombookpage.getSubcourseid());
        bundle.putInt("KEY_OMBOOK_VERSION", omBookVersion);
        bundle.putString("KEY_TITLE", course.getTitle());
        bundle.putBoolean("KEY_IS_PACK_COURSE", course.ispackcourse());
        fragment.setArguments(bundle);
        // Recording under i replaces any earlier fragment for that position, so the map holds the
        // newest instance.
        fragMap.put(i, fragment);
        return fragment;
    }

    /**
     * -2 is PagerAdapter.POSITION_NONE, which on notifyDataSetChanged makes the pager destroy each
     * current fragment through destroyItem above and request it again from getItem.
     */
    @Override
    public int getItemPosition(Object object) {
        // Always recreate pages when the data set changes
        return -2;
    }
}
