/*
 * An auto-complete field in the app typeface that, on finger-up, checks whether the tap hit its
 * right drawable or a left zone made of the left drawable plus any country-code prefix. It reports
 * the side to DrawableClickListener and turns the event into a cancel so the field does not also
 * act on it as a tap. Nothing is reported until setDrawableClickListener is called, and clear()
 * turns it off again.
 */
package com.galdavia.uimodule.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;

import com.galdavia.uimodule.util.AppTypefaceManager;

/**
 * AutoCompleteTextView in the app typeface that reports taps on its left / right compound
 * drawables; with a country code shown in front of the text, a tap on the code counts as the left one.
 */
public class AppFontAutoCompleteTextView extends AppCompatAutoCompleteTextView {

    private DrawableClickListener drawableClickListener;
    private String countryCode;
    private boolean showCountryCode;

    public AppFontAutoCompleteTextView(Context context) {
        super(context);
        // Each constructor applies the typeface after super, so a bold style set in XML is already
        // on the view and is kept.
        AppTypefaceManager.applyAppTypeface(this);
    }

    public AppFontAutoCompleteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        AppTypefaceManager.applyAppTypeface(this);
    }

    public AppFontAutoCompleteTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        AppTypefaceManager.applyAppTypeface(this);
    }

    public void setDrawableClickListener(DrawableClickListener listener, String countryCode, boolean showCountryCode) {
        // The listener, code and flag are read together in onTouchEvent; a null listener turns
        // drawable taps off.
        this.drawableClickListener = listener;
        this.countryCode = countryCode;
        this.showCountryCode = showCountryCode;
    }

    /** Forgets the drawable listener and the country code. */
    public void clear() {
        drawableClickListener = null;
        countryCode = null;
        showCountryCode = false;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no listener, or for any action other than ACTION_UP, the event reaches super
        // unchanged.
        if (drawableClickListener != null && event.getAction() == MotionEvent.ACTION_UP) {
            Drawable[] drawables = getCompoundDrawables();
            float x = event.getX();
            // The right side is tested first: with width 400, right padding 12 and a 24 px icon,
            // any x of 364 or more is a right tap.
            if (drawables[2] != null && x >= getWidth() - getPaddingRight() - drawables[2].getBounds().width()) {
                drawableClickListener.onClick(DrawableClickListener.DrawablePosition.RIGHT);
                // Making the event a cancel before super runs stops the field from also handling
                // this touch as a normal tap on its text.
                event.setAction(MotionEvent.ACTION_CANCEL);
            } else {
                // The prefix counts only when the flag is set, a code is known and the current
                // text really starts with that code.
                boolean codeShown = showCountryCode && !TextUtils.isEmpty(countryCode) && getText().toString().startsWith(countryCode);
                // The left zone is left padding plus the left icon's width, if any, plus the
                // code's width in this view's paint: for example 12 + 24 + 30 = 66, so x up to 66
                // is a left tap.
                float leftEdge = getPaddingLeft() + (drawables[0] != null ? drawables[0].getBounds().width() : 0)
                        + (codeShown ? getPaint().measureText(countryCode) : 0);
                // With no left icon and no shown code there is no left zone, so a tap near the
                // left edge stays an ordinary tap.
                if ((drawables[0] != null || codeShown) && x <= leftEdge) {
                    drawableClickListener.onClick(DrawableClickListener.DrawablePosition.LEFT);
                    event.setAction(MotionEvent.ACTION_CANCEL);
                }
            }
        }
        return super.onTouchEvent(event);
    }

    public interface DrawableClickListener {

        /**
         * onTouchEvent only ever reports LEFT or RIGHT.
         */
        enum DrawablePosition {TOP, BOTTOM, LEFT, RIGHT}

        void onClick(DrawablePosition target);
    }
}
