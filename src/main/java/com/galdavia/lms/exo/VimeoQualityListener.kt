/*
 * Callback contract for reporting a newly chosen video quality string.
 */
package com.galdavia.lms.exo

interface VimeoQualityListener {
    fun onQualityChange(quality: String?)
}
