/*
 * A form that starts a discussion thread in the course passed as KEY_COURSE. The post button runs
 * requestAPICall. It checks that the trimmed title and description are filled in, then that a
 * course and a network connection are available, and only then sends DiscussionsNewAPI. On a
 * status-1 response, the returned discussions are saved through DiscussionManager and the activity
 * closes; on any other response or error, a toast is shown and the button works again.
 */
package com.galdavia.lms.discussions.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.android.volley.VolleyError;
import com.galdavia.lms.R;
import com.galdavia.lms.base.activity.BaseActivity;
import com.galdavia.lms.base.fragment.BaseFragment;
import com.galdavia.lms.db.Course;
import com.galdavia.lms.discussions.manager.DiscussionManager;
import com.galdavia.network.SMAVolleyListener;
import com.galdavia.network.api.DiscussionsNewAPI;
import com.galdavia.network.model.response.DiscussionListingResponse;
import com.galdavia.uimodule.views.AppFontEditText;

/**
 * Starts a new discussion thread in a course.
 */
public class DiscussionNewFragment extends BaseFragment implements SMAVolleyListener<DiscussionListingResponse> {

    private Course course;
    private AppFontEditText etTitle;
    private AppFontEditText etDescription;
    private View btnPost;

    @Override
    protected int getLayoutView() {
        return R.layout.fragment_discussion_new;
    }

    @Override
    protected void initViews(View view) {
        Bundle arguments = getArguments();
        if (arguments != null) {
            // Without KEY_COURSE, course stays null and posting does nothing.
            course = (Course) arguments.getSerializable("KEY_COURSE");
            setTitle(arguments.getString("KEY_TITLE", ""));
            setSubTitle(arguments.getString("KEY_SUB_TITLE", ""));
        }
        etTitle = view.findViewById(R.id.input_text);
        etDescription = view.findViewById(R.id.etComments);
        btnPost = view.findViewById(R.id.btnPost);
        btnPost.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Here requestAPICall is the post action, not an initial load.
                requestAPICall();
            }
        });
    }

    @Override
    protected void requestAPICall() {
        // The values are trimmed, so text made only of spaces counts as empty.
        String title = getTrimString(etTitle);
        String description = getTrimString(etDescription);
        // The title is checked first, so when both fields are empty, only the title error shows.
        // The message is built from the field's hint.
        if (TextUtils.isEmpty(title)) {
            etTitle.setError(getString(R.string.required, etTitle.getHint()));
            return;
        }
        if (TextUtils.isEmpty(description)) {
            etDescription.setError(getString(R.string.required, etDescription.getHint()));
            return;
        }
        // If there is no course or no connection, the method stops with the form left as it is.
        if (course == null || !isNetworkConnectionAvailable()) {
            return;
        }
        // The button stays disabled until a response or error arrives, which stops double posts;
        // both callbacks enable it again.
        btnPost.setEnabled(false);
        showActivityProgress();
        new DiscussionsNewAPI.Builder()
                .setTag(this)
                .setCourse_id(course.getCourseid())
                .setBatch_id(course.getGradeid())
                .setDiscussion_title(title)
                .setDiscussion_thread(description)
                .setListener(this)
                .build()
                .execute();
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        // The reply can arrive after the fragment is detached; the isAdded check keeps later calls
        // away from views and resources that may be gone.
        if (!isAdded()) {
            return;
        }
        hideActivityProgress();
        btnPost.setEnabled(true);
        showShortToast(volleyError);
    }

    @Override
    public void onResponse(DiscussionListingResponse response) {
        if (!isAdded()) {
            return;
        }
        hideActivityProgress();
        btnPost.setEnabled(true);
        // Only status 1 counts as success. Any other status shows the server's error description,
        // and the form stays open for another try.
        if (response.getStatus() != 1) {
            showShortToast(response.getError_description());
            return;
        }
        // The discussions returned by the server are stored through DiscussionManager before the
        // screen closes.
        new DiscussionManager((BaseActivity) getActivity(), course, null).saveDiscussions(response.getDiscussions_list());
        getActivity().finish();
    }

    @Override
    protected void updateData(Object o) {
    }
}
