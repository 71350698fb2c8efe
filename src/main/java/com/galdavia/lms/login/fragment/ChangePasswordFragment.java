/*
 * Lets a user enter a new password twice, sends it to the server, and on success marks the user as
 * logged in and opens home. The button click hides the keyboard and calls login, which validates
 * both fields, checks the network, shows progress, disables the inputs and calls requestAPICall.
 * logInResponseListener re-enables the inputs and hides progress on every outcome. A drawable on
 * the first field toggles plain-text visibility. isPasswordVisible is shared by the touch handler,
 * the text watcher and onResume.
 */
package com.galdavia.lms.login.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;

import com.android.volley.VolleyError;
import com.galdavia.lms.R;
import com.galdavia.lms.base.activity.BaseActivity;
import com.galdavia.lms.base.enums.StatusBarColor;
import com.galdavia.lms.base.fragment.BaseFragment;
import com.galdavia.lms.base.utils.ScreenLauncher;
import com.galdavia.network.SMAVolleyListener;
import com.galdavia.network.api.ChangePasswordAPI;
import com.galdavia.network.model.response.LoginResponse;
import com.galdavia.uimodule.util.DrawableTouchListener;
import com.galdavia.uimodule.util.UIUtils;
import com.galdavia.uimodule.views.AppFontButton;
import com.galdavia.uimodule.views.AppFontEditText;
import com.galdavia.uimodule.views.AppFontTextView;
import com.galdavia.util.AppUtil;
import com.galdavia.util.IPreferenceConstants;
import com.galdavia.util.SMAPreference;

public class ChangePasswordFragment extends BaseFragment implements View.OnClickListener, DrawableTouchListener.OnDrawableClickListener {
    private static final String TAG = "ChangePasswordFragment";
    /**
     * Both callbacks return early when the fragment is no longer added, so a late response touches
     * no views. Status 1 counts as success; any other status shows the server's error_description
     * as a toast.
     */
    private final SMAVolleyListener<LoginResponse> logInResponseListener = new SMAVolleyListener<LoginResponse>() {
        @Override
        public void onResponse(LoginResponse mResponse) {
            if (!isAdded()) {
                return;
            }
            enableControls();
            if (mResponse.getStatus() == 1) {
                onLoginSuccess();
            } else {
                showShortToast(mResponse.getError_description());
            }
            hideActivityProgress();
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            if (!isAdded()) {
                return;
            }
            hideActivityProgress();
            enableControls();
            showShortToast(error);
        }
    };
    private View progressLayer;
    private AppFontEditText edttxtvPwd, edttxtvPwd2;
    private AppFontButton btnSignIn;
    private AppFontTextView txtvAuthError;
    /**
     * Tracks whether the first password field currently shows its text; onResume resets it to
     * hidden.
     */
    private boolean isPasswordVisible = false;
    /**
     * Holds the result of the most recent match check in isFormValid.
     */
    private boolean isPwdValid;

    @Override
    protected int getLayoutView() {
        return R.layout.fragment_change_password;
    }

    @Override
    protected void initViews(View rootView) {
        setTitle(R.string.change_password);
        updateAppLogo(rootView);

        progressLayer = rootView.findViewById(R.id.login_progress_layer);
        edttxtvPwd = (AppFontEditText) rootView.findViewById(R.id.input_password);
        edttxtvPwd2 = (AppFontEditText) rootView.findViewById(R.id.input_confirmpassword);
        txtvAuthError = (AppFontTextView) rootView.findViewById(R.id.txtvAuthError);
        // Starts the field with its drawables cleared, so no toggle icon appears until text is
        // typed (see onTextChanged).
        BaseFragment.resetDrawableForView(edttxtvPwd);
        btnSignIn = (AppFontButton) rootView.findViewById(R.id.btn_login);
        // Only the first password field gets the custom styling and the visibility toggle; the
        // confirm field keeps its layout settings.
        customizeEditTexts(edttxtvPwd);
        setClickListners();
    }

    @Override
    protected void updateData(Object data) {

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_login) {
            AppUtil.hideSoftKeyboard(getActivity());
            login();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarColor(StatusBarColor.APP_BAR);
    }

    /**
     * Flips between masked and visible input and swaps the trailing icon to match, keeping
     * isPasswordVisible in step with the field.
     */
    @Override
    public boolean onDrawableClick(MotionEvent event) {
        if (isPasswordVisible) {
            isPasswordVisible = false;
            edttxtvPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            BaseFragment.setDrawableForView(getContext(), edttxtvPwd, -2, -2, R.drawable.ic_visibility_off_24dp, -2);
        } else {
            isPasswordVisible = true;
            edttxtvPwd.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            BaseFragment.setDrawableForView(getContext(), edttxtvPwd, -2, -2, R.drawable.ic_visibility_24dp, -2);
        }

        // Changing the input type can move the cursor, so it is put back at the end of any
        // existing text.
        String password = edttxtvPwd.getText().toString();
        if (!TextUtils.isEmpty(password)) {
            edttxtvPwd.setSelection(password.length());
        }
        return false;
    }

    @Override
    public boolean onViewClicked(MotionEvent event) {
        return false;
    }

    /**
     * Stores PREF_IS_LOGIN as true before launching home, so a later splash start finds the user
     * logged in and routes straight home.
     */
    public void onLoginSuccess() {
        SMAPreference.setInPref("PREF_IS_LOGIN", true);
        ScreenLauncher.launchHomeActivity((BaseActivity) getActivity(), false);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (!isAdded()) {
            return false;
        }
        switch (item.getItemId()) {
            case android.R.id.home:
                getActivity().finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Masks the field again on every resume, so a password left visible is hidden when the
        // user comes back to the screen.
        isPasswordVisible = false;
        edttxtvPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
    }

    @Override
    protected void requestAPICall() {
        // Sends the first field's untrimmed text with change_password set to 1; the confirm field
        // is used only during validation.
        String password = edttxtvPwd.getText().toString();
        new ChangePasswordAPI.Builder()
                .setTag(this)
                .setChange_password(1)
                .setPassword(password)
                .setListener(logInResponseListener)
                .build()
                .execute();

    }

    @Override
    public void showActivityProgress() {
        super.showActivityProgress();
        progressLayer.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideActivityProgress() {
        super.hideActivityProgress();
        progressLayer.setVisibility(View.GONE);
    }

    private void addPasswordTextChangedListener() {
        edttxtvPwd.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable editable) {
                // After each edit a new DrawableTouchListener replaces the one attached in
                // setClickListners.
                DrawableTouchListener tlistener = new DrawableTouchListener(edttxtvPwd, ChangePasswordFragment.this, false);
                edttxtvPwd.setOnTouchListener(tlistener);
            }

            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
                // Clears an error shown by isFormValid as soon as the user edits, and restores the
                // normal field style.
                if (txtvAuthError.getVisibility() == View.VISIBLE) {
                    txtvAuthError.setVisibility(View.GONE);
                    UIUtils.setEditTextNormal(getActivity(), edttxtvPwd);
                }
            }

            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // An empty field has its drawables cleared, so no toggle shows; otherwise the icon
                // follows isPasswordVisible.
                if (charSequence.length() == 0) {
                    BaseFragment.resetDrawableForView(edttxtvPwd);
                } else if (isPasswordVisible) {
                    BaseFragment.setDrawableForView(getContext(), edttxtvPwd, -2, -2, R.drawable.ic_visibility_off_24dp, -2);
                } else {
                    BaseFragment.setDrawableForView(getContext(), edttxtvPwd, -2, -2, R.drawable.ic_visibility_24dp, -2);
                }
            }
        });
    }

    /**
     * Inputs stay disabled while a request is in flight, so the user cannot edit or resubmit. Both
     * listener callbacks call enableControls.
     */
    private void disableControls() {
        edttxtvPwd.setEnabled(false);
        edttxtvPwd2.setEnabled(false);
        btnSignIn.setEnabled(false);
    }

    private void enableControls() {
        edttxtvPwd.setEnabled(true);
        edttxtvPwd2.setEnabled(true);
        btnSignIn.setEnabled(true);
    }

    /**
     * Checks in order and stops at the first failure, showing its message in txtvAuthError: empty
     * password, empty confirmation, trimmed password shorter than PASSWORD_LENTH, then mismatch.
     * The length check trims, but the match compares the raw strings, so "abc123 " and "abc123"
     * fail as not matching.
     */
    private boolean isFormValid() {

        String passwordStr = edttxtvPwd.getText().toString();
        String cPasswordStr = edttxtvPwd2.getText().toString();
        // The error view is made visible up front, so each early return below shows its message.
        txtvAuthError.setVisibility(View.VISIBLE);
        if( passwordStr.length()==0){
            txtvAuthError.setText(getString(R.string.blank_message_password));
            return false;
        } else if ( cPasswordStr.length()==0 ){
            txtvAuthError.setText(getString(R.string.blank_message_confirm_password));
            return false;
        }
        if (passwordStr.trim().length() < IPreferenceConstants.PASSWORD_LENTH) {
            txtvAuthError.setVisibility(View.VISIBLE);
            txtvAuthError.setText(getString(R.string.password_shouldbe_minmum, IPreferenceConstants.PASSWORD_LENTH));
            return false;
        }
        // Hidden before the match check; it is shown again only when the two entries differ.
        txtvAuthError.setVisibility(View.INVISIBLE);
        setPasswordNormal();
        setPassword2Normal();
        if (passwordStr.equals(cPasswordStr)) {
            isPwdValid = true;
        } else {
            txtvAuthError.setVisibility(View.VISIBLE);
            txtvAuthError.setText(getString(R.string.both_password_should_same));
            isPwdValid = false;
        }
        if (isPwdValid) {
            txtvAuthError.setVisibility(View.GONE);
            return true;
        }
        return false;
    }

    /**
     * Order matters here: validation, then the network check, then progress and disabled inputs,
     * then the request. The response callbacks undo the progress and disabling steps.
     */
    private void login() {
        if (isFormValid()) {
            if (AppUtil.isNetworkAvailable(getActivity())) {
                showActivityProgress();
                disableControls();
                removeValidationError();
                requestAPICall();
            } else
                showShortToast(getString(R.string.no_network));
        }
    }


    /**
     * Resets the first field's style only when it holds non-blank text.
     */
    private void removeValidationError() {
        boolean isDataPresent;
        String passwordStr = edttxtvPwd.getText().toString().trim();
        isDataPresent = !passwordStr.isEmpty();
        if (isDataPresent)
            setPasswordNormal();
    }

    private void setClickListners() {
        btnSignIn.setOnClickListener(this);
        addPasswordTextChangedListener();
        DrawableTouchListener tlistener = new DrawableTouchListener(edttxtvPwd, this, false);
        edttxtvPwd.setOnTouchListener(tlistener);
    }

    private void setPassword2Normal() {
        UIUtils.setEditTextNormal(getActivity(), edttxtvPwd);
        txtvAuthError.setVisibility(View.GONE);
    }

    private void setPasswordNormal() {
        UIUtils.setEditTextNormal(getActivity(), edttxtvPwd);
        txtvAuthError.setVisibility(View.GONE);
    }
}
