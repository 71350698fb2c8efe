/*
 * Maps assignment status strings from the server to the rounded status drawable shown for each
 * one. The due drawable is the fallback for empty or unrecognised statuses.
 */
package com.galdavia.lms.assessments.utils;

import android.text.TextUtils;

import com.galdavia.lms.R;
import com.galdavia.lms.base.enums.AssignmentServerStatus;

import java.util.HashMap;
import java.util.Map;

public class StatusColorCode {

    /**
     * Built once when the class loads and only read afterwards.
     */
    private static final Map<String, Integer> myMap = createMap();

    private static Map<String, Integer> createMap() {
        Map<String, Integer> myMap = new HashMap<String, Integer>();
        myMap.put(AssignmentServerStatus.DUE.getType(), R.drawable.round_status_due);
        myMap.put(AssignmentServerStatus.MISSED.getType(), R.drawable.round_status_missed);
        myMap.put(AssignmentServerStatus.IN_PROGRESS.getType(), R.drawable.round_status_inprogress);
        myMap.put(AssignmentServerStatus.IN_NEXT_ATTEMPT.getType(), R.drawable.round_status_in_next_attempt);
        myMap.put(AssignmentServerStatus.EVALUATED.getType(), R.drawable.round_status_evalvated);
        myMap.put(AssignmentServerStatus.NEEDS_EVALUATION.getType(), R.drawable.round_status_need_evalvation);
        myMap.put(AssignmentServerStatus.NOT_STARTED.getType(), R.drawable.round_status_not_started);
        return myMap;
    }

    public static int getStatusColorCode( String status){

        if(TextUtils.isEmpty(status)){
            status = AssignmentServerStatus.DUE.getType();
        }
        // Null and empty input first become the due type. Lookup then uses the uppercased input,
        // so an entry matches only if its getType value is itself uppercase; anything else falls
        // back to the due drawable.
        status = status.toUpperCase();
        if(myMap == null || !myMap.containsKey(status)){
            return R.drawable.round_status_due;
        }
        return myMap.get(status);
    }
}
