/*
 * Lists an OM book's chapters as a table of contents in a RecyclerView, and handles chapter
 * download and deletion. initViews reads the course and book ids from the arguments, refreshes the
 * course through CourseManager, creates an OMbookManager with this fragment as listener, and calls
 * init(false). When the manager reports onSuccess with pages, requestAPICall runs a TOCChapterTask
 * given this fragment as listener. Chapter lists arriving in onTOCChapter go to updateData, which
 * creates the TOCAdaptor once, then refreshes it while keeping the first visible row. Later
 * resumes, refreshes and deletions rerun requestAPICall, and the offline service is registered
 * between onStart and onStop.
 */
package com.galdavia.lms.ombook.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.android.volley.VolleyError;
import com.galdavia.lms.R;
import com.galdavia.lms.base.activity.BaseActivity;
import com.galdavia.lms.base.enums.OfflineContentType;
import com.galdavia.lms.base.fragment.BaseFragment;
import com.galdavia.lms.base.utils.ScreenLauncher;
import com.galdavia.lms.db.Course;
import com.galdavia.lms.db.Ombook;
import com.galdavia.lms.db.Ombookchapter;
import com.galdavia.lms.db.Ombookpage;
import com.galdavia.lms.home.manager.CourseManager;
import com.galdavia.lms.offline.listener.OfflineOMBookListener;
import com.galdavia.lms.offline.tasks.DeleteOMBookChapterTask;
import com.galdavia.lms.ombook.adaptor.TOCAdaptor;
import com.galdavia.lms.ombook.listener.OMBookListener;
import com.galdavia.lms.ombook.manager.OMbookManager;
import com.galdavia.lms.ombook.stuct.OmBookChapterPage;
import com.galdavia.lms.ombook.tasks.TOCChapterTask;
import com.galdavia.uimodule.util.RecyclerDivider;
import com.galdavia.util.SMALog;

import java.util.List;

public class TOCFragment extends BaseFragment implements OMBookListener, OfflineOMBookListener {
    private OMbookManager oMbookManager;
    private Course courseRes;
    private RecyclerView recyclerView;
    private LinearLayoutManager layourManager;
    private TOCAdaptor tocAdaptor;
    private int omBookId;
    private int subCourseId;
    private int omBookVersion;
    private Ombook ombook;
    /**
     * When true, a page picked in the next screen opens the OM book activity from here; when
     * false, the pick is handed back to this activity's caller.
     */
    private boolean isStart;
    /**
     * Page from the arguments, passed to the adaptor along with the ombook.
     */
    private Ombookpage selectedPage;

    public TOCFragment() {

    }

    @Override
    public void deleteChapter(Ombookchapter ombookchapter) {
        // Ignored once detached; a successful delete comes back through onSuccessDeleteChapter,
        // which refreshes the list.
        if (!isAdded()) {
            return;
        }
        new DeleteOMBookChapterTask((BaseActivity) getActivity(), ombookchapter, this).execute();
    }

    @Override
    public void downloadChapter(Ombookchapter ombookchapter) {
        // Starts the offline download service for this one chapter (CHAPTER type) after a progress
        // toast; a null chapter or a detached fragment does nothing.
        if (ombookchapter != null && isAdded()) {
            try {
                showShortToast(getString(R.string.dowloadin_progress_please_wait));
                ScreenLauncher.launchOfflineTeachkitService(getActivity(),
                        ombookchapter.getOmbookid(), ombookchapter.getCid(), false, OfflineContentType.CHAPTER);
            } catch (Exception e) {
                SMALog.e(e);
            }

        }
    }

    @Override
    protected int getLayoutView() {
        return R.layout.fragment_list;
    }

    @Override
    protected void initViews(View view) {
        Bundle bundle = getArguments();
        // Without a bundle or a course, no manager or list is set up and the screen stays empty.
        if (null == bundle) {
            SMALog.e("empty bundle");
            return;
        }
        courseRes = (Course) bundle.getSerializable("KEY_COURSE");
        isStart = bundle.getBoolean("KEY_IS_START");
        selectedPage = (Ombookpage) bundle.getSerializable("KEY_OMBOOKPAGE");

        omBookId = bundle.getInt("KEY_OMBOOK_ID", -1);
        subCourseId = bundle.getInt("KEY_SUBCOURSE_ID", -2);
        omBookVersion = bundle.getInt("KEY_OMBOOK_VERSION", 0);
        if (courseRes == null) {
            SMALog.e("invalid  page object");
            return;
        }
        // Replaces the argument's course with the one CourseManager returns for it, and that
        // course supplies the title and ids used below.
        courseRes = CourseManager.getCourse(courseRes);
        setTitle(courseRes.getTitle());

        // The progress indicator shown here is hidden by updateData, onTOCChapter or either
        // onError.
        showActivityProgress();
        this.oMbookManager = new OMbookManager((BaseActivity) getActivity(), courseRes.getCourseid(), courseRes.getGradeid(), omBookId, subCourseId, omBookVersion, this);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        layourManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);

        recyclerView.setLayoutManager(layourManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new RecyclerDivider(2));

        // ombook is read before init and handed to the adaptor when it is first created.
        ombook = oMbookManager.getOmbook();

        oMbookManager.init(false);

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (!isAdded()) {
            return;
        }
        // Only a successful page pick is handled. With isStart, the book opens at the picked page
        // (subcourse -2) and this activity finishes; otherwise the pick's data becomes this
        // activity's result.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_OMBOOKPAGE) {
            SMALog.d("data " + data.getExtras());
            if (isStart) {
                ScreenLauncher.launchOMBookActivity(TOCFragment.this, courseRes, data.getExtras(),
                        false, omBookId, -2, omBookVersion);
                getActivity().finish();
            } else {
                getActivity().setResult(Activity.RESULT_OK, data);
                getActivity().finish();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onContentDisabled() {
        // Re-reads the course; only when access is gone does a non-cancelable dialog show the
        // course's access info, and its OK finishes the activity.
        if (courseRes != null && isAdded()) {
            courseRes = CourseManager.getCourse(courseRes);
            if (!courseRes.isHas_access()) {
                MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity());
                builder.content(courseRes.getAccess_info());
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
        }
    }


    @Override
    public void onCourseComplete() {

    }

    @Override
    public void onCourseRemoved(String msg) {

        // A removed course shows the message and closes the screen.
        if (!isAdded()) {
            return;
        }
        showShortToast(msg);
        getActivity().finish();
    }

    @Override
    public void onError(String msg) {
        if (!isAdded()) {
            return;
        }
        showShortToast(msg);
        hideActivityProgress();
    }

    @Override
    public void onReloadOMBook() {

    }

    /**
     * Stays true until requestAPICall first runs, so onResume skips loading before any load has
     * run; every resume after that reloads the chapters.
     */
    boolean firstCall = true;

    @Override
    public void onResume() {
        super.onResume();
        if (!firstCall) {
            requestAPICall();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Offline service registration is paired with unregistering in onStop, so it only listens
        // while the fragment is started.
        registerOfflineService();
    }

    @Override
    public void onStop() {
        super.onStop();
        unRegisterOfflineService();
    }

    @Override
    public void onSuccess(List<Ombookpage> ombookpages) {
        // Any non-null page list, even an empty one, triggers the chapter load.
        if (isAdded() && ombookpages != null) {
            requestAPICall();
        }
    }

    @Override
    public void onTOCPages(List<Ombookpage> ombookChapters) {


    }

    @Override
    public void onSuccessDeleteChapter() {

        refreshList();
    }

    @Override
    public void onTOCChapter(List<Ombookchapter> ombookChapters) {
        if (!isAdded()) {
            return;
        }
        updateData(ombookChapters);
        hideActivityProgress();
    }

    @Override
    public void onTOCChapterPage(List<OmBookChapterPage> ombookChapterPages) {

    }

    @Override
    public void refreshList() {
        super.refreshList();
        if (courseRes != null && isAdded()) {
            requestAPICall();
        }
    }

    @Override
    protected void requestAPICall() {
        setTitle(courseRes.getTitle());
        firstCall = false;
        new TOCChapterTask((BaseActivity) getActivity(), oMbookManager, this).execute();
    }

    @Override
    protected void updateData(Object obj) {
        try {
            setTitle(courseRes.getTitle());
            // Unchecked cast, so an obj that is not a list throws and is only logged by the catch
            // below.
            final List<Ombookchapter> list = (List<Ombookchapter>) obj;

            // Keeps the first visible row across the refresh. Row 5 is scrolled back to 100 ms
            // later if the new list has more than 5 items, while -1 (no layout manager or nothing
            // visible) skips the scroll.
            int currentVisibleItem = -1;

            if (layourManager != null) {
                currentVisibleItem = layourManager.findFirstVisibleItemPosition();
            }

            // The adaptor is created once, with this fragment as both its listeners; later calls
            // only swap its list so the RecyclerView keeps its adapter.
            if (tocAdaptor == null) {
                tocAdaptor = new TOCAdaptor((BaseActivity) getActivity(), list, this, selectedPage, ombook,
                        settingManager.isOfflineSupport(), this);
                recyclerView.setAdapter(tocAdaptor);
            } else {
                tocAdaptor.refreshList(list);
            }


            final int finalCurrentVisibleItem = currentVisibleItem;
            // The scroll is posted with a 100 ms delay and its own catch, so any failure in it is
            // logged without affecting the refresh.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (finalCurrentVisibleItem > -1 && finalCurrentVisibleItem < list.size()) {
                            recyclerView.scrollToPosition(finalCurrentVisibleItem);
                        }
                    } catch (Exception e) {
                        SMALog.e(e);
                    }
                }
            }, 100);

            hideActivityProgress();
        } catch (Exception e) {
            SMALog.e(e);
        }
    }

    @Override
    public void onError(VolleyError volleyError) {
        if (!isAdded()) {
            return;
        }
        // Network errors show a toast and clear the progress indicator, leaving the current list
        // in place.
        showShortToast(volleyError);
        hideActivityProgress();
    }
}
