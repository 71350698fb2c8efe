/*
 * Callback receiving the chosen setting option as a nullable string.
 */
package com.galdavia.lms.exo

interface SettingOptionsListener {
    fun onSettingOptionSelected(option: String?)
}
