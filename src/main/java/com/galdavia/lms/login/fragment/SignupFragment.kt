/*
 * Runs a signup screen that validates a registration form and submits it either directly or after
 * OTP verification. initViews binds the views and shapes the form from SettingManager flags: how
 * the username is entered (phone, email, either, or plain username), an optional mobile field,
 * adult/child registration, social login and OTP signup. Without OTP, the signup button calls
 * signup, which checks the network and calls requestAPICall; that method validates with
 * isFormValid and sends a RegisterAPI request. With OTP, showOTPLayout validates and opens an
 * OTPBottomDialogFragment. Its onOTPVerified callback stores otp, otpID and callingCode and then
 * calls requestAPICall, which sends OtpRegisterAPI. Both requests report to logInResponseListener,
 * whose success path stores session values and routes to the next screen.
 */
package com.galdavia.lms.login.fragment

import android.app.DatePickerDialog
import android.content.Intent
import android.os.Bundle
import android.text.InputType
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.cardview.widget.CardView
import com.android.volley.VolleyError
import com.galdavia.lms.R
import com.galdavia.lms.base.activity.BaseActivity
import com.galdavia.lms.base.enums.OTPPurpose
import com.galdavia.lms.base.enums.UserType
import com.galdavia.lms.base.fragment.BaseFragment
import com.galdavia.lms.base.utils.ScreenLauncher
import com.galdavia.lms.base.utils.UserUtils
import com.galdavia.lms.login.PhoneManger
import com.galdavia.lms.login.listener.SocialLoginListener
import com.galdavia.lms.login.manager.SocialLoginManager
import com.galdavia.lms.settings.manager.SettingManager
import com.galdavia.network.SMAVolleyListener
import com.galdavia.network.api.RegisterAPI
import com.galdavia.network.api.otp.OtpRegisterAPI
import com.galdavia.network.model.response.LoginResponse
import com.galdavia.uimodule.util.DrawableTouchListener
import com.galdavia.uimodule.views.AppFontAutoCompleteTextView
import com.galdavia.uimodule.views.AppFontButton
import com.galdavia.uimodule.views.AppFontEditText
import com.galdavia.uimodule.views.AppFontRadioButton
import com.galdavia.uimodule.views.AppFontTextView
import com.galdavia.uimodule.views.AppTextInputLayout
import com.galdavia.uimodule.views.LeftAlignHintInputTextLayout
import com.galdavia.util.AppUtil
import com.galdavia.util.DateTimeUtil
import com.galdavia.util.SMAAppPreference
import com.galdavia.util.SMALog
import com.galdavia.util.SMAPreference
import com.galdavia.util.ValidationUtils
import com.facebook.CallbackManager
import com.galdavia.util.IPreferenceConstants
import com.google.android.gms.common.SignInButton
import java.util.Calendar

/**
 * Acts as its own click, drawable-touch and social-login listener, so the signup button, the
 * password eye icon, the OTP dialog and SocialLoginManager all call back into this instance.
 */
class SignupFragment : BaseFragment(), View.OnClickListener, DrawableTouchListener.OnDrawableClickListener,
    SocialLoginListener {

    private val TAG = "LoginActivity"

    private var progressLayer: View? = null

    private var ilEmail: LeftAlignHintInputTextLayout? = null

    private var ilPwd: AppTextInputLayout? = null

    internal var ilFirstname: AppTextInputLayout? = null

    internal var ilLastname: AppTextInputLayout? = null

    private var ilDOB: AppTextInputLayout? = null

    private var ilPEmail: AppTextInputLayout? = null

    internal var ilMobile: AppTextInputLayout? = null

    internal var llParentsDetails: View? = null

    private var llSocialLogin: View? = null

    private var etEmail: AppFontAutoCompleteTextView? = null
    /**
     * OTP code from the OTP dialog, set only by onOTPVerified and sent with every OtpRegisterAPI
     * request.
     */
    var otp: String? = null

    internal var etPwd: AppFontEditText? = null
    /**
     * Eye-icon state of the password field, starting false (masked); onDrawableClick flips it and
     * switches the inputType to match.
     */
    internal var isPasswordVisible = false

    private var etFirstname: AppFontEditText? = null

    private var etLastname: AppFontEditText? = null

    internal var etDOB: AppFontEditText? = null

    private var etPEmail: AppFontEditText? = null

    private var etMobile: AppFontEditText? = null

    private var radioContainer: View? = null
    /**
     * Text of the checked adult/child radio button, null until one is checked; isChild and the
     * RegisterAPI radio_ak value are derived from it.
     */
    internal var adultChildValue: String? = null

    private var rgAdultChild: RadioGroup? = null

    private var btnSignup: AppFontButton? = null

    private var socialLoginManager: SocialLoginManager? = null

    private var llFacebookLogin: View? = null
    private var googleLoginButton: SignInButton? = null

    private var cardViewFB: CardView? = null

    private var callbackManager: CallbackManager? = null
    /**
     * OTP id from the verification response, 0 when none; reset to 0 each time the OTP dialog is
     * opened and each time a verification arrives.
     */
    private var otpID: Int = 0
    private var tvVerify: AppFontTextView? = null
    /**
     * Country calling code received with the verified OTP; sent with phone-based OTP registration.
     */
    private var callingCode: String? = null

    /**
     * Wraps etEmail; every username read in this class goes through its getText, and showOTPLayout
     * takes the country code from it.
     */
    private var phoneManger: PhoneManger? = null

    /**
     * Attaches a PasswordVisibilityWatcher to the password field, handing it this fragment.
     */
    private fun addPasswordTextChangedListener() {
        etPwd?.let {
            it.addTextChangedListener(PasswordVisibilityWatcher(it, this@SignupFragment))
        }
    }

    override fun getLayoutView(): Int {
        return R.layout.fragment_signup;
    }

    protected override fun updateData(obj: Any) {
    }

    /**
     * Hides the mobile field in the phone and phone-or-email username modes; other modes leave its
     * visibility as is.
     */
    private fun hideMobile() {
        if (SettingManager.getInstance().isPhoneOrEmailTypeEnabled || SettingManager.getInstance().isPhoneTypeEnabled) {
            ilMobile?.visibility = View.GONE
        }

    }

    private fun initDOB() {
        // Default picker date is today minus 14 years; the same instant also becomes the picker's
        // minimum date below.
        val myCalendar = Calendar.getInstance()
        myCalendar.set(
            myCalendar.get(Calendar.YEAR) - 14, myCalendar.get(Calendar.MONTH),
            myCalendar.get(Calendar.DATE)
        )

        context?.let {
            val datePickerDialog =
                DatePickerDialog(
                    it, R.style.my_dialog_theme,
                    DatePickerDialog.OnDateSetListener { _, year, monthOfYear, dayOfMonth ->
                        val myCalendar1 = Calendar.getInstance()
                        // DatePickerDialog reports a zero-based month, which Calendar.set takes as
                        // is; the picked date is written to etDOB in DateTimeUtil's DB date
                        // format.
                        myCalendar1.set(year, monthOfYear, dayOfMonth)
                        etDOB?.setText(
                            DateTimeUtil.convertTimestampIntoDBDate(
                                activity,
                                myCalendar1.timeInMillis
                            )
                        )
                    },
                    myCalendar.get(Calendar.YEAR),
                    myCalendar.get(Calendar.MONTH),
                    myCalendar.get(Calendar.DATE)
                )
            val datePicker = datePickerDialog.datePicker

            val futureYear = Calendar.getInstance()
            // Selectable range runs from 14 years ago up to now: opened on 10 June of year Y,
            // dates from 10 June of Y-14 through today are allowed.
            datePicker.maxDate = futureYear.timeInMillis
            datePicker.minDate = myCalendar.timeInMillis

            // The dialog is built once here and handed to the DOB field's click listener.
            etDOB?.setOnClickListener(ShowDatePickerClickListener(datePickerDialog))
        }
    }

    /**
     * Shared by both the RegisterAPI and the OtpRegisterAPI requests.
     */
    private val logInResponseListener = object : SMAVolleyListener<LoginResponse> {

        override fun onResponse(loginResponse: LoginResponse) {

            // The request can finish after the fragment is detached; returning early avoids
            // touching the activity, resources or views then.
            if (!isAdded) {
                return
            }

            // Status 1 means success; any other value shows the server's error_description.
            // Progress is hidden in both cases, after onLoginSuccess has launched the next screen.
            if (loginResponse.status == 1) {
                onLoginSuccess(loginResponse)
            } else {
                showShortToast(loginResponse.error_description)
            }
            hideActivityProgress()
        }

        override fun onErrorResponse(volleyError: VolleyError) {

            if (!isAdded) {
                return
            }

            hideActivityProgress()
            showShortToast(volleyError)
        }
    }

    override fun initViews(view: View) {

        updateAppLogo(view);

        progressLayer = view.findViewById(R.id.login_progress_layer)

        etEmail = view.findViewById(R.id.input_email)
        etPwd = view.findViewById(R.id.input_password)
        etFirstname = view.findViewById(R.id.input_firstname)
        etLastname = view.findViewById(R.id.input_lastname)
        etDOB = view.findViewById(R.id.input_dob)
        etPEmail = view.findViewById(R.id.input_parent_email)
        etMobile = view.findViewById(R.id.input_mobile)
        tvVerify = view.findViewById(R.id.tvVerify);

        ilEmail = view.findViewById(R.id.il_email)
        ilPwd = view.findViewById(R.id.il_password)
        ilFirstname = view.findViewById(R.id.il_firstname)
        ilLastname = view.findViewById(R.id.il_lastname)
        ilDOB = view.findViewById(R.id.il_dob)
        ilPEmail = view.findViewById(R.id.il_parent_email)
        ilMobile = view.findViewById(R.id.il_mobile)

        llParentsDetails = view.findViewById(R.id.parents_details)
        llSocialLogin = view.findViewById(R.id.llSocialLogin)
        cardViewFB = view.findViewById(R.id.card_view)

        radioContainer = view.findViewById(R.id.radioContainer)
        rgAdultChild = view.findViewById(R.id.radioGroup)
        btnSignup = view.findViewById<View>(R.id.btn_signup) as AppFontButton

        BaseFragment.resetDrawableForView(etPwd)

        setTitle(SettingManager.getInstance().academyName)

        // Mobile, adult/child radios and parent details start hidden; showMobile and the
        // regAdultChild branch below reveal them as the settings require.
        ilMobile?.visibility = View.GONE
        radioContainer?.visibility = View.GONE
        llParentsDetails?.visibility = View.GONE

        // Every social login view starts hidden; only the ones enabled in settings are shown or
        // initialised below.
        googleLoginButton = view.findViewById<View>(R.id.sign_in_button) as SignInButton
        callbackManager = CallbackManager.Factory.create()
        llFacebookLogin = view.findViewById(R.id.llFacebookLogin)
        llFacebookLogin?.visibility = View.GONE
        cardViewFB?.visibility = View.GONE
        googleLoginButton?.visibility = View.GONE

        // Replaces the manager created in onCreate with one bound to the social-login container
        // view.
        socialLoginManager = SocialLoginManager(activity as BaseActivity?, this, llSocialLogin, this)

        if (settingManager.fbLoginEnable) {
            cardViewFB?.visibility = View.VISIBLE
            socialLoginManager?.loginFB(llFacebookLogin)
        }
        if (settingManager.googleLoginEnable) {
            socialLoginManager?.initGoogle(googleLoginButton)
        }

        showMobile()
        tvVerify?.visibility = View.GONE
        // With OTP signup the button text changes, and onClick routes the button to showOTPLayout
        // instead of signup.
        if (SettingManager.getInstance().isSignupWithOTP) {
            btnSignup?.text = getString(R.string.signup_with_otp)
            if (SettingManager.getInstance().isPhoneTypeEnabled) {
                ilPwd?.visibility = View.GONE
            }
        }
        // The username hint follows the account-type setting, checked in this priority: phone,
        // phone-or-email, email, then plain username. Phone mode also hides the password field.
        if (SettingManager.getInstance().isPhoneTypeEnabled) {
            ilPwd?.visibility = View.GONE
            ilEmail?.hint = getString(R.string.mobile_number)
        } else if (SettingManager.getInstance().isPhoneOrEmailTypeEnabled) {
            ilEmail?.hint = getString(R.string.email_or_phone)
            ilMobile?.hint = getString(R.string.mobile)
        } else if (SettingManager.getInstance().isEmailTypeEnabled) {
            ilEmail?.hint = getString(R.string.email)
        } else {
            ilEmail?.hint = getString(R.string.str_username)
        }

        if (SettingManager.getInstance().regAdultChild) {
            showMobile()
            radioContainer?.visibility = View.VISIBLE
            val radioButton = view.findViewById<AppFontRadioButton>(R.id.radio0)!!
            rgAdultChild?.setOnCheckedChangeListener(RadioGroup.OnCheckedChangeListener { _, checkedId ->
                val radio: RadioButton =
                        view.findViewById(checkedId)!!
                // Stores the checked label and reshapes the form. A child choice shows parent
                // details and relabels the mobile and name hints for parent and child; an adult
                // choice hides parent details and lets showMobile decide the mobile field.
                adultChildValue = radio.text.toString()
                if (isChild) {
                    llParentsDetails?.visibility = View.VISIBLE
                    ilMobile?.visibility = View.VISIBLE
                    ilMobile?.hint = getString(R.string.parent_mobile)
                    ilFirstname?.hint = getString(R.string.child_first_name)
                    ilLastname?.hint = getString(R.string.child_last_name)
                } else {
                    llParentsDetails?.visibility = View.GONE
                    ilMobile?.hint = getString(R.string.mobile)
                    ilFirstname?.hint = getString(R.string.first_name)
                    ilLastname?.hint = getString(R.string.last_name)
                    showMobile()
                }
            })
            // Checking the first radio after the listener is attached fires it once, so
            // adultChildValue and the hints are set before the user touches anything.
            radioButton.isChecked = true
        }
        setClickListners()

        // A focus change on any of these fields clears every validation error at once.
        setOnFocusListener(etEmail)
        setOnFocusListener(etPwd)
        setOnFocusListener(etFirstname)
        setOnFocusListener(etLastname)
        setOnFocusListener(etDOB)
        setOnFocusListener(etPEmail)
        setOnFocusListener(etMobile)

        initDOB()

        // Makes the DOB field non-typable, so its value comes only from the date picker.
        setupEditTextAsDD(etDOB)
        etEmail?.let {
            phoneManger = PhoneManger(it, activity)
            phoneManger?.init(null);
        }
    }

    /**
     * True unless adultChildValue equals "Adult" ignoring case, so it is also true while
     * adultChildValue is null; for example "adult" gives false and "Child" gives true.
     */
    val isChild: Boolean
        get() = !("Adult".equals(adultChildValue, true))

    /**
     * Checks fields in a fixed order and stops at the first failure, so only that field's layout
     * shows an error; fields that pass have their error cleared along the way.
     */
    private fun isFormValid(): Boolean {
        val email = phoneManger?.getText().toString();
        val pwd = etPwd?.text.toString()
        val firstname = etFirstname?.text.toString()
        val lastname = etLastname?.text.toString()
        val dob = etDOB?.text.toString()
        val pEmail = etPEmail?.text.toString()
        val mobile = etMobile?.text.toString()

        // The username rule depends on the account-type mode; plain username mode only requires
        // isNameValid.
        val isUsernameValid = if (SettingManager.getInstance().isPhoneTypeEnabled) {
            ValidationUtils.isPhoneNumberValid(email)
        } else if (SettingManager.getInstance().isPhoneOrEmailTypeEnabled) {
            ValidationUtils.isEmailValid(email) || ValidationUtils.isPhoneNumberValid(email)
        } else if (SettingManager.getInstance().isEmailTypeEnabled) {
            ValidationUtils.isEmailValid(email)
        } else {
            ValidationUtils.isNameValid(email)
        }
        if (!isUsernameValid) {
            showError(ilEmail, email, getString(R.string.str_username))
            return false
        } else {
            removeError(ilEmail)
        }

        try {
            // The password fails if isNameValid rejects it or it is shorter than PASSWORD_LENTH. A
            // length failure gets the minimum-length message and any other failure the generic
            // one. If String.format throws on the text, the exception is logged, the field is
            // flagged and checking goes on to the names.
            if (!ValidationUtils.isNameValid(pwd) || String.format(pwd).length < IPreferenceConstants.PASSWORD_LENTH) {
                if (String.format(pwd).length < IPreferenceConstants.PASSWORD_LENTH) {
                    showError(
                        ilPwd,
                        pwd,
                        etMobile?.hint.toString(),
                        getString(R.string.password_shouldbe_minmum, IPreferenceConstants.PASSWORD_LENTH)
                    )
                }else{
                    showError(ilPwd, pwd, getString(R.string.str_password))
                }
                return false
            } else {
                removeError(ilPwd)
            }
        } catch (e: Exception){
            SMALog.e(e)
            showError(ilPwd, pwd, getString(R.string.str_password))
        }

        if (!ValidationUtils.isNameValid(firstname)) {
            showError(ilFirstname, firstname, getString(R.string.first_name))
            return false
        } else {
            removeError(ilFirstname)
        }
        if (!ValidationUtils.isNameValid(lastname)) {
            showError(ilLastname, lastname, getString(R.string.last_name))
            return false
        } else {
            removeError(ilLastname)
        }

        // DOB and parent email are required only in adult/child mode with the child option chosen;
        // DOB only has to pass isNameValid.
        if (SettingManager.getInstance().regAdultChild && isChild) {

            if (!ValidationUtils.isNameValid(dob)) {
                showError(ilDOB, dob, getString(R.string.dob))
                return false
            } else {
                removeError(ilDOB)
            }

            if (!ValidationUtils.isEmailValid(pEmail)) {
                showError(ilPEmail, pEmail, getString(R.string.parent_email))
                return false
            } else {
                removeError(ilPEmail)
            }
        }

        // Mobile is required for a child registration or when regPhoneNumber is set. It must pass
        // isPhoneNumberValid and have at least 8 characters, so "1234567" (7 characters) fails.
        if ((SettingManager.getInstance().regAdultChild && isChild) || SettingManager.getInstance().regPhoneNumber) {
            if (!ValidationUtils.isPhoneNumberValid(mobile) || mobile.length < 8) {
                showError(ilMobile, mobile, getString(R.string.mobile))
                return false
            } else {
                removeError(ilMobile)
            }
        }

        return true
    }

    /**
     * Signup with OTP
     */
    private fun isFormValidPhone(): Boolean {
        // An empty username skips its check here. A non-empty one must pass isPhoneNumberValid and
        // be under 12 characters, so 11 characters pass and 12 fail. First and last name are then
        // required.
        val email = phoneManger?.getText().toString();
        val firstname = etFirstname?.text.toString()
        val lastname = etLastname?.text.toString()

        if(!TextUtils.isEmpty(email)) {
            if (!ValidationUtils.isPhoneNumberValid(email) || email.length >= 12) {
                showError(ilEmail, email, getString(R.string.mobile))
                return false
            } else {
                removeError(ilEmail)
            }
        }
        if (!ValidationUtils.isNameValid(firstname)) {
            showError(ilFirstname, firstname, getString(R.string.first_name))
            return false
        } else {
            removeError(ilFirstname)
        }
        if (!ValidationUtils.isNameValid(lastname)) {
            showError(ilLastname, lastname, getString(R.string.last_name))
            return false
        } else {
            removeError(ilLastname)
        }

        return true
    }

    /**
     * Signup with phone or email
     */
    private fun isFormValidPhoneEmail(): Boolean {
        val email = phoneManger?.getText().toString();
        val pwd = etPwd?.text.toString()
        val firstname = etFirstname?.text.toString()
        val lastname = etLastname?.text.toString()
        val mobile = etMobile?.text.toString()

        // Username checks here show an error on failure but do not clear an earlier one on
        // success, and plain username mode has no username check.
        try {
            if (SettingManager.getInstance().isPhoneTypeEnabled) {
                if (!ValidationUtils.isPhoneNumberValid(email)) {
                    showError(ilEmail, email, getString(R.string.mobile_number))
                    return false
                }
            } else if (SettingManager.getInstance().isPhoneOrEmailTypeEnabled) {
                if (!ValidationUtils.isEmailValid(email)
                    && !ValidationUtils.isPhoneNumberValid(email)
                ) {
                    showError(ilEmail, email, getString(R.string.email_or_phone))
                    return false
                }
            } else if (SettingManager.getInstance().isEmailTypeEnabled) {
                if (!ValidationUtils.isEmailValid(email)) {
                    showError(ilEmail, email, getString(R.string.email))
                    return false
                }
            }

            if (!ValidationUtils.isNameValid(pwd) || String.format(pwd).length < IPreferenceConstants.PASSWORD_LENTH) {
                if (String.format(pwd).length < IPreferenceConstants.PASSWORD_LENTH) {
                    showError(
                        ilPwd,
                        pwd,
                        etMobile?.hint.toString(),
                        getString(R.string.password_shouldbe_minmum, IPreferenceConstants.PASSWORD_LENTH)
                    )
                }else{
                    showError(ilPwd, pwd, getString(R.string.str_password))
                }
                return false
            } else {
                removeError(ilPwd)
            }
        } catch (e: Exception) {
            SMALog.e(e)
            showError(ilPwd, pwd, getString(R.string.str_password))
        }

        if (!ValidationUtils.isNameValid(firstname)) {
            showError(ilFirstname, firstname, getString(R.string.first_name))
            return false
        } else {
            removeError(ilFirstname)
        }
        if (!ValidationUtils.isNameValid(lastname)) {
            showError(ilLastname, lastname, getString(R.string.last_name))
            return false
        } else {
            removeError(ilLastname)
        }

        // A separate mobile is checked only in email mode with regPhoneNumber set, and without the
        // 8-character minimum that isFormValid applies.
        if (SettingManager.getInstance().isEmailTypeEnabled && SettingManager.getInstance().regPhoneNumber) {
            if (!ValidationUtils.isPhoneNumberValid(mobile)) {
                showError(ilMobile, mobile, getString(R.string.mobile_number))
                return false
            } else {
                removeError(ilMobile)
            }
        }

        return true
    }

    private fun setOnFocusListener(editText: EditText?) {
        editText?.onFocusChangeListener = View.OnFocusChangeListener { _, _ -> removeValidationError() }
    }


    private fun removeValidationError() {
        removeError(ilEmail)
        removeError(ilPwd)
        removeError(ilFirstname)
        removeError(ilLastname)
        removeError(ilDOB)
        removeError(ilPEmail)
        removeError(ilMobile)
    }

    override fun onError(e: VolleyError?) {
        showShortToast(e)
    }

    /**
     * Besides the base progress indicator, shows this fragment's own overlay layer;
     * hideActivityProgress hides both again.
     */
    override fun showActivityProgress() {
        super.showActivityProgress()
        progressLayer?.visibility = View.VISIBLE
    }

    override fun hideActivityProgress() {
        super.hideActivityProgress()
        progressLayer?.visibility = View.GONE
    }

    private fun removeError(layout: AppTextInputLayout?) {
        layout?.error = null
    }

    private fun setClickListners() {
        btnSignup?.setOnClickListener(this)
        tvVerify?.setOnClickListener(this)

        // Touches on the password field's drawable go through DrawableTouchListener, which calls
        // back onDrawableClick.
        addPasswordTextChangedListener()
        etPwd?.let {
            val listener = DrawableTouchListener(it, this, false)
            etPwd?.setOnTouchListener(listener)
        }
    }

    /**
     * Makes the field behave like a dropdown: inputType 0 keeps the soft keyboard from opening,
     * and the field cannot take focus.
     */
    protected fun setupEditTextAsDD(editText: AppFontEditText?) {
        editText?.setEnabled(false);
        editText?.setEnabled(true);
        editText?.inputType = 0
        editText?.isFocusable = false
        editText?.isFocusableInTouchMode = false
        editText?.isClickable = false
    }

    /**
     * Clears old errors, then makes the request only when the network is available; otherwise
     * shows a no-network toast.
     */
    private fun signup() {
        removeValidationError()
        if (AppUtil.isNetworkAvailable(activity)) {
            requestAPICall()
        } else {
            showShortToast(getString(R.string.no_network))
        }
    }

    /**
     * Picks the request from settings. With OTP signup, the validator for the mode gates
     * OtpRegisterAPI; otherwise isFormValid gates RegisterAPI. An invalid form sends nothing and
     * leaves that field's error showing.
     */
    protected override fun requestAPICall() {
        var email = phoneManger?.getText().toString();
        val pwd = etPwd?.text.toString()
        val firstname = etFirstname?.text.toString()
        val lastname = etLastname?.text.toString()
        val dob = etDOB?.text.toString()
        val pEmail = etPEmail?.text.toString()
        val mobile = etMobile?.text.toString()

        var phoneNbr = email;
        if(!mobile.isEmpty()) phoneNbr = mobile;
        if (SettingManager.getInstance().isSignupWithOTP) {
            // OTP signup in a mode other than phone, phone-or-email or email sends no request.
            if (SettingManager.getInstance().isPhoneTypeEnabled) {
                if (isFormValidPhone()) {
                    showActivityProgress()
                    OtpRegisterAPI.Builder().setTag(this)
                            .setOtp_purpose(OTPPurpose.REGISTER.type).setOtp(otp)
                            .setOtp_id(otpID).setUsername(email)
                            .setPhone(email).setCalling_code(callingCode)
                            .setFirstname(firstname)
                            .setLastname(lastname).setListener(logInResponseListener)
                            .build().execute()
                }
            } else if (SettingManager.getInstance().isPhoneOrEmailTypeEnabled
                    || SettingManager.getInstance().isEmailTypeEnabled) {
                if (isFormValidPhoneEmail()) {
                    showActivityProgress()
                    val builder = OtpRegisterAPI.Builder().setTag(this)
                            .setOtp_purpose(OTPPurpose.REGISTER.type).setOtp(otp)
                            .setOtp_id(otpID).setUsername(email)
                            .setFirstname(firstname).setLastname(lastname).setPassword(pwd)
                            .setListener(logInResponseListener)
                    // The username is sent as email when it parses as one, otherwise as phone with
                    // the calling code; if it is neither, only the username is set.
                    if (ValidationUtils.isEmailValid(email)) {
                        builder.setEmail(email)
                    } else {
                        if (ValidationUtils.isPhoneNumberValid(email)) {
                            builder.setPhone(email)
                            builder.setCalling_code(callingCode)
                        }
                    }
                    builder.build().execute()
                }
            }
        } else if (isFormValid()) {
            showActivityProgress()

            var builder = RegisterAPI.Builder().setTag(this).setUsername(email).setPassword(pwd).setFirst_name(firstname)
                .setLast_name(lastname).setPhone(phoneNbr).setListener(logInResponseListener)

            // Adult/child data is added only once a radio option has been checked; radio_ak is the
            // first character of its label, so "Adult" gives "A".
            if (!TextUtils.isEmpty(adultChildValue)) {
                val iscChild = adultChildValue?.substring(0, 1)
                builder =
                        builder.setRadio_ak(iscChild).setId_dob_birthDay(dob).setPemail(pEmail)
            }
            builder.build().execute()

        }
    }

    override fun onClick(view: View) {

        when (view.id) {
            // With OTP signup the form is validated and the OTP dialog opens; the request is sent
            // later from onOTPVerified.
            R.id.btn_signup -> if (SettingManager.getInstance().isSignupWithOTP) {
                showOTPLayout()
            } else {
                AppUtil.hideSoftKeyboard(activity)
                signup()
            }
            R.id.tvVerify -> showOTPLayout()
        }
    }

    /**
     * A given errorMsg is shown as is. Otherwise an empty input gets the required message and a
     * non-empty one the please-enter-valid message, both formatted with formatHint; an empty first
     * name shows the required text with the first-name label.
     */
    private fun showError(
            layout: AppTextInputLayout?,
            email: String?,
            formatHint: String?,
            errorMsg: String? = null
    ) {
        if (TextUtils.isEmpty(errorMsg)) {
            if (TextUtils.isEmpty(email)) {
                layout?.error = getString(R.string.required, formatHint)
            } else {
                layout?.error = getString(R.string.please_enter_valid, formatHint)
            }
        } else {
            layout?.error = errorMsg
        }
    }

    /**
     * The mobile field is visible only when regPhoneNumber is set and the username mode is neither
     * phone nor phone-or-email.
     */
    private fun showMobile() {
        if (SettingManager.getInstance().isPhoneOrEmailTypeEnabled || SettingManager.getInstance().isPhoneTypeEnabled) {
            ilMobile?.visibility = View.GONE
        } else if (SettingManager.getInstance().regPhoneNumber) {
            ilMobile?.visibility = View.VISIBLE
            ilMobile?.hint = getString(R.string.mobile_number)
        } else {
            ilMobile?.visibility = View.GONE
        }
    }

    /**
     * Toggles between masked and visible password and swaps the eye icon. Setting inputType can
     * move the cursor, so it is placed back at the end of any text. Returns false.
     */
    override fun onDrawableClick(event: MotionEvent): Boolean {
        if (isPasswordVisible) {
            isPasswordVisible = false
            etPwd?.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
            BaseFragment.setDrawableForView(context, etPwd, -2, -2, R.drawable.ic_visibility_off_24dp, -2)
        } else {
            isPasswordVisible = true
            etPwd?.inputType = InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
            BaseFragment.setDrawableForView(context, etPwd, -2, -2, R.drawable.ic_visibility_24dp, -2)
        }

        val password = etPwd?.text.toString()
        if (!TextUtils.isEmpty(password)) {
            etPwd?.setSelection(password.length)
        }
        return false
    }

    override fun onViewClicked(view: MotionEvent): Boolean {
        return false
    }

    /**
     * Forwards results to SocialLoginManager and to the Facebook CallbackManager created in
     * initViews.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        socialLoginManager?.onActivityResult(requestCode, resultCode, data)
        if (callbackManager != null) {
            callbackManager?.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun setSeverError(error: String) {

    }

    /**
     * Runs before initViews, so Facebook is initialised with a manager that has no container view;
     * initViews later replaces that manager.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        socialLoginManager = SocialLoginManager(activity as BaseActivity?, this, null, this)
        if (socialLoginManager != null) {
            socialLoginManager?.initFB()
        }
    }

    override fun onLoginSuccess(loginResponse: LoginResponse) {
        // Saves the session values first, because the routing below reads PREF_IS_SESSION_ID and
        // PREF_USER_TYPE.
        storeAuthorisedValues(loginResponse)

        // password_changed 1 leads to the change-password screen and an empty stored session id to
        // the login screen. Otherwise the login flag is set, and guests go to the catalog while
        // all other users go home.
        if (loginResponse.password_changed == 1) {
            ScreenLauncher.launchChangePasswordActivity(activity as BaseActivity?)
        } else if (android.text.TextUtils.isEmpty(
                SMAPreference.getFromPref(
                    "PREF_IS_SESSION_ID",
                    ""
                )
            )
        ) {
            ScreenLauncher.launchLoginActivity(activity as BaseActivity?)
        } else {
            SMAPreference.setInPref("PREF_IS_LOGIN", true)

            if (UserType.GUEST.type.equals(
                    SMAPreference.getFromPref(
                        "PREF_USER_TYPE",
                        ""
                    ), true
                )
            ) {
                ScreenLauncher.launchCatalog(activity as BaseActivity?)
            } else {
                ScreenLauncher.launchHomeActivity(activity as BaseActivity?, false)
            }
        }
    }

    override fun onError(error: String) {
        showShortToast(error)
    }

    /**
     * The username must parse as an email or phone before anything else, and then the validator
     * for the mode runs. If both pass, the OTP dialog opens as non-cancelable, with this fragment
     * as its listener.
     */
    private fun showOTPLayout() {

        val userName = phoneManger?.getText().toString();
        if (ValidationUtils.isEmailValid(userName) || ValidationUtils.isPhoneNumberValid(userName)) {
            if (SettingManager.getInstance().isPhoneTypeEnabled) {
                if (!isFormValidPhone()) {
                    return
                }
            } else if (SettingManager.getInstance().isEmailTypeEnabled) {
                if (!isFormValidPhoneEmail()) {
                    return
                }
            } else if (SettingManager.getInstance().isPhoneOrEmailTypeEnabled) {
                if (!isFormValidPhoneEmail()) {
                    return
                }
            }
            val fragment = OTPBottomDialogFragment.newInstance(
                    OTPPurpose.REGISTER.type, userName,
                    phoneManger?.countryCode
            )
            fragment.isCancelable = false
            fragment.socialLoginListener = this
            // Skips showing when a dialog with this tag is already attached, so repeated taps do
            // not stack dialogs.
            if (childFragmentManager?.findFragmentByTag("add_phone_dialog_fragment") == null) {
                fragment.showNow(childFragmentManager, "add_phone_dialog_fragment")
            }
            // Clears any earlier OTP id; onOTPVerified sets the new one.
            otpID = 0
        } else {
            // For an unparsable username, the error label follows the account-type mode.
            if (SettingManager.getInstance().isPhoneTypeEnabled) {
                showError(ilEmail, userName, getString(R.string.mobile_number))
            } else if (SettingManager.getInstance().isPhoneOrEmailTypeEnabled) {
                if (!ValidationUtils.isEmailValid(userName)
                    && !ValidationUtils.isPhoneNumberValid(userName)
                ) {
                    showError(ilEmail, userName, getString(R.string.email_or_phone))
                }
            } else if (SettingManager.getInstance().isEmailTypeEnabled) {
                showError(ilEmail, userName, getString(R.string.email))
            } else {
                showError(ilEmail, userName, getString(R.string.str_username))
            }
        }
    }

    /**
     * Called by the OTP dialog after verification. Saves otp and otpID (0 when response is null)
     * and writes the verified user name back into etEmail. It then calls requestAPICall directly,
     * so signup's network check is not run on this path.
     */
    override fun onOTPVerified(response: LoginResponse?, otp: String, userName: String, callingCode: String?) {
        otpID = 0
        if (response != null) {
            otpID = response.otp_id
        }
        this.otp = otp
        etEmail?.setText(userName)
        removeError(ilEmail)
        if (callingCode != null) {
            try {
                val callingCodeTrim = phoneManger?.callingCodeTrim()
                if (callingCodeTrim != null) {
                    etEmail?.getText()?.toString()?.replace(callingCodeTrim, callingCode, false)
                }
            } catch (e: java.lang.Exception) {
            }
        }
        // Must be stored before requestAPICall, which sends the calling code with phone
        // registrations.
        this.callingCode = callingCode;
        requestAPICall()
    }

    private fun storeAuthorisedValues(response: LoginResponse?) {

        // Only a status-1 response is stored. It saves user type, name, session id, photo, user id
        // and time zone, and resets LAST_COURSE_REFRESHED to 0.
        if (response != null && response.status == 1) {
            val userPhotoName = getPhotoUrl(response.getPhoto())

            SMAAppPreference.setInPref("LAST_COURSE_REFRESHED", 0L)
            SMAPreference.setInPref("PREF_USER_TYPE", response.usertype)
            SMAPreference.setInPref("PREF_IS_USER_NAME", response.name)
            SMAPreference.setInPref("PREF_IS_SESSION_ID", response.session_id)
            SMAPreference.setInPref("PREF_IS_USER_PHOTO", userPhotoName)
            SMAPreference.setInPref("PREF_IS_USER_ID", response.user_id)
            SMAPreference.setInPref("PREF_TIME_ZONE", response.timezone)

            // Saves the typed password together with the response through UserUtils.
            UserUtils.saveUserResponse(response, etPwd?.text.toString())


        }
    }

}
