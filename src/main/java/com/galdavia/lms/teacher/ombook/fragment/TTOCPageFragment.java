/*
 * Shows the pages of one chapter in a landscape, full-screen list. initViews takes the chapter and
 * selected page from the arguments, swaps the chapter for the cached copy with the same cid, sets
 * up the list and calls requestAPICall. That asks the manager for the chapter's pages and sets the
 * title and chapter subtitle. The pages return through onSuccessCacheOMBookChapterPages into
 * updateData, which fills or refreshes the adapter; onDownload repeats the request.
 */
package com.galdavia.lms.teacher.ombook.fragment;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galdavia.lms.R;
import com.galdavia.lms.base.activity.BaseActivity;
import com.galdavia.lms.base.fragment.BaseFragment;
import com.galdavia.lms.db.Ombook;
import com.galdavia.lms.db.Ombookchapter;
import com.galdavia.lms.db.Ombookpage;
import com.galdavia.lms.teacher.ombook.TOMBooViewListener;
import com.galdavia.lms.teacher.ombook.adaptor.TTOCPageAdaptor;
import com.galdavia.lms.teacher.ombook.manager.TOMBookViewManger;
import com.galdavia.uimodule.util.RecyclerDivider;
import com.galdavia.util.SMALog;

import java.util.List;

/**
 * Lists the pages of one OM book chapter.
 */
public class TTOCPageFragment extends BaseFragment implements TOMBooViewListener {
    private TTOCPageAdaptor tocAdaptor;
    private Ombookchapter ombookchapter;
    private int batchId, courseId, subCourseId;
    private int omBookId;
    private String courseTitle;
    private RecyclerView recyclerView;
    private TOMBookViewManger oMbookManager;
    private Ombookpage selectPage;
    private LinearLayoutManager layourManager;

    /**
     * Initialize
     */
    @Override
    protected void initViews(View view) {
        hideStatusBar();
        // get the values
        Bundle bundle = this.getArguments();
        if (bundle == null) {
            SMALog.e("empty bundle");
            return;
        }
        // Both are read by casting from Serializable, so a missing key gives null.
        ombookchapter = (Ombookchapter) bundle.getSerializable("KEY_OMBOOK_CHAPTER");
        selectPage = (Ombookpage) bundle.getSerializable("KEY_OMBOOKPAGE");
        courseId = bundle.getInt("KEY_COURSE_ID", -1);
        batchId = bundle.getInt("KEY_GRADE_ID", -1);
        omBookId = bundle.getInt("KEY_OMBOOK_ID", -1);
        subCourseId = bundle.getInt("KEY_SUBCOURSE_ID", -2);
        courseTitle = bundle.getString("KEY_TITLE", "");
        int omBookVersion = bundle.getInt("KEY_OMBOOK_VERSION", 0);
        // A missing chapter stops setup before the list and manager exist, since the page request
        // needs its cid.
        if (ombookchapter == null) {
            SMALog.e("invalid  ombookchapter object");
            return;
        }
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        layourManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layourManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new RecyclerDivider(2));

        oMbookManager = new TOMBookViewManger((BaseActivity) getActivity(), courseId, batchId, omBookId, this);
        // The cached chapter, looked up by the argument's cid, replaces the one passed in, so the
        // request, subtitle and adapter use the stored copy.
        ombookchapter = oMbookManager.getCacheManger().getOmBookChapter(ombookchapter.getCid());
        requestAPICall();

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDownload(Bundle bundle) {
        super.onDownload(bundle);
        // After the base class handles the download, the pages are requested again and flow back
        // through updateData.
        requestAPICall();
    }

    @Override
    public void onErrorCacheOMbook(String message) {
        // Callbacks arriving after the fragment is detached are dropped, as getString and the
        // toast need an attached fragment.
        if (!isAdded()) return;
        hideActivityProgress();
        showShortToast(message);
    }

    @Override
    public void onOMBookNotFound() {
        if (!isAdded()) return;
        hideActivityProgress();
        showShortToast(getString(R.string.errorin_ombook));
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }


    @Override
    public void onSuccessCacheOMBookChapterPages(List<? extends Ombookpage> allPages) {
        if (!isAdded()) return;
        // A null list is skipped, so the adapter keeps its current rows.
        if (null != allPages) {
            updateData(allPages);
        }
    }

    @Override
    public void onSuccessOMBookChapters(List<? extends Ombookchapter> chapters) {

    }

    @Override
    public void onSuccessOMBooks(List<? extends Ombook> allPages) {

    }

    @Override
    protected void requestAPICall() {
        // Any exception in the request or title setup is caught and printed here, not propagated.
        try {
            // Shown before the request; updateData or an error callback hides it.
            showActivityProgress();
            oMbookManager.getChapterPages(ombookchapter.getCid(), -2);
            setTitle(courseTitle);
            setSubTitle(ombookchapter.getTitle());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void updateData(Object object) {
        try {
            // Unchecked cast to page rows; a bad cast fails inside this try and is only logged.
            final List<Ombookpage> allChapters = (List<Ombookpage>) object;
            int currentVisibleItem = -1;
            if (layourManager != null)
                currentVisibleItem = layourManager.findFirstVisibleItemPosition();
            // Built on the first list with the selected page, the cache manager and the chapter;
            // later lists only refresh its data.
            if (tocAdaptor == null) {
                tocAdaptor = new TTOCPageAdaptor((BaseActivity) getActivity(), allChapters, this, selectPage, oMbookManager.getCacheManger(), ombookchapter);
                recyclerView.setAdapter(tocAdaptor);
            } else {
                tocAdaptor.refreshList(allChapters);
            }
            final int finalCurrentVisibleItem = currentVisibleItem;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Restores the row first visible before the update, after 100 ms and only
                        // if that index still exists; e.g. saved row 3 with 2 pages is skipped.
                        if (finalCurrentVisibleItem > -1 && finalCurrentVisibleItem < allChapters.size())
                            recyclerView.scrollToPosition(finalCurrentVisibleItem);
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
    protected int getLayoutView() {
        return R.layout.fragment_list;
    }

}
