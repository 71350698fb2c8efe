/*
 * Shows notifications in a RecyclerView, in the reverse of the order passed in, and routes each
 * tap by the item's custom data. Tapping an unread item asks the server, through
 * UpdateNotificationAPI, to mark it opened, and updateNotificationListener then opens the question
 * or course screen. Tapping a read item opens that screen at once. The question_clicked flag and
 * the static position_pointer carry the tapped item from the click to the asynchronous reply. In
 * both cases, level-up, badge-earned and monthly-winner items go to the supplied ItemClickListener
 * instead.
 */
package com.galdavia.lms.assessments.adaptor;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.galdavia.lms.Notification.Notificationinterface.ItemClickListener;
import com.galdavia.lms.R;
import com.galdavia.lms.base.enums.NotificationType;
import com.galdavia.lms.home.activities.QuestionPopUpActivity;
import com.galdavia.lms.teacher.home.activity.TBatchDetailCollapsingToolbarActivity;
import com.galdavia.network.SMAVolleyListener;
import com.galdavia.network.api.UpdateNotificationAPI;
import com.galdavia.network.model.request.UpdateNotificationRequest;
import com.galdavia.network.model.response.ResponseNotification;
import com.galdavia.network.model.response.UpdateResponse;
import com.galdavia.util.SMAAppPreference;
import com.galdavia.util.SMAPreference;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.MyViewHolder> {
    /**
     * Holds the caller's list itself, not a copy, so the reversal in the constructor is also
     * visible to the caller.
     */
    ArrayList<ResponseNotification.Notifications> dataSet;
    Context context;
    /**
     * Chooses which screen updateNotificationListener opens: true for the question popup, false
     * for the course screen. Each tap sets it before the request is sent.
     */
    Boolean question_clicked = false;
    List<Integer> read;
    /**
     * Static, so every instance of this adapter shares it. The response handler reads it when the
     * reply arrives, not when the tap happened, so a second tap before then changes which item is
     * opened.
     */
    static int position_pointer;
    /**
     * Rebuilt on every mark_notifications call, so it holds only the single id of the latest
     * request.
     */
    ArrayList<Integer> ids;
    /**
     * Receives taps on level-up, badge-earned and monthly-winner items; setOnItemClickListener can
     * replace it.
     */
    private ItemClickListener mItemClickListener;

    public NotificationAdapter(ArrayList<ResponseNotification.Notifications> data, List<Integer> isread, Context context, ItemClickListener mItemClickListener) {
        this.dataSet = data;
        this.context = context;
        this.read = isread;
        // Reverses the list in place, so position 0 shows the last element the caller supplied;
        // every position-based lookup below uses this reversed order.
        Collections.reverse(dataSet);
        // Resets the shared pointer for the new list; because the field is static, this also
        // affects any other live instance.
        position_pointer = 0;
        this.mItemClickListener = mItemClickListener;

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).
                inflate(R.layout.notification, parent, false);

        return new MyViewHolder(view);
    }

    /**
     * Indexes the reversed list, so getItemAt(0) returns the caller's last element.
     */
    public ResponseNotification.Notifications getItemAt(int position) {
        return dataSet.get(position);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int listPosition) {

        // Both branches set the title to title, a colon, then body (for example "Quiz:Starts
        // now"). They hide the image view when the image field is null or empty, so a recycled row
        // shows no stale picture.
        if (!dataSet.get(listPosition).isread()) {
            holder.dot.setVisibility(View.VISIBLE);
            holder.title.setText(dataSet.get(listPosition).getTitle() + ":" + dataSet.get(listPosition).getBody());
            if (!TextUtils.isEmpty(dataSet.get(listPosition).image)) {
                holder.image.setVisibility(View.VISIBLE);
                Picasso.with(context).load(dataSet.get(listPosition).getImage()).into(holder.image);
            } else
                holder.image.setVisibility(View.GONE);

            // Unread tap. The position comes from getAdapterPosition() in MyViewHolder, not from
            // listPosition, so the item is looked up where it sits at click time.
            holder.setItemClickListener(new ItemClickListener() {
                @Override
                public void onClick(View view, int position, boolean isLongClick) {

                    if (dataSet.get(position).getCustom_data() != null) {
                        // Lowers by one the count stored under preference key "0" (read with
                        // default 0) on each tap of an item with custom data, before any branch is
                        // chosen; an empty store gives -1.
                        SMAAppPreference.setInPref("0", SMAAppPreference.getIntFromPref("0", 0) - 1);
                        // A non-empty question id takes precedence over a course id. The dot hides
                        // at once, but the question popup opens only after the server confirms the
                        // update.
                        if (dataSet.get(position).getCustom_data().getQuestion_id() != null && !dataSet.get(position).getCustom_data().getQuestion_id().equals("")) {
                            question_clicked = true;
                            position_pointer = position;
                            holder.dot.setVisibility(View.INVISIBLE);
                            mark_notifications(dataSet.get(position).getCustom_data().getNotification_id());


                        } else if (dataSet.get(position).getCustom_data().getCourse_id() != null && !dataSet.get(position).getCustom_data().getCourse_id().equals("")) {
                            // Course branch: with the flag false, a status-1 reply makes the
                            // listener open the course screen for the course id at
                            // position_pointer.
                            question_clicked = false;
                            position_pointer = position;
                            holder.dot.setVisibility(View.INVISIBLE);
                            mark_notifications(dataSet.get(position).getCustom_data().getNotification_id());
                        } else if (dataSet.get(position).getCustom_data().getNotification_type().equalsIgnoreCase(NotificationType.LEVEL_UP.getType()) || dataSet.get(position).getCustom_data().getNotification_type().equalsIgnoreCase(NotificationType.BADGE_EARNED.getType()) || dataSet.get(position).getCustom_data().getNotification_type().equalsIgnoreCase(NotificationType.MONTHLY_WINNER.getType())) {
                            // Reaching this branch means the course id is null or empty. So
                            // although the flag is false, the response handler starts no activity,
                            // and the screen is left to mItemClickListener.
                            question_clicked = false;
                            position_pointer = position;
                            mark_notifications(dataSet.get(position).getCustom_data().getNotification_id());
                            holder.dot.setVisibility(View.INVISIBLE);
                            mItemClickListener.onClick(view, position, false);


                        } else {

                            // Any other type is only marked opened; as in the previous branch, the
                            // reply starts no activity because the course id is null or empty.
                            question_clicked = false;
                            position_pointer = position;

                            mark_notifications(dataSet.get(position).getCustom_data().getNotification_id());
                            holder.dot.setVisibility(View.INVISIBLE);
                        }
                    }

                }
            });
        } else {

            if (!TextUtils.isEmpty(dataSet.get(listPosition).image)) {
                holder.image.setVisibility(View.VISIBLE);
                Picasso.with(context).load(dataSet.get(listPosition).getImage()).into(holder.image);
            } else
                holder.image.setVisibility(View.GONE);
            holder.dot.setVisibility(View.INVISIBLE);
            holder.title.setText(dataSet.get(listPosition).getTitle() + ":" + dataSet.get(listPosition).getBody());
            // Read tap: no server update and no counter change; screens open directly, with the
            // same extras the response handler builds.
            holder.setItemClickListener(new ItemClickListener() {
                @Override
                public void onClick(View view, int position, boolean isLongClick) {
                    if (dataSet.get(position).getCustom_data() != null) {
                        if (dataSet.get(position).getCustom_data().getQuestion_id() != null && !dataSet.get(position).getCustom_data().getQuestion_id().equals("")) {
                            question_clicked = true;
                            position_pointer = position;
                            // FLAG_ACTIVITY_NEW_TASK lets startActivity work even when context is
                            // not an Activity.
                            Intent intent1 = new Intent(context, QuestionPopUpActivity.class);
                            intent1.putExtra("question_id", dataSet.get(position_pointer).getCustom_data().getQuestion_id());
                            intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent1);
                        } else if (dataSet.get(position).getCustom_data().getCourse_id() != null && !dataSet.get(position).getCustom_data().getCourse_id().equals("")) {
                            question_clicked = false;
                            position_pointer = position;

                            Intent intent1 = new Intent(context, TBatchDetailCollapsingToolbarActivity.class);

                            intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);


                            // Always true here, because the branch condition already excluded an
                            // empty course id.
                            if (!dataSet.get(position_pointer).getCustom_data().getCourse_id().equals("")) {
                                Bundle bundle = new Bundle();
                                // The course id string is parsed as a long for both the category
                                // and course keys, and passed as-is as the category name. For "42"
                                // this gives KEY_CATEGORY_ID=42, KEY_COURSE_ID=42 and
                                // KEY_CATEGORY_NAME="42"; a non-numeric id makes Long.parseLong
                                // throw NumberFormatException.
                                bundle.putLong("KEY_CATEGORY_ID", Long.parseLong(dataSet.get(position_pointer).getCustom_data().getCourse_id()));//Categoryid
                                bundle.putLong("KEY_COURSE_ID", Long.parseLong(dataSet.get(position_pointer).getCustom_data().getCourse_id()));//course id
                                bundle.putString("KEY_CATEGORY_NAME", dataSet.get(position_pointer).getCustom_data().getCourse_id());//CategoryName
                                bundle.putInt("SCREEN_TYPE", 237);

                                intent1.putExtras(bundle);

                                context.startActivity(intent1);
                            }

                        } else if (dataSet.get(position).getCustom_data().getNotification_type().equalsIgnoreCase(NotificationType.LEVEL_UP.getType()) || dataSet.get(position).getCustom_data().getNotification_type().equalsIgnoreCase(NotificationType.BADGE_EARNED.getType()) || dataSet.get(position).getCustom_data().getNotification_type().equalsIgnoreCase(NotificationType.MONTHLY_WINNER.getType())) {
                            mItemClickListener.onClick(view, position, false);
                        } else
                            position_pointer = position;
                    }

                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return dataSet.size();
    }

    /**
     * Asks the server to mark one notification as opened; the parameter is a notification id, not
     * a list position. The user id is sent as the decimal string of the stored long, "0" when none
     * is stored, and the result arrives in updateNotificationListener.
     */
    private void mark_notifications(Integer position_pointer) {

        ids = new ArrayList<>();
        ids.add(position_pointer);
        UpdateNotificationRequest quizRequest = new UpdateNotificationRequest();
        quizRequest.setUpdate("opened");
        quizRequest.setDevice_type("ANDROID");
        quizRequest.setNotification_ids(ids);
        quizRequest.setUser_id("" + SMAPreference.getFromPref("PREF_IS_USER_ID", 0L));

        new UpdateNotificationAPI.Builder().setQuizRequest(quizRequest).setTag(this).setListener(updateNotificationListener).build().execute();

    }

    // Opens the question or course screen once the notification has been marked as opened
    private final SMAVolleyListener<UpdateResponse> updateNotificationListener = new SMAVolleyListener<UpdateResponse>() {
        @Override
        public void onResponse(UpdateResponse loginResponse) {
            // Only status 1 leads to navigation; any other status opens no screen.
            if (loginResponse.getStatus() == 1) {
                if (question_clicked) {
                    String d = "" + question_clicked;
                    Intent intent = new Intent(context, QuestionPopUpActivity.class);
                    intent.putExtra("question_id", dataSet.get(position_pointer).getCustom_data().getQuestion_id());
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);


                } else if (!question_clicked) {

                    Intent intent = new Intent(context, TBatchDetailCollapsingToolbarActivity.class);

                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);


                    // TextUtils.isEmpty covers both null and empty. That stops level-up and other
                    // items, whose course id already failed the click-time test, from opening the
                    // course screen.
                    if (!TextUtils.isEmpty(dataSet.get(position_pointer).getCustom_data().getCourse_id())) {
                        Bundle bundle = new Bundle();
                        bundle.putLong("KEY_CATEGORY_ID", Long.parseLong(dataSet.get(position_pointer).getCustom_data().getCourse_id()));//Categoryid
                        bundle.putLong("KEY_COURSE_ID", Long.parseLong(dataSet.get(position_pointer).getCustom_data().getCourse_id()));//course id
                        bundle.putString("KEY_CATEGORY_NAME", dataSet.get(position_pointer).getCustom_data().getCourse_id());//CategoryName
                        bundle.putInt("SCREEN_TYPE", 237);

                        intent.putExtras(bundle);

                        context.startActivity(intent);
                    }
                }

            }


        }

        // Errors are ignored: no screen opens, the dot stays hidden and the preference count stays
        // decremented.
        @Override
        public void onErrorResponse(VolleyError volleyError) {


        }
    };

    /**
     * Replaces the listener given to the constructor; it is consulted only for level-up,
     * badge-earned and monthly-winner taps.
     */
    public void setOnItemClickListener(ItemClickListener itemClickListner) {
        this.mItemClickListener = itemClickListner;
    }

    /**
     * Turns a tap anywhere on the row into a call on the listener most recently set by
     * onBindViewHolder.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public RelativeLayout relativelayout;
        public ImageView dot;
        TextView title;
        ImageView image;
        private ItemClickListener itemClickListener;

        public MyViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.notification);
            image = itemView.findViewById(R.id.image);
            dot = itemView.findViewById(R.id.doticon);
            relativelayout = itemView.findViewById(R.id.linearlayout);

            itemView.setOnClickListener(this);


        }

        public void setItemClickListener(ItemClickListener itemClickListener) {
            this.itemClickListener = itemClickListener;
        }

        @Override
        public void onClick(View view) {
            // Always passes false for isLongClick, with the holder's current adapter position.
            this.itemClickListener.onClick(view, getAdapterPosition(), false);
        }
    }
}
