/*
 * Collects a username, asks the server to issue a new password, and reports the result. The submit
 * button runs login, which rejects an empty field, checks the network, shows progress, disables
 * the inputs and calls requestAPICall; the fragment is its own response listener. On success it
 * shows the server message and closes the host activity. A status other than 1 shows a toast and a
 * network error shows a dialog; in both cases the screen stays open with its inputs enabled again.
 */
package com.galdavia.lms.login.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.android.volley.VolleyError;
import com.galdavia.lms.R;
import com.galdavia.lms.base.enums.StatusBarColor;
import com.galdavia.lms.base.fragment.BaseFragment;
import com.galdavia.network.SMAVolleyListener;
import com.galdavia.network.api.ForgotPasswordAPI;
import com.galdavia.network.model.response.ForgotPasswordResponse;
import com.galdavia.uimodule.views.AppFontAutoCompleteTextView;
import com.galdavia.util.AppUtil;

public class ForgotPasswordFragment extends BaseFragment implements SMAVolleyListener<ForgotPasswordResponse> {
    private AppFontAutoCompleteTextView edttxtvEmail;
    private View btnSubmit;

    private void disableControls() {
        edttxtvEmail.setEnabled(false);
        btnSubmit.setEnabled(false);
    }

    private void enableControls() {
        edttxtvEmail.setEnabled(true);
        btnSubmit.setEnabled(true);
    }

    /**
     * Checks only for emptiness, so whitespace-only input passes and is sent exactly as typed.
     */
    private boolean isFormValid() {
        String email = edttxtvEmail.getText().toString();
        if (TextUtils.isEmpty(email)) {
            showShortToast(getString(R.string.enter_valid_username));
            return false;
        }
        return true;
    }

    private void login() {
        if (isFormValid()) {
            if (AppUtil.isNetworkAvailable(getActivity())) {
                showActivityProgress();
                disableControls();
                requestAPICall();
            } else {
                showShortToast(getString(R.string.no_network));
            }
        }
    }

    @Override
    protected int getLayoutView() {
        return R.layout.fragment_forgot_password;
    }

    @Override
    protected void initViews(View rootView) {
        updateAppLogo(rootView);
        setTitle(getString(R.string.request_new_password));
        edttxtvEmail = (AppFontAutoCompleteTextView) rootView.findViewById(R.id.input_email);
        btnSubmit = rootView.findViewById(R.id.btnSubmit);
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });
    }

    @Override
    protected void updateData(Object data) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarColor(StatusBarColor.APP_BAR);
    }

    /**
     * Shows the error's localized message, or the generic oops string when that is null or empty,
     * in a dialog with a single OK button.
     */
    @Override
    public void onErrorResponse(VolleyError error) {
        if (!isAdded()) {
            return;
        }
        hideActivityProgress();
        enableControls();
        String errorMessage = error.getLocalizedMessage();
        if (TextUtils.isEmpty(errorMessage)) {
            errorMessage = getString(R.string.oops);
        }
        MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity());
        builder.content(errorMessage);
        builder.positiveText(R.string.ok);
        builder.show();
    }

    @Override
    protected void requestAPICall() {
        // The username is sent untrimmed, exactly as entered.
        String username = edttxtvEmail.getText().toString();
        new ForgotPasswordAPI.Builder()
                .setTag(this)
                .setUsername(username)
                .setListener(this)
                .build()
                .execute();

    }

    @Override
    public void onResponse(ForgotPasswordResponse response) {
        if (!isAdded()) {
            return;
        }
        enableControls();
        hideActivityProgress();
        // Status 1 is success. finish closes the host activity, returning the user to the screen
        // that launched it; any other status keeps the form open with the server's
        // error_description.
        if (response.getStatus() != 1) {
            showShortToast(response.getError_description());
        } else {
            String successMsg = "" + response.getMsg();
            showShortToast(response.getMsg());
            getActivity().finish();
        }
    }
}
