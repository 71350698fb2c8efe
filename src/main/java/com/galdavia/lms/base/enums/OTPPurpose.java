/*
 * Gives each OTP purpose its lowercase string, "login" or "register".
 */
package com.galdavia.lms.base.enums;

public enum OTPPurpose {
    LOGIN("login"),
    REGISTER("register");
    private final String type;

    OTPPurpose(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
