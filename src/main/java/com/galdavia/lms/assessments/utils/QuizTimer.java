/*
 * Counts down a quiz's remaining time. On each tick it writes a formatted time string into a text
 * view and passes the remaining seconds to an optional listener. At the end it shows a time-up
 * message, and the listener receives a final tick of 0 before onRemainingTimeOver. Any exception
 * in either callback is logged rather than thrown.
 */
package com.galdavia.lms.assessments.utils;

import android.os.CountDownTimer;

import com.galdavia.lms.R;
import com.galdavia.lms.assessments.listener.TakeQuizListener;
import com.galdavia.lms.base.activity.BaseActivity;
import com.galdavia.uimodule.views.AppFontTextView;
import com.galdavia.util.DateTimeUtil;
import com.galdavia.util.SMALog;

public class QuizTimer extends CountDownTimer {
    private final BaseActivity activity;
    AppFontTextView textView;
    private final TakeQuizListener listener;

    public QuizTimer(BaseActivity activity,long startTime, long interval, AppFontTextView textView,TakeQuizListener listener) {
        super(startTime, interval);
        this.textView = textView;
        this.activity = activity;
        this.listener = listener;
    }

    public void onFinish() {
        try {
            textView.setText(activity.getString(R.string.time_up));
            if(listener != null){
                listener.onTick(0);
                listener.onRemainingTimeOver();
            }
        }catch (Exception e){
            e.printStackTrace();
            SMALog.e(e);
        }
    }

    public void onTick(long millisUntilFinished) {
        try {
            if(listener != null){
                // The long is cast to int before dividing, which gives whole seconds rounded down:
                // for example, 65,400 ms becomes 65.
                listener.onTick((int) millisUntilFinished / 1000);
            }
            if (activity != null) {
                textView.setText("" + DateTimeUtil.getTimeString(millisUntilFinished));
            }
        }catch (Exception e){
            e.printStackTrace();
            SMALog.e(e);
        }
    }
}
