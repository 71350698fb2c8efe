/*
 * Runs a CountDownTimer that writes the remaining time into textView and forwards each tick to the
 * listener. On finish it shows the time-up text, reports a final tick of 0 and then expiry.
 */
package com.galdavia.lms.login.manager

import android.annotation.SuppressLint
import android.os.CountDownTimer
import com.galdavia.lms.R
import com.galdavia.lms.base.activity.BaseActivity
import com.galdavia.lms.login.listener.OtpTimerListener
import com.galdavia.uimodule.views.AppFontTextView
import com.galdavia.util.DateTimeUtil
import com.galdavia.util.SMALog

class OtpTimer(private val activity: BaseActivity?, millisInFuture: Long, countDownInterval: Long, var textView: AppFontTextView, private val listener: OtpTimerListener?) : CountDownTimer(millisInFuture, countDownInterval) {

    override fun onFinish() {
        // Exceptions here and in onTick are printed and logged, never passed to the caller.
        try {
            textView.text = activity!!.getString(R.string.time_up)
            listener?.onTick(0)
            listener?.onRemainingTimeOver()
        } catch (e: Exception) {
            e.printStackTrace()
            SMALog.e(e)
        }

    }

    @SuppressLint("SetTextI18n")
    override fun onTick(millisUntilFinished: Long) {
        try {
            // Whole seconds, truncated: 59500 ms gives 59, so a tick with less than 1000 ms left
            // already reports 0.
            listener?.onTick(millisUntilFinished.toInt() / 1000)
            if (activity != null) {
                textView.text = "" + DateTimeUtil.getTimeString(millisUntilFinished)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            SMALog.e(e)
        }

    }
}
