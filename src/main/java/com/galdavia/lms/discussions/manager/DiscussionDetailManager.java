/*
 * Loads one discussion thread of a course and keeps a local copy in the Discussion and
 * Discussioncomment tables. init reports the cached rows at once and then asks the server.
 * onResponse replaces the cached thread and comments with the server's and reads them back, so the
 * delegate can be called twice for one init. Posting, editing and deleting comments go to the
 * server first and touch the local rows only after a status of 1. Every saved row carries the
 * course's gradeid and courseid plus the discussion id.
 */
package com.galdavia.lms.discussions.manager;

import com.android.volley.VolleyError;
import com.galdavia.lms.base.activity.BaseActivity;
import com.galdavia.lms.db.Course;
import com.galdavia.lms.db.Discussion;
import com.galdavia.lms.db.Discussioncomment;
import com.galdavia.lms.discussions.listener.DiscussionDetailListener;
import com.galdavia.network.SMAVolleyListener;
import com.galdavia.network.api.DiscussionsDeleteCommentAPI;
import com.galdavia.network.api.DiscussionsDetailAPI;
import com.galdavia.network.api.DiscussionsReplyAPI;
import com.galdavia.network.model.response.DiscussionDetailResponse;
import com.galdavia.network.model.response.DiscussionReplyResponse;
import com.galdavia.network.model.response.GenricResponse;
import com.galdavia.util.DateTimeUtil;
import com.galdavia.util.SMALog;
import com.orm.SugarRecord;

import java.util.ArrayList;
import java.util.List;

public class DiscussionDetailManager implements SMAVolleyListener<DiscussionDetailResponse> {
    private final BaseActivity activity;
    private final Course course;
    private final int discussionId;
    private final DiscussionDetailListener delegate;

    public DiscussionDetailManager(BaseActivity activity, Course course, int discussionId, DiscussionDetailListener delegate) {
        this.activity = activity;
        this.course = course;
        this.discussionId = discussionId;
        this.delegate = delegate;
    }

    /**
     * Values for the shared where clause, in the order gradeid, courseid, did; for grade 5, course
     * 12 and discussion 7 it gives {"5", "12", "7"}.
     */
    private String[] whereArgs() {
        return new String[]{course.getGradeid() + "", course.getCourseid() + "", discussionId + ""};
    }

    /**
     * Reports the cached thread and its comments, using only the first matching Discussion row. It
     * returns false and calls nothing when no row exists or there is no delegate.
     */
    private boolean initFromDB() {
        List<Discussion> discussions = SugarRecord.find(Discussion.class, " gradeid = ? and courseid = ? and did = ? ", whereArgs());
        if (discussions.isEmpty() || delegate == null) {
            return false;
        }
        delegate.onDiscussion(discussions.get(0));
        // Comments are ordered by date ascending, the millisecond value saveComment stores, so the
        // oldest comes first.
        delegate.onSuccess(SugarRecord.find(Discussioncomment.class, " gradeid = ? and courseid = ? and did = ? ",
                whereArgs(), null, " date ", null));
        return true;
    }

    /**
     * The loader is hidden only by the network callbacks, so it stays up until the server answers.
     * The result of the cache read is ignored here, and the request is sent every time.
     */
    public void init(boolean showLoader) {
        if (showLoader && activity != null) {
            activity.showSDProgrss();
        }
        initFromDB();
        // The course's grade id goes out as the batch id and the discussion id as the thread id.
        new DiscussionsDetailAPI.Builder()
                .setTag(this)
                .setCourse_id(course.getCourseid())
                .setBatch_id(course.getGradeid())
                .setThread_id(discussionId)
                .setListener(this)
                .build()
                .execute();
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        SMALog.d("DiscussionsDetailAPI got some error " + volleyError);
        // Nothing is reported once the screen or the delegate is gone, and the loader is left as
        // it is.
        if (activity == null || delegate == null) {
            return;
        }
        activity.hideSDProgress();
        delegate.onError(volleyError);
    }

    @Override
    public void onResponse(DiscussionDetailResponse response) {
        if (activity == null || delegate == null) {
            return;
        }
        activity.hideSDProgress();
        // A status other than 1 reports the server's description and leaves the cached rows
        // untouched.
        if (response.getStatus() != 1) {
            delegate.onError(response.getError_description());
            return;
        }
        // The thread and all its comments are deleted before saving, so comments removed on the
        // server also disappear locally instead of lingering.
        SugarRecord.deleteAll(Discussion.class, " gradeid = ? and courseid = ? and did = ? ", whereArgs());
        SugarRecord.deleteAll(Discussioncomment.class, " gradeid = ? and courseid = ? and did = ? ", whereArgs());
        // The thread row is written through DiscussionManager.saveDiscussion, so list rows and
        // detail rows share one format.
        if (response.getDiscussion() != null) {
            DiscussionManager.saveDiscussion(course, response.getDiscussion());
        }
        if (response.getComments() != null) {
            for (DiscussionDetailResponse.CommentsRes res : response.getComments()) {
                saveComment(res);
            }
        }
        // Reading back from the tables delivers the fresh data. If the server sent no thread, no
        // row exists and the delegate gets onFilterNotFound instead.
        if (!initFromDB()) {
            delegate.onFilterNotFound();
        }
    }

    /**
     * Builds a comment row from a server record, tags it with this course and discussion, saves it
     * and returns the saved row.
     */
    private Discussioncomment saveComment(DiscussionDetailResponse.CommentsRes res) {
        Discussioncomment comment = new Discussioncomment();
        comment.setCourseid(course.getCourseid());
        comment.setGradeid(course.getGradeid());
        comment.setDid(discussionId);
        comment.setCommentid(res.getId());
        comment.setText(res.getText());
        comment.setUser(res.getUser());
        comment.setPhoto(res.getPhoto());
        // The server date is stored as milliseconds, the value initFromDB orders by.
        comment.setDate(DateTimeUtil.convertINMilliSeconds(res.getDate()));
        comment.setIsedit(res.getIsedit());
        comment.setIsdelete(res.getIsdelete());
        comment.save();
        return comment;
    }

    /** Posts a new comment, or edits comment messageId when it is not 0. */
    public void sendMessageTOServer(String message, final long messageId) {
        new DiscussionsReplyAPI.Builder()
                .setTag(this)
                .setCourse_id(course.getCourseid())
                .setBatch_id(course.getGradeid())
                .setThread_id(discussionId)
                .setReply(message)
                .setReply_id(messageId)
                .setListener(new SMAVolleyListener<DiscussionReplyResponse>() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        if (delegate != null) {
                            delegate.onErrorSendingMessage(volleyError);
                        }
                    }

                    @Override
                    public void onResponse(DiscussionReplyResponse response) {
                        if (delegate == null) {
                            return;
                        }
                        // A status of 1 with no reply body also counts as a failure, so
                        // onCommentSaved only ever gets a saved row.
                        if (response.getStatus() != 1 || response.getReply() == null) {
                            delegate.onErrorSendingMessage(response.getError_description());
                            return;
                        }
                        // For an edit, the old row is removed first, matched by discussion id and
                        // comment id only, so the returned reply replaces it instead of showing
                        // twice.
                        if (messageId != 0) {
                            SugarRecord.deleteAll(Discussioncomment.class, " did = ? and commentid = ? ", discussionId + "", messageId + "");
                        }
                        // The new row is saved and handed to the delegate directly, with no full
                        // reload of the thread.
                        delegate.onCommentSaved(saveComment(response.getReply()));
                    }
                })
                .build()
                .execute();
    }

    /**
     * Deletes comment commentId on the server and then, once the server confirms, from the local
     * table. Results go to the given listener, not to the delegate.
     */
    public void deleteMessageTOServer(final int commentId, final SMAVolleyListener<GenricResponse> listener) {
        new DiscussionsDeleteCommentAPI.Builder()
                .setTag(this)
                .setCourse_id(course.getCourseid())
                .setBatch_id(course.getGradeid())
                .setThread_id(discussionId)
                .setReply_id(commentId)
                .setListener(new SMAVolleyListener<GenricResponse>() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        listener.onErrorResponse(volleyError);
                    }

                    @Override
                    public void onResponse(GenricResponse response) {
                        // Only a status of 1 removes the local row, and the listener receives the
                        // same GenricResponse.
                        if (response.getStatus() == 1) {
                            SugarRecord.deleteAll(Discussioncomment.class, " did = ? and commentid = ? ", discussionId + "", commentId + "");
                            listener.onResponse(response);
                        } else {
                            // A refusal from the server is wrapped in a VolleyError carrying its
                            // description, so the listener handles both kinds of failure in
                            // onErrorResponse.
                            listener.onErrorResponse(new VolleyError(response.getError_description()));
                        }
                    }
                })
                .build()
                .execute();
    }
}
