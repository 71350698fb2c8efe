/*
 * Shows the pages of one chapter as a vertical list. initViews reads the chapter, the selected
 * page and the course ids from the arguments, builds an OMbookManager with no listener, reloads
 * the chapter by its cid, then starts a TOCPageTask that gets this fragment as its listener. Page
 * lists that reach onTOCPages go to updateData, which builds the adapter the first time, only
 * refreshes it afterwards, and scrolls back to the row that was on top. A download event runs the
 * same request again.
 */
package com.galdavia.lms.ombook.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.DefaultItemAnimator;

import com.android.volley.VolleyError;
import com.galdavia.lms.R;
import com.galdavia.lms.base.activity.BaseActivity;
import com.galdavia.lms.base.fragment.BaseFragment;
import com.galdavia.lms.db.Ombookchapter;
import com.galdavia.lms.db.Ombookpage;
import com.galdavia.lms.ombook.adaptor.TOCPageAdaptor;
import com.galdavia.lms.ombook.listener.OMBookListener;
import com.galdavia.lms.ombook.manager.OMbookManager;
import com.galdavia.lms.ombook.stuct.OmBookChapterPage;
import com.galdavia.lms.ombook.tasks.TOCPageTask;
import com.galdavia.uimodule.util.RecyclerDivider;
import com.galdavia.util.SMALog;

import java.util.List;

public class TOCPageFragment extends BaseFragment implements OMBookListener {

    private RecyclerView recyclerView;

    /**
     * Kept so that updateData can read the first visible row before the list changes.
     */
    private LinearLayoutManager layourManager;

    private TOCPageAdaptor tocAdaptor;

    /**
     * Starts as the copy from the arguments and is replaced in initViews by the manager's record
     * with the same cid; that record goes to the task, the adapter and the subtitle.
     */
    private Ombookchapter ombookchapter;

    private Ombookpage selectPage;

    private String title;

    private int courseId;
    private int batchId;
    private int omBookId;
    private int subCourseId;
    private OMbookManager oMbookManager;


    @Override
    protected int getLayoutView() {
        return R.layout.fragment_list;
    }

    protected void initViews(View rootView) {

        Bundle extras = getArguments();
        // With no arguments nothing below runs, so the list, the manager and the first request are
        // never set up.
        if (extras == null) {
            SMALog.e("empty bundle");
            return;
        }

        ombookchapter = (Ombookchapter) extras.getSerializable("KEY_OMBOOK_CHAPTER");

        selectPage = (Ombookpage) extras.getSerializable("KEY_OMBOOKPAGE");

        // Missing keys fall back to -2 for the course, grade and subcourse ids, -1 for the book id
        // and 0 for the version, and these values are passed unchanged to OMbookManager.
        courseId = extras.getInt("KEY_COURSE_ID", -2);
        batchId = extras.getInt("KEY_GRADE_ID", -2);
        omBookId = extras.getInt("KEY_OMBOOK_ID", -1);
        subCourseId = extras.getInt("KEY_SUBCOURSE_ID", -2);

        int ombookVersion = extras.getInt("KEY_OMBOOK_VERSION", 0);
        title = extras.getString("KEY_TITLE", "");
        if (ombookchapter == null) {
            SMALog.e("invalid  ombookchapter object");
            return;
        }
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        layourManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layourManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new RecyclerDivider(2));

        // The manager gets null as its listener, so the only callbacks this screen gets come from
        // the task in requestAPICall, which is handed this fragment.
        oMbookManager = new OMbookManager((BaseActivity) getActivity(), courseId, batchId, omBookId, subCourseId, ombookVersion, null);

        // Only the cid of the chapter from the arguments is used from here on.
        ombookchapter = oMbookManager.getOmBookChapter(ombookchapter.getCid());

        requestAPICall();
    }

    @Override
    public void onCourseRemoved(String msg) {
        if (!isAdded()) {
            return;
        }
        showShortToast(msg);
        // finish closes the whole host activity, not just this fragment.
        getActivity().finish();
    }

    @Override
    public void onDownload(Bundle bundle) {
        // After the base class handles the bundle, the page list is requested again on every
        // download event.
        super.onDownload(bundle);
        requestAPICall();
    }

    @Override
    public void onError(String errorMessage) {

    }

    @Override
    public void onError(VolleyError error) {

    }

    @Override
    public void onCourseComplete() {

    }

    @Override
    public void onTOCChapterPage(List<OmBookChapterPage> model) {

    }

    @Override
    public void onTOCChapter(List<Ombookchapter> model) {

    }

    @Override
    public void onReloadOMBook() {

    }

    @Override
    public void onContentDisabled() {

    }

    @Override
    public void onStart() {
        super.onStart();
        registerOfflineService();
    }

    @Override
    public void onStop() {
        super.onStop();
        unRegisterOfflineService();
    }

    @Override
    public void onTOCPages(List<Ombookpage> pages) {
        if (!isAdded()) {
            return;
        }
        // A null list is ignored, which leaves the current rows and the progress indicator as they
        // are.
        if (pages != null) {
            updateData(pages);
        }
    }

    @Override
    public void onSuccess(List<Ombookpage> model) {

    }

    @Override
    protected void requestAPICall() {
        try {
            // The progress shown here is hidden at the end of updateData; an exception while
            // creating or starting the task is only printed.
            showActivityProgress();
            new TOCPageTask((BaseActivity) getActivity(), oMbookManager, ombookchapter, -2, this).execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void updateData(final Object data) {
        try {
            final List<Ombookpage> list = (List<Ombookpage>) data;
            // -1 is also what findFirstVisibleItemPosition returns when no row is shown, so both
            // cases skip the scroll restore.
            int firstVisibleItemPosition = -1;
            if (layourManager != null) {
                firstVisibleItemPosition = layourManager.findFirstVisibleItemPosition();
            }

            setTitle(title);
            setSubTitle(ombookchapter.getTitle());
            // The adapter is built only once, with the selected page from the arguments; later
            // calls only hand the new list to refreshList.
            if (tocAdaptor == null) {


                tocAdaptor = new TOCPageAdaptor((BaseActivity) getActivity(), list, this, selectPage, oMbookManager, ombookchapter);
                recyclerView.setAdapter(tocAdaptor);
            } else {
                tocAdaptor.refreshList(list);
            }

            final int finalFirstVisibleItemPosition = firstVisibleItemPosition;
            // The scroll is posted 100 ms later on a Handler for the current thread, after the
            // list has been handed to the RecyclerView. The old position is kept only if it still
            // fits: row 12 is restored for 20 pages but dropped for 10.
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
