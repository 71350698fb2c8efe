/*
 * Receives a course overview as three lists at once (detail rows, topics and FAQ entries) plus the
 * base listener callbacks.
 */
package com.galdavia.lms.home.listener;

import com.galdavia.lms.base.listener.BaseListener;
import com.galdavia.lms.db.Overviewdetail;
import com.galdavia.lms.db.Overviewfaq;
import com.galdavia.lms.db.Overviewtopic;

import java.util.List;

public interface OverViewListener extends BaseListener {
    void onSuccess(List<Overviewdetail> overviewDetailList, List<Overviewtopic> overviewTopics, List<Overviewfaq> overViewFAQs);
}
