package com.galdavia.lms.Notification.adapter;

import android.content.Context;

import com.galdavia.lms.ombook.adaptor.OMBAnswerAdapter;

import java.util.List;

/**
 * The evaluated answer of a pushed question, shown as in an OMBook question page.
 */
public class AnswerNotificationAdapter extends OMBAnswerAdapter {

    public AnswerNotificationAdapter(Context context, List<String> list, int type) {
        super(context, list, type);
    }
}
