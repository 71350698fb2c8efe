/*
 * Response holding otp_status and otp_id, defaulting to null and zero.
 */
package com.galdavia.network.model.response

import java.io.Serializable

data class OTPVerifyResponse(
    var otp_status: String? = null,
    var otp_id: Int = 0
) : ValueObject(), Serializable
