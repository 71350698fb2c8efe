/*
 * Watches an auto-complete field and, once it holds any text, clears the field's error tint
 * through UIUtils and hides a separate error label.
 */
package com.galdavia.uimodule.util;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

/**
 * Clears the error state of a field as soon as the user types in it.
 */
public class AutoCompleteTextviewWatcher implements TextWatcher {

    private final Context context;
    private final AutoCompleteTextView textView;
    /**
     * May be null when the form has no separate error label; afterTextChanged checks for that.
     */
    private final TextView errorView;

    public AutoCompleteTextviewWatcher(Context context, AutoCompleteTextView textView, TextView errorView) {
        this.context = context;
        this.textView = textView;
        this.errorView = errorView;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Empty text changes nothing, so this watcher only ever clears the error state and never
        // sets it.
        if (s.length() > 0) {
            UIUtils.setAutoCompleteEditTextNormal(context, textView);
            if (errorView != null) {
                errorView.setVisibility(View.GONE);
            }
        }
    }
}
