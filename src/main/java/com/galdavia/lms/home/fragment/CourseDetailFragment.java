/*
 * Shows the details of one course passed in the fragment arguments and loads its content through a
 * CourseDetailManager, reacting to the listener callbacks this fragment implements. Each load in
 * requestAPICall re-reads the course through CourseManager.getCourse, starts the refresh spinner
 * and calls manager.init with the hardRfresh flag. A callback for no book, one book, several books
 * or pack courses then calls updateData to redraw the header and chooses what the RecyclerView
 * shows: tabs, a book list or a pack-course list. The shared state is course (replaced on each
 * reload), screenType (list versus tabs), dailogShown (blocks a second selection dialog) and
 * hardRfresh (set by pull-to-refresh, cleared in completeRefresh). initViews must run first,
 * because it binds the views and the manager that the callbacks use.
 */
package com.galdavia.lms.home.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.android.volley.VolleyError;
import com.galdavia.lms.R;
import com.galdavia.lms.base.activity.BaseActivity;
import com.galdavia.lms.base.enums.ContentType;
import com.galdavia.lms.base.enums.CourseStatus;
import com.galdavia.lms.base.enums.CourseType;
import com.galdavia.lms.base.enums.ScreenType;
import com.galdavia.lms.base.enums.TabsType;
import com.galdavia.lms.base.fragment.BaseFragment;
import com.galdavia.lms.base.utils.KeyPairModule;
import com.galdavia.lms.base.utils.ScreenLauncher;
import com.galdavia.lms.base.utils.Utils;
import com.galdavia.lms.db.Course;
import com.galdavia.lms.db.Ombook;
import com.galdavia.lms.db.PackCourse;
import com.galdavia.lms.home.adaptor.MultipleOMBookListAdapter;
import com.galdavia.lms.home.adaptor.PackCourseListAdapter;
import com.galdavia.lms.home.adaptor.TabsAdapter;
import com.galdavia.lms.home.listener.OMBookChooserListener;
import com.galdavia.lms.home.listener.PackActivateListener;
import com.galdavia.lms.home.manager.CourseDetailManager;
import com.galdavia.lms.home.manager.CourseManager;
import com.galdavia.lms.showcaseview.COSVData;
import com.galdavia.network.model.response.KeyPair;
import com.galdavia.uimodule.util.RecyclerDivider;
import com.galdavia.uimodule.views.AppFontTextView;
import com.galdavia.uimodule.views.GlideImageView;
import com.galdavia.util.AppUtil;
import com.galdavia.util.DateTimeUtil;
import com.galdavia.util.IPreferenceConstants;
import com.galdavia.util.SMALog;
import com.github.amlcurran.showcaseview.targets.ViewTarget;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the pack-activation, book-chooser and pull-to-refresh listener. The manager built in
 * initViews, and the book, pack-course and tabs adapters, all receive this fragment as their
 * listener.
 */
public final class CourseDetailFragment extends BaseFragment
        implements PackActivateListener, OMBookChooserListener,
        SwipeRefreshLayout.OnRefreshListener {

    private SwipeRefreshLayout mVpSwipeTORefresh;
    private RecyclerView mRecyclerView;
    private AppFontTextView tvStatus;

    // header
    private AppFontTextView tvTitle;
    private AppFontTextView tvClass;
    private AppFontTextView tvJoinCourse;
    private AppFontTextView tvTotalCourse;
    private AppFontTextView tvTotalCourseLable;
    private AppFontTextView tvActivatedCourseLable;
    private AppFontTextView tvAvailableActivationCourseLable;
    private AppFontTextView tvStartAt;
    private AppFontTextView tvStartAtValue;
    private AppFontTextView tvActivatedCourse;
    private AppFontTextView tvAvailableActivationCourse;
    private GlideImageView icon;
    private View relContainer;
    private View packDetailsContainer;
    /**
     * Holds the current course and is replaced by CourseManager.getCourse on each request, header
     * update and selection callback, so later reads see the latest copy. It stays null when the
     * arguments lack KEY_COURSE; initViews then returns before binding any view.
     */
    private Course course;
    private View btnJoinCourse;
    private ProgressBar progressBar;
    private CourseDetailManager manager;
    /**
     * Becomes true once the select-book dialog has been shown, so repeated selection callbacks
     * return early; only initViews resets it.
     */
    private boolean dailogShown = false;
    private CourseManager courseManager;
    /**
     * When this equals ScreenType.MULTIPLE_OMBOOK, books or pack courses are listed directly; any
     * other value leads to the tabs list instead.
     */
    private int screenType;
    /**
     * True only between a pull-to-refresh and the next completeRefresh; it is passed to
     * manager.init on each load.
     */
    private boolean hardRfresh = false;

    @Override
    protected int getLayoutView() {
        return R.layout.fragment_cource_detail;
    }

    @Override
    protected void initViews(View view) {
        // Without arguments or a course object, setup stops here, and no views, manager or request
        // are set up.
        Bundle arg = getArguments();
        if (arg == null) {
            SMALog.e("empty bundle");
            return;
        }
        course = (Course) arg.getSerializable("KEY_COURSE");
        // getInt yields 0 when SCREEN_TYPE is absent, which selects the tabs path unless 0 is the
        // multiple-book type.
        screenType = arg.getInt("SCREEN_TYPE");
        if (course == null) {
            SMALog.e("invalid  course object");
            return;
        }
        String status = course.getDisplayStatus();
        setTitle(course.getTitle());
        setSubTitle(status);
        mRecyclerView = view.findViewById(R.id.recyclerView);
        mVpSwipeTORefresh = view.findViewById(R.id.swipeRefreshLayout);
        setSwipeTORefreshColor(mVpSwipeTORefresh);
        mVpSwipeTORefresh.setOnRefreshListener(this);
        // The divider height is AppUtil.dividerDpONE converted from dp to pixels for this
        // activity.
        mRecyclerView.addItemDecoration(new RecyclerDivider(AppUtil
                .convertDpToPixel(AppUtil.dividerDpONE, getActivity())));
        // Pull-to-refresh starts enabled only on the multiple-book screen; completeRefresh enables
        // it on every screen once the first load ends.
        if (screenType == ScreenType.MULTIPLE_OMBOOK.getType()) {
            mVpSwipeTORefresh.setEnabled(true);
        } else {
            mVpSwipeTORefresh.setEnabled(false);
        }
        tvTitle = view.findViewById(R.id.tvTitle);
        tvClass = view.findViewById(R.id.tvClass);
        tvStartAt = view.findViewById(R.id.tvStartAt);
        tvStartAtValue = view.findViewById(R.id.tvStartAtValue);
        btnJoinCourse = view.findViewById(R.id.btnJoinCourse);
        tvJoinCourse = view.findViewById(R.id.tvJoinCourse);
        tvStatus = view.findViewById(R.id.tvStatus);

        tvTotalCourse = view.findViewById(R.id.tvTotalCourse);
        tvActivatedCourse = view.findViewById(R.id.tvActivatedCourse);
        tvAvailableActivationCourse = view.findViewById(R.id.tvAvailableActivationCourse);

        tvTotalCourseLable = view.findViewById(R.id.tvTotalCourseLable);
        tvActivatedCourseLable = view.findViewById(R.id.tvActivatedCourseLable);
        tvAvailableActivationCourseLable = view.findViewById(R.id.tvAvailableActivationCourseLable);

        icon = view.findViewById(R.id.icon);
        progressBar = view.findViewById(R.id.progressBar);
        relContainer = view.findViewById(R.id.relContainer);
        packDetailsContainer = view.findViewById(R.id.packDetailsContainer);

        // The header stays invisible, keeping its layout space, until updateData fills it; the
        // pack counters and the percentage text stay gone until a callback shows them.
        relContainer.setVisibility(View.INVISIBLE);
        packDetailsContainer.setVisibility(View.GONE);
        tvStatus.setVisibility(View.GONE);

        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setNestedScrollingEnabled(false);
        // The manager is given this fragment as its listener, which is how load results reach the
        // callbacks below.
        manager = new CourseDetailManager((BaseActivity) getActivity(), course, this);
        courseManager = new CourseManager((BaseActivity) getActivity(), null, null, false, null);
        dailogShown = false;
        // First load; with hardRfresh still false it is a plain load.
        requestAPICall();
    }

    /**
     * Reloads when a screen started with REQUEST_CODE_COURSEDETAIL_REFRESH returns, whatever its
     * result code. The isAdded guard skips the work once the fragment is detached.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (!isAdded()) {
            return;
        }
        if (requestCode == IPreferenceConstants.REQUEST_CODE_COURSEDETAIL_REFRESH) {
            SMALog.d("onActivityResult need refresh");
            requestAPICall();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Shows the given text as a toast and closes the host activity, leaving the screen of a course
     * that is gone.
     */
    @Override
    public void onCourseRemoved(String title) {
        if (!isAdded()) {
            return;
        }
        showShortToast(title);
        getActivity().finish();
    }

    /**
     * Stops the refresh spinner and the activity progress, so the screen is usable again after a
     * failed load.
     */
    @Override
    public void onError(String error) {
        if (!isAdded()) {
            return;
        }
        showShortToast(error);
        completeRefresh();
    }

    /**
     * Redraws the header, then builds tabs with NO_OMBOOK, which makes showTabs leave out the
     * content tab.
     */
    @Override
    public void onNoOMBook() {
        if (!isAdded()) {
            return;
        }
        updateData(null);
        showTabs(ContentType.NO_OMBOOK);
    }

    /**
     * Marks the next load as a hard refresh; completeRefresh clears the flag once a callback
     * finishes.
     */
    @Override
    public void onRefresh() {
        hardRfresh = true;
        requestAPICall();
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    /**
     * Redraws the header and shows every known tab, including content.
     */
    @Override
    public void onSingleOMBook() {
        if (!isAdded()) {
            return;
        }
        updateData(null);
        showTabs(ContentType.SINGLE);
    }

    /**
     * updateData may have shown the join button, so it is hidden again and its click listener
     * cleared. The books are then listed on the multiple-book screen, and tabs are shown on any
     * other screen.
     */
    @Override
    public void onSuccessMultipleOMBook(List<Ombook> list) {
        if (!isAdded()) {
            return;
        }
        updateData(null);
        btnJoinCourse.setVisibility(View.GONE);
        btnJoinCourse.setOnClickListener(null);
        if (screenType == ScreenType.MULTIPLE_OMBOOK.getType()) {
            showMultipleAdaptor(list);
        } else {
            showTabs(ContentType.MULTIPLE);
        }
    }

    @Override
    public void onSuccessPackActivation() {
        requestAPICall();
    }

    /**
     * Pack courses are listed only on the multiple-book screen. The three counters above the list
     * show activation figures for a limited pack (limited == 1) and progress buckets for any other
     * pack.
     */
    @Override
    public void onSuccessPackCourse(List<PackCourse> list) {
        if (!isAdded()) {
            return;
        }
        updateData(null);
        btnJoinCourse.setVisibility(View.GONE);
        btnJoinCourse.setOnClickListener(null);
        if (screenType == ScreenType.MULTIPLE_OMBOOK.getType()) {
            if (course.getLimited() == 1) {
                tvTotalCourseLable.setText(getString(R.string.total));
                tvActivatedCourseLable.setText(getString(R.string.activated));
                tvAvailableActivationCourseLable.setText(getString(R.string.available_for_activation));
                packDetailsContainer.setVisibility(View.VISIBLE);
                tvTotalCourse.setText(String.valueOf(course.getTotalpackcourses()));
                tvActivatedCourse.setText(String.valueOf(course.getActivated()));
                // Remaining activations are numberofcourses minus activated, floored at zero: 5
                // courses with 3 activated shows 2, and 5 with 7 activated shows 0.
                int available = course.getNumberofcourses() - course.getActivated();
                tvAvailableActivationCourse.setText(String.valueOf(available > 0 ? available : 0));
            } else {
                updatePacKData(list);
            }
            showPackCourseAdaptor(list);
        } else {
            showTabs(ContentType.MULTIPLE);
        }
    }

    /**
     * Asks the user to pick one book only when the course requires a single choice, none is
     * selected yet and the list has two or more books. Otherwise it proceeds as for a single book.
     */
    @Override
    public void onSuccessSelectOMBookFromList(final List<Ombook> omBookList) {
        if (!isAdded()) {
            return;
        }
        // Re-reads the course so the selection flags checked below are current.
        course = CourseManager.getCourse(course);
        hideActivityProgress();
        if (course.getSelectoneombook() && !course.isSelected() && omBookList.size() > 1) {
            // A dialog has already been shown since initViews, so this returns without building
            // another or redrawing anything.
            if (dailogShown) {
                return;
            }
            List<String> strings = new ArrayList<>();
            for (Ombook obj : omBookList) {
                strings.add(obj.getTitle());
            }
            // The dialog has no preselected item (-1), cannot be cancelled and does not dismiss
            // itself. Choosing an item saves it and closes the dialog, while Cancel closes the
            // whole activity.
            new MaterialDialog.Builder(getActivity())
                    .title(R.string.select_course)
                    .items(strings)
                    .autoDismiss(false)
                    .itemsCallbackSingleChoice(-1, new MaterialDialog.ListCallbackSingleChoice() {
                        @Override
                        public boolean onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text) {
                            // return true to allow the selection
                            saveSelectOneOMBook(omBookList, position, text);
                            dialog.dismiss();
                            return true;
                        }
                    })
                    .onNegative(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            dialog.dismiss();
                            getActivity().finish();
                        }
                    })
                    .cancelable(false)
                    .negativeText(R.string.cancel)
                    .itemsColor(ContextCompat.getColor(getActivity(), R.color.dark_gray))
                    .positiveText(R.string.save)
                    .negativeColorRes(R.color.accent_color)
                    .positiveColorRes(R.color.colorAccent)
                    .build().show();
            // Stops the spinner while the dialog waits for a choice, then records that it was
            // shown.
            completeRefresh();
            dailogShown = true;
        } else {
            onSingleOMBook();
        }
    }

    /**
     * Re-reads the course and shows the blocking activity progress only when the course lacks
     * access. It then starts the spinner and asks the manager to load; the outcome arrives through
     * the callbacks.
     */
    @Override
    protected void requestAPICall() {
        if (!isAdded()) {
            return;
        }
        course = CourseManager.getCourse(course);
        if (!course.isHas_access()) {
            showActivityProgress();
        }
        mVpSwipeTORefresh.setRefreshing(true);
        if (screenType == ScreenType.MULTIPLE_OMBOOK.getType()) {
            manager.init(hardRfresh);
        } else {
            manager.init(hardRfresh);
        }
    }

    /**
     * After the base class handles the preference, shows a guided tour that targets only the join
     * button, and only when that button is visible and its label is not empty. Otherwise the list
     * passed in is empty. Exceptions while showing are logged, not thrown.
     */
    @Override
    protected void showCaseView(String pref) {
        super.showCaseView(pref);
        if (!isShowCaseViewShow(pref)) {
            return;
        }
        if (showcaseViewManager != null && !showcaseViewManager.isShowing()) {
            List<COSVData> cosvData = new ArrayList<>();
            if (btnJoinCourse != null && btnJoinCourse.getVisibility() == View.VISIBLE) {
                String content = tvJoinCourse.getText().toString();
                if (!TextUtils.isEmpty(content)) {
                    cosvData.add(new COSVData(new ViewTarget(btnJoinCourse), content,
                            getString(R.string.sv_start_or_resume_content, content), 0));
                }
            }

            try {
                showcaseViewManager.setList(cosvData);
                showcaseViewManager.show();
            } catch (Exception e) {
                e.printStackTrace();
                SMALog.e(e);
            }
        }

    }

    @Override
    public void showMessage(String message) {
        if (!isAdded()) {
            return;
        }
        showShortToast(message);
    }

    /**
     * completeRefresh hides the spinner and the activity progress, then the activity progress is
     * shown again, so only the blocking indicator remains.
     */
    @Override
    public void showProgrss() {
        if (!isAdded()) {
            return;
        }
        completeRefresh();
        showActivityProgress();
    }

    /**
     * Redraws the header from the latest course: title, grade, join button, date line and
     * progress. The argument is ignored.
     */
    @Override
    protected void updateData(Object obj) {
        if (!isAdded()) {
            return;
        }
        course = CourseManager.getCourse(course);
        String status = course.getDisplayStatus();
        setTitle(course.getTitle());
        setSubTitle(status);
        relContainer.setVisibility(View.VISIBLE);
        tvTitle.setText(course.getTitle());
        // The grade name appears for every grade type except self study.
        if (course.getGradetype() != CourseType.SELF_STUDY.getType()) {
            tvClass.setVisibility(View.VISIBLE);
            tvClass.setText(course.getGradename());
        } else {
            tvClass.setVisibility(View.GONE);
        }
        // The button and the status text start hidden so that each branch below decides them
        // afresh.
        btnJoinCourse.setVisibility(View.GONE);
        tvStatus.setVisibility(View.GONE);
        course.isJoinClassVisible();

        // Join button: hidden without access; Resume when resume is flagged and the course has at
        // least one book; Start when progress is below zero; hidden in any other case.
        if (!course.isHas_access()) {
            btnJoinCourse.setVisibility(View.GONE);
        } else if (course.isresume() && course.getOmbooklist() != null && course.getOmbooklist().size() > 0) {
            btnJoinCourse.setVisibility(View.VISIBLE);
            tvJoinCourse.setText(getString(R.string.resume));
            btnJoinCourse.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // File permission is requested first; after granting it the user has to tap
                    // again to open the book.
                    if (!((BaseActivity) getActivity()).isFilePermissionGiven()) {
                        ((BaseActivity) getActivity()).askFilePermission();
                        return;
                    }
                    ScreenLauncher.launchOMBookActivity(CourseDetailFragment.this,
                            course, null, true, -1, -2, course.getContentversion());
                }
            });
        } else if (course.getProgress() < 0) {
            btnJoinCourse.setVisibility(View.VISIBLE);
            tvJoinCourse.setText(getString(R.string.start));
            btnJoinCourse.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    if (!((BaseActivity) getActivity()).isFilePermissionGiven()) {
                        ((BaseActivity) getActivity()).askFilePermission();
                        return;
                    }
                    // The listener reads the course field at click time, and reloads may have
                    // replaced it since the listener was attached. So access is checked again
                    // here, and a start date, close date or generic error is shown by display
                    // status.
                    if (!course.isHas_access()) {
                        if (course.getDisplayStatus()
                                .equalsIgnoreCase(CourseStatus.NOT_STARED.getType())) {
                            Utils.showDialogWithOK(getActivity(), getString(R.string
                                            .course_start_on,
                                    DateTimeUtil.getTimeAndDateFromTimeStamp(getActivity(), Long.valueOf
                                            (course.getStartdate()))),
                                    "");
                        } else if (course.getDisplayStatus()
                                .equalsIgnoreCase(CourseStatus.EXPIRED.getType())) {
                            Utils.showDialogWithOK(getActivity(), getString(R.string
                                            .course_expired_on,
                                    DateTimeUtil.getTimeAndDateFromTimeStamp(getActivity(), Long.valueOf
                                            (course.getClosedate()))),
                                    "");
                        } else {
                            Utils.showDialogWithOK(getActivity(), getString(R.string
                                    .error_in_loading), "");
                        }
                    } else {
                        ScreenLauncher.launchOMBookActivity(CourseDetailFragment.this,
                                course, null, false, -1, -2, course.getContentversion());
                    }
                }
            });
        } else {
            btnJoinCourse.setVisibility(View.GONE);
            btnJoinCourse.setOnClickListener(null);
        }

        // The label beside the date line is always set to empty text.
        String startAt = "";
        tvStartAt.setText(startAt);

        // With offline support only self-study courses show a date. Zero days of access after the
        // end shows "expired on" once enddate has passed. A positive value shows "expire on" while
        // enddate is still ahead. Any other value, or a past date with positive days, hides the
        // line.
        if (settingManager.isOfflineSupport()) {
            if (course.getGradetype() == CourseType.SELF_STUDY.getType()) {
                if (course.getDaysofaccessaftercourseends() == 0) {
                    if (course.getEnddate() < DateTimeUtil.getCurrentLocalTimeInMilliSecond()) {
                        tvStartAtValue.setText(getString(R.string.course_expired_on,
                                DateTimeUtil.convertTimestampIntoDayMonthDate(getActivity(),
                                        Long.valueOf(course.getEnddate()))));
                        tvStartAtValue.setVisibility(View.VISIBLE);
                    } else {
                        tvStartAtValue.setText("");
                        tvStartAtValue.setVisibility(View.GONE);
                    }
                } else if (course.getDaysofaccessaftercourseends() > 0) {
                    if (course.getEnddate() > DateTimeUtil.getCurrentLocalTimeInMilliSecond()) {
                        tvStartAtValue.setText(getString(R.string.course_expire_on,
                                DateTimeUtil.convertTimestampIntoDayMonthDate(getActivity(),
                                        Long.valueOf(course.getEnddate()))));
                        tvStartAtValue.setVisibility(View.VISIBLE);
                    } else {
                        tvStartAtValue.setText("");
                        tvStartAtValue.setVisibility(View.GONE);
                    }
                } else {
                    tvStartAtValue.setText("");
                    tvStartAtValue.setVisibility(View.GONE);
                }
            } else {
                tvStartAtValue.setText("");
                tvStartAtValue.setVisibility(View.GONE);
            }
        } else {
            // Without offline support the line shows the self-study expiry text when the user has
            // access, or the access info when not; an empty value hides it.
            if (course.isHas_access() && !TextUtils.isEmpty(course.getSelf_study_expiry_date())) {
                tvStartAtValue.setText(course.getSelf_study_expiry_date());
                tvStartAtValue.setVisibility(View.VISIBLE);
            } else if (!course.isHas_access() && !TextUtils.isEmpty(course.getAccess_info())) {
                tvStartAtValue.setText(course.getAccess_info());
                tvStartAtValue.setVisibility(View.VISIBLE);
            } else {
                tvStartAtValue.setText("");
                tvStartAtValue.setVisibility(View.GONE);
            }
        }

        // Completed status shows both the bar and the percentage. Otherwise the bar is made
        // visible unless progress is -2, and the percentage only when progress is zero or more;
        // neither is hidden here. For example, progress -1 shows the bar but not the percentage.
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

        // Progress and percentage are set even when hidden. completeRefresh then ends the load,
        // and the tour is offered under the PREF_CH_COURSE_DETAILS key.
        progressBar.setProgress(course.getProgress());
        tvStatus.setText(getString(R.string.completed_percentage, course.getProgress()));
        icon.setImageUrl(getActivity(), course.getThumbnail(), Utils.getCDNConfig());
        completeRefresh();
        showCaseView("PREF_CH_COURSE_DETAILS");
    }

    /**
     * Same handling as the text error: toast, then the spinners stop.
     */
    @Override
    public void onError(VolleyError error) {
        if (!isAdded()) {
            return;
        }
        showShortToast(error);
        completeRefresh();
    }

    /**
     * Returns without a request for a null pack course, a detached fragment, a missing manager or
     * no network connection. Otherwise it shows progress and asks the manager to activate;
     * onSuccessPackActivation then reloads.
     */
    @Override
    public void activatePackourse(PackCourse pc) {
        if (!isAdded() || pc == null || manager == null) {
            SMALog.d("activatePackourse null return");
            return;
        }
        if (!isNetworkConnectionAvailable()) {
            return;
        }
        showActivityProgress();
        manager.activatePackCourse(pc);
    }

    /**
     * Ends any load. It clears hardRfresh so the next plain reload is not a hard refresh, stops
     * the spinner, enables pull-to-refresh on every screen type and hides the activity progress.
     */
    private void completeRefresh() {
        hardRfresh = false;
        mVpSwipeTORefresh.setRefreshing(false);
        mVpSwipeTORefresh.setEnabled(true);
        hideActivityProgress();
    }

    /**
     * Finds the first book whose title equals the chosen text, ignoring case, so duplicate titles
     * resolve to the first. It marks the course selected, hands both to the manager and draws the
     * single-book tabs. Empty text returns without saving. The position argument is not used.
     */
    private void saveSelectOneOMBook(List<Ombook> omBookList, int pos, CharSequence
            text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        Ombook ombook = null;
        for (Ombook obook : omBookList) {
            if (text.toString().equalsIgnoreCase(obook.getTitle())) {
                ombook = obook;
                break;
            }
        }
        course.setSelected(true);
        manager.saveSelectedOMBook(course, ombook);
        onSingleOMBook();
    }

    /**
     * Replaces the current adapter with a book list, passing this fragment as the chooser
     * listener.
     */
    private void showMultipleAdaptor(List<Ombook> ombookList) {
        MultipleOMBookListAdapter obooklistAdapter = new MultipleOMBookListAdapter((BaseActivity)
                getActivity(), ombookList, course, this);
        mRecyclerView.setAdapter(obooklistAdapter);
    }

    /**
     * Replaces the current adapter with the pack-course list; this fragment is passed twice, once
     * for each listener parameter.
     */
    private void showPackCourseAdaptor(List<PackCourse> ombookList) {
        PackCourseListAdapter obooklistAdapter = new PackCourseListAdapter((BaseActivity)
                getActivity(), ombookList, course, this, this);
        mRecyclerView.setAdapter(obooklistAdapter);
    }

    /**
     * Builds tab rows in the order of the course's tab list, mapping each known key, ignoring
     * case, to an icon. Teacher notes and unknown keys are dropped, and the content tab is dropped
     * for NO_OMBOOK. A null tab list leaves the current adapter in place.
     */
    private void showTabs(ContentType contentType) {
        List<KeyPair> keyPairList = course.getTabList();
        if (keyPairList == null) {
            return;
        }
        List<KeyPairModule> keyPairModules = new ArrayList<>();
        for (KeyPair pair : keyPairList) {
            if (TabsType.OVERVIEW.getType().equalsIgnoreCase(pair.getKey())) {
                keyPairModules.add(new KeyPairModule(pair, R.drawable.ic_overview_24dp));
            } else if (TabsType.ASSESSMENTS.getType().equalsIgnoreCase(pair.getKey())) {
                keyPairModules.add(new KeyPairModule(pair, R.drawable.ic_assessments_cd));
            } else if (TabsType.CONTENT.getType().equalsIgnoreCase(pair.getKey())) {
                if (contentType != ContentType.NO_OMBOOK) {
                    // When the app package name is com.galdavia.sma, the content tab's value is
                    // overwritten with the OMBOOK type. The KeyPair returned by getTabList is
                    // changed in place.
                    if (getActivity().getPackageName().equalsIgnoreCase("com.galdavia.sma")) {
                        pair.setValue(TabsType.OMBOOK.getType());
                        keyPairModules.add(new KeyPairModule(pair, R.drawable
                                .ic_course_view_list_black_24px));
                    } else {
                        keyPairModules.add(new KeyPairModule(pair, R.drawable
                                .ic_course_view_list_black_24px));
                    }
                }
            } else if (TabsType.COURSE_PLAN.getType().equalsIgnoreCase(pair.getKey())) {
                keyPairModules.add(new KeyPairModule(pair, R.drawable
                        .ic_book));
            } else if (TabsType.TEACH_KIT.getType().equalsIgnoreCase(pair.getKey())) {
                keyPairModules.add(new KeyPairModule(pair, R.drawable
                        .ic_collections_bookmark));
            } else if (TabsType.DISCUSSIONS.getType().equalsIgnoreCase(pair.getKey())) {
                keyPairModules.add(new KeyPairModule(pair, R.drawable.ic_comment));
            } else if (TabsType.TEACHER_NOTES.getType().equalsIgnoreCase(pair.getKey())) {
                // teacher notes tab is not shown
            } else if (TabsType.PRACTICE_RECORDINGS.getType().equalsIgnoreCase(pair.getKey())) {
                keyPairModules.add(new KeyPairModule(pair, R.drawable
                        .ic_mic));
            } else if (TabsType.SCHEDULE.getType().equalsIgnoreCase(pair.getKey())) {
                keyPairModules.add(new KeyPairModule(pair, R.drawable.ic_schedule));
            }
        }
        TabsAdapter tabsAdapter = new TabsAdapter((BaseActivity)
                getActivity(), keyPairModules, course, contentType,
                course.getContentversion(), this);
        mRecyclerView.setAdapter(tabsAdapter);
    }

    /**
     * Sorts pack courses into three buckets: completed at or above COMPLETED_PROGRESS, in progress
     * from 0 below that, and not started when negative. For example, progresses -1, -1 and
     * COMPLETED_PROGRESS give 2 not started, 0 in progress and 1 completed. The three counter
     * views are relabelled for these buckets.
     */
    private void updatePacKData(List<PackCourse> packCourseList) {
        int not_started = 0;
        int in_progress = 0;
        int completed = 0;

        for (int i = 0; i < packCourseList.size(); i++) {
            if (packCourseList.get(i).getProgress() >= IPreferenceConstants.COMPLETED_PROGRESS) {
                completed++;
            } else if (packCourseList.get(i).getProgress() >= 0) {
                in_progress++;
            } else {
                not_started++;
            }
        }

        tvTotalCourseLable.setText(getString(R.string.not_started));
        tvActivatedCourseLable.setText(getString(R.string.in_progress));
        tvAvailableActivationCourseLable.setText(getString(R.string.completed));
        packDetailsContainer.setVisibility(View.VISIBLE);
        tvTotalCourse.setText(String.valueOf(not_started));
        tvActivatedCourse.setText(String.valueOf(in_progress));
        tvAvailableActivationCourse.setText(String.valueOf(completed));

    }
}
