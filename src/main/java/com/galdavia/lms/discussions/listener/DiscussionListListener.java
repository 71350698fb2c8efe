/*
 * Callbacks that DiscussionManager drives with a course's discussions, newest first, or with the
 * server's error description.
 */
package com.galdavia.lms.discussions.listener;

import com.galdavia.lms.base.listener.BaseListener;
import com.galdavia.lms.base.listener.BaseNotFoundLitener;
import com.galdavia.lms.db.Discussion;

import java.util.List;

public interface DiscussionListListener extends BaseListener, BaseNotFoundLitener {
    void onSuccess(List<Discussion> list);

    void onError(String error);
}
