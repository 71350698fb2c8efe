/*
 * Runs a two-step one-time-password flow in a bottom sheet. It sends a code to the email or phone
 * passed in through the arguments, then verifies the code the user types and reports the result to
 * a SocialLoginListener. onViewCreated reads the arguments stored by newInstance, binds the views,
 * attaches PhoneManger to the input field and shows the send panel only for the LOGIN or REGISTER
 * purpose. A successful send stores the OTPSendResponse, switches to the verify panel and starts
 * an OtpTimer, whose expiry brings back the resend button. A successful verify shows the verified
 * panel and notifies the listener after LOGIN_DELAY. While a request is running, the host window
 * ignores touches until hideSDProgress or onDestroyView clears that flag.
 */
package com.galdavia.lms.login.fragment

import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import android.widget.TextView

import com.android.volley.VolleyError
import com.galdavia.lms.R
import com.galdavia.lms.base.activity.BaseActivity
import com.galdavia.lms.base.enums.OTPPurpose
import com.galdavia.lms.login.PhoneManger
import com.galdavia.lms.login.listener.OtpTimerListener
import com.galdavia.lms.login.listener.SocialLoginListener
import com.galdavia.lms.login.manager.OtpTimer
import com.galdavia.lms.settings.manager.SettingManager
import com.galdavia.network.SMAVolleyListener
import com.galdavia.network.api.otp.OtpSendAPI
import com.galdavia.network.api.otp.OtpVerifyAPI
import com.galdavia.network.model.response.LoginResponse
import com.galdavia.network.model.response.OTPSendResponse
import com.galdavia.uimodule.util.UIUtils
import com.galdavia.uimodule.views.AppFontAutoCompleteTextView
import com.galdavia.uimodule.views.AppFontEditText
import com.galdavia.uimodule.views.AppFontTextView
import com.galdavia.uimodule.views.AppTextInputLayout
import com.galdavia.uimodule.views.LeftAlignHintInputTextLayout
import com.galdavia.util.AppUtil
import com.galdavia.util.SMALog
import com.galdavia.util.ValidationUtils
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * All buttons route through onClick, and the timer reports expiry back through the
 * OtpTimerListener callbacks.
 */
class OTPBottomDialogFragment : BottomSheetDialogFragment(), View.OnClickListener, OtpTimerListener {

    /**
     * Purpose string compared against OTPPurpose types; it is sent as otp_purpose in both requests
     * and decides what happens after verification.
     */
    private var type: String? = null
    /**
     * Prefills the input and drives the title choice in showTitle; it may hold a phone number even
     * though it is read from "KEY_EMAIL".
     */
    private var userId: String? = null
    /**
     * Handed to PhoneManger as its countryCode.
     */
    private var callingCode: String? = null
    var tvTitle: TextView? = null
    var tvMessage: TextView? = null
    var tvTimer: AppFontTextView? = null
    var inputText: AppFontAutoCompleteTextView? = null
    var inputTextLayout: LeftAlignHintInputTextLayout? = null
    var inputVerifyText: AppFontEditText? = null
    var inputVerifyTextLayout: AppTextInputLayout? = null
    var llEnterOTP: View? = null
    var llVerifyOTP: View? = null
    var llVerifiedOTP: View? = null
    var btnSend: View? = null
    var btnVerify: View? = null
    var btnReSend: View? = null
    var llClose: View? = null
    var progressBar: View? = null
    /**
     * At most one timer is kept; stopTimer cancels it and nulls it before a new one is created.
     */
    private var otpTimer: OtpTimer? = null
    /**
     * Non-null only after a send succeeded, so the error paths offer resend only once a code has
     * gone out; verifyOTP reads its otp_id.
     */
    private var otpSendResponse: OTPSendResponse? = null
    /**
     * Created only when both the input view and the activity exist; its getText supplies the
     * username for both requests.
     */
    private var phoneManger: PhoneManger? = null
    /**
     * Set by the host; every success and failure is reported here, and when it is null results
     * show only inside the sheet.
     */
    var socialLoginListener: SocialLoginListener? = null


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // These keys must match the ones written in newInstance.
        type = arguments?.getString("KEY_TYPE")
        userId = arguments?.getString("KEY_EMAIL")
        callingCode = arguments?.getString("calling_code")
        tvTitle = view.findViewById(R.id.tvTitle)
        tvTimer = view.findViewById(R.id.tvTimer)
        tvMessage = view.findViewById(R.id.tvMessage)
        inputText = view.findViewById(R.id.input_text)
        inputTextLayout = view.findViewById(R.id.input_text_layout)
        inputVerifyText = view.findViewById(R.id.input_verify_text)
        inputVerifyTextLayout = view.findViewById(R.id.input_verify_text_layout)
        llClose = view.findViewById(R.id.llClose)
        llEnterOTP = view.findViewById(R.id.llEnterOTP)
        llVerifyOTP = view.findViewById(R.id.llVerifyOTP)
        llVerifiedOTP = view.findViewById(R.id.llVerifiedOTP)
        btnSend = view.findViewById<View>(R.id.btn_send)
        btnVerify = view.findViewById<View>(R.id.btn_verify)
        btnReSend = view.findViewById<View>(R.id.btn_resend)
        progressBar = view.findViewById<View>(R.id.materialLoader)
        // countryCode is assigned after init(null), and the userId text is placed only after
        // PhoneManger is set up.
        inputText?.let { input ->
            phoneManger = activity?.let { PhoneManger(input, it) }
            phoneManger?.init(null)
            phoneManger?.countryCode = callingCode
        }
        inputText?.setText(userId)
        setClickListeners()
        setOnFocusListener(inputText)
        setOnFocusListener(inputVerifyText)
        // LOGIN and REGISTER both open the send panel; any other purpose, including null, hides
        // all three panels.
        if (OTPPurpose.LOGIN.type == type) {
            showSendOTP();
        } else if (OTPPurpose.REGISTER.type == type) {
            showSendOTP();
        } else {
            hideAll()
        }
    }

    private fun hideAll() {
        llEnterOTP?.visibility = View.GONE
        llVerifyOTP?.visibility = View.GONE
        llVerifiedOTP?.visibility = View.GONE
    }

    /**
     * The hint follows the first enabled setting in the order phone, phone-or-email, email, and
     * falls back to username when none is enabled.
     */
    private fun showSendOTP() {
        llEnterOTP?.visibility = View.VISIBLE
        llVerifyOTP?.visibility = View.GONE
        llVerifiedOTP?.visibility = View.GONE
        tvTimer?.visibility = View.GONE
        showTitle()
        if (SettingManager.getInstance().isPhoneTypeEnabled()) {
            inputTextLayout?.hint = getString(R.string.enter_mobile_number)
        } else if (SettingManager.getInstance().isPhoneOrEmailTypeEnabled()) {
            inputTextLayout?.hint = getString(R.string.email_or_phone)
        } else if (SettingManager.getInstance().isEmailTypeEnabled()) {
            inputTextLayout?.hint = getString(R.string.email)
        } else {
            inputTextLayout?.hint = getString(R.string.str_username)
        }
    }

    /**
     * The message comes from the settings alone, while the title comes from the shape of userId: a
     * valid email or phone picks the matching title, the combined title replaces either when
     * phone-or-email is enabled, and anything else gives login_with_otp with the capitalised
     * purpose.
     */
    private fun showTitle() {
        if (SettingManager.getInstance().isPhoneOrEmailTypeEnabled()) {
            tvMessage?.text = getString(R.string.otp_message_email_phone, getString(R.string.email_or_phone))
        } else if (SettingManager.getInstance().isEmailTypeEnabled()) {
            tvMessage?.text = getString(R.string.otp_message_email_phone, getString(R.string.email))
        } else {
            tvMessage?.text = getString(R.string.otp_message_email, getString(R.string.sms), getString(R.string.mobile_number))
        }
        val isEmail = ValidationUtils.isEmailValid(userId)
        if (isEmail) {
            if (SettingManager.getInstance().isPhoneOrEmailTypeEnabled()) {
                tvTitle?.text = getString(R.string.verify_with_email_phone)
            } else {
                tvTitle?.text = getString(R.string.verify_with_email)
            }
        } else {
            val isPhone = ValidationUtils.isPhoneNumberValid(userId)
            if (isPhone) {
                if (SettingManager.getInstance().isPhoneOrEmailTypeEnabled()) {
                    tvTitle?.text = getString(R.string.verify_with_email_phone)
                } else {
                    tvTitle?.text = getString(R.string.verify_with_phone)
                }
            } else {
                tvTitle?.text = getString(R.string.login_with_otp, UIUtils.capitalize(type))
            }
        }
    }


    private fun setClickListeners() {
        btnSend?.setOnClickListener(this)
        btnVerify?.setOnClickListener(this)
        btnReSend?.setOnClickListener(this)
        llClose?.setOnClickListener(this)
        llClose?.setOnClickListener(this)
    }

    /**
     * Views are told apart by id; a click from any other id does nothing.
     */
    override fun onClick(v: View) {
        when (v.id) {
            // The keyboard is hidden before dismissing so it does not stay open over the host.
            R.id.llClose -> {
                AppUtil.hideSoftKeyboard(activity)
                dismiss()
            }
            R.id.btn_send -> sendOTP()
            R.id.btn_verify -> verifyOTP()
            R.id.btn_resend -> reSendOTP()
        }
    }

    /**
     * Validation checks the same settings in the same order as the hint; when none of the three is
     * enabled, no format check runs and the text is sent as it is. If phoneManger is null,
     * toString yields the text "null".
     */
    private fun sendOTP() {
        val textStr: String = phoneManger?.getText().toString()
        if (SettingManager.getInstance().isPhoneTypeEnabled()) {
            if (!ValidationUtils.isPhoneNumberValid(textStr)) {
                showError(inputTextLayout, textStr, getString(R.string.mobile_number))
                return
            }
        } else if (SettingManager.getInstance().isPhoneOrEmailTypeEnabled()) {
            if (!ValidationUtils.isEmailValid(textStr)
                    && !ValidationUtils.isPhoneNumberValid(textStr)) {
                showError(inputTextLayout, textStr, getString(R.string.email_or_phone))
                return
            }
        } else if (SettingManager.getInstance().isEmailTypeEnabled()) {
            if (!ValidationUtils.isEmailValid(textStr)) {
                showError(inputTextLayout, textStr, getString(R.string.email))
                return
            }
        }
        // Stale errors are cleared, and the window is made untouchable so no second tap can fire
        // while the request is pending.
        removeError()
        showSDProgress(true)
        val otpSendRequest = OtpSendAPI.Builder()
                .setTag(this)
                .setOtp_purpose(type)
                .setUsername(textStr)
                .setCalling_code(phoneManger?.callingCodeTrim())
                .setListener(object : SMAVolleyListener<OTPSendResponse?> {
                    // isAdded guards against a response arriving after the sheet is detached. A
                    // failed first send keeps the send panel, and a failed resend shows the resend
                    // button again.
                    override fun onErrorResponse(error: VolleyError?) {
                        if (!isAdded) return
                        if (null != error) {
                            if (!TextUtils.isEmpty(error.localizedMessage)) {
                                inputTextLayout?.error = error.localizedMessage
                            }
                        }
                        socialLoginListener?.onError(error)
                        if (otpSendResponse != null) showReSend()
                        hideSDProgress()
                    }

                    // Status 1 is the only value treated as success; any other status shows
                    // error_description on the input field.
                    override fun onResponse(response: OTPSendResponse?) {
                        if (!isAdded) return
                        if (null != response) {
                            if (response.status == 1) {
                                showVerifyOTP(response)
                            } else {
                                inputTextLayout?.error = response.error_description
                                socialLoginListener?.onError(response.error_description)
                                if (otpSendResponse != null) showReSend()
                            }
                            hideSDProgress()
                        }
                    }
                })
                .build()
        otpSendRequest.execute()
    }

    /**
     * The response is stored before the panels switch, so later failures and verifyOTP can rely on
     * it.
     */
    private fun showVerifyOTP(sendResponse: OTPSendResponse) {
        otpSendResponse = sendResponse
        if (OTPPurpose.LOGIN.type == type || OTPPurpose.REGISTER.type == type) {
            showVerify()
            startTimer()
        } else {
            hideAll()
        }
    }

    private fun showVerify() {
        llEnterOTP?.visibility = View.GONE
        llVerifyOTP?.visibility = View.VISIBLE
        llVerifiedOTP?.visibility = View.GONE
        tvTitle?.text = getString(R.string.login_with_otp, UIUtils.capitalize(type))
        tvMessage?.text = getString(R.string.otp_message_email, getString(R.string.sms), getString(R.string.mobile_number))
        inputVerifyTextLayout?.hint = getString(R.string.enter_otp)
    }

    /**
     * Any running timer is stopped first so a resend leaves only one timer ticking; the new one
     * gets FIVE_MIN (300000 ms) and 1000. The server's otp_msg then replaces the panel message.
     */
    private fun startTimer() {
        tvTimer?.visibility = View.VISIBLE
        btnVerify?.visibility = View.VISIBLE
        btnReSend?.visibility = View.GONE
        stopTimer()
        otpTimer = tvTimer?.let {
            OtpTimer(activity as BaseActivity?, FIVE_MIN, 1000, it, this)
        }
        otpTimer?.start()
        tvMessage?.text = otpSendResponse?.otp_msg
    }

    /**
     * Can be called when no timer exists; exceptions from cancel are logged and the field still
     * ends up null when cancel succeeds.
     */
    private fun stopTimer() {
        try {
            if (otpTimer != null) {
                otpTimer?.cancel()
            }
            otpTimer = null
        } catch (ex: Exception) {
            ex.printStackTrace()
            SMALog.e(ex)
        }
    }

    /**
     * Reuses sendOTP, so the username is validated again and a successful resend replaces the
     * stored response and its otp_id.
     */
    private fun reSendOTP() {
        tvTimer?.visibility = View.GONE
        btnVerify?.visibility = View.VISIBLE
        btnReSend?.visibility = View.GONE
        sendOTP()
    }

    /**
     * Called by OtpTimer when the countdown ends.
     */
    override fun onRemainingTimeOver() {
        showReSend()
    }

    /**
     * Verify stays visible so a code that already arrived can still be submitted after the timer
     * runs out.
     */
    private fun showReSend() {
        btnVerify?.visibility = View.VISIBLE
        tvTimer?.visibility = View.GONE
        btnReSend?.visibility = View.VISIBLE
    }

    override fun onTick(milliSecond: Int) {
    }

    /**
     * An empty code is reported to both the listener and the field; with no stored send response
     * the method returns silently.
     */
    private fun verifyOTP() {
        val otp: String = inputVerifyText?.text.toString()
        if (otp.isEmpty()) {
            socialLoginListener?.onError(getString(R.string.please_ente_otp))
            inputVerifyTextLayout?.error = getString(R.string.please_ente_otp)
            return
        }
        val otpId: Int = otpSendResponse?.otp_id ?: return
        verifyOTP(otp, otpId)
    }

    /**
     * The purpose, calling code and username are sent again together with the code and otp_id, so
     * they must match the earlier send.
     */
    private fun verifyOTP(otp: String, otpId: Int) {
        showSDProgress(true)
        val otpRequest = OtpVerifyAPI.Builder()
                .setTag(this)
                .setOtp_purpose(type)
                .setOtp(otp)
                .setCalling_code(phoneManger?.callingCodeTrim())
                .setOtp_id(otpId)
                .setUsername(phoneManger?.getText().toString())
                .setListener(object : SMAVolleyListener<LoginResponse?> {
                    // Failures leave the verify panel in place so the user can retry with another
                    // code.
                    override fun onErrorResponse(error: VolleyError?) {
                        if (!isAdded) return
                        socialLoginListener?.onError(error)
                        if (error != null && !TextUtils.isEmpty(error.localizedMessage)) {
                            inputVerifyTextLayout?.error = error.localizedMessage
                        }
                        hideSDProgress()
                    }

                    // Status 1 moves to showHome; any other status shows error_description under
                    // the code field.
                    override fun onResponse(response: LoginResponse?) {
                        if (!isAdded) return
                        if (null != response) {
                            if (response.status == 1) {
                                showHome(response)
                            } else {
                                inputVerifyTextLayout?.error = response.error_description
                                socialLoginListener?.onError(response.error_description)
                            }
                            hideSDProgress()
                        }
                    }

                })
                .build()
        otpRequest.execute()
    }

    /**
     * The verified panel appears at once and the timer stops. The listener is called LOGIN_DELAY
     * (1000 ms) later, so the verified state is visible for about a second. REGISTER passes the
     * code, username and country code to onOTPVerified and dismisses the sheet; other purposes
     * call only onLoginSuccess and leave the sheet open. Exceptions from the listener are logged.
     */
    private fun showHome(response: LoginResponse) {
        llEnterOTP?.visibility = View.GONE
        tvMessage?.visibility = View.GONE
        tvTimer?.visibility = View.GONE
        llVerifyOTP?.visibility = View.GONE
        llVerifiedOTP?.visibility = View.VISIBLE
        stopTimer()
        Handler().postDelayed({
            try {
                if (type == OTPPurpose.REGISTER.type) {
                    socialLoginListener?.let {
                        it.onOTPVerified(response, inputVerifyText?.text.toString(), phoneManger?.getText().toString(), phoneManger?.countryCode)
                    }
                    dismiss()
                } else {
                    socialLoginListener?.onLoginSuccess(response)

                }
            } catch (ex: Exception) {
                SMALog.e(ex)
            }
        }, LOGIN_DELAY)
    }

    /**
     * Clears and disables the errors on both input layouts.
     */
    private fun removeError() {
        inputVerifyTextLayout?.error = null
        inputTextLayout?.error = null
        inputTextLayout?.isErrorEnabled = false
        inputVerifyTextLayout?.isErrorEnabled = false
    }

    /**
     * Despite its name, attaches a text watcher: any edit in either field clears the errors on
     * both fields.
     */
    private fun setOnFocusListener(autoInputText: EditText?) {
        autoInputText?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                removeValidationError()
            }

        })
    }


    private fun removeValidationError() {
        removeError(inputVerifyTextLayout)
        removeError(inputTextLayout)
    }

    /**
     * Setting the error to null and disabling it removes the error text from the layout.
     */
    private fun removeError(layout: AppTextInputLayout?) {
        layout?.error = null
        layout?.isErrorEnabled = false
    }

    /**
     * An explicit errorMessage wins; otherwise empty text gives the "required" message and other
     * text gives "please enter valid", both naming the title. Example: in phone mode, "12ab" gives
     * the valid-entry message with the mobile number label.
     */
    private fun showError(layout: AppTextInputLayout?, textStr: String?, title: String?, errorMessage: String? = null) {
        if (!TextUtils.isEmpty(errorMessage)) {
            layout?.error = errorMessage
        } else {
            if (TextUtils.isEmpty(textStr)) {
                layout?.error = getString(R.string.required, title)
            } else {
                layout?.error = getString(R.string.please_enter_valid, title)
            }
        }
    }

    /**
     * Only inflates the layout; the views are looked up later in onViewCreated.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dailog_phone_layout, container, false)
    }

    fun showSDProgrss() {
        progressBar?.visibility = View.VISIBLE
    }

    /**
     * Clears the untouchable flag and cancels the timer, so closing the sheet mid-request does not
     * leave the host activity blocked or a timer running.
     */
    override fun onDestroyView() {
        AppUtil.hideSoftKeyboard(activity)
        stopTimer()
        hideSDProgress()
        super.onDestroyView()
    }

    /**
     * The window flag is set only when cancelable is true; sendOTP and verifyOTP both pass true.
     */
    fun showSDProgress(cancelable: Boolean) {
        showSDProgrss()
        if (cancelable) {
            try {
                activity?.window?.setFlags(
                        WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                        WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                )
            } catch (e: Exception) {
                SMALog.e(e)
            }
        }
    }

    /**
     * Clears the flag whether or not it was set, so it can be called on every response path.
     */
    fun hideSDProgress() {
        progressBar?.visibility = View.GONE
        try {
            activity?.window?.clearFlags(
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
            )
        } catch (e: Exception) {
            SMALog.e(e)
        }
    }

    companion object {
        /**
         * Length of the OTP countdown in milliseconds.
         */
        const val FIVE_MIN: Long = 300000 // 5 mins
        /**
         * Delay in milliseconds before showHome notifies the listener.
         */
        const val LOGIN_DELAY = 1000L

        /**
         * Stores the arguments under the keys onViewCreated reads back; userid goes under
         * "KEY_EMAIL".
         */
        @JvmStatic
        fun newInstance(type: String, userid: String?, callingCode: String?): OTPBottomDialogFragment {
            val args = Bundle()
            args.putString("KEY_TYPE", type)
            args.putString("KEY_EMAIL", userid)
            args.putString("calling_code", callingCode)
            val fragment = OTPBottomDialogFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
