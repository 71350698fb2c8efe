/*
 * Hosts a single login-flow fragment chosen from the SCREEN_TYPE int extra: forgot password,
 * login, change password or sign-up. The chosen fragment receives the whole extras bundle as its
 * arguments. SinglePaneActivity obtains it through createFragment and shows it in content_layout.
 */
package com.galdavia.lms.login.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.galdavia.lms.R;
import com.galdavia.lms.base.activity.SinglePaneActivity;
import com.galdavia.lms.base.enums.ScreenType;
import com.galdavia.lms.login.LoginFragment;
import com.galdavia.lms.login.fragment.ChangePasswordFragment;
import com.galdavia.lms.login.fragment.ForgotPasswordFragment;
import com.galdavia.lms.login.fragment.SignupFragment;

public class LoginActivity extends SinglePaneActivity {
    @Override
    public Fragment createFragment() {
        return getScreenFragment();
    }

    /**
     * Starts from a plain empty Fragment, so a SCREEN_TYPE matching none of the four types leaves
     * an empty pane; a missing key reads as 0 through getInt. The launching intent is expected to
     * carry extras, because getInt is called on the bundle directly.
     */
    public Fragment getScreenFragment() {
        Fragment fragment = new Fragment();
        Bundle bundle = getIntent().getExtras();
        int screenType = bundle.getInt("SCREEN_TYPE");
        if (screenType == ScreenType.FORGOT_PASSWORD.getType()) {
            fragment = new ForgotPasswordFragment();
            fragment.setArguments(bundle);
        } else if (screenType == ScreenType.LOGIN.getType()) {
            fragment = new LoginFragment();
            fragment.setArguments(bundle);
        } else if (screenType == ScreenType.CHANGE_PASSWORD.getType()) {
            fragment = new ChangePasswordFragment();
            fragment.setArguments(bundle);
        } else if (screenType == ScreenType.SIGNUP.getType()) {
            fragment = new SignupFragment();
            fragment.setArguments(bundle);
        }
        return fragment;
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.content_layout;
    }

    @Override
    protected void initViews() {
        super.initViews();
    }
}
