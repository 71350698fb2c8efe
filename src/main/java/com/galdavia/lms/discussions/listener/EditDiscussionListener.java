/*
 * Row actions on a shown comment, each passing the comment with its list position.
 */
package com.galdavia.lms.discussions.listener;

import com.galdavia.lms.db.Discussioncomment;

public interface EditDiscussionListener {
    void onDeleteComment(Discussioncomment comment, int position);

    void onEditComment(Discussioncomment comment, int position);
}
