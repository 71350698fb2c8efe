/*
 * Keeps the password field's compound drawable in step with its text. An empty field loses its
 * drawables. Otherwise it shows the visibility-off icon while the fragment reports the password
 * visible and the visibility icon while it is hidden.
 */
package com.galdavia.lms.login.fragment

import android.text.Editable
import android.text.TextWatcher
import com.galdavia.lms.R
import com.galdavia.lms.base.fragment.BaseFragment
import com.galdavia.uimodule.util.DrawableTouchListener
import com.galdavia.uimodule.views.AppFontEditText

class PasswordVisibilityWatcher(private val passwordField: AppFontEditText, private val fragment: SignupFragment) : TextWatcher {
    override fun afterTextChanged(editable: Editable) {
        // After every edit a new DrawableTouchListener is installed on the fragment's etPwd,
        // replacing the previous touch listener.
        fragment.etPwd?.setOnTouchListener(fragment.etPwd?.let { DrawableTouchListener(it, fragment, false) })
    }

    override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
        if (charSequence.isEmpty()) {
            BaseFragment.resetDrawableForView(passwordField)
        } else {
            if (fragment.isPasswordVisible) {
                BaseFragment.setDrawableForView(fragment.context, passwordField, -2, -2, R.drawable.ic_visibility_off_24dp, -2)
            } else {
                BaseFragment.setDrawableForView(fragment.context, passwordField, -2, -2, R.drawable.ic_visibility_24dp, -2)
            }
        }
    }
}
