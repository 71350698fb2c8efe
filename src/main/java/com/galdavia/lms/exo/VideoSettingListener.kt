/*
 * Callback for the user's choice of video quality or playback speed, each passed as text that may
 * be null.
 */
package com.galdavia.lms.exo

interface VideoSettingListener {
    fun onVideoQualityChange(quality: String?)

    fun onVideoSpeedChange(speed: String?)
}
