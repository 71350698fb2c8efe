/*
 * Shows one discussion thread: its header, its comments, and an input box that posts new comments
 * or edits an existing one. Each load builds a fresh DiscussionDetailManager, which reports back
 * through the listener callbacks (onDiscussion, onSuccess, onCommentSaved, the error methods and
 * onFilterNotFound). The editedPosition field links the steps of an edit: -2 means a new comment,
 * and any other value is the adapter index of the comment being edited. The send controls stay
 * disabled while a request runs, and enableClicks turns them back on after each success or error.
 * Deletes go through the same manager with their own Volley callback.
 */
package com.galdavia.lms.discussions.fragments;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.VolleyError;
import com.galdavia.lms.R;
import com.galdavia.lms.base.activity.BaseActivity;
import com.galdavia.lms.base.fragment.BaseFragment;
import com.galdavia.lms.base.utils.Utils;
import com.galdavia.lms.db.Course;
import com.galdavia.lms.db.Discussion;
import com.galdavia.lms.db.Discussioncomment;
import com.galdavia.lms.discussions.adaptor.DiscussionCommentAdapter;
import com.galdavia.lms.discussions.listener.DiscussionDetailListener;
import com.galdavia.lms.discussions.listener.EditDiscussionListener;
import com.galdavia.lms.discussions.manager.DiscussionDetailManager;
import com.galdavia.network.SMAVolleyListener;
import com.galdavia.network.model.response.GenricResponse;
import com.galdavia.uimodule.util.RecyclerDivider;
import com.galdavia.uimodule.views.AppFontAutoCompleteTextView;
import com.galdavia.uimodule.views.AppFontTextView;
import com.galdavia.uimodule.views.GlideImageView;
import com.galdavia.util.AppUtil;
import com.galdavia.util.DateTimeUtil;
import com.galdavia.util.IPreferenceConstants;

import java.util.ArrayList;
import java.util.List;

public class DiscussionDetailFragment extends BaseFragment implements DiscussionDetailListener, SwipeRefreshLayout.OnRefreshListener,
        EditDiscussionListener {

    private int discussionId;
    private Course course;
    private String title;
    private String subTitle;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRecyclerView;
    private LinearLayoutManager mLayoutManager;
    private DiscussionCommentAdapter adapter;
    private DiscussionDetailManager discussionDetailManager;
    /**
     * Adapter index of the comment being edited. -2 means the next send posts a new comment. It is
     * reset to -2 after every reload, reset and completed edit.
     */
    private int editedPosition;

    private GlideImageView image;
    private AppFontTextView tvTitle;
    private AppFontTextView tvUserName;
    private AppFontTextView tvMyCourseName;
    private AppFontTextView tvLastReplay;
    private AppFontTextView tvReplayCount;
    private AppFontTextView tvDescription;
    private NestedScrollView nestedScrollView;

    private AppFontAutoCompleteTextView etMessage;
    private View btnSendMessage;
    /**
     * Limit passed to setEditTextMaxLength for the comment input.
     */
    private int maxDiscussion = 1000;

    private List<Discussioncomment> comments = new ArrayList<>();

    /**
     * Ends a load or failed load. It stops the spinner and turns on pull-to-refresh, which
     * initViews leaves off until the first response. It also clears any pending edit and
     * re-enables the input.
     */
    private void completeRefresh() {
        mSwipeRefreshLayout.setRefreshing(false);
        mSwipeRefreshLayout.setEnabled(true);
        editedPosition = -2;
        enableClicks();
    }

    /**
     * With isRest true it also clears the typed text and cancels any pending edit. saveComment
     * passes false so that editedPosition still holds when sendMessageTOServer reads it.
     */
    private void disableClicks(boolean isRest) {
        if (isRest) {
            etMessage.setText("");
            editedPosition = -2;
        }
        btnSendMessage.setEnabled(false);
        btnSendMessage.setAlpha(IPreferenceConstants.DISABLED_ALPHA);
        etMessage.setAlpha(IPreferenceConstants.DISABLED_ALPHA);
    }

    /**
     * The scroll view is made visible even when offline, but the send button and input are
     * re-enabled only when a network connection is available.
     */
    private void enableClicks() {
        nestedScrollView.setVisibility(View.VISIBLE);
        if (!isNetworkConnectionAvailable()) {
            return;
        }
        btnSendMessage.setEnabled(true);
        btnSendMessage.setAlpha(IPreferenceConstants.ENABLED_ALPHA);
        etMessage.setEnabled(true);
        etMessage.setAlpha(IPreferenceConstants.ENABLED_ALPHA);
    }


    /**
     * A new manager is created on every refresh, and later sends and deletes use it. Passing true
     * (from pull-to-refresh) is forwarded to init as showLoader.
     */
    private void refreshData(boolean showLoader) {
        disableClicks(true);
        mSwipeRefreshLayout.setRefreshing(true);
        discussionDetailManager = new DiscussionDetailManager((BaseActivity) getActivity(), course, discussionId, this);
        discussionDetailManager.init(showLoader);
    }


    /**
     * Blank or whitespace-only input is ignored. Clicks are disabled before the network check so
     * that a double tap cannot send twice.
     */
    private void saveComment() {
        String message = getTrimString(etMessage);
        if (TextUtils.isEmpty(message)) {
            return;
        }
        disableClicks(false);

        if (!isNetworkConnectionAvailable()) {
            return;
        }
        sendMessageTOServer(message);
        tvMyCourseName.setText(getString(R.string.commentes));
    }


    /**
     * Two delayed posts run here. After 10 ms the scroll view jumps to the bottom so the newest
     * comment shows. After 250 ms the input is cleared, focused and the soft keyboard opened. Each
     * post checks isAdded first because the fragment may have been detached while the post waited.
     */
    private void scrollToBottom() {
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isAdded()) {
                    return;
                }
                nestedScrollView.fullScroll(View.FOCUS_DOWN);
            }
        }, 10);
        // For keyboard to show automatically
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (etMessage != null && isAdded()) {
                    etMessage.setText("");
                    etMessage.requestFocus();
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(etMessage, 0);
                }

            }
        }, 250);
    }

    /**
     * For an edit, the server id comes from the adapter row at editedPosition. For a new comment,
     * messageId stays 0. For example, if editedPosition is 3, the id of the fourth listed comment
     * is sent with the new text.
     */
    private void sendMessageTOServer(String message) {
        showActivityProgress();
        etMessage.setText("");
        long messageId = 0;
        if (editedPosition > -2 && adapter != null
                && adapter.getList() != null) {
            messageId = adapter.getList().get(editedPosition).getCommentid();
        }
        discussionDetailManager.sendMessageTOServer(message, messageId);
    }

    /**
     * Shows the last-reply time as the difference from the current local time. It is called after
     * a local add, edit or delete, so no reload is needed.
     */
    private void updateTIme() {
        tvLastReplay.setText(getString(R.string.last_replay, DateTimeUtil.getDifference(getActivity(), DateTimeUtil.getCurrentLocalTimeInMilliSecond())));
    }


    @Override
    protected int getLayoutView() {
        return R.layout.fragment_discussion_detail;
    }

    /**
     * Arguments supply the course, the toolbar titles and the thread id, which defaults to -2 when
     * it is missing. The views are wired first and the first load starts at the end.
     */
    @Override
    protected void initViews(View parentView) {
        Bundle arguments = getArguments();
        if (arguments != null) {
            course = (Course) arguments.getSerializable("KEY_COURSE");
            title = arguments.getString("KEY_TITLE", "");
            subTitle = arguments.getString("KEY_SUB_TITLE", "");
            discussionId = arguments.getInt("KEY_DISCUSSION_THREAD_ID", -2);
        }
        setTitle(title);
        setSubTitle(subTitle);

        //find views
        tvTitle = (AppFontTextView) parentView.findViewById(R.id.tvTitle);
        tvUserName = (AppFontTextView) parentView.findViewById(R.id.tvUserName);
        tvMyCourseName = (AppFontTextView) parentView.findViewById(R.id.tvMyCourseName);
        tvLastReplay = (AppFontTextView) parentView.findViewById(R.id.tvLastReplay);
        tvReplayCount = (AppFontTextView) parentView.findViewById(R.id.tvReplayCount);
        tvDescription = (AppFontTextView) parentView.findViewById(R.id.tvDescription);
        image = (GlideImageView) parentView.findViewById(R.id.image);
        btnSendMessage = parentView.findViewById(R.id.btnSendMessage);
        etMessage = (AppFontAutoCompleteTextView) parentView.findViewById(R.id.etMessage);
        nestedScrollView = (NestedScrollView) parentView.findViewById(R.id.nestedScrollView);
        // Stays invisible until the first enableClicks call, which happens once the discussion or
        // an error comes back.
        nestedScrollView.setVisibility(View.INVISIBLE);
        tvTitle.setMaxLines(Integer.MAX_VALUE);
        tvDescription.setMaxLines(Integer.MAX_VALUE);
        tvTitle.setEllipsize(null);
        tvDescription.setEllipsize(null);
        setEditTextMaxLength(etMessage, maxDiscussion);
        mRecyclerView = (RecyclerView) parentView.findViewById(R.id.recyclerView);
        mSwipeRefreshLayout = (SwipeRefreshLayout) parentView.findViewById(R.id.swipeRefreshLayout);
        setSwipeTORefreshColor(mSwipeRefreshLayout);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mRecyclerView.addItemDecoration(new RecyclerDivider(AppUtil.convertDpToPixel(AppUtil.dividerDp, getActivity())));
        // Pull-to-refresh is off until completeRefresh runs after the first response, so a swipe
        // cannot start a second load during the initial one.
        mSwipeRefreshLayout.setEnabled(false);

        mLayoutManager = new LinearLayoutManager(getActivity());
        // Stacking from the end keeps the list anchored at its bottom, where the newest comments
        // appear.
        mLayoutManager.setStackFromEnd(true);
        mLayoutManager.setReverseLayout(false);
        mRecyclerView.setLayoutManager(mLayoutManager);
        // Nested scrolling is off because the list sits inside the NestedScrollView, which does
        // the scrolling.
        mRecyclerView.setNestedScrollingEnabled(false);
        editedPosition = -2;
        if (comments.size() == 0) {
            tvMyCourseName.setText("Comments(No Comments Found)");
        }
        adapter = new DiscussionCommentAdapter((BaseActivity) getActivity(), comments, course, discussionDetailManager, this);
        mRecyclerView.setAdapter(adapter);

        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(etMessage.getWindowToken(), 0);

        // handling keyboard send button
        etMessage.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean performAction = false;
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    saveComment();
                    performAction = true;
                }
                return performAction;
            }
        });

        btnSendMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveComment();
            }
        });


        //get data from server
        refreshData(false);
    }


    @Override
    protected void updateData(Object object) {
        if (!isAdded()) {
            return;
        }
        Discussion discussion = (Discussion) object;
        tvTitle.setText(discussion.getTitle());
        tvUserName.setText(discussion.getUser());

        // With more than zero replies the time reads as the last reply; with zero it reads as the
        // creation time. Both use getModifiedat.
        if (discussion.getComments() > 0) {
            tvLastReplay.setText(getString(R.string.last_replay, DateTimeUtil.getDifference(getActivity(), discussion.getModifiedat())));
        } else {
            tvLastReplay.setText(getString(R.string.created_discussion, DateTimeUtil.getDifference(getActivity(), discussion.getModifiedat())));
        }
        tvReplayCount.setText(getString(R.string.replies, discussion.getComments()));

        String photoUrl = getPhotoUrl(discussion.getPhoto());
        image.setRoundImageUrl(getActivity(), photoUrl
                , Utils.getCDNConfig(), BaseFragment.getDrawable(getActivity(), R.drawable.ic_account_circle));

        tvDescription.setText(discussion.getDesc());
        enableClicks();
    }

    @Override
    protected void requestAPICall() {

    }

    @Override
    public void onRefresh() {
        refreshData(true);
    }


    @Override
    public void onError(VolleyError volleyError) {
        if (!isAdded()) {
            return;
        }
        showShortToast(volleyError);
        hideActivityProgress();
        completeRefresh();
    }

    @Override
    public void onError(String error) {
        if (!isAdded()) {
            return;
        }
        showShortToast(error);
        hideActivityProgress();
        completeRefresh();

    }

    @Override
    public void onDiscussion(Discussion discussion) {
        if (!isAdded()) {
            return;
        }
        updateData(discussion);
    }

    @Override
    public void onSuccess(List<Discussioncomment> list) {
        if (!isAdded()) {
            return;
        }
        // The field is pointed at the new list and the rows are handed to the adapter.
        // completeRefresh then re-enables input before the view scrolls to the newest comment.
        comments = list;
        adapter.addComments(list);
        completeRefresh();
        scrollToBottom();
    }


    @Override
    public void onCommentSaved(Discussioncomment comment) {
        if (!isAdded()) {
            return;
        }
        if (adapter == null || adapter.getList() == null) {
            enableClicks();
            hideActivityProgress();
            return;
        }

        if (editedPosition > -2) {
            if (adapter.getList().size() > editedPosition) {
                adapter.getList().get(editedPosition).setText(comment.getText());
                adapter.notifyItemChanged(editedPosition);
            }
            editedPosition = -2;
        } else {
            //add new comments
            if (adapter != null && comment != null) {
                adapter.addComment(comment);
                tvReplayCount.setText(getString(R.string.replies, adapter.getItemCount()));
                updateTIme();
                scrollToBottom();
            }
        }

        enableClicks();
        hideActivityProgress();
    }

    @Override
    public void onErrorSendingMessage(String error) {
        if (!isAdded()) {
            return;
        }
        showShortToast(error);
        hideActivityProgress();
        enableClicks();
    }

    @Override
    public void onErrorSendingMessage(VolleyError error) {
        if (!isAdded()) {
            return;
        }
        showShortToast(error);
        hideActivityProgress();
        enableClicks();
    }

    @Override
    public void onDeleteComment(final Discussioncomment comment, final int position) {
        if (discussionDetailManager == null) {
            return;
        }
        if (!isAdded() || comment == null) {
            return;
        }
        if (!isAdded()) {
            return;
        }
        if (!isNetworkConnectionAvailable()) {
            return;
        }
        showActivityProgress();
        disableClicks(true);
        discussionDetailManager.deleteMessageTOServer(comment.getCommentid(), new SMAVolleyListener<GenricResponse>() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if (!isAdded()) {
                    return;
                }
                showShortToast(volleyError);
                hideActivityProgress();
                enableClicks();
            }

            @Override
            public void onResponse(GenricResponse genricResponse) {
                if (!isAdded() || adapter == null || adapter.getList() == null || adapter.getList().size() == 0) {
                    return;
                }
                if (adapter.getList().size() > position) {
                    adapter.getList().remove(position);
                    adapter.notifyItemRemoved(position);
                    adapter.notifyItemRangeChanged(position, adapter.getList().size());
                    tvReplayCount.setText(getString(R.string.replies, adapter.getItemCount()));
                    updateTIme();
                }
                hideActivityProgress();
                enableClicks();

            }
        });

    }

    @Override
    public void onEditComment(Discussioncomment comment, int position) {
        if (!isAdded()) {
            return;
        }

        if (!isNetworkConnectionAvailable()) {
            return;
        }
        if (etMessage != null) {
            etMessage.setText(comment.getText());
            editedPosition = position;
            updateTIme();
        }
    }

    @Override
    public void onFilterNotFound() {
        if (!isAdded()) {
            return;
        }
        hideActivityProgress();
        completeRefresh();
    }

}
