/*
 * Callbacks for a social login flow: success, OTP verification, and errors given either as a
 * message or as a Volley error.
 */
package com.galdavia.lms.login.listener

import com.android.volley.VolleyError
import com.galdavia.network.model.response.LoginResponse

interface SocialLoginListener {
    fun onLoginSuccess(loginResponse: LoginResponse)

    fun onOTPVerified(response: LoginResponse?, otp: String, userName: String, callingCode: String?)

    fun onError(errorMessage: String)

    fun setSeverError(errorMessage: String)

    fun onError(error: VolleyError?)
}
