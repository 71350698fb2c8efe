/*
 * Loads and saves notes for one batch through two network APIs, each tagged with the activity and
 * carrying the constructor's batch id. Their listeners forward transport errors, turn any status
 * other than 1 into an error with the server's description, and otherwise pass the comment list or
 * a comment built from the save response to the delegate. Nothing reaches the delegate while the
 * activity or delegate is null.
 */
package com.galdavia.lms.teacher.staffnotes.manager;

import com.android.volley.VolleyError;
import com.galdavia.lms.base.activity.BaseActivity;
import com.galdavia.lms.teacher.staffnotes.listener.TBatchNoteListener;
import com.galdavia.network.SMAVolleyListener;
import com.galdavia.network.api.teacher.TBatchNoteListAPI;
import com.galdavia.network.api.teacher.TSaveBatchNoteApi;
import com.galdavia.network.model.response.teacher.BatchComment;
import com.galdavia.network.model.response.teacher.TBatchNoteResponse;
import com.galdavia.network.model.response.teacher.TSaveBatchNoteResponse;

public class StaffNoteManager {
    private BaseActivity context;
    private TBatchNoteListener delegate;
    SMAVolleyListener<TBatchNoteResponse> batchNoteListener = new SMAVolleyListener<TBatchNoteResponse>() {
        @Override
        public void onErrorResponse(VolleyError error) {
            if (context != null && delegate != null) {
                delegate.onError(error);
            }
        }

        @Override
        public void onResponse(TBatchNoteResponse response) {
            if (context != null && delegate != null) {
                // Status 1 is the only success value; e.g. 0 or 2 both end in onError with the
                // response's description and no list.
                if (response.getStatus() != 1) {
                    delegate.onError(response.getError_description());
                    return;
                }
                delegate.onSuccess(response.getBatchComments());
            }
        }
    };
    private int batchId;
    SMAVolleyListener<TSaveBatchNoteResponse> saveBatchNoteListener = new SMAVolleyListener<TSaveBatchNoteResponse>() {
        @Override
        public void onErrorResponse(VolleyError error) {
            if (context != null && delegate != null) {
                delegate.onError(error);
            }
        }

        @Override
        public void onResponse(TSaveBatchNoteResponse response) {
            if (context != null && delegate != null) {
                if (response.getStatus() != 1) {
                    delegate.onError(response.getError_description());
                    return;
                }
                // Date, time, text and user from the save response are copied into a new
                // BatchComment, so the delegate gets the saved note as one object without another
                // list request.
                BatchComment comment = new BatchComment();
                comment.setDate(response.getDate());
                comment.setTime(response.getTime());
                comment.setComments(response.getComments());
                comment.setComment_user(response.getCommentUser());
                delegate.onSaveComment(comment);
            }

        }
    };


    public StaffNoteManager(BaseActivity context, int batchId, TBatchNoteListener delegate) {
        this.context = context;
        this.batchId = batchId;
        this.delegate = delegate;
    }

    /**
     * Returns nothing; the result arrives later through batchNoteListener.
     */
    public void getBatchNoteList() {
        new TBatchNoteListAPI.Builder().setTag(context).setBatchId(batchId)
                .setListener(batchNoteListener).build().execute();

    }


    /**
     * Sends the text as this batch's comment post; the outcome reaches the delegate as
     * onSaveComment or onError through saveBatchNoteListener.
     */
    public void saveBatchNotes(String post) {
        new TSaveBatchNoteApi.Builder().setTag(context).setBatchId(batchId)
                .setCommentPost(post).setListener(saveBatchNoteListener).build().execute();

    }
}
