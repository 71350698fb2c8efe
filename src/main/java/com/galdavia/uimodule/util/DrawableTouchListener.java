/*
 * Sorts each finger-up on a text field into a tap on one compound drawable or a tap elsewhere, and
 * passes it to the matching OnDrawableClickListener callback. The side to test is fixed at
 * construction and is the right side by default; other touch actions pass through unhandled.
 */
package com.galdavia.uimodule.util;

import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * Tells a tap on the right (or left) compound drawable of a text field (password eye, clear icon)
 * from a tap on the rest of the field.
 */
public class DrawableTouchListener implements View.OnTouchListener {

    private static final int DRAWABLE_LEFT = 0;
    /**
     * These index into getCompoundDrawables(), which returns left, top, right and bottom in that
     * order.
     */
    private static final int DRAWABLE_RIGHT = 2;

    private final TextView view;
    private final OnDrawableClickListener listener;
    private final boolean leftDrawable;

    public DrawableTouchListener(TextView view, OnDrawableClickListener listener) {
        this(view, listener, false);
    }

    public DrawableTouchListener(TextView view, OnDrawableClickListener listener, boolean leftDrawable) {
        this.view = view;
        this.listener = listener;
        this.leftDrawable = leftDrawable;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only ACTION_UP is decided here; returning false for down and move leaves the view's
        // normal handling in place.
        if (event.getAction() != MotionEvent.ACTION_UP || listener == null) {
            return false;
        }
        Drawable drawable = view.getCompoundDrawables()[leftDrawable ? DRAWABLE_LEFT : DRAWABLE_RIGHT];
        if (drawable != null) {
            int drawableWidth = drawable.getBounds().width();
            // The hit zone is the drawable's width plus the padding on its side: on a 300 px view
            // with 16 px right padding and a 24 px icon, any x from 260 on counts as the icon.
            boolean onDrawable = leftDrawable
                    ? event.getX() <= view.getPaddingLeft() + drawableWidth
                    : event.getX() >= view.getWidth() - view.getPaddingRight() - drawableWidth;
            if (onDrawable) {
                return listener.onDrawableClick(event);
            }
        }
        // A side with no drawable, or a tap outside it, goes here; the callback's return value
        // decides whether the touch is consumed.
        return listener.onViewClicked(event);
    }

    public interface OnDrawableClickListener {

        boolean onDrawableClick(MotionEvent event);

        boolean onViewClicked(MotionEvent event);
    }
}
