/*
 * Callbacks that DiscussionDetailManager drives for one discussion thread. They carry the thread
 * and its comments after each load, the saved comment after a post or edit, and failures of
 * loading or sending.
 */
package com.galdavia.lms.discussions.listener;

import com.android.volley.VolleyError;
import com.galdavia.lms.base.listener.BaseListener;
import com.galdavia.lms.base.listener.BaseNotFoundLitener;
import com.galdavia.lms.db.Discussion;
import com.galdavia.lms.db.Discussioncomment;

import java.util.List;

public interface DiscussionDetailListener extends BaseListener, BaseNotFoundLitener {
    void onDiscussion(Discussion discussion);

    void onSuccess(List<Discussioncomment> list);

    void onError(String error);

    void onCommentSaved(Discussioncomment comment);

    void onErrorSendingMessage(String error);

    /**
     * Gets the network failure of a post or edit. The String overload gets the server's
     * description when the status is not 1 or no reply came back.
     */
    void onErrorSendingMessage(VolleyError error);
}
