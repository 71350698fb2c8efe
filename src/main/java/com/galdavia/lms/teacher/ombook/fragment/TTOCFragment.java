/*
 * Shows the chapter list of one book in a landscape, full-screen list. initViews reads ids and the
 * selected page from the arguments, builds a TOMBookViewManger with this fragment as listener,
 * reads the book from the cache and calls init(false). The manager answers through the listener:
 * onSuccessCacheOMBookChapterPages asks it for chapters, onSuccessOMBookChapters hands them to
 * updateData, and the error callbacks show a toast. A successful page result closes the host
 * activity.
 */
package com.galdavia.lms.teacher.ombook.fragment;

import android.app.Activity;
import android.content.Intent;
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
import com.galdavia.lms.teacher.ombook.adaptor.TTOCAdaptor;
import com.galdavia.lms.teacher.ombook.manager.TOMBookViewManger;
import com.galdavia.uimodule.util.RecyclerDivider;
import com.galdavia.util.SMALog;

import java.util.List;

public class TTOCFragment extends BaseFragment implements TOMBooViewListener {
    private Ombook ombook;
    private Ombookpage selectedPage;
    private TTOCAdaptor tocAdaptor;
    private int batchId, courseId, subCourseId, omBookVersion;
    private int omBookId;
    private String courseTitle;
    private RecyclerView recyclerView;
    private TOMBookViewManger manger;
    /**
     * When true, a successful page result just finishes the activity; when false, the result
     * intent is first passed back to this activity's caller.
     */
    private boolean isStart;
    private LinearLayoutManager layourManager;
    /**
     * Stays true until requestAPICall runs, so the first onResume skips it; in this class only
     * refreshList clears it, after which every resume calls requestAPICall again.
     */
    boolean firstCall = true;

    @Override
    protected void initViews(View view) {
        hideStatusBar();
        Bundle bundle = this.getArguments();
        // Without arguments setup stops here, so the manager, list and adapter are never created.
        if (bundle == null) {
            SMALog.e("empty bundle");
            return;
        }
        courseId = bundle.getInt("KEY_COURSE_ID", -1);
        batchId = bundle.getInt("KEY_GRADE_ID", -1);
        omBookId = bundle.getInt("KEY_OMBOOK_ID", -1);
        subCourseId = bundle.getInt("KEY_SUBCOURSE_ID", -2);
        courseTitle = bundle.getString("KEY_TITLE", "");
        isStart = bundle.getBoolean("KEY_IS_START");
        selectedPage = (Ombookpage) bundle.getSerializable("KEY_OMBOOKPAGE");
        omBookId = bundle.getInt("KEY_OMBOOK_ID", -1);
        subCourseId = bundle.getInt("KEY_SUBCOURSE_ID", -2);
        omBookVersion = bundle.getInt("KEY_OMBOOK_VERSION", 0);
        setTitle(courseTitle);
        // The indicator stays up until updateData gets a chapter list or an error callback fires.
        showActivityProgress();
        manger = new TOMBookViewManger((BaseActivity) getActivity(), courseId, batchId, omBookId, this);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        layourManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layourManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new RecyclerDivider(2));
        // Read before init so the book is ready to pass to the adapter when the first chapter list
        // arrives.
        ombook = manger.getCacheManger().getOmBookFromDB(omBookId);
        manger.init(false);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results that arrive after the fragment is detached are ignored, since getActivity would
        // then return null.
        if (!isAdded()) return;
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CODE_OMBOOKPAGE) {
                SMALog.d("data " + data.getExtras());
                // Only an OK result for the page request closes this screen; with isStart the
                // returned data is dropped.
                if (isStart) {
                    getActivity().finish();
                } else {
                    getActivity().setResult(Activity.RESULT_OK, data);
                    getActivity().finish();
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        super.onCreate(savedInstanceState);
    }


    @Override
    public void onErrorCacheOMbook(String message) {
        showShortToast(message);
        hideActivityProgress();
    }

    @Override
    public void onOMBookNotFound() {
        showShortToast(getString(R.string.errorin_ombook));
        hideActivityProgress();
    }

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
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onSuccessCacheOMBookChapterPages(List<? extends Ombookpage> allPages) {
        // The cached pages themselves are not used; this only triggers the chapter request,
        // answered in onSuccessOMBookChapters.
        manger.getChapters();
    }

    @Override
    public void onSuccessOMBookChapters(List<? extends Ombookchapter> chapters) {
        updateData(chapters);
        hideActivityProgress();
    }

    @Override
    public void onSuccessOMBooks(List<? extends Ombook> allPages) {

    }

    @Override
    public void refreshList() {
        super.refreshList();
        if (!isAdded()) return;
        requestAPICall();

    }

    @Override
    protected void requestAPICall() {
        setTitle(courseTitle);
        firstCall = false;
    }

    @Override
    protected void updateData(Object object) {
        try {
            setTitle(courseTitle);
            // Unchecked cast; any failure in this method is logged rather than thrown.
            final List<Ombookchapter> allPages = (List<Ombookchapter>) object;
            int currentVisibleItem = -1;
            // Taken before the adapter changes so the list can return to it; -1 means no visible
            // row, e.g. an empty list.
            if (layourManager != null)
                currentVisibleItem = layourManager.findFirstVisibleItemPosition();
            // Built once with the selected page, book and offline setting; later lists only
            // replace its data.
            if (tocAdaptor == null) {
                tocAdaptor = new TTOCAdaptor((BaseActivity) getActivity(), allPages, this, selectedPage, ombook, settingManager.isOfflineSupport());
                recyclerView.setAdapter(tocAdaptor);
            } else {
                tocAdaptor.refreshList(allPages);
            }
            final int finalCurrentVisibleItem = currentVisibleItem;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Runs after 100 ms on the current thread's looper and skips a row the new
                        // list lacks: a saved row 12 with 10 chapters leaves the list unscrolled.
                        if (finalCurrentVisibleItem > -1 && finalCurrentVisibleItem < allPages.size())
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
