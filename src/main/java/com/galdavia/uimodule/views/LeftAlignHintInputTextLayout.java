/*
 * An AppTextInputLayout that, whenever an EditText is added, reaches TextInputLayout's private
 * collapsing-text helper by reflection. It sets the floating hint to start and top, and the
 * resting hint to start and vertically centred. If the reflection fails, the error is logged and
 * the library's own alignment stays.
 */
package com.galdavia.uimodule.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.galdavia.util.SMALog;
import com.google.android.material.internal.CollapsingTextHelper;
import com.google.android.material.textfield.TextInputLayout;

import java.lang.reflect.Field;

/**
 * AppTextInputLayout whose collapsed hint stays at the left even when the field's text is centred.
 */
public class LeftAlignHintInputTextLayout extends AppTextInputLayout {

    public LeftAlignHintInputTextLayout(Context context) {
        super(context);
    }

    public LeftAlignHintInputTextLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LeftAlignHintInputTextLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // super must run first so this override comes after the library has set up the field; in
        // the other order the library's gravity would win.
        super.addView(child, index, params);
        if (child instanceof EditText) {
            // TextInputLayout copies the field's horizontal gravity to the hint; put it back to the left
            try {
                // The field is found by its name as a string; if TextInputLayout has no such
                // field, getDeclaredField throws and the catch below handles it.
                Field field = TextInputLayout.class.getDeclaredField("collapsingTextHelper");
                field.setAccessible(true);
                CollapsingTextHelper helper = (CollapsingTextHelper) field.get(this);
                helper.setCollapsedTextGravity(Gravity.START | Gravity.TOP);
                helper.setExpandedTextGravity(Gravity.START | Gravity.CENTER_VERTICAL);
            } catch (Exception e) {
                // Catching Exception covers a missing field, refused access and a failed cast
                // alike; the view still works and only the hint alignment is left as the library
                // set it.
                SMALog.e(e);
            }
        }
    }
}
