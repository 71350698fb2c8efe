/*
 * Callback that passes an option with its position, the match adapter's view holder and the open
 * dialog, besides base error handling.
 */
package com.galdavia.lms.assessments.listener;

import com.afollestad.materialdialogs.MaterialDialog;
import com.galdavia.lms.assessments.adaptor.QMatchTheFolAdapter;
import com.galdavia.lms.base.listener.BaseListener;
import com.galdavia.lms.db.Option;

public interface MatchTheFolListener extends BaseListener {
    public void onSuccess(Option option, int position, QMatchTheFolAdapter.SSViewHolder holder, MaterialDialog md);
}
