/*
 * Lists the topics covered by a course in a vertical RecyclerView, or a zero-state view when there
 * are none. The course comes from the KEY_COURSE argument. initViews builds an OverviewManager
 * with no listener, sets up the list and the zero-state view, and then calls updateData.
 * updateData reads the topics from the manager and attaches an OverviewTopicAdaptor. This page
 * sends no request of its own.
 */
package com.galdavia.lms.overview.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galdavia.lms.R;
import com.galdavia.lms.base.ZeroStateView;
import com.galdavia.lms.base.activity.BaseActivity;
import com.galdavia.lms.base.fragment.BaseFragment;
import com.galdavia.lms.db.Course;
import com.galdavia.lms.db.Overviewtopic;
import com.galdavia.lms.overview.OverviewManager.OverviewManager;
import com.galdavia.lms.overview.adaptor.OverviewTopicAdaptor;
import com.galdavia.uimodule.util.RecyclerDivider;
import com.galdavia.util.SMALog;

import java.util.List;

public class OverViewTopicCoverFragment  extends BaseFragment {

    private Course course;
    private OverviewManager manager;
    private String hexColor;
    private RecyclerView recyclerView;
    private List<Overviewtopic> list;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle == null) {
            SMALog.e("empty bundle");

            return;
        }
        course = (Course) bundle.getSerializable("KEY_COURSE");


    }

    @Override
    protected int getLayoutView() {
        return R.layout.fragment_list;
    }

    @Override
    protected void requestAPICall() {


    }

    @Override
    protected void initViews(View view) {
        manager = new OverviewManager((BaseActivity) getActivity(), course,null);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager((getActivity())));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new RecyclerDivider(2));

        // zeroStateView is inherited and must be created before updateData runs below, or the
        // empty case has nothing to show.
        zeroStateView = new ZeroStateView((BaseActivity) getActivity(), view, getString(R.string.no_topic_found), R.drawable.ic_zero_state_overview);

        updateData(null);

    }

    @Override
    protected void updateData(Object data) {
        // Skipped while detached, because getActivity would then return null for the adapter.
        if (!isAdded())
            return;

        list = manager.getTopics();

        // Both null and empty lists show the zero state and leave the RecyclerView without an
        // adapter.
        if (list == null || list.size()==0) {
            if (zeroStateView != null)
                zeroStateView.showZeroStateVisible();
            SMALog.d("invalid list object " + list);
            return;
        }


        OverviewTopicAdaptor adaptor = new OverviewTopicAdaptor((BaseActivity) getActivity(), list);
        recyclerView.setAdapter(adaptor);

    }
}
