/*
 * Shows the end-of-course page: a completion title and trophy, plus either a list of chapters not
 * yet completed or a completion panel. initViews binds the views and calls updateData, which asks
 * OMbookManager for the unfinished chapters and switches the visible area on whether that list is
 * empty. The button reports course completion to the listener only when no chapter remains.
 */
package com.galdavia.lms.ombook.fragment;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galdavia.lms.R;
import com.galdavia.lms.base.activity.BaseActivity;
import com.galdavia.lms.base.fragment.OMBookPageBaseFragment;
import com.galdavia.lms.ombook.adaptor.NotCompletedChapterAdapter;
import com.galdavia.lms.ombook.manager.OMbookManager;
import com.galdavia.uimodule.util.RecyclerDivider;
import com.galdavia.uimodule.views.AppFontButton;
import com.galdavia.uimodule.views.AppFontTextView;
import com.galdavia.util.AppUtil;
import com.galdavia.util.SMALog;

import java.util.List;

public class EndOfCourseFragment extends OMBookPageBaseFragment {
    private AppFontTextView tvTitle;
    private ImageView image;
    private AppFontTextView tvNextModule;
    private AppFontTextView tvProceed;
    private AppFontButton markAsComplete;
    private View container;
    private RecyclerView recyclerView;
    private View tvTitleName;

    @Override
    protected int getLayoutView() {
        return R.layout.fragment_ombook_checkbox;
    }

    @Override
    protected void initViews(View view) {
        if (page == null) {
            SMALog.e("invalid  page object");
            return;
        }

        tvTitle = (AppFontTextView) view.findViewById(R.id.tvTitle);

        tvNextModule = (AppFontTextView) view.findViewById(R.id.tvNextModule);
        tvProceed = (AppFontTextView) view.findViewById(R.id.tvProceed);
        markAsComplete = (AppFontButton) view.findViewById(R.id.markAsComplete);
        image = (ImageView) view.findViewById(R.id.image);
        container = view.findViewById(R.id.container);
        tvTitleName = view.findViewById(R.id.tvTitleName);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        updateData(null);
    }

    @Override
    protected void updateData(Object data) {
        try {
            tvTitle.setText(getString(R.string.end_of_course, courseTitle));
            image.setImageResource(R.drawable.ic_trophy_outline);
            tvNextModule.setText(getString(R.string.complete_course));
            markAsComplete.setText(getString(R.string.goto_dashboard));
            tvProceed.setText("");
            tvProceed.setVisibility(View.GONE);
            // The list is fetched once per updateData call and captured by the click handler
            // below, so the button acts on the state at display time.
            List notCompletedList = new OMbookManager((BaseActivity) getActivity(), courseId,gradeId, omBookId, subCourseId, omBookVersion, null).getNotCompletedChapters();
            // Any unfinished chapter hides the completion panel and shows the list with its
            // heading; each row is divided by a 1dp line.
            if (notCompletedList.size() > 0) {
                container.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                tvTitleName.setVisibility(View.VISIBLE);
                recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

                recyclerView.addItemDecoration(new RecyclerDivider(AppUtil.convertDpToPixel(1.0, getActivity())));
                NotCompletedChapterAdapter mAdapter = new NotCompletedChapterAdapter((BaseActivity) getActivity(), notCompletedList, listener, null);
                recyclerView.setAdapter(mAdapter);
            } else {
                container.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
                tvTitleName.setVisibility(View.GONE);

            }
            markAsComplete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Completion is reported only when every chapter is done and a listener is
                    // set; otherwise the click does nothing.
                    if (notCompletedList.size() == 0 && listener != null) {
                        listener.onClickCourseComplete();
                    }
                }
            });
        } catch (Exception e) {
            SMALog.e(e);
        }
    }

    @Override
    protected void requestAPICall() {

    }
}
