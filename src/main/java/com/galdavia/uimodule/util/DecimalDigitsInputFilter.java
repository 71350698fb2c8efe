/*
 * Each edit is checked by rebuilding the whole text it would produce and matching that against one
 * regex built at construction.
 */
package com.galdavia.uimodule.util;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Pattern;

/**
 * Accepts numbers with at most the given digits before and after the decimal point.
 */
public class DecimalDigitsInputFilter implements InputFilter {

    private final Pattern pattern;

    public DecimalDigitsInputFilter(int digitsBeforeZero, int digitsAfterZero) {
        pattern = Pattern.compile("[0-9]{0," + digitsBeforeZero + "}((\\.[0-9]{0," + digitsAfterZero + "})?)");
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end) + dest.subSequence(dend, dest.length());
        // Null keeps the edit and "" drops it: with limits 3 and 2, "12.34" passes, "12.345"
        // fails, and empty text passes.
        return pattern.matcher(result).matches() ? null : "";
    }
}
