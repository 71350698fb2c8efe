/*
 * Callbacks for an OTP countdown: seconds remaining per tick, then expiry.
 */
package com.galdavia.lms.login.listener

interface OtpTimerListener {
    fun onRemainingTimeOver()
    fun onTick(timerValue: Int)
}
