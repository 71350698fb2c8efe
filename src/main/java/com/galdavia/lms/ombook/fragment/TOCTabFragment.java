/*
 * Shows a course's book contents as one list of chapters and pages, and sends the user's choices
 * back to the host activity. initViews reloads the course, builds an OMbookManager with this
 * fragment as its listener and, when the arguments ask for it, starts loading at once through
 * callOmBookApiFirstTime. A non-null onSuccess triggers requestAPICall, whose TOCChapterPageTask
 * results arrive in onTOCChapterPage and are drawn by updateData. Chapter download and delete
 * actions come from the adapter through OfflineOMBookListener, and a finished delete reloads the
 * manager. Page changes and clicks go between this list and the host CourseDetailTocActivity
 * through display page indexes.
 */
package com.galdavia.lms.ombook.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.DefaultItemAnimator;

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
import com.galdavia.lms.ombook.activity.CourseDetailTocActivity;
import com.galdavia.lms.ombook.adaptor.TocChapterPageAdapter;
import com.galdavia.lms.ombook.listener.OMBookListener;
import com.galdavia.lms.ombook.manager.OMbookManager;
import com.galdavia.lms.ombook.stuct.OmBookChapterPage;
import com.galdavia.lms.ombook.tasks.TOCChapterPageTask;
import com.galdavia.uimodule.util.RecyclerDivider;
import com.galdavia.util.SMALog;

import java.util.List;

public class TOCTabFragment extends BaseFragment implements OMBookListener, OfflineOMBookListener {

    /**
     * Read in onActivityResult to choose between opening the book activity and returning the
     * result to the caller.
     */
    private boolean isStart;

    private RecyclerView recyclerView;

    private LinearLayoutManager layourManager;

    private TocChapterPageAdapter tocAdaptor;

    /**
     * Replaced by the CourseManager record in initViews and again in onContentDisabled, so later
     * reads see the stored course rather than the argument copy.
     */
    private Course courseRes;

    /**
     * Assigned only in callOmBookApiFirstTime, and passed to the adapter when the adapter is first
     * built.
     */
    private Ombook ombook;

    private Ombookpage selectedPage;


    private int omBookId;
    private OMbookManager oMbookManager;

    private int subCourseId;
    private int omBookVersion;

    boolean firstCall = true;

    @Override
    protected int getLayoutView() {
        return R.layout.fragment_list;
    }


    /**
     * Replaces the manager built in initViews with a new one, keeps its book, then calls
     * init(false). It reads courseRes, so it needs initViews to have set that first.
     */
    public void callOmBookApiFirstTime() {
        SMALog.e("ombookid on callOmbook : " + omBookId);
        oMbookManager = new OMbookManager((BaseActivity) getActivity(), courseRes.getCourseid(), courseRes.getGradeid(), omBookId, subCourseId, omBookVersion, this);
        ombook = oMbookManager.getOmbook();
        oMbookManager.init(false);
    }

    @Override
    public void deleteChapter(Ombookchapter ombookchapter) {
        if (!isAdded()) {
            return;
        }
        // The task gets this fragment as its listener; onSuccessDeleteChapter then runs
        // refreshList, which calls init(false) on the manager.
        new DeleteOMBookChapterTask((BaseActivity) getActivity(), ombookchapter, this).execute();
    }

    @Override
    public void onSuccessDeleteChapter() {
        refreshList();
    }

    @Override
    public void downloadChapter(Ombookchapter ombookchapter) {
        if (ombookchapter == null || !isAdded()) {
            return;
        }
        try {
            showShortToast(getString(R.string.dowloadin_progress_please_wait));
            // Starts the offline service for this one chapter with the CHAPTER content type; the
            // toast is shown first, so a failure to start is only logged.
            ScreenLauncher.launchOfflineTeachkitService(getActivity(), ombookchapter.getOmbookid(), ombookchapter.getCid(), false, OfflineContentType.CHAPTER);
        } catch (Exception e) {
            SMALog.e(e);
        }

    }


    @Override
    protected void initViews(View rootView) {
        SMALog.e("initView Called");
        Bundle extras = getArguments();
        if (extras == null) {
            SMALog.e("empty bundle");
            return;
        }

        courseRes = (Course) extras.getSerializable("KEY_COURSE");
        // A missing KEY_IS_START reads as false.
        isStart = extras.getBoolean("KEY_IS_START");
        omBookId = extras.getInt("KEY_OMBOOK_ID", -1);
        selectedPage = (Ombookpage) extras.getSerializable("KEY_OMBOOKPAGE");
        // Missing ids fall back to -1 and the version to 0; all are passed on to OMbookManager.
        subCourseId = extras.getInt("KEY_SUBCOURSE_ID", -1);
        omBookVersion = extras.getInt("KEY_OMBOOK_VERSION", 0);
        if (courseRes == null) {
            SMALog.e("invalid  page object");
            return;
        }
        // The course from the arguments serves only as the key to fetch the stored course.
        courseRes = CourseManager.getCourse(courseRes);

        setTitle(courseRes.getTitle());
        // This progress is hidden in onTOCChapterPage, in either onError, or at the end of
        // updateData.
        showActivityProgress();
        // Built even when no first load is asked for, so refreshList and the page lookups have a
        // manager; callOmBookApiFirstTime replaces it.
        oMbookManager = new OMbookManager((BaseActivity) getActivity(), courseRes.getCourseid(), courseRes.getGradeid(), omBookId, subCourseId, omBookVersion, this);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        layourManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layourManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new RecyclerDivider(2));
        // the course home asked for the contents before this tab was created
        if (extras.getBoolean("KEY_REFRESH_TOC")) {
            callOmBookApiFirstTime();
        }


    }

    public void updateTOCdata(final Object data) {
        SMALog.e("updateTOC called");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        SMALog.e("onActivityResult Called");

        if (!isAdded()) {
            return;
        }
        // Only an OK result for REQUEST_CODE_OMBOOKPAGE is handled here; every result is still
        // passed to super afterwards.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_OMBOOKPAGE) {
            SMALog.d("data " + data.getExtras());
            // When started as the entry screen, the book activity is opened with the returned
            // extras and this activity closes; otherwise the same intent becomes this activity's
            // result before it closes.
            if (isStart) {
                ScreenLauncher.launchOMBookActivity(TOCTabFragment.this, courseRes, data.getExtras(), false, omBookId, -2, omBookVersion);
                getActivity().finish();
            } else {
                getActivity().setResult(Activity.RESULT_OK, data);
                getActivity().finish();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onResume() {
        super.onResume();
        SMALog.e("onResume Called");
    }

    @Override
    public void onContentDisabled() {

        if (courseRes == null || !isAdded()) {
            return;
        }
        // Re-reads the course so that the access flag checked next is the stored value.
        courseRes = CourseManager.getCourse(courseRes);

        if (!courseRes.isHas_access()) {
            // The dialog cannot be dismissed, and its only button closes the host activity; while
            // the course still has access, no dialog appears.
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


    @Override
    public void onCourseRemoved(String msg) {
        if (!isAdded()) {
            return;
        }
        showShortToast(msg);
        getActivity().finish();
    }

    @Override
    public void onTOCChapterPage(List<OmBookChapterPage> model) {
        if (!isAdded()) {
            return;
        }
        SMALog.e("onTocChapterPage");
        // After drawing the list the host activity is told to update its progress; the cast needs
        // the host to be a CourseDetailTocActivity.
        updateData(model);
        hideActivityProgress();
        if (((CourseDetailTocActivity) getActivity()) != null)
            ((CourseDetailTocActivity) getActivity()).updateProgress();
    }

    @Override
    public void onTOCChapter(List<Ombookchapter> model) {

    }

    @Override
    public void onTOCPages(List<Ombookpage> model) {

    }

    @Override
    public void onSuccess(List<Ombookpage> model) {
        if (!isAdded()) {
            return;
        }
        // Any non-null page list starts a fresh chapter and page load; null is ignored.
        if (model != null) {
            requestAPICall();
        }
    }

    @Override
    public void onCourseComplete() {

    }

    @Override
    public void onReloadOMBook() {

    }

    @Override
    public void onError(String errorMessage) {
        if (!isAdded()) {
            return;
        }
        showShortToast(errorMessage);
        hideActivityProgress();
    }

    @Override
    public void refreshList() {
        super.refreshList();
        // Does nothing before initViews has set the course and the manager, or once the fragment
        // is detached.
        if (courseRes == null || !isAdded() || oMbookManager == null) {
            return;
        }
        oMbookManager.init(false);
    }

    @Override
    public void onError(VolleyError error) {
        if (!isAdded()) {
            return;
        }
        showShortToast(error);
        hideActivityProgress();
    }


    @Override
    protected void requestAPICall() {
        // Reads courseRes, so it needs initViews to have set the course.
        setTitle(courseRes.getTitle());
        SMALog.e("requestApi call");
        firstCall = false;
        new TOCChapterPageTask((BaseActivity) getActivity(), oMbookManager, this).execute();
    }

    public void onOmbookPageChanged(Ombookpage page) {
        if (oMbookManager == null) {
            return;
        }
        // The scroll target is one past the display index: a page with display index 4 scrolls the
        // list to position 5.
        final int pageIndex = oMbookManager.getPageNumber(page).getDisplayPageIndex();
        if (tocAdaptor != null) {
            // A full notify is used so that both the old and the new highlighted rows are redrawn.
            tocAdaptor.updateSelectedPage(page);
            tocAdaptor.notifyDataSetChanged();
        }
        // The scroll is posted 100 ms after the adapter has been notified of the new selection.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    recyclerView.scrollToPosition(pageIndex + 1);
                } catch (Exception e) {
                    SMALog.e(e);
                }
            }
        }, 100);
    }

    public void onPageClicked(Ombookpage page) {
        if (oMbookManager == null) {
            return;
        }
        int pageIndex = oMbookManager.getPageNumber(page).getDisplayPageIndex();
        // The host is given the display index minus one: display index 4 becomes
        // changeOmBookPage(3).
        if (getActivity() != null)
            ((CourseDetailTocActivity) getActivity()).changeOmBookPage(pageIndex - 1);
    }


    @Override
    public void onStart() {
        super.onStart();
        // Registered in onStart and unregistered in onStop, so the offline service is bound only
        // while the fragment is started.
        registerOfflineService();
    }

    @Override
    public void onStop() {
        super.onStop();
        unRegisterOfflineService();
    }

    @Override
    protected void updateData(final Object data) {
        try {
            setTitle(courseRes.getTitle());
            final List<OmBookChapterPage> list = (List<OmBookChapterPage>) data;
            int firstVisibleItemPosition = -1;
            if (layourManager != null) {
                firstVisibleItemPosition = layourManager.findFirstVisibleItemPosition();
            }

            // Built once, with the offline-support setting and this fragment passed in two
            // separate parameters; later loads only call refreshList.
            if (tocAdaptor == null) {


                tocAdaptor = new TocChapterPageAdapter((BaseActivity) getActivity(), list, this, selectedPage, oMbookManager, ombook, settingManager.isOfflineSupport(), this);
                recyclerView.setAdapter(tocAdaptor);
            } else {
                tocAdaptor.refreshList(list);
            }

            final int finalFirstVisibleItemPosition = firstVisibleItemPosition;
            // As in the page list, the top row is restored 100 ms later, and only if it is still
            // inside the new list.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (finalFirstVisibleItemPosition > -1 && finalFirstVisibleItemPosition < list.size()) {
                            recyclerView.scrollToPosition(finalFirstVisibleItemPosition);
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

}
