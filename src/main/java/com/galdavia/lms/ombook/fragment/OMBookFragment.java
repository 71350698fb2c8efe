/*
 * Shows an OM book's pages in a ViewPager, enforces the book's traversal rules and records the
 * time spent on each page. onCreate reads the launch arguments and builds an OMbookManager with
 * this fragment as its listener. initViews then asks that manager for pages, which come back
 * through onSuccess into updateData. updateData rebuilds the adapter, picks the starting page and
 * selects it. Every page change goes through onPageSelected. It records the time for the page
 * being left through updateTimeSpend, then refreshes the titles, page counter, menu and
 * voice-over. currentPageNumber, startTime and chapterId carry state between these steps, and must
 * be updated in that order.
 */
package com.galdavia.lms.ombook.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.afollestad.materialdialogs.MaterialDialog;
import com.android.volley.VolleyError;
import com.galdavia.lms.R;
import com.galdavia.lms.base.activity.BaseActivity;
import com.galdavia.lms.base.enums.ChapterLockType;
import com.galdavia.lms.base.enums.CourseStatus;
import com.galdavia.lms.base.enums.CourseType;
import com.galdavia.lms.base.enums.OMBookPageType;
import com.galdavia.lms.base.enums.ScreenType;
import com.galdavia.lms.base.enums.TabsType;
import com.galdavia.lms.base.enums.TraversalRule;
import com.galdavia.lms.base.fragment.BaseFragment;
import com.galdavia.lms.base.fragment.OMBookPageBaseFragment;
import com.galdavia.lms.base.utils.ScreenLauncher;
import com.galdavia.lms.db.Chaptertimespend;
import com.galdavia.lms.db.Course;
import com.galdavia.lms.db.Ombook;
import com.galdavia.lms.db.Ombookchapter;
import com.galdavia.lms.db.Ombookpage;
import com.galdavia.lms.home.manager.CourseManager;
import com.galdavia.lms.ombook.activity.CourseDetailTocActivity;
import com.galdavia.lms.ombook.activity.OmbookActivity;
import com.galdavia.lms.ombook.adaptor.OmbookPagerAdapter;
import com.galdavia.lms.ombook.listener.ModuleCompletionListener;
import com.galdavia.lms.ombook.listener.OMBookListener;
import com.galdavia.lms.ombook.listener.OMBookPageChangeListener;
import com.galdavia.lms.ombook.manager.OMbookManager;
import com.galdavia.lms.ombook.manager.TimeSpendManager;
import com.galdavia.lms.ombook.manager.VoiceOverManger;
import com.galdavia.lms.ombook.stuct.OmBookChapterPage;
import com.galdavia.lms.showcaseview.COSVData;
import com.galdavia.network.model.response.KeyPair;
import com.galdavia.network.model.response.SubmitQuizResponse;
import com.galdavia.uimodule.views.AppFontTextView;
import com.galdavia.util.DateTimeUtil;
import com.galdavia.util.SMALog;
import com.github.amlcurran.showcaseview.targets.ViewTarget;

import java.util.ArrayList;
import java.util.List;

/**
 * Besides showing pages, acts as the pager's own page listener and as the module-completion
 * listener handed to OmbookPagerAdapter.
 */
public class OMBookFragment extends BaseFragment implements OMBookListener, ViewPager.OnPageChangeListener, ModuleCompletionListener {
    /**
     * Minimum elapsed milliseconds before time is recorded; at 0, any positive elapsed time
     * counts.
     */
    private static final long TIME_SPEND_INFNORE_TIME = 0;
    /**
     * Backing list handed to the adapter; updateData replaces both the list and the adapter
     * together, so they always refer to the same pages.
     */
    List<Ombookpage> pages;
    private boolean mPageEnd;
    /**
     * Index of the page whose time is being measured. Inside onPageSelected it still holds the
     * previous page until the time for that page has been recorded.
     */
    private int currentPageNumber;
    private OmbookPagerAdapter adaptor;
    private RelativeLayout viewOverlay;
    private ViewPager pager;
    private ImageView ivExpandCollapse;
    private AppFontTextView txtvPageNumber;
    private int omBookId;
    private int subCourseId;
    private Ombookpage currentPage;
    private OMbookManager oMbookManager;
    private Course course;
    private Ombook ombook;
    private View voiceOverButton;
    private VoiceOverManger voiceOverManger;
    private LinearLayout topBack;
    private LinearLayout fullScreen;
    private boolean pageHasAnnotation;
    private boolean pageHasTeacherNotes;
    private boolean isLandscape;
    /**
     * Index of the page that onPageSelected checks for a VideoFragment. It only moves forward when
     * that fragment really is a VideoFragment.
     */
    private int lastPageIndex;
    private boolean resumeOMBook;
    /**
     * Wall-clock milliseconds when timing of the current page began; a value of 0 makes
     * updateTimeSpend skip recording.
     */
    private long startTime;
    /**
     * Mirrors the data flag of the last updateTimeSpend call; resumeSpendTime uses it to decide
     * whether to restart the timer.
     */
    private boolean apiCallImidiate;
    private int omBookVersion;
    /**
     * While true, updateData keeps currentPageNumber as it is instead of choosing a start page, so
     * a refresh stays on the page being read.
     */
    private boolean ombookRfresh;
    private OMBookPageChangeListener omBookPageChangeListener;
    /**
     * Debounce for the weekly lock message shown while scrolling on the last page.
     */
    private boolean callHappened;
    /**
     * Set when a module is completed, so the next updateData jumps to the last accessed page.
     */
    private boolean gotoNextModulePage;


    /**
     * An empty chapterId marks that no page has been shown yet; onPageSelected then skips time
     * recording for the first selection.
     */
    public OMBookFragment() {
        chapterId = "";
        pageHasTeacherNotes = false;
        isLandscape = false;
        lastPageIndex = 0;
    }

    /**
     * Finds a page by the pair (pid, cid), compared ignoring case, and returns the first index
     * that matches. Returns 0 when nothing matches or when a comparison throws, for example on a
     * null pid. So an unknown page opens the book at its start.
     */
    private int getPageNumber(Ombookpage pageType) {
        try {
            for (int i = 0; i < pages.size(); i++) {
                Ombookpage page = pages.get(i);
                String pid = page.getPid();
                if (pid.equalsIgnoreCase(pageType.getPid()) && page.getCid().equalsIgnoreCase(pageType.getCid())) {
                    return i;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Returns the index of the first page belonging to the chapter's cid, or 0 when none matches.
     */
    private int getPageNumber(Ombookchapter ombookchapter) {
        try {
            for (int i = 0; i < pages.size(); i++) {
                Ombookpage page = pages.get(i);
                String pid = page.getCid();
                if (pid.equalsIgnoreCase(ombookchapter.getCid())) {
                    return i;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }


    /**
     * Tells onPause whether to record time now. It returns true when there is no valid current
     * page. It returns false for pages that play media (a ttype of "3", or audio, video or
     * interactive types), so their timer keeps running through a pause.
     */
    private boolean isStopTimer() {
        if (currentPageNumber == -1 || pages == null || pages.size() == 0) {
            return true;
        }
        if (pages.size() <= currentPageNumber) {
            return true;
        }
        isRemoving();

        Ombookpage ombookpage = pages.get(currentPageNumber);
        boolean videoPlaying = "3".equalsIgnoreCase(ombookpage.getTtype()) || ombookpage.getPtype() == OMBookPageType.AUDIO.getType()
                || ombookpage.getPtype() == OMBookPageType.VIDEO.getType()
                || ombookpage.getPtype() == OMBookPageType.INTERACTIVE.getType();
        return !videoPlaying;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void initViews(View layoutView) {

        // The adapter starts over an empty list; the real pages arrive later through updateData.
        // course and omBookVersion must already be set by onCreate.
        setHasOptionsMenu(true);
        ivExpandCollapse = layoutView.findViewById(R.id.ivExpandCollapse);
        pager = layoutView.findViewById(R.id.viewpager);
        viewOverlay = layoutView.findViewById(R.id.viewOverlay);
        viewOverlay.setVisibility(View.GONE);
        // Keeps one neighbouring page on each side alive, so the fragments the adapter returns for
        // adjacent indexes usually exist.
        pager.setOffscreenPageLimit(1);
        txtvPageNumber = layoutView.findViewById(R.id.txtvPageNumber);
        voiceOverButton = layoutView.findViewById(R.id.voiceOverContainer);
        topBack = layoutView.findViewById(R.id.topBack);
        fullScreen = layoutView.findViewById(R.id.fullscreen);
        pages = new ArrayList<>();
        adaptor = new OmbookPagerAdapter((BaseActivity) getActivity(), getChildFragmentManager(), pages, course, omBookVersion, this, this);

        pager.addOnPageChangeListener(this);
        pager.setAdapter(adaptor);

        fullScreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeOrientation();
            }
        });
        topBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() != null)
                    getActivity().onBackPressed();
            }
        });

        voiceOverManger = new VoiceOverManger(((BaseActivity) getActivity()), voiceOverButton);
        setTitle(course.getTitle());
        setSubTitle("");

        txtvPageNumber.setText("");

        // Clearing the refresh flag makes the first load choose its start page from the launch
        // arguments.
        ombookRfresh = false;
        requestAPICall();
    }


    /**
     * True only when the current page has exactly this chapter and page id. Returns false for
     * empty ids or when currentPageNumber is outside the list.
     */
    public boolean isScormVisible(String cId, String pId) {
        if (pages.size() > currentPageNumber && !TextUtils.isEmpty(cId) && !TextUtils.isEmpty(pId)) {
            Ombookpage page = pages.get(currentPageNumber);
            return page.getPid().equalsIgnoreCase(pId) && page.getCid().equalsIgnoreCase(cId);
        }
        return false;
    }

    /**
     * When the last page is being scrolled, for example when the user drags past the end, shows
     * the weekly lock message at most once every 2 seconds. The Handler is bound to the calling
     * thread's looper, and the flag is also cleared on the next page selection.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (position == pages.size() - 1 && !callHappened) {
            callHappened = true;
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    callHappened = false;
                }
            }, 2000);

            showChapterLockMessageForWeekly();
        }


    }

    /**
     * Central page-change step. Compare currentPageNumber (the page being left) with position (the
     * page being entered) to know the direction of the move.
     */
    @Override
    public void onPageSelected(int position) {

        SMALog.e("page selected : " + position);
        // Guards against a stale index after the page list was replaced by a shorter one.
        if (pages.size() <= currentPageNumber) {
            SMALog.d("IndexOutOfBoundsException  onPageSelected size " + pages.size() + " currentPageNumber " + currentPageNumber);
            return;
        }
        // Refreshes the chapter of the page being left, so the completion check below uses current
        // data.
        currentOMbookchapter = oMbookManager.getOmBookChapter(pages.get(currentPageNumber).getCid());
        if (voiceOverManger != null)
            voiceOverManger.stopVoiceOver();

        // Under sequential traversal, the user can't move forward off a module completion page
        // until its chapter is completed or pending evaluation. The pager snaps back instead.
        // startTime is zeroed so that the re-entrant onPageSelected from setPagerCurrentItem
        // records no time for the snap.
        if (ombook.getCourse_traversal() == TraversalRule.SEQUENTIAL.getType() && currentOMbookchapter != null &&
                (currentPageNumber < position) && (!currentOMbookchapter.isCompleted() && !currentOMbookchapter.isPendingevaluation())
                && pages.get(currentPageNumber).isModuleCompletionPage()) {
            startTime = 0;
            setPagerCurrentItem(currentPageNumber);
            return;
        }


        mPageEnd = false;
        // Moving backward onto an MCC checkbox or MCC time page skips one more page back. For
        // example, leaving 5 for 4 where 4 is MCC_CHECKBOX goes to 3. Because currentPageNumber is
        // still 5, the re-entrant call keeps skipping while the target is also such a page. At
        // position 0 nothing is skipped.
        if ((currentPageNumber > position && pages.get(position).getPtype() == OMBookPageType.MCC_CHECKBOX.getType())
                || currentPageNumber > position && pages.get(position).getPtype() == OMBookPageType.MCC_TIME.getType()) {

            if (position > 0) {
                setPagerCurrentItem(position - 1);
                return;
            }

        }

        if (omBookPageChangeListener != null && pages.size() > position) {
            omBookPageChangeListener.onPageChanged(pages.get(position), position);
        }

        // The VideoFragment at lastPageIndex is told the new position so it can react to leaving
        // the page.
        OMBookPageBaseFragment fragment = adaptor.getFragment(lastPageIndex);
        if (fragment instanceof VideoFragment) {
            ((VideoFragment) fragment).onOmBookPageChanged(pages.size(), position);
            lastPageIndex = position;
        }

        // Records the time of the page being left (currentPageNumber) and stores the new position
        // as last access. This is skipped right after a load, when chapterId is still empty.
        if (!TextUtils.isEmpty(chapterId)) {
            SMALog.e("*** ON PAGE SELECTED CALLED");
            updateTimeSpend(position, false, false);
        }

        // Updated only after updateTimeSpend, which depends on the old index.
        currentPageNumber = position;
        updatePageUI(position);

        String voiceUrl = pages.get(position).getOfflineVoiceUrl(getContext());

        // A non-empty URL is read again through Ombookpage.getPage; an empty one is passed on
        // unchanged to playVoiceOver.
        if (!TextUtils.isEmpty(voiceUrl)) {
            voiceUrl = Ombookpage.getPage(pages.get(position)).getOfflineVoiceUrl(getContext());
        }

        voiceOverManger.playVoiceOver(voiceUrl);
        callHappened = false;
        gotoNextModulePage = false;
        // SCORM pages hosted in a DefaultFragment reload their content each time they are
        // selected.
        if(pages.get(position).getPtype() == OMBookPageType.SCORM.getType()){
            OMBookPageBaseFragment scormFragment = adaptor.getFragment(position);
            if(scormFragment != null && scormFragment instanceof DefaultFragment){
                DefaultFragment defaultFragment = (DefaultFragment)scormFragment;
                if(defaultFragment != null){
                    defaultFragment.updateData(true);
                }
            }
        }

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }


    /**
     * Calls onPageSelected directly because ViewPager does not fire the listener when the item is
     * already current, as on a snap-back or a first load at index 0. When the item does change,
     * the listener may run as well.
     */
    private void setPagerCurrentItem(int position) {
        pager.setCurrentItem(position, true);
        onPageSelected(position);
    }

    /**
     * Builds a tutorial over the toolbar options that exist, in the order refresh, annotation,
     * teacher notes, table of contents. Nothing is shown if this key was already shown or a
     * showcase is on screen. Failures while building or showing are only logged, and an empty list
     * is still handed to the manager.
     */
    @Override
    protected void showCaseView(String sharedPrefKey) {


        super.showCaseView(sharedPrefKey);
        if (!isShowCaseViewShow(sharedPrefKey))
            return;

        if (showcaseViewManager != null && showcaseViewManager.isShowing()) {
            return;
        }


        List<COSVData> showCaseView = new ArrayList<>();

        try {

            View actionMenuView = showcaseViewManager.getActionMenuView();
            if (actionMenuView != null) {

                int iconPadding;
                View refreshOption = actionMenuView.findViewById(R.id.menu_refresh);
                View annotationOption = actionMenuView.findViewById(R.id.menu_annotation);
                View teacherNoteOption = actionMenuView.findViewById(R.id.menu_teacher_notes);
                View chapterOption = actionMenuView.findViewById(R.id.menu_chapters);

                if (refreshOption != null) {
                    iconPadding = 0 ;
                    ViewTarget viewTarget = new ViewTarget(refreshOption);
                    showCaseView
                            .add(new COSVData(viewTarget, getString(R.string.refresh), getString(R.string.sv_omb_refresh_content), iconPadding));
                }

                if (annotationOption != null) {
                    iconPadding = 0;
                    ViewTarget viewTarget = new ViewTarget(annotationOption);
                    showCaseView
                            .add(new COSVData(viewTarget, getString(R.string.annotation), getString(R.string.sv_omb_annotation_content), iconPadding));
                }


                if (teacherNoteOption != null) {
                    iconPadding = 0;
                    ViewTarget viewTarget = new ViewTarget(teacherNoteOption);
                    showCaseView
                            .add(new COSVData(viewTarget, getString(R.string.str_teacher_notes), getString(R.string.sv_omb_teachernote_content), iconPadding));
                }

                if (chapterOption != null) {
                    iconPadding = 0;
                    ViewTarget viewTarget = new ViewTarget(chapterOption);
                    showCaseView
                            .add(new COSVData(viewTarget, getString(R.string.str_toc), getString(R.string.sv_omb_toc_content), iconPadding));
                }
            }


        } catch (Exception e) {
            e.printStackTrace();

        }


        try {
            showcaseViewManager.setList(showCaseView);

            showcaseViewManager.show();
        } catch (Exception ex) {
            ex.printStackTrace();
            SMALog.e(ex);
        }
    }

    /**
     * Toggles the overlay between visible and gone.
     */
    public void showOverlayController() {
        viewOverlay.setVisibility(viewOverlay.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    @Override
    protected int getLayoutView() {
        return R.layout.fragment_ombook;
    }

    /**
     * init(false) is the normal load, as opposed to init(true) used by refresh. The pages arrive
     * in onSuccess, and failures arrive in onError.
     */
    @Override
    protected void requestAPICall() {
        showActivityProgress();
        oMbookManager.init(false);
    }

    @Override
    protected void updateData(Object objects) {
        // Cleared so the selection below does not record time against an index from the old list.
        chapterId = "";
        pages = (List<Ombookpage>) objects;
        // The adapter is rebuilt because its page list is replaced.
        adaptor = new OmbookPagerAdapter((BaseActivity) getActivity(), getChildFragmentManager(), pages, course, omBookVersion, this, this);
        pager.setAdapter(adaptor);
        ombook = OMbookManager.getOmBook(oMbookManager.getOmbook());

        // Start page priority: a refresh keeps the current index. Resume or next module uses the
        // last accessed page. An explicit page from the arguments or the table of contents is
        // looked up by id. Otherwise the book opens at page 0.
        if (!ombookRfresh) {

            if (resumeOMBook || gotoNextModulePage) {
                currentPageNumber = oMbookManager.getLastAccessPage(pages);
            } else if (currentPage != null) {
                currentPageNumber = getPageNumber(currentPage);
            }else {
                currentPageNumber = 0;
            }
        }

        setPagerCurrentItem(currentPageNumber);

        // The first open of a not-started course records its start.
        if (CourseStatus.NOT_STARED.getType().equalsIgnoreCase(course.getDisplayStatus())) {
            TimeSpendManager.getInstance().setOMBookStartedOn(ombook, course);
        }
        // The timer starts after the selection above, so loading time is not counted for the first
        // page.
        startTime = DateTimeUtil.getCurrentLocalTimeInMilliSecond();
        hideActivityProgress();

        if(getActivity() != null && getActivity() instanceof CourseDetailTocActivity){
            ((CourseDetailTocActivity) getActivity()).refreshTOC();
        }
    }


    /**
     * Re-reads the cached chapter by its cid and stores the fresh copy. It needs
     * currentOMbookchapter to be already set, which onPageSelected does.
     */
    public Ombookchapter getCurrentOMbookchapter() {
        return currentOMbookchapter = oMbookManager.getOmBookChapter(currentOMbookchapter.getCid());
    }

    /**
     * cid of the page last shown. Empty means none yet; it is used to skip the subtitle lookup
     * inside one chapter and to gate time recording.
     */
    private String chapterId;
    private Ombookchapter currentOMbookchapter;

    /**
     * Refreshes everything tied to the visible page: the title, the chapter subtitle when the
     * chapter changes, the counter, menu options, the TOC highlight and time-spend pages.
     */
    private void updatePageUI(int position) {
        if (pages.size() <= position)
            return;
        Ombookpage page = pages.get(position);
        setTitle(page.getPtitle());
        if (!(String.valueOf(page.getCid())).equalsIgnoreCase(chapterId)) {

            try {
                Ombookchapter ombookchapters = oMbookManager.getOmBookChapter(page.getCid());
                if (ombookchapters != null) {
                    setSubTitle(ombookchapters.getTitle());
                } else {
                    setSubTitle("");
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                SMALog.e(ex);
            }
        }
        chapterId = page.getCid();

        // Shows the manager's display index over its page total, such as "3/20", rather than the
        // raw pager index.
        txtvPageNumber.setText(oMbookManager.getPageNumber(page).getDisplayPageIndex() + "/" + oMbookManager.getTotalPages());
        pageHasAnnotation = !TextUtils.isEmpty(page.getAtn());

        // Makes onPrepareOptionsMenu run again so the annotation option follows the new page.
        getActivity().invalidateOptionsMenu();

        if(getActivity() != null && getActivity() instanceof CourseDetailTocActivity){
            ((CourseDetailTocActivity) getActivity()).changeTocItem(page);
        }

        // instantiateItem returns the page's existing fragment or creates it, so a
        // TimeSpendFragment here can refresh its data.
        Fragment fragment = (Fragment) adaptor.instantiateItem(pager, position);
        if (fragment instanceof TimeSpendFragment) {
            ((TimeSpendFragment) fragment).updateData(null);
        }

    }

    /**
     * Records the time spent on pages.get(currentPageNumber). position is the page stored as last
     * access, data forces recording even for skip pages, and userPuase is passed through to
     * TimeSpendManager. Example: startTime 10,000 ms and endTime 75,500 ms give spendTime
     * (65,500)/1000 = 65 seconds, since the division truncates.
     */
    private void updateTimeSpend(int position, boolean data, boolean userPuase) {

        // Stored before any guard, so resumeSpendTime sees the flag even when nothing was
        // recorded.
        apiCallImidiate = data;
        if (position == -1 || pages == null || pages.size() == 0)
            return;
        if (pages.size() <= currentPageNumber)
            return;
        SMALog.d("   ispause  apiCallImidiate " + data + " position " + position + " skip page " + pages.get(currentPageNumber).isSkipPage());

        long endTime = DateTimeUtil.getCurrentLocalTimeInMilliSecond();
        // A zero startTime, as after a sequential snap-back, records nothing but still restarts
        // the timer below.
        if (startTime > 0 && (endTime - startTime) > TIME_SPEND_INFNORE_TIME) {
            long spendTime = (endTime - startTime) / 1000;
            if (position <= pages.size() - 1) {
                try {
                    // Skip pages don't move the last-access marker.
                    if (!pages.get(currentPageNumber).isSkipPage())
                        oMbookManager.updateLastAcces(pages.get(position).getCid(), pages.get(position).getPid());
                    // Skip pages are only recorded when the caller forces it with data. Otherwise
                    // the timer restarts and their time is dropped.
                    if (data || !pages.get(currentPageNumber).isSkipPage()) {
                        SMALog.e("updateTimeSpend   endTime " + endTime + " startTime " + startTime + " spendTime " + spendTime + " cid " + pages.get(position).getCid());
                        // Durations that TimeSpendManager considers too long for this page type
                        // are dropped.
                        if (!TimeSpendManager.getInstance().isTimeOverFlow(pages.get(currentPageNumber).getPtype(), spendTime))
                            TimeSpendManager.getInstance().updateTime(
                                    (BaseActivity) getActivity(), pages.get(currentPageNumber).getCid(),
                                    course, ombook, spendTime, -1, oMbookManager, pages.get(currentPageNumber), userPuase, data, this);
                    } else {
                        startTime = DateTimeUtil.getCurrentLocalTimeInMilliSecond();
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    SMALog.e(e);
                }
            }
        }
        // Every path that gets past the guards restarts timing here; the early guard returns leave
        // startTime untouched.
        startTime = DateTimeUtil.getCurrentLocalTimeInMilliSecond();
    }

    /**
     * Reads the launch arguments: the course, an optional page to open, the resume flag, and the
     * ids and version used by OMbookManager.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        Bundle arguments = getArguments();
        if (arguments == null) {
            showShortToast(getString(R.string.errorin_ombook));
            getActivity().finish();
        }
        course = (Course) arguments.getSerializable("KEY_COURSE");
        currentPage = (Ombookpage) arguments.getSerializable("KEY_OMBOOKPAGE");
        resumeOMBook = arguments.getBoolean("RESUME_OMBOOK");

        omBookId = arguments.getInt("KEY_OMBOOK_ID", -1);
        subCourseId = arguments.getInt("KEY_SUBCOURSE_ID", -1);
        omBookVersion = arguments.getInt("KEY_OMBOOK_VERSION", 0);

        if (course == null) {
            showShortToast(getString(R.string.errorin_ombook));
            getActivity().finish();
        }

        pages = new ArrayList<>();
        // The manager reports back through this fragment's OMBookListener methods.
        oMbookManager = new OMbookManager((BaseActivity) getActivity(), course.getCourseid(), course.getGradeid(), omBookId, subCourseId, omBookVersion, this);
        // Works on the stored course, marks it as resumable and saves it.
        course = CourseManager.getCourse(course);
        course.setIsresume(true);
        course.save();

        // Any tab whose key is TEACHER_NOTES makes the teacher-notes menu option visible on every
        // page.
        if (course != null) {
            List<KeyPair> tabList = course.getTabList();
            if (tabList == null) {
                return;
            }
            for (KeyPair tabObj : tabList) {
                if (TabsType.TEACHER_NOTES.getType().equalsIgnoreCase(tabObj.getKey())) {
                    pageHasTeacherNotes = true;
                }
            }
        }
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        resumeSpendTime();
    }

    /**
     * When the last updateTimeSpend passed data true, as onPause does for non-media pages, the
     * timer restarts here, so time spent paused is not counted. Otherwise startTime is left as it
     * was.
     */
    public void resumeSpendTime() {
        if (apiCallImidiate)
            startTime = DateTimeUtil.getCurrentLocalTimeInMilliSecond();
        SMALog.d(" pasuedOmbook  " + apiCallImidiate + " startTime " + startTime);
    }


    /**
     * Public entry for jumping to an index, going through the same selection logic as a swipe.
     */
    public void changeToPosition(int position) {
        setPagerCurrentItem(position);
    }

    /**
     * Non-media pages record their time immediately with the data flag. Media pages keep timing,
     * so playback that continues in the background still counts.
     */
    @Override
    public void onPause() {
        try {
            if (isStopTimer()) {
                SMALog.e("*** ON PAUSE CALLED");
                updateTimeSpend(currentPageNumber, true, false);
            }
        } catch (Exception e) {
            SMALog.e(e);
        }

        if (voiceOverManger != null)
            voiceOverManger.stopVoiceOver();

        super.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onStart() {
        super.onStart();
        // ombook may still be null if the pages have not loaded yet.
        TimeSpendManager.getInstance().startUploading(ombook, null, oMbookManager);
    }

    /**
     * Pairs with startUploading in onStart.
     */
    @Override
    public void onStop() {
        TimeSpendManager.getInstance().stopUploading();
        super.onStop();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing first stops items from piling up when the menu is created again.
        menu.clear();
        inflater.inflate(R.menu.menu_ombook, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }


    /**
     * Annotation visibility follows the current page; teacher-notes visibility follows the course
     * tabs read in onCreate.
     */
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        if (!isAdded()) {
            return;
        }

        MenuItem annotationOption = menu.findItem(R.id.menu_annotation);
        MenuItem teacherNoteOption = menu.findItem(R.id.menu_teacher_notes);

        MenuItem chaptersOption = menu.findItem(R.id.menu_chapters);
        MenuItem refreshOption = menu.findItem(R.id.menu_refresh);

        if (pageHasAnnotation) {
            annotationOption.setVisible(true);
        } else {
            annotationOption.setVisible(false);
        }

        if (pageHasTeacherNotes) {
            teacherNoteOption.setVisible(true);
        } else {
            teacherNoteOption.setVisible(false);
        }

        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The bundle is built for every item but only the table-of-contents option sends it. It
        // carries everything needed to reopen this book at the current page.
        Bundle bundle = new Bundle();
        Intent intent = new Intent(getActivity(), OmbookActivity.class);

        bundle.putSerializable("KEY_COURSE", course);
        bundle.putInt("KEY_OMBOOK_ID", omBookId);
        bundle.putInt("KEY_SUBCOURSE_ID", subCourseId);
        bundle.putInt("KEY_OMBOOK_VERSION", omBookVersion);

        // The current page is included only when the index is valid.
        if (pages.size() > 0 && pages.size() > currentPageNumber)
            bundle.putSerializable("KEY_OMBOOKPAGE", pages.get(currentPageNumber));

        switch (item.getItemId()) {

            case R.id.menu_annotation:
                ScreenLauncher.launchStringDailog(((BaseActivity) getActivity()), pages.get(currentPageNumber).getAtn(), true);
                return true;
            case R.id.menu_teacher_notes:
                ScreenLauncher.launchTeacherNotes(((BaseActivity) getActivity()), course.getCourseid(), course.getGradeid(), TabsType.TEACHER_NOTES.getType(), course.getTitle(), true);
                return true;
            case R.id.menu_chapters:
                bundle.putInt("SCREEN_TYPE", ScreenType.TOC.getType());
                bundle.putSerializable("KEY_OMBOOK", ombook);
                intent.putExtras(bundle);
                // The chosen page returns through onActivityResult under REQUEST_CODE_OMBOOKPAGE.
                startActivityForResult(intent, REQUEST_CODE_OMBOOKPAGE);
                return true;
            case R.id.menu_refresh:
                refreshOMBook();
                return true;
        }

        // Unhandled items return false so other handlers can process them.
        return false;
    }

    /**
     * Reloads the book from the network while keeping the reader on the same page. It does nothing
     * offline and rejects a refresh that overlaps another one. ombookRfresh stays true until
     * initViews or a table-of-contents selection clears it.
     */
    private void refreshOMBook() {

        if (!isNetworkConnectionAvailable()) {
            return;
        }

        if (oMbookManager.isRefreshing()) {
            showShortToast(getString(R.string.refresh_ombook_inprogress));
            return;
        }

        ombookRfresh = true;
        showShortToast(getString(R.string.refreshing_ombook));
        showActivityProgress();
        oMbookManager.init(true);

    }

    /**
     * Portrait hides the fullscreen control and the page counter. Landscape shows them and
     * switches the icon to the exit variant.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            isLandscape = false;
            fullScreen.setVisibility(View.GONE);
            txtvPageNumber.setVisibility(View.GONE);

        } else {
            isLandscape = true;
            fullScreen.setVisibility(View.VISIBLE);
            txtvPageNumber.setVisibility(View.VISIBLE);
            ivExpandCollapse.setImageResource(R.drawable.ic_fullscreen_exit);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (!isAdded())
            return;


        // A page picked in the table of contents: clearing all three flags makes updateData choose
        // the start page from currentPage, and clearing chapterId stops time from being recorded
        // against the old index.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_OMBOOKPAGE) {
            SMALog.d("data " + data.getExtras());
            Bundle dataBundle = data.getExtras();

            if (dataBundle != null) {
                Ombookpage selectedOmbookPage = (Ombookpage) dataBundle.getSerializable("KEY_OMBOOKPAGE");
                if (selectedOmbookPage != null) {
                    chapterId = "";
                    currentPage = selectedOmbookPage;
                    if (oMbookManager != null) {
                        resumeOMBook = gotoNextModulePage = ombookRfresh = false;
                        oMbookManager.reloadOmBook();
                    }
                    return;
                }
            }

        }
        // A submitted quiz: the quiz page stops taking clicks, the returned completion status is
        // stored on the chapter's time-spend record, and the book is refreshed.
        if (requestCode == REQUEST_QUIZ && resultCode == Activity.RESULT_OK) {

            if (adaptor != null) {
                OMBookPageBaseFragment fragment = adaptor.getFragment(currentPageNumber);
                if (fragment != null && fragment instanceof OMBookQuizFragment) {
                    ((OMBookQuizFragment) fragment).disbaleClicks();
                }
            }

            Bundle bundle = data.getExtras();
            if (bundle != null) {
                SubmitQuizResponse.OmbookAccessAetails ombookAccessAetails = (SubmitQuizResponse.OmbookAccessAetails) bundle.getSerializable("KEY_OMBOOK_ASSIGENMENT_SUBMIT");
                SMALog.d(" ombook_access_details " + ombookAccessAetails);
                saveOMBookDetails(ombookAccessAetails);
                refreshOMBook();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Updates the record of chapterId, the chapter of the page last shown. Nothing happens if the
     * manager, the details or the record is missing.
     */
    private void saveOMBookDetails(SubmitQuizResponse.OmbookAccessAetails ombookAccessAetails) {
        if (oMbookManager != null && ombookAccessAetails != null) {
            Chaptertimespend chaptertimespend = oMbookManager.getChaptertimespend(chapterId, false);
            SMALog.d(" chapter " + chaptertimespend);
            if (chaptertimespend != null) {
                chaptertimespend.setCompleted(ombookAccessAetails.is_completed());
                chaptertimespend.setPendingevaluation(ombookAccessAetails.is_pending_evaluation());
                chaptertimespend.save();
            }
        }
    }

    public int getCurrentPageNumber() {
        return currentPageNumber;
    }

    /**
     * Runs on the UI thread because it moves the pager and changes views. A blended course on a
     * chapter with a live session reloads fully from the network. Otherwise the book is reloaded
     * and the pager goes one page past the last accessed one. For example, a last access at index
     * 7 shows index 8 when it exists.
     */
    @Override
    public void onReloadOMBook() {
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (course.getGradetype() == CourseType.BLENDED.getType() && currentOMbookchapter != null && currentOMbookchapter.getLive_session() == 1) {
                        oMbookManager.init(true);
                    } else {

                        showChapterLockMessageForWeekly();
                        oMbookManager.reloadOmBook();
                        hideActivityProgress();
                        SMALog.d("onCompleteModule currentPageNumber " + currentPageNumber);
                        currentPageNumber = oMbookManager.getLastAccessPage(pages);
                        SMALog.d("onCompleteModule post currentPageNumber " + currentPageNumber);
                        moveToNextPage();
                    }
                    if(getActivity() != null && getActivity() instanceof CourseDetailTocActivity){
                        ((CourseDetailTocActivity) getActivity()).updateProgress();
                    }
                }
            });
        }
    }

    @Override
    public void onError(String message) {
        if (!isAdded()) {
            return;
        }

        showShortToast(message);
        hideActivityProgress();
    }

    /**
     * Only for weekly traversal in non-blended courses: once the current chapter is complete and
     * the next one is still locked, tells the user it unlocks next week. currentOMbookchapter must
     * already be set by onPageSelected.
     */
    private void showChapterLockMessageForWeekly() {

        if (ombook == null || course == null) {
            return;
        }

        if (ombook.getCourse_traversal() != TraversalRule.WEEKLY.getType()) {
            return;
        }


        if (course.getGradetype() == CourseType.BLENDED.getType()) {
            return;
        }

        Ombookchapter nextChapter = oMbookManager.getNextChapter(currentOMbookchapter.getCno());
        if (nextChapter != null && nextChapter.getLocktype() == ChapterLockType.LOCK.getType()) {
            if (currentOMbookchapter.isCompleted()) {
                showShortToast(getString(R.string.next_module_unlock_will_be_innext_week));
            }
        }

    }

    /**
     * Does nothing on the last page.
     */
    public void moveToNextPage() {
        try {

            if (pages != null && pages.size() > (currentPageNumber + 1)) {
                setPagerCurrentItem(currentPageNumber + 1);
            }
        } catch (Exception e) {
            SMALog.e(e);
        }
    }

    /**
     * Does nothing on the first page.
     */
    public void moveToPrevPage() {
        try {

            if (pages != null && currentPageNumber > 0) {
                setPagerCurrentItem(currentPageNumber - 1);
            }
        } catch (Exception e) {
            SMALog.e(e);
        }
    }

    /**
     * Only works when hosted by CourseDetailTocActivity. MCC quiz pages use the activity's quiz
     * orientation; other pages flip isLandscape and apply it.
     */
    public void changeOrientation() {

        if (getActivity() == null || pages.isEmpty()) {
            return;
        }

        if (pages.get(currentPageNumber).getPtype() == OMBookPageType.MCC_QUIZ.getType()) {
            if(getActivity() != null && getActivity() instanceof CourseDetailTocActivity){
                ((CourseDetailTocActivity)getActivity()).setQuizOrientation();
            }
        } else {
            if(getActivity() != null && getActivity() instanceof CourseDetailTocActivity){
                isLandscape = !isLandscape;
                ((CourseDetailTocActivity)getActivity()).changeOrientation(isLandscape);
            }
        }

    }

    public void setOmBookPageChangeListener(OMBookPageChangeListener omBookPageChangeListener) {
        this.omBookPageChangeListener = omBookPageChangeListener;
    }

    public void closeOMBookScreen() {
        getActivity().onBackPressed();
    }

    /**
     * Ignores results that arrive after the fragment is detached, and null lists.
     */
    @Override
    public void onSuccess(List<Ombookpage> objects) {
        if (!isAdded()) {
            return;
        }

        if (objects != null) {
            updateData(objects);
            hideActivityProgress();
        }
    }

    /**
     * Pages reach this screen only through onSuccess; the table-of-contents callbacks do nothing
     * here.
     */
    @Override
    public void onTOCPages(List<Ombookpage> objects) {
    }

    @Override
    public void onTOCChapter(List<Ombookchapter> objects) {
    }

    @Override
    public void onTOCChapterPage(List<OmBookChapterPage> objects) {
    }

    @Override
    public void onError(VolleyError error) {
        if (!isAdded()) {
            return;
        }

        showShortToast(error);
        hideActivityProgress();
    }

    /**
     * Marks the jump to the next module for the coming updateData and records the current page's
     * time at once. Both data and userPuase are true, so even a skip page is counted.
     */
    @Override
    public void onClickCompleteModule(Ombookchapter ombookchapter) {
        gotoNextModulePage = true;
        showActivityProgress();
        SMALog.d(" onCompleteModule  " + ombookchapter.getCid());

        updateTimeSpend(currentPageNumber, true, true);
    }

    /**
     * Completion is delegated to TimeSpendManager with this fragment as the listener; the progress
     * indicator stays up until a callback hides it.
     */
    @Override
    public void onClickCourseComplete() {
        showActivityProgress();
        SMALog.d("onCompleteModule currentPageNumber " + currentPageNumber);

        TimeSpendManager.getInstance().completeOMBook(((BaseActivity) getActivity()), course, ombook, oMbookManager, this);
    }

    /**
     * Jumps to the first page of the unfinished chapter, or to page 0 when its cid has no pages.
     */
    @Override
    public void onClickIncompleteModule(Ombookchapter ombookchapter) {
        if (ombookchapter != null) {
            currentPageNumber = getPageNumber(ombookchapter);
            setPagerCurrentItem(currentPageNumber);
        }
    }

    /**
     * Same as a native module completion, but the chapter comes from a cid sent by page script;
     * unknown ids are ignored.
     */
    @Override
    public void onJavaScriptClickCompleteModule(String cid) {
        SMALog.d("onJavaScriptClickIncompleteModule called " + cid);
        if (oMbookManager != null) {
            Ombookchapter omBookChapter = oMbookManager.getOmBookChapter(cid);
            if (omBookChapter != null) {
                onClickCompleteModule(omBookChapter);
            }
        }
    }

    /**
     * Re-reads the course; if access was lost, a dialog that can't be cancelled shows the access
     * info and closes the screen on OK.
     */
    @Override
    public void onContentDisabled() {

        course = CourseManager.getCourse(course);
        if (course.isHas_access())
            return;
        MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity());
        builder.content(course.getAccess_info());
        builder.positiveText(R.string.ok);
        builder.cancelable(false);
        builder.negativeColorRes(R.color.accent_color);
        builder.positiveColorRes(R.color.colorAccent);

        builder.callback(new MaterialDialog.ButtonCallback() {
            @Override
            public void onPositive(MaterialDialog dialog) {
                getActivity().finish();
            }

        });


        builder.build().show();
    }

    @Override
    public void onCourseComplete() {
        if (getActivity() == null) {
            return;
        }

        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideActivityProgress();

                // Parsed as pack || (!selectOne && count > 1). Pack courses, and books chosen from
                // several, go back to the previous screen; any other course returns to home.
                if (course.ispackcourse() || !course.isSelectoneombook() && course.getOmbooklist().size() > 1) {
                    getActivity().onBackPressed();
                } else {
                    ScreenLauncher.launchHomeActivity((BaseActivity) getActivity(), false);
                }
            }
        });
    }


    /**
     * The course is no longer available, so the message is shown and the screen closes.
     */
    @Override
    public void onCourseRemoved(String alertMessage) {
        if (!isAdded()) {
            return;
        }

        showShortToast(alertMessage);
        getActivity().finish();
    }

}
