/*
 * A TextInputLayout whose floating hint and error text use the app's regular face, set once by
 * each constructor through init.
 */
package com.galdavia.uimodule.views;

import android.content.Context;
import android.util.AttributeSet;

import com.galdavia.uimodule.util.AppTypefaceManager;
import com.google.android.material.textfield.TextInputLayout;

/**
 * TextInputLayout of the sign-up and OTP forms (hint and error in the app typeface).
 */
public class AppTextInputLayout extends TextInputLayout {

    public AppTextInputLayout(Context context) {
        super(context);
        init(context);
    }

    public AppTextInputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AppTextInputLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // Always the regular face: unlike the AppFont views, this does not read a bold style from
        // XML.
        setTypeface(AppTypefaceManager.obtainTypeface(context, AppTypefaceManager.REGULAR));
    }
}
