/*
 * Runs the sign-in screen, which checks a username, email or phone plus a password and sends them
 * to the login API. The settings singleton picks the identifier mode, which decides the hint, the
 * layout and the validation rule. A sign-in tap goes from onClick to login, then isFormValid, then
 * requestAPICall; the response listener passes success to onLoginSuccess, which stores the session
 * in preferences and opens the next screen. The isEmailValid and isPwdValid flags carry the
 * validation result between the error and normal helpers. Social login and the OTP dialog call
 * back into the same onLoginSuccess and onError methods.
 */
package com.galdavia.lms.login;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import androidx.cardview.widget.CardView;

import com.android.volley.VolleyError;
import com.galdavia.lms.R;
import com.galdavia.lms.base.activity.BaseActivity;
import com.galdavia.lms.base.enums.OTPPurpose;
import com.galdavia.lms.base.enums.UserType;
import com.galdavia.lms.base.fragment.BaseFragment;
import com.galdavia.lms.base.utils.ScreenLauncher;
import com.galdavia.lms.base.utils.UserUtils;
import com.galdavia.lms.base.utils.Utils;
import com.galdavia.lms.login.fragment.OTPBottomDialogFragment;
import com.galdavia.lms.login.listener.SocialLoginListener;
import com.galdavia.lms.login.manager.SocialLoginManager;
import com.galdavia.lms.settings.manager.SettingManager;
import com.galdavia.network.SMAVolleyListener;
import com.galdavia.network.api.LoginAPI;
import com.galdavia.network.model.response.LoginResponse;
import com.galdavia.uimodule.util.AutoCompleteTextviewWatcher;
import com.galdavia.uimodule.util.DrawableTouchListener;
import com.galdavia.uimodule.util.UIUtils;
import com.galdavia.uimodule.views.AppFontAutoCompleteTextView;
import com.galdavia.uimodule.views.AppFontButton;
import com.galdavia.uimodule.views.AppFontEditText;
import com.galdavia.uimodule.views.AppFontTextView;
import com.galdavia.uimodule.views.LeftAlignHintInputTextLayout;
import com.galdavia.util.AppUtil;
import com.galdavia.util.SMAAppPreference;
import com.galdavia.util.SMALog;
import com.galdavia.util.SMAPreference;
import com.galdavia.util.ValidationUtils;
import com.facebook.CallbackManager;
import com.google.android.gms.common.SignInButton;

import java.util.ArrayList;
import java.util.HashSet;

public class LoginFragment extends BaseFragment implements View.OnClickListener,
        DrawableTouchListener.OnDrawableClickListener, SocialLoginListener {

    private final static String TAG = "LoginActivity";

    private AppFontEditText edttxtvPwd;
    private AppFontAutoCompleteTextView edttxtvEmail;
    private AppFontTextView txtvForgotPassword;
    private AppFontTextView txtvEmailError;
    private AppFontTextView txtvAuthError;
    private AppFontTextView loginWithOTP;
    private AppFontButton btnSignIn;
    private LeftAlignHintInputTextLayout inputEmailLayout;
    private View progressLayer;
    /**
     * Set to true only by setEmailNormal and to false only by setEmailError, so it reflects the
     * most recent of those two calls.
     */
    private boolean isEmailValid;
    /**
     * Tracks the password check the same way, through setPasswordNormal and setPasswordError.
     */
    private boolean isPwdValid;
    /**
     * Read by the text watcher to pick the eye icon and flipped by onDrawableClick; onResume sets
     * it back to false.
     */
    private boolean isPasswordVisible = false;
    private View llSocialLogin, llOTPLogin, llOTPContainer, emailContainer;
    private View llFacebookLogin;
    private CallbackManager callbackManager;
    private SignInButton googleLoginButton;
    private CardView cardView;
    private View llSwitchAcademy;
    private View link_registerNow;
    private SocialLoginManager socialLoginManager;
    private PhoneManger phoneManger;
    /**
     * Both callbacks return at once if the fragment is no longer attached, so no views or
     * resources are touched after detach. Every reply that gets past that check re-enables the
     * controls that login disabled.
     */
    private final SMAVolleyListener<LoginResponse> logInResponseListener = new SMAVolleyListener<LoginResponse>() {

        @Override
        public void onErrorResponse(VolleyError error) {
            if (!isAdded()) {
                return;
            }
            hideActivityProgress();
            enableControls();
            showShortToast(error);
        }

        @Override
        public void onResponse(LoginResponse response) {
            if (!isAdded()) {
                return;
            }
            enableControls();
            // A status of 1 is the only success value; any other value shows the server's error
            // description under the password field.
            if (response.getStatus() == 1) {
                onLoginSuccess(response);
            } else {
                setSeverError(response.getError_description());
            }
            hideActivityProgress();
        }
    };

    private void addPasswordTextChangedListener() {
        edttxtvPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Any edit clears a visible password error before the new text lands, so a stale
                // message never sits next to changed input.
                if (txtvAuthError.getVisibility() == View.VISIBLE) {
                    txtvAuthError.setVisibility(View.GONE);
                    UIUtils.setEditTextNormal(getActivity(), edttxtvPwd);
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An empty field drops the eye icon; otherwise the icon is chosen from
                // isPasswordVisible.
                if (s.length() == 0) {
                    resetDrawableForView(edttxtvPwd);
                } else if (isPasswordVisible) {
                    setDrawableForView(getContext(), edttxtvPwd, ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT, R.drawable.ic_visibility_off_24dp,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                } else {
                    setDrawableForView(getContext(), edttxtvPwd, ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT, R.drawable.ic_visibility_24dp,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // A new touch listener is attached after every edit, so taps on the eye icon keep
                // reaching onDrawableClick.
                final DrawableTouchListener touchListener = new DrawableTouchListener(edttxtvPwd,
                        LoginFragment.this, false);
                edttxtvPwd.setOnTouchListener(touchListener);
            }
        });

    }

    /**
     * Runs while a login request is in flight; enableControls undoes it from both response
     * callbacks.
     */
    private void disableControls() {
        edttxtvEmail.setEnabled(false);
        edttxtvPwd.setEnabled(false);
        btnSignIn.setEnabled(false);
        txtvForgotPassword.setEnabled(false);
        link_registerNow.setEnabled(false);
    }

    private void enableControls() {
        edttxtvEmail.setEnabled(true);
        edttxtvPwd.setEnabled(true);
        btnSignIn.setEnabled(true);
        txtvForgotPassword.setEnabled(true);
        link_registerNow.setEnabled(true);
    }

    private void hideOTPLogin() {
        loginWithOTP.setVisibility(View.GONE);
        // With the OTP link gone, the forgot-password link is centred so it does not sit off to
        // one side alone.
        txtvForgotPassword.setGravity(Gravity.CENTER);
    }

    /**
     * Validates the identifier for the configured mode and, when checkPwd is true, also requires a
     * non-blank password. It first resets the identifier to normal, so isEmailValid starts as
     * true. setEmailError then sets it to false only if the mode's rule fails. Example: in phone
     * mode, "abc" fails the phone check, so the flag becomes false and the method returns false.
     */
    private boolean isFormValid(Boolean checkPwd) {
        setEmailNormal();
        String username = phoneManger.getText();
        // In the three configured modes, setEmailError holds the mode-specific rule, so it is
        // called for each of them; it shows the error styling at once and the later check clears
        // it again if the input passed.
        if (SettingManager.getInstance().isPhoneTypeEnabled()) {
            setEmailError();
        } else if (SettingManager.getInstance().isEmailTypeEnabled()) {
            setEmailError();
        } else if (SettingManager.getInstance().isPhoneOrEmailTypeEnabled()) {
            setEmailError();
        } else {
            // Username mode accepts either a valid name or a valid phone number before it falls
            // back to setEmailError.
            if (ValidationUtils.isNameValid(username)) {
                setEmailNormal();
            } else if (ValidationUtils.isPhoneNumberValid(username)) {
                setEmailNormal();
            } else
                setEmailError();
        }
        // The OTP flow passes false, so only the identifier is checked and any password error
        // state is left untouched.
        if (!checkPwd) {
            if (isEmailValid) {
                setEmailNormal();
            }
            return isEmailValid;
        }

        // The password is trimmed before the check, so a password of only spaces counts as blank.
        if (edttxtvPwd.getText().toString().trim().isEmpty()) {
            setPasswordError();
        } else
            setPasswordNormal();

        // This clears the error styling that setEmailError applied even when the input was valid.
        if (isEmailValid) {
            setEmailNormal();
        }
        return isEmailValid && isPwdValid;
    }

    private void login() {
        // The request goes out only when the form is valid and a network is available; otherwise
        // the user gets field errors or a no-network toast, and the controls stay enabled.
        if (isFormValid(true)) {
            if (AppUtil.isNetworkAvailable(getActivity())) {
                showActivityProgress();
                // The controls stay disabled until a response callback runs, which prevents a
                // second request while one is pending.
                disableControls();
                removeValidationError();
                requestAPICall();
            } else {
                showShortToast(getString(R.string.no_network));
            }
        }
    }

    /**
     * Clears field errors that no longer apply just before the request. The identifier is checked
     * only against the name rule here.
     */
    private void removeValidationError() {
        String user = phoneManger.getText();
        if (ValidationUtils.isNameValid(user))
            setEmailNormal();
        if (!edttxtvPwd.getText().toString().trim().isEmpty())
            setPasswordNormal();
    }

    @SuppressLint("ClickableViewAccessibility")
    private void setClickListners() {
        btnSignIn.setOnClickListener(this);
        txtvForgotPassword.setOnClickListener(this);
        llSwitchAcademy.setOnClickListener(this);
        link_registerNow.setOnClickListener(this);
        llOTPLogin.setOnClickListener(this);
        loginWithOTP.setOnClickListener(this);
        // The email watcher is given the error label so it can manage that label as the user
        // types.
        edttxtvEmail.addTextChangedListener(new AutoCompleteTextviewWatcher(getActivity(), edttxtvEmail, txtvEmailError));
        addPasswordTextChangedListener();
        // The same kind of listener is added again after every password edit by the text watcher.
        final DrawableTouchListener touchListener = new DrawableTouchListener(edttxtvPwd, this, false);
        edttxtvPwd.setOnTouchListener(touchListener);
    }

    /**
     * Always applies the error styling and shows the label; the flag and message change only when
     * the input fails the rule for the active mode. In phone-or-email mode, input fails only if it
     * is neither a valid phone number nor a valid email.
     */
    private void setEmailError() {
        String username = phoneManger.getText();
        UIUtils.setAutoCompleteEditTextError(getActivity(), edttxtvEmail);
        txtvEmailError.setVisibility(View.VISIBLE);
        if (SettingManager.getInstance().isPhoneTypeEnabled()) {
            if (!ValidationUtils.isPhoneNumberValid(username)) {
                isEmailValid = false;
                txtvEmailError.setText(getString(R.string.please_enter_valid, getString(R.string.mobile_number).toLowerCase()));

            }
        } else if (SettingManager.getInstance().isEmailTypeEnabled()) {
            if (!ValidationUtils.isEmailValid(username)) {
                isEmailValid = false;
                txtvEmailError.setText(getString(R.string.please_enter_valid, getString(R.string.email)));
            }
        } else if (SettingManager.getInstance().isPhoneOrEmailTypeEnabled()) {
            if (!ValidationUtils.isPhoneNumberValid(username) && !ValidationUtils.isEmailValid(username)) {
                isEmailValid = false;
                txtvEmailError.setText(getString(R.string.please_enter_valid, getString(R.string.email_or_phone)));
            }
        } else {
            if (!ValidationUtils.isNameValid(username)) {
                isEmailValid = false;
                txtvEmailError.setText(getString(R.string.please_enter_valid, getString(R.string.str_username)));
            }
        }
    }

    /**
     * Resets both the look and the isEmailValid flag, so any later validation starts from a valid
     * state.
     */
    private void setEmailNormal() {
        UIUtils.setAutoCompleteEditTextNormal(getActivity(), edttxtvEmail);
        txtvEmailError.setVisibility(View.GONE);
        isEmailValid = true;
    }

    private void setPasswordError() {
        UIUtils.setEditTextError(getActivity(), edttxtvPwd);
        txtvAuthError.setVisibility(View.VISIBLE);
        // The blank-password message is chosen when the trimmed text is empty; any other call gets
        // the generic password error message.
        if (edttxtvPwd.getText().toString().trim().isEmpty()) {
            txtvAuthError.setText(getString(R.string.blank_message_password));
        } else {
            txtvAuthError.setText(getString(R.string.error_message_password));
        }
        isPwdValid = false;
    }

    private void setPasswordNormal() {
        UIUtils.setEditTextNormal(getActivity(), edttxtvPwd);
        txtvAuthError.setVisibility(View.GONE);
        isPwdValid = true;
    }

    /**
     * Fills the autocomplete drop-down with identifiers saved from past successful logins; if no
     * set has been saved yet, the field keeps no adapter.
     */
    private void setRecentEmailIdList() {
        HashSet<String> lastList = SMAAppPreference.getLoginList(getActivity());
        if (lastList != null) {
            ArrayList<String> listSavedUrl = new ArrayList<>(lastList);
            ArrayAdapter<String> stringArrayAdapter = new ArrayAdapter<>(getActivity(), R.layout.drop_dow_item, listSavedUrl);
            edttxtvEmail.setAdapter(stringArrayAdapter);
        }
    }

    private void showOTPLayout() {
        // In phone-or-email mode the identifier must first pass validation; in phone-only or
        // email-only mode the dialog opens without a check. The dialog also needs a fragment
        // manager.
        if ((SettingManager.getInstance().isPhoneOrEmailTypeEnabled() && isFormValid(false)
                || SettingManager.getInstance().isPhoneTypeEnabled()
                || SettingManager.getInstance().isEmailTypeEnabled()) && getFragmentManager() != null) {
            OTPBottomDialogFragment addPhoneBottomDialogFragment = OTPBottomDialogFragment.newInstance(OTPPurpose.LOGIN.getType(),
                    phoneManger.getText(), phoneManger.getCountryCode());
            // The dialog cannot be cancelled, and it reports results through this fragment's
            // SocialLoginListener methods.
            addPhoneBottomDialogFragment.setCancelable(false);
            addPhoneBottomDialogFragment.setSocialLoginListener(this);
            // The tag lookup stops a second dialog from being stacked when the user taps the link
            // again.
            if (getFragmentManager().findFragmentByTag("add_phone_dialog_fragment") == null)
                addPhoneBottomDialogFragment.show(getFragmentManager(),
                        "add_phone_dialog_fragment");
        }
    }

    private void signup() {
        ScreenLauncher.launchSignupActivity((BaseActivity) getActivity(), phoneManger.getText().toString());
    }

    private void startForgotPasswordActivity() {
        ScreenLauncher.launchForgotPasswordActivity((BaseActivity) getActivity());
    }

    /**
     * Writes session data only for a success status. The last-course-refresh time is reset to 0,
     * and the user type is stored here before onLoginSuccess reads it back to choose the next
     * screen.
     */
    private void storeAuthorisedValues(LoginResponse loginResponse) {
        if ((loginResponse != null) && (loginResponse.getStatus() == 1)) {
            String ImageName = getPhotoUrl(loginResponse.getPhoto());
            SMAAppPreference.setInPref("LAST_COURSE_REFRESHED", 0L);
            SMAPreference.setInPref("PREF_USER_TYPE", loginResponse.getUsertype());
            SMAPreference.setInPref("PREF_IS_USER_NAME", loginResponse.getName());
            SMAPreference.setInPref("PREF_IS_SESSION_ID", loginResponse.getSession_id());
            SMAPreference.setInPref("PREF_IS_USER_PHOTO", ImageName);
            SMAPreference.setInPref("PREF_IS_USER_ID", loginResponse.getUser_id());
            SMAPreference.setInPref("PREF_TIME_ZONE", loginResponse.getTimezone());
            // The typed password is read from the field at this point and handed on with the
            // response.
            UserUtils.saveUserResponse(loginResponse, edttxtvPwd.getText().toString());
        }
    }

    private void switchDomain() {
        ScreenLauncher.launchDomainActivity((BaseActivity) getActivity(), true);
    }

    /**
     * Adds the identifier just used to the saved login set; because it is a set, logging in again
     * with the same identifier adds no duplicate.
     */
    private void updateRecentEmailSet() {
        HashSet<String> prev = SMAAppPreference.getLoginList(getActivity());
        prev.add(phoneManger.getText());
        SMAAppPreference.saveLoginList(getActivity(), prev);
    }

    public String getDeviceCountry() {
        // Returns the ISO country code of the current mobile network, as reported by the telephony
        // service.
        TelephonyManager manager = (TelephonyManager) getActivity().getSystemService(
                Context.TELEPHONY_SERVICE);

        return manager.getNetworkCountryIso();
    }

    @Override
    public void hideActivityProgress() {
        super.hideActivityProgress();
        // Also hides the login overlay, which is layered over the form while a request runs.
        progressLayer.setVisibility(View.GONE);
    }

    @Override
    protected int getLayoutView() {
        return R.layout.activity_login;
    }

    /**
     * Binds the views, wires the listeners and the recent-login list, and sets up the social login
     * buttons. It then adapts the form to the identifier mode. phoneManger is built near the end,
     * but it is read only from click and text handlers that run after this method returns.
     */
    @Override
    protected void initViews(View view) {
        updateAppLogo(view);
        progressLayer = view.findViewById(R.id.login_progress_layer);
        edttxtvEmail = (AppFontAutoCompleteTextView) view.findViewById(R.id.input_email);
        edttxtvPwd = (AppFontEditText) view.findViewById(R.id.input_password);
        resetDrawableForView(edttxtvPwd);
        btnSignIn = (AppFontButton) view.findViewById(R.id.btn_login);
        inputEmailLayout = (LeftAlignHintInputTextLayout) view.findViewById(R.id.input_email_layout);
        txtvForgotPassword = (AppFontTextView) view.findViewById(R.id.link_forgot_password);
        txtvEmailError = (AppFontTextView) view.findViewById(R.id.txtvEmailError);
        txtvAuthError = (AppFontTextView) view.findViewById(R.id.txtvAuthError);
        llSwitchAcademy = view.findViewById(R.id.llSwitchAcademy);
        link_registerNow = view.findViewById(R.id.link_registerNow);
        loginWithOTP = (AppFontTextView) view.findViewById(R.id.login_with_otp);
        llSocialLogin = view.findViewById(R.id.llSocialLogin);
        llOTPContainer = view.findViewById(R.id.llOTPContainer);
        emailContainer = view.findViewById(R.id.emailContainer);
        llOTPLogin = view.findViewById(R.id.llOTPLogin);
        loginWithOTP = (AppFontTextView) view.findViewById(R.id.login_with_otp);
        if (Utils.isCustomerApp()) {
            llSwitchAcademy.setVisibility(View.GONE);
        }
        customizeEditTexts(edttxtvPwd);
        customizeAutoCompleteTextView(edttxtvEmail);
        setClickListners();
        setRecentEmailIdList();


        googleLoginButton = (SignInButton) view.findViewById(R.id.sign_in_button);

        callbackManager = CallbackManager.Factory.create();

        cardView = (CardView) view.findViewById(R.id.card_view);
        llFacebookLogin = view.findViewById(R.id.llFacebookLogin);
        // Both social buttons start hidden; the social login manager is given each button only
        // when its provider is enabled.
        llFacebookLogin.setVisibility(View.GONE);
        googleLoginButton.setVisibility(View.GONE);
        // Replaces the instance made in onCreate with one bound to the social login container.
        socialLoginManager = new SocialLoginManager((BaseActivity) getActivity(), this, llSocialLogin, this);

        String fbLoginEnable = "" + settingManager.getFBLoginEnable();
        // When Facebook login is off, its card is hidden as well as the button.
        if (!settingManager.getFBLoginEnable()) {
            cardView.setVisibility(View.GONE);
            llFacebookLogin.setVisibility(View.GONE);
        }
        if (settingManager.getFBLoginEnable()) {
            socialLoginManager.loginFB(llFacebookLogin);
        }
        if (settingManager.getGoogleLoginEnable()) {
            socialLoginManager.initGoogle(googleLoginButton);
        }

        if (!TextUtils.isEmpty("") ||
                SettingManager.getInstance().getAppRegistration()) {
            link_registerNow.setVisibility(View.VISIBLE);
        } else {
            link_registerNow.setVisibility(View.GONE);
        }
        // The OTP link label is built from the LOGIN purpose type, with its first letter
        // capitalised.
        if (SettingManager.getInstance().isLoginWithOTP()) {
            loginWithOTP.setText(getString(R.string.login_with_otp, UIUtils.capitalize(OTPPurpose.LOGIN.getType())));
            loginWithOTP.setVisibility(View.VISIBLE);
        } else {
            hideOTPLogin();
        }
        phoneManger = new PhoneManger(edttxtvEmail, getActivity());
        phoneManger.init(null);
        // Phone mode swaps in the OTP container in place of the email container. Phone-or-email
        // mode and email mode only change the hint. Username mode shows the email container and
        // hides OTP login.
        if (SettingManager.getInstance().isPhoneTypeEnabled()) {
            llOTPContainer.setVisibility(View.VISIBLE);
            emailContainer.setVisibility(View.GONE);
        } else if (SettingManager.getInstance().isPhoneOrEmailTypeEnabled()) {
            inputEmailLayout.setHint(getString(R.string.email_or_phone));
        } else if (SettingManager.getInstance().isEmailTypeEnabled()) {
            inputEmailLayout.setHint(getString(R.string.email));
        } else {
            llOTPContainer.setVisibility(View.GONE);
            emailContainer.setVisibility(View.VISIBLE);
            inputEmailLayout.setHint(getString(R.string.str_username));
            hideOTPLogin();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are passed to both the social login manager and the Facebook callback manager;
        // each may be null if views were never initialised.
        if (socialLoginManager != null)
            socialLoginManager.onActivityResult(requestCode, resultCode, data);
        if (callbackManager != null)
            callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        // The OTP text link and the OTP container both open the same dialog.
        switch (v.getId()) {
            case R.id.btn_login:
                AppUtil.hideSoftKeyboard(getActivity());
                login();
                break;
            case R.id.link_forgot_password:
                startForgotPasswordActivity();
                break;
            case R.id.llSwitchAcademy:
                switchDomain();
                break;
            case R.id.link_registerNow:
                signup();
                break;
            case R.id.login_with_otp:
            case R.id.llOTPLogin:
                showOTPLayout();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A failure to hide the action bar is logged, so it cannot stop the fragment from being
        // created.
        try {
            if (getActionBar() != null)
                getActionBar().hide();
        } catch (Exception e) {
            SMALog.e(e);
        }

        // Settings are initialised here, before initViews reads the login mode and provider flags.
        SettingManager.getInstance().init();
        socialLoginManager = new SocialLoginManager((BaseActivity) getActivity(), this, null, this);
        socialLoginManager.initFB();
    }

    /**
     * Toggles the password between hidden and shown when the eye icon is tapped, and swaps the
     * icon to match.
     */
    @Override
    public boolean onDrawableClick(MotionEvent event) {

        if (isPasswordVisible) {
            isPasswordVisible = false;
            edttxtvPwd.setInputType(InputType.TYPE_CLASS_TEXT
                    | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            setDrawableForView(getContext(), edttxtvPwd, ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, R.drawable.ic_visibility_off_24dp,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            isPasswordVisible = true;
            edttxtvPwd.setInputType(0x90);
            setDrawableForView(getContext(), edttxtvPwd, ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, R.drawable.ic_visibility_24dp, ViewGroup.LayoutParams.WRAP_CONTENT);

        }
        // Changing the input type can move the cursor, so it is put back at the end of the text.
        String currentPassword = edttxtvPwd.getText().toString();
        if (!TextUtils.isEmpty(currentPassword)) {
            edttxtvPwd.setSelection(currentPassword.length());
        }
        // Returning false tells the touch listener that the event was not consumed here.
        return false;
    }

    @Override
    protected void updateData(Object data) {

    }

    @Override
    public void onError(String errorMessage) {
        showShortToast(errorMessage);
    }

    @Override
    public void onOTPVerified(LoginResponse response, String otp, String userName, String callingCode) {

    }

    /**
     * Also reached from social or OTP login through SocialLoginListener. When password_changed is
     * 1, the change-password screen opens and PREF_IS_LOGIN is not set, so the session does not
     * count as logged in yet.
     */
    @Override
    public void onLoginSuccess(LoginResponse response) {
        storeAuthorisedValues(response);
        updateRecentEmailSet();
        if (response.getPassword_changed() == 1) {
            ScreenLauncher.launchChangePasswordActivity((BaseActivity) getActivity());

        } else {
            SMAPreference.setInPref("PREF_IS_LOGIN", true);
            // The user type saved a moment earlier by storeAuthorisedValues decides the screen:
            // guests go to the catalog and all other users go to home.
            if (SMAPreference.getFromPref("PREF_USER_TYPE", "").equalsIgnoreCase(
                    UserType.GUEST.getType())) {
                ScreenLauncher.launchCatalog((BaseActivity) getActivity());
            } else {
                ScreenLauncher.launchHomeActivity((BaseActivity) getActivity(), false);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // A detached fragment cannot reach its activity, so the event is declined.
        if (!isAdded())
            return false;
        int i = item.getItemId();
        if (i == android.R.id.home) {
            getActivity().finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Coming back to the screen always masks the password again, whatever state was left
        // before.
        isPasswordVisible = false;
        edttxtvPwd.setInputType(InputType.TYPE_CLASS_TEXT
                | InputType.TYPE_TEXT_VARIATION_PASSWORD);
    }

    @Override
    protected void requestAPICall() {
        String emailId = phoneManger.getText();
        String password = edttxtvPwd.getText().toString();
        // The request is tagged with this fragment and sends the identifier with the trimmed
        // calling code. The password is sent exactly as typed, without trimming.
        LoginAPI loginAPI = new LoginAPI.Builder()
                .setTag(this)
                .setEmail(emailId)
                .setCalling_code(phoneManger.callingCodeTrim())
                .setPassword(password)
                .setListener(logInResponseListener)
                .build();
        loginAPI.execute();

    }

    @Override
    public void setSeverError(final String errorDescription) {
        UIUtils.setAutoCompleteEditTextError(getActivity(), edttxtvEmail);
        UIUtils.setEditTextError(getActivity(), edttxtvPwd);
        txtvAuthError.setVisibility(View.VISIBLE);
        txtvAuthError.setText(errorDescription);

    }

    @Override
    public void showActivityProgress() {
        super.showActivityProgress();
        // Also shows the full-screen overlay, which hideActivityProgress removes.
        progressLayer.setVisibility(View.VISIBLE);

    }

    @Override
    public boolean onViewClicked(MotionEvent e) {
        // Returning false leaves other clicks on the view to normal handling.
        return false;
    }

    @Override
    public void onError(VolleyError error) {
        showShortToast(error);
    }

}
