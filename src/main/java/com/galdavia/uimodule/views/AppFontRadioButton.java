/*
 * A RadioButton that swaps its typeface for the app's sans-serif face right after construction,
 * keeping bold when XML asked for it.
 */
package com.galdavia.uimodule.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatRadioButton;

import com.galdavia.uimodule.util.AppTypefaceManager;

/**
 * RadioButton in the app typeface.
 */
public class AppFontRadioButton extends AppCompatRadioButton {

    public AppFontRadioButton(Context context) {
        // Runs after super, so XML attributes such as textStyle are already applied when the
        // typeface is read.
        super(context);
        AppTypefaceManager.applyAppTypeface(this);
    }

    public AppFontRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        AppTypefaceManager.applyAppTypeface(this);
    }

    public AppFontRadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        AppTypefaceManager.applyAppTypeface(this);
    }
}
