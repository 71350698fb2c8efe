/*
 * Keeps a country calling code in front of a phone number typed into an auto-complete field, when
 * settings enable phone or phone-or-email login. init resolves the code from a given country, the
 * SIM, the network or the settings default, and the prefix is only added once it has run. While
 * text changes, the watcher prepends the code to all-digit input and strips it once a non-digit is
 * inserted. It also shows a country-list icon and a clear icon, whose taps open the country dialog
 * or empty the field. Choosing a country swaps the prefix in place and runs init again.
 */
package com.galdavia.lms.login

import android.annotation.SuppressLint
import android.content.Context
import android.telephony.TelephonyManager
import android.text.Editable
import android.text.InputType
import android.text.TextUtils
import android.text.TextWatcher

import androidx.fragment.app.FragmentActivity

import com.galdavia.lms.R
import com.galdavia.lms.base.fragment.BaseFragment
import com.galdavia.lms.base.utils.ScreenLauncher
import com.galdavia.lms.login.listener.CountryChangeListener
import com.galdavia.lms.settings.manager.SettingManager
import com.galdavia.uimodule.views.AppFontAutoCompleteTextView
import com.galdavia.util.SMALog

import java.util.Locale

class PhoneManger(var editText: AppFontAutoCompleteTextView, val activity: FragmentActivity?) :
        TextWatcher,
        CountryChangeListener,
        AppFontAutoCompleteTextView.DrawableClickListener {

    /**
     * Formatted as "+<code> " with a trailing space, for example "+254 ". It stays empty when no
     * code can be resolved, and then no prefix is added.
     */
    var countryCode: String? = ""
    private var isPhoneOrEmailTypeEnabled = false
    private var isPhoneTypeEnabled = false
    /**
     * added records that the drawables and their click listener are set for the current text.
     * countryCodeAdded becomes true once a prefix is inserted, and nothing in this class sets it
     * back.
     */
    private var added = false
    private var countryCodeAdded = false

    init {
        editText.addTextChangedListener(this)
    }

    private fun clear() {
        added = false
        editText.setText("")
        BaseFragment.setDrawableForView(editText.context, editText, -2, -2, -2, -2)
        editText.clear()
    }

    @SuppressLint("DefaultLocale")
    private fun getUserCountry(context: Context, country: String?): String? {
        try {
            var _country: String? = country
            if (_country.isNullOrEmpty()) {
                val tm = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
                val simCountry = tm.simCountryIso
                if (simCountry != null && simCountry.length == 2) { // SIM country code is available
                    _country = simCountry.lowercase(Locale.US)
                } else if (tm.phoneType != TelephonyManager.PHONE_TYPE_CDMA) { // not a CDMA phone
                    val networkCountry = tm.networkCountryIso
                    if (networkCountry != null && networkCountry.length == 2) { // network country code is available
                        _country = networkCountry.lowercase(Locale.US)
                    }
                }
                if (_country.isNullOrEmpty()) {
                    _country = SettingManager.getInstance().defaultCountry
                }
            }
            if (!_country.isNullOrEmpty()) {
                return SettingManager.getInstance().getCountryCode(_country)
            }
        } catch (e: java.lang.Exception) {

        }

        return null
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        // Keeps the caret at the end, so typed digits land after the prefix.
        editText.setSelection(editText.text.length)
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // The watcher is detached while this method edits the field, so its own setText calls do
        // not re-enter it; it is reattached at the end, even after an exception.
        editText.removeTextChangedListener(this)
        try {
            var text = getText()
            text = text.trim()
            if (isPhoneTypeEnabled || isPhoneOrEmailTypeEnabled) {

                if (text.length == 0) {
                    clear()
                }
                var removeDrawableCodes = -2
                if (!(countryCode.isNullOrEmpty())) {
                    if (TextUtils.isDigitsOnly(text)) {
                        // With "+254 ", typing 7 into an empty field gives s "7", which lacks the
                        // prefix, so the field becomes "+254 7". The next digit arrives with the
                        // prefix already present and is left alone.
                        if (s.toString().startsWith(countryCode!!).not() && text.isNotEmpty()) {
                            editText.setText(countryCode + s.toString())
                            editText.setSelection(editText.text.length)
                            added = false
                            countryCodeAdded = true
                            removeDrawableCodes = R.drawable.ic_baseline_list_24
                        }
                    } else {
                        // count != 0 limits this to insertions. Typing "a" after "+254 7" turns
                        // the field into "7a", while a deletion never strips the prefix.
                        if (s.toString().startsWith(countryCode!!) && count != 0) {
                            editText.setText(s?.toString()?.replace(countryCode!!, ""))
                            editText.setSelection(editText.text.length)
                            added = false
                        }
                    }

                }

                // The left slot gets the list icon only when the prefix was inserted in this same
                // pass; otherwise -2 is passed for it.
                if (text.isNotEmpty() && !added) {
                    BaseFragment.setDrawableForView(editText.context, editText, removeDrawableCodes, -2, R.drawable.ic_close_black_24dp, -2)
                    editText.setDrawableClickListener(this, countryCode, isPhoneTypeEnabled || isPhoneOrEmailTypeEnabled)
                    added = true
                }
            }
        } catch (e: java.lang.Exception) {
            SMALog.e(e)
        }

        editText.addTextChangedListener(this)
    }

    private fun getCountryCode(code: String) = "+$code "

    fun callingCodeTrim(): String? {
        // TextUtils.isDigitsOnly is true for an empty string, so an empty field still yields the
        // code, while any non-digit yields null.
        return if (android.text.TextUtils.isDigitsOnly(getText())) {
            countryCode?.trim()
        } else {
            null
        }
    }

    @SuppressLint("SetTextI18n")
    override fun afterTextChanged(s: Editable?) {
    }

    fun getText(): String {
        var text = editText.text.toString().trim()
        if (isPhoneOrEmailTypeEnabled || isPhoneTypeEnabled) {
            if (countryCode != null) {
                // Removes every occurrence of the trimmed code, so "+254 712" returns "712".
                text = text.replace(countryCode?.trim()!!, "").trim()
                return text.trim()
            }
        }
        return text
    }

    fun init(country: String?) {
        val code = getUserCountry(editText.context, country)
        if (!code.isNullOrEmpty()) {
            countryCode = getCountryCode(code)
        }
        isPhoneTypeEnabled = SettingManager.getInstance().isPhoneTypeEnabled
        isPhoneOrEmailTypeEnabled = SettingManager.getInstance().isPhoneOrEmailTypeEnabled
        editText.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD)
    }

    override fun onChangeCountry(country: String) {

        val editedNumber = editText.text.toString().trim()
        // With an empty field the country itself is used as the code, and the replacement below
        // then has no text to change.
        var code = if (editedNumber.isNotEmpty()) {
            SettingManager.getInstance().getCountryCode(country)
        } else {
            country
        }

        if (!code.isNullOrEmpty()) {
            val newCode = getCountryCode(code)
            val currentCode = countryCode
            if (!currentCode.isNullOrEmpty()) {
                // Swaps the old prefix for the new one; for example, "+254 712" becomes "+255 712"
                // when the new code is 255. init then stores the new countryCode and reloads the
                // login-type flags.
                editText.setText(editedNumber.replace(currentCode, newCode))
            }
        }
        init(country)
        editText.setSelection(editText.text.length)
    }

    override fun onClick(target: AppFontAutoCompleteTextView.DrawableClickListener.DrawablePosition?) {
        when (target) {
            AppFontAutoCompleteTextView.DrawableClickListener.DrawablePosition.LEFT -> {
                // The dialog opens only after a prefix has been inserted at least once.
                if (countryCodeAdded) {
                    ScreenLauncher.launchCountryDailog(activity, callingCodeTrim(), this)
                }
            }
            AppFontAutoCompleteTextView.DrawableClickListener.DrawablePosition.RIGHT -> clear()
            else -> {}
        }
    }
}
