/*
 * Maps numeric course or batch type codes to icon drawables and label text, and decides
 * markability from a TCourse and TBatch pair.
 */
package com.galdavia.lms.base.enums;

import android.text.TextUtils;

import com.galdavia.lms.R;
import com.galdavia.lms.base.activity.BaseActivity;
import com.galdavia.lms.db.teacher.TBatch;
import com.galdavia.lms.db.teacher.TCourse;

public enum CourseType {
    WEB_CONFERENCING(0),
    SELF_STUDY(1),
    IN_CAMPUS(3),
    /**
     * No helper below has a branch for 13, so BLENDED gets the transparent drawable and no label.
     */
    BLENDED(13);

    final int id;

    CourseType(int type) {
        id = type;
    }

    public int getType() {
        return id;
    }

    /**
     * Codes 0, 3 and 1 get their icons; any other code falls back to a transparent drawable.
     */
    public static int getBatchType(int type) {
        if (WEB_CONFERENCING.getType() == type) {
            return R.drawable.ic_t_wc_clasess;
        } else if (IN_CAMPUS.getType() == type) {
            return R.drawable.ic_t_incampus;
        } else if (SELF_STUDY.getType() == type) {
            return R.drawable.ic_t_ss_book;
        } else {
            return R.drawable.md_transparent;
        }
    }

    /**
     * The type label comes first, and a non-empty state is appended after a comma. Type 1 with
     * state "Active" gives the self-study text plus ", Active", while type 13 gives just ",
     * Active".
     */
    public static String getBatchType(BaseActivity activity, int type, String state){
        String batchType = "";
        if (WEB_CONFERENCING.getType() == type) {
            batchType = activity.getString(R.string.web_conferencing);
        } else if (IN_CAMPUS.getType() == type) {
            batchType = activity.getString(R.string.in_campus);
        } else if (SELF_STUDY.getType() == type) {
            batchType = activity.getString(R.string.self_study);
        }

        if (!TextUtils.isEmpty(state)) {
            batchType+=", "+state;
        }
        return batchType;
    }

    public static int getBatchTypeWhite(int type) {
        if (WEB_CONFERENCING.getType() == type) {
            return R.drawable.ic_t_wc_clasess_white;
        } else if (IN_CAMPUS.getType() == type) {
            return R.drawable.ic_t_incampus_white;
        } else if (SELF_STUDY.getType() == type) {
            return R.drawable.ic_t_ss_book_white;
        } else {
            return R.drawable.md_transparent;
        }
    }

    /**
     * True only when both objects are non-null, the batch is not self-study, and the course has a
     * nonzero batch count.
     */
    public static boolean isMarkable(TCourse course, TBatch batch) {
        return batch != null && SELF_STUDY.getType() != batch.getBatchtype()
                && course != null && course.getBatchcount() != 0;
    }
}
