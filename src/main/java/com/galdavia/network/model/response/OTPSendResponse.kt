/*
 * Response holding otp_msg and otp_id, defaulting to null and zero.
 */
package com.galdavia.network.model.response

import java.io.Serializable

data class OTPSendResponse(
    var otp_msg: String? = null,
    var otp_id: Int = 0
) : ValueObject(), Serializable
