/*
 * Lists a course's discussions as RecyclerView rows and opens a discussion's detail screen when
 * its row is tapped. The list passed to the constructor is read directly at bind time, so its
 * current contents decide what each row shows. Each row's updataData fills in the title, author,
 * description, reply count and avatar. It also picks the wording of the time line from the reply
 * count.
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
import com.galdavia.lms.base.utils.ScreenLauncher;
import com.galdavia.lms.base.utils.Utils;
import com.galdavia.lms.db.Course;
import com.galdavia.lms.db.Discussion;
import com.galdavia.uimodule.views.AppFontTextView;
import com.galdavia.uimodule.views.GlideImageView;
import com.galdavia.util.DateTimeUtil;
import com.galdavia.util.SMALog;

import java.util.List;

public class DiscussionListingAdapter extends RecyclerView.Adapter<DiscussionListingAdapter.SMAViewHolder> {
    private final BaseActivity context;
    private final List<Discussion> list;
    private final Course course;

    public DiscussionListingAdapter(BaseActivity context, List<Discussion> list, Course course) {
        this.context = context;
        this.list = list;
        this.course = course;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public void onBindViewHolder(@NonNull SMAViewHolder holder, int position) {

        // Errors while binding one row are logged and swallowed, which can leave that recycled row
        // partly showing the discussion it held before.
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
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_discussion_list, parent, false);
        return new SMAViewHolder(view);
    }

    class SMAViewHolder extends RecyclerView.ViewHolder {

        final View rootView;
        private final AppFontTextView tvTitle, tvUserName, tvReplayCount, tvDescription;
        private AppFontTextView tvLastReplay;
        private final GlideImageView image;

        SMAViewHolder(View view) {
            super(view);
            rootView = view;
            tvTitle = view.findViewById(R.id.tvTitle);
            tvUserName = view.findViewById(R.id.tvUserName);
            tvLastReplay = view.findViewById(R.id.tvLastReplay);
            tvReplayCount = view.findViewById(R.id.tvReplayCount);
            tvDescription = view.findViewById(R.id.tvDescription);
            image = view.findViewById(R.id.image);
        }

        private void updataData(final int position) {
            final Discussion discussion = list.get(position);
            tvTitle.setText(discussion.getTitle());
            tvUserName.setText(discussion.getUser());
            // The time line always uses the modified time, but its wording depends on the reply
            // count: with 3 comments the last_replay string is used, with 0 the created_discussion
            // string.
            if (discussion.getComments() > 0) {
                tvLastReplay.setText(context.getString(R.string.last_replay, DateTimeUtil.getDifference(context, discussion.getModifiedat())));
            } else {
                tvLastReplay.setText(context.getString(R.string.created_discussion, DateTimeUtil.getDifference(context, discussion.getModifiedat())));
            }
            BaseFragment.setDrawableForView(context, tvLastReplay, R.drawable.ic_access_time_black_12dp, -2, -2, -2);
            BaseFragment.setDrawableForView(context, tvReplayCount, R.drawable.ic_comment_multiple_outline, -2, -2, -2);
            // The count is passed as a format argument of the replies string, so a count of 0 is
            // still shown rather than hidden.
            tvReplayCount.setText(context.getString(R.string.replies, discussion.getComments()));
            String url = BaseFragment.getPhotoUrl(discussion.getPhoto());
            image.setRoundImageUrl(context, url, Utils.getCDNConfig(), BaseFragment.getDrawable(context, R.drawable.ic_account_circle));
            tvDescription.setText(discussion.getDesc());
            // A new listener is set on every bind so a recycled row opens the discussion it now
            // shows. The course must be non-null when a row is tapped, since its title is read
            // then, and the discussion is identified by its did value.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ScreenLauncher.launchDiscussionDetail(context, course, context.getString(R.string.discussion), course.getTitle(), discussion.getDid());
                }
            });

        }
    }
}
