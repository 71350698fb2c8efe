/*
 * Shows a discussion's comments in a RecyclerView, with each row carrying its own edit and delete
 * buttons. The adapter keeps the caller's list by reference. addComment, addComments and any
 * change made through getList all alter the same list that getItemCount and binding read. Each row
 * is bound in the inner holder's updataData. It fills the text, time and avatar from one comment,
 * and shows edit or delete only when that comment's flag equals 1. Taps on those buttons go to the
 * EditDiscussionListener given to the constructor, if there is one, along with the comment and its
 * bound position.
 */
package com.galdavia.lms.discussions.adaptor;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galdavia.lms.R;
import com.galdavia.lms.base.activity.BaseActivity;
import com.galdavia.lms.base.fragment.BaseFragment;
import com.galdavia.lms.base.utils.Utils;
import com.galdavia.lms.db.Course;
import com.galdavia.lms.db.Discussioncomment;
import com.galdavia.lms.discussions.listener.EditDiscussionListener;
import com.galdavia.lms.discussions.manager.DiscussionDetailManager;
import com.galdavia.uimodule.views.AppFontTextView;
import com.galdavia.uimodule.views.GlideImageView;
import com.galdavia.util.DateTimeUtil;
import com.galdavia.util.SMALog;

import java.util.List;

public class DiscussionCommentAdapter extends RecyclerView.Adapter<DiscussionCommentAdapter.SMAViewHolder> {
    private static final int MAX_LINES = 2;
    private final BaseActivity context;
    private final DiscussionDetailManager discussionDetailManager;
    /**
     * Stored by reference, not copied, so the caller's list and this adapter change together; code
     * that changes it directly must notify the adapter itself.
     */
    private final List<Discussioncomment> list;
    private final Course course;
    private final EditDiscussionListener listener;

    public DiscussionCommentAdapter(BaseActivity context, List<Discussioncomment> list, Course course, DiscussionDetailManager discussionDetailManager, EditDiscussionListener listener) {
        this.context = context;
        this.list = list;
        this.course = course;
        this.discussionDetailManager = discussionDetailManager;
        this.listener = listener;
    }

    public void addComment(Discussioncomment comment) {
        // Index 0 puts the new comment first and shifts every other one down by one; the full
        // notifyDataSetChanged rebinds all rows so each row's captured position matches again.
        list.add(0, comment);
        notifyDataSetChanged();
    }

    public void addComments(List<Discussioncomment> comments) {
        // Clearing first makes this a full replace rather than an append.
        list.clear();
        list.addAll(comments);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public List<Discussioncomment> getList() {
        return list;
    }

    @Override
    public void onBindViewHolder(@NonNull SMAViewHolder holder, int position) {
        // A failure while binding one row is logged and swallowed so the list keeps working; the
        // recycled row then keeps its previous content for any field not yet set.
        try {
            holder.updataData(position);
        } catch (Exception e) {
            SMALog.e("", e);
            e.printStackTrace();
        }
    }

    @NonNull
    @Override
    public SMAViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_discussion_coment_list, parent, false);
        return new SMAViewHolder(view);
    }

    public class SMAViewHolder extends RecyclerView.ViewHolder {

        final View rootView;
        private final AppFontTextView tvTitle, tvUserName;
        private AppFontTextView tvLastReplay;
        private final GlideImageView image;
        private final View rlEdit;
        private final View rlDelete;

        SMAViewHolder(View view) {
            super(view);
            rootView = view;
            tvTitle = view.findViewById(R.id.tvTitle);
            tvUserName = view.findViewById(R.id.tvUserName);
            tvLastReplay = view.findViewById(R.id.tvLastReplay);
            image = view.findViewById(R.id.image);
            rlEdit = view.findViewById(R.id.rlEdit);
            rlDelete = view.findViewById(R.id.rlDelete);
        }

        private void updataData(int position) {
            final Discussioncomment discussion = list.get(position);
            tvTitle.setText(discussion.getText());
            tvUserName.setText(discussion.getUser());
            tvLastReplay.setText(DateTimeUtil.getDifference(context, discussion.getDate()));
            BaseFragment.setDrawableForView(context, tvLastReplay, R.drawable.ic_access_time_black_12dp, -2, -2, -2);
            String url = BaseFragment.getPhotoUrl(discussion.getPhoto());
            image.setRoundImageUrl(context, url, Utils.getCDNConfig(), BaseFragment.getDrawable(context, R.drawable.ic_account_circle));
            // Both branches set visibility because holders are reused: without the GONE branch a
            // row would keep the delete button of the comment it showed before. Only the value 1
            // shows it; 0 or any other value hides it.
            if (discussion.getIsdelete() == 1) {
                rlDelete.setVisibility(View.VISIBLE);
            } else {
                rlDelete.setVisibility(View.GONE);
            }
            if (discussion.getIsedit() == 1) {
                rlEdit.setVisibility(View.VISIBLE);
            } else {
                rlEdit.setVisibility(View.GONE);
            }

            // The listener gets the position captured at bind time, which stays current because
            // both addComment and addComments rebind every row.
            rlDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(listener != null){
                        listener.onDeleteComment(discussion,position);
                    }
                }
            });
            rlEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(listener != null){
                        listener.onEditComment(discussion,position);
                    }
                }
            });
        }

    }
}
