package com.galdavia.util;

import android.text.TextUtils;
import android.util.Patterns;

public class ValidationUtils {

    /** A required text field: something other than blanks. */
    public static boolean isNameValid(String text) {
        return text != null && !text.trim().isEmpty();
    }

    public static boolean isEmailValid(String email) {
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email.trim()).matches();
    }

    /** Digits only; the callers check the length. */
    public static boolean isPhoneNumberValid(String number) {
        return !TextUtils.isEmpty(number) && number.trim().matches("[0-9]+");
    }
}
