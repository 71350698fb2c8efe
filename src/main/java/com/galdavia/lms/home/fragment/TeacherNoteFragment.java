/*
 * Shows the teacher notes for one course and batch in a RecyclerView with swipe-to-refresh.
 * onCreate reads the ids, titles and an OMBOOK flag from the arguments. initViews wires the views
 * and starts the first load through a new TeacherNoteManager, with this fragment as its listener.
 * The listener callbacks (onSuccess, both onError forms, onFilterNotFound) end the spinner and
 * then either bind a fresh adapter or show the zero-state view. Swipe refresh stays disabled until
 * the first outcome arrives.
 */
package com.galdavia.lms.home.fragment;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.VolleyError;
import com.galdavia.lms.R;
import com.galdavia.lms.base.ZeroStateView;
import com.galdavia.lms.base.activity.BaseActivity;
import com.galdavia.lms.base.fragment.BaseFragment;
import com.galdavia.lms.db.Teachernote;
import com.galdavia.lms.home.adaptor.TeacherNoteAdapter;
import com.galdavia.lms.home.listener.TeacherNotesListener;
import com.galdavia.lms.home.manager.TeacherNoteManager;
import com.galdavia.uimodule.util.RecyclerDivider;
import com.galdavia.util.AppUtil;
import com.galdavia.util.SMALog;

import java.util.List;

public class TeacherNoteFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, TeacherNotesListener {

    /**
     * Both ids stay -2 when the argument is absent, and they are passed as they are to
     * TeacherNoteManager on every refresh.
     */
    private int courseId;
    private int batchId;
    private String title;
    private String subTitle;
    private RecyclerView mRecyclerView;
    /**
     * When true, onCreate switches the activity to landscape and hides the status bar.
     */
    private boolean isOMBOOK;
    private SwipeRefreshLayout mSwipeRefreshLayout;

    @Override
    protected void initViews(View rootView) {
        setTitle(title);
        setSubTitle(subTitle);
        mRecyclerView = rootView.findViewById(R.id.recyclerView);
        mSwipeRefreshLayout = rootView.findViewById(R.id.swipeRefreshLayout);
        setSwipeTORefreshColor(mSwipeRefreshLayout);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mRecyclerView.addItemDecoration(new RecyclerDivider(AppUtil.convertDpToPixel(AppUtil.dividerDp, getActivity())));
        // Pull-to-refresh is turned on only by completeRefresh, so the user cannot start a second
        // load before the first one reports back.
        mSwipeRefreshLayout.setEnabled(false);
        zeroStateView = new ZeroStateView((BaseActivity) getActivity(), rootView, getString(R.string.teacher_notes_not_found), R.drawable.ic_zero_state_teacher_note);
        refreshData(true);
    }

    @Override
    public int getLayoutView() {
        return R.layout.fragment_cources_schedule_list;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            courseId = getArguments().getInt("KEY_COURSE_ID", -2);
            batchId = getArguments().getInt("KEY_GRADE_ID", -2);
            title = getArguments().getString("KEY_TITLE", "");
            subTitle = getArguments().getString("KEY_SUB_TITLE", "");
            isOMBOOK = getArguments().getBoolean("KEY_IS_OMBOOK", false);
        }
        if (isOMBOOK) {
            // getActivity() can be null here, and any exception from the orientation or status-bar
            // call is only logged.
            try {
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                hideStatusBar();
            } catch (Exception e) {
                SMALog.e(e);
            }
        }
    }

    @Override
    protected void requestAPICall() {

    }

    /**
     * Each call builds a new TeacherNoteManager and calls init(firstTime). When firstTime is true,
     * any zero-state view left by an earlier empty result is hidden first. Results come back
     * through this fragment's listener methods.
     */
    private void refreshData(boolean firstTime) {
        if (firstTime) {
            hideZeroSate();
        }
        mSwipeRefreshLayout.setRefreshing(true);
        TeacherNoteManager teacherNoteManager = new TeacherNoteManager((BaseActivity) getActivity(), courseId, batchId, this);
        teacherNoteManager.init(firstTime);
    }

    /**
     * Runs on every outcome path, whether success, empty, not-found or error, and enables swipe so
     * that later pulls are possible.
     */
    private void completeRefresh() {
        hideActivityProgress();
        mSwipeRefreshLayout.setRefreshing(false);
        mSwipeRefreshLayout.setEnabled(true);
    }

    @Override
    protected void updateData(Object event) {
        // The cast is unchecked, so callers must pass a List of Teachernote. onSuccess is the
        // caller shown here.
        List<Teachernote> list = (List<Teachernote>) event;
        // A new adapter and layout manager replace whatever was bound before, so each refresh
        // rebinds the whole list.
        TeacherNoteAdapter notificationAdaptor = new TeacherNoteAdapter(getActivity(), list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.setAdapter(notificationAdaptor);
    }

    @Override
    public void onError(String errorDescription) {
        // Callbacks that arrive after the fragment is detached are dropped, because toasts and
        // views need a host activity.
        if (!isAdded()) {
            return;
        }
        showShortToast(errorDescription);
        hideActivityProgress();
        completeRefresh();

    }

    @Override
    public void onError(VolleyError error) {
        if (!isAdded()) {
            return;
        }
        showShortToast(error);
        hideActivityProgress();
        completeRefresh();
    }

    @Override
    public void onFilterNotFound() {
        completeRefresh();
        showZeroSate();
    }

    @Override
    public void onRefresh() {
        SMALog.e("onRefresh ");
        // Passes true, so every pull also clears the zero state and calls init(true).
        refreshData(true);
    }

    @Override
    public void onSuccess(@NonNull List<Teachernote> teachernotes) {
        if (!isAdded() || teachernotes == null)
            return;
        // For an empty list the zero-state view is shown and no new adapter is bound.
        if (teachernotes == null || teachernotes.size() == 0) {
            completeRefresh();
            showZeroSate();
            return;
        }
        hideZeroSate();
        updateData(teachernotes);
        completeRefresh();
    }
}
