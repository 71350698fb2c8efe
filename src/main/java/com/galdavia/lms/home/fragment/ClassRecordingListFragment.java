/*
 * Shows the class recordings of one course schedule, read from the fragment arguments under
 * KEY_SCHEDULE. initViews checks the arguments, sets up the list, then calls requestAPICall.
 * requestAPICall reads the recordings from the schedule itself and passes them to updateData,
 * which sets the title, subtitle and adapter. Both later steps use the schedule and list view that
 * initViews sets, so it must run first.
 */
package com.galdavia.lms.home.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galdavia.lms.R;
import com.galdavia.lms.base.activity.BaseActivity;
import com.galdavia.lms.base.fragment.BaseFragment;
import com.galdavia.lms.db.Courseschedule;
import com.galdavia.lms.home.adaptor.ClassRecordingAdapter;
import com.galdavia.uimodule.util.RecyclerDivider;
import com.galdavia.util.SMALog;

import java.util.ArrayList;
import java.util.List;

public class ClassRecordingListFragment extends BaseFragment {
    private Courseschedule courseschedule;
    private RecyclerView recyclerView;

    @Override
    protected int getLayoutView() {
        return R.layout.fragment_list;
    }

    @Override
    protected void initViews(View view) {

        Bundle bundle = getArguments();

        // A missing bundle or schedule ends setup before the list is set up or filled, leaving the
        // screen empty.
        if (bundle == null) {
            SMALog.e("empty bundle");
            return;
        }

        courseschedule = (Courseschedule) bundle.getSerializable("KEY_SCHEDULE");

        if (courseschedule == null) {
            SMALog.e("invalid  courseschedule object");
            return;
        }

        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new RecyclerDivider(2));

        requestAPICall();

    }

    @Override
    protected void requestAPICall() {
        List<String> list = new ArrayList<>();

        // If reading the recordings throws, the empty list made above is kept, so the adapter is
        // still given a list.
        try {
            list = courseschedule.getClassrecordings();
        } catch (Exception e) {
            e.printStackTrace();
        }

        updateData(list);
    }

    @Override
    protected void updateData(Object object) {
        try {
            setTitle(getString(R.string.class_recordings));
            // The subtitle is "course : batch", so course "Piano" and batch "A" give "Piano : A".
            // A null or empty course name blanks it, and the same string is handed to the adapter.
            String subTitle = courseschedule.getCoursename() + " : " + courseschedule.getBatchname();
            if (TextUtils.isEmpty(courseschedule.getCoursename())) {
                subTitle = "";
            }
            setSubTitle(subTitle);
            ClassRecordingAdapter classRecordingAdapter = new ClassRecordingAdapter((BaseActivity) getActivity(), (List<String>) object, subTitle);
            recyclerView.setAdapter(classRecordingAdapter);


        } catch (Exception e) {
            SMALog.e(e);
        }
    }
}
