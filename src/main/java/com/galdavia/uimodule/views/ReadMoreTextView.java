/*
 * Keeps the full text given to setText and shows either a trimmed form ending in "... Read more"
 * or the whole text ending in " Read less", with the label as a clickable span that switches
 * between them. In line mode the cut point is unknown until layout, so setText first shows the
 * full text, then a one-shot global-layout listener finds where line trimLines ends and sets the
 * trimmed text. Length mode cuts at a fixed 240 characters. Displayed text always goes through
 * super.setText so that fullText is not overwritten.
 */
package com.galdavia.uimodule.views;

import android.content.Context;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.galdavia.lms.R;

/**
 * TextView that shows the first lines (or characters) of a long text with "Read more", and the
 * whole text with "Read less".
 */
public class ReadMoreTextView extends AppFontTextView {

    public static final int TRIM_MODE_LINES = 0;
    public static final int TRIM_MODE_LENGTH = 1;

    private static final String ELLIPSIZE = "... ";
    private static final String READ_MORE = "Read more";
    private static final String READ_LESS = " Read less";
    private static final int DEFAULT_TRIM_LENGTH = 240;
    private static final int DEFAULT_TRIM_LINES = 2;

    /**
     * The text as callers gave it; what the view shows is always rebuilt from this by
     * getDisplayableText.
     */
    private CharSequence fullText;
    private BufferType bufferType;
    /**
     * True shows the trimmed form; every new setText resets it to true.
     */
    private boolean readMore = true;
    private int trimMode = TRIM_MODE_LINES;
    private int trimLines = DEFAULT_TRIM_LINES;
    /**
     * Character offset where the last allowed line ends, or -1 while not yet measured; only line
     * mode uses it.
     */
    private int lineEndIndex = -1;

    public ReadMoreTextView(Context context) {
        super(context);
        init();
    }

    public ReadMoreTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ReadMoreTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // LinkMovementMethod lets the toggle's ClickableSpan receive taps; the transparent
        // highlight hides the colour flash when it is tapped.
        setMovementMethod(LinkMovementMethod.getInstance());
        setHighlightColor(android.graphics.Color.TRANSPARENT);
    }

    public void setTrimMode(int trimMode) {
        this.trimMode = trimMode;
        refresh();
    }

    public void setTrimLines(int trimLines) {
        this.trimLines = trimLines;
        // Resetting the offset makes refresh measure again for the new line count.
        lineEndIndex = -1;
        refresh();
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        fullText = text;
        bufferType = type;
        // A new text makes the old measurement invalid and starts in the collapsed state.
        lineEndIndex = -1;
        readMore = true;
        // In line mode, before measuring, this shows the full text, which is what the layout pass
        // below then measures.
        super.setText(getDisplayableText(), type);
        // Length mode needs no layout pass, and empty text has nothing to trim.
        if (trimMode == TRIM_MODE_LINES && text != null && text.length() > 0) {
            measureLines();
        }
    }

    private void refresh() {
        if (fullText != null) {
            super.setText(getDisplayableText(), bufferType);
            if (trimMode == TRIM_MODE_LINES) {
                measureLines();
            }
        }
    }

    private void measureLines() {
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed at once so it reacts only to the next layout, not to every later one.
                getViewTreeObserver().removeOnGlobalLayoutListener(this);
                Layout layout = getLayout();
                // lineEndIndex < 0 keeps a second listener, such as one added by refresh, from
                // measuring text that is already trimmed; text that fits in trimLines lines is
                // left as it is.
                if (layout != null && trimLines > 0 && lineEndIndex < 0 && layout.getLineCount() > trimLines) {
                    // Lines are 0-based, so with trimLines 2 this is the offset just after the
                    // second line.
                    lineEndIndex = layout.getLineEnd(trimLines - 1);
                    // ReadMoreTextView.super skips this class's setText, which would overwrite
                    // fullText and reset the state.
                    ReadMoreTextView.super.setText(getDisplayableText(), bufferType);
                }
            }
        });
    }

    private CharSequence getDisplayableText() {
        if (fullText == null) {
            return null;
        }
        int trimEnd;
        if (trimMode == TRIM_MODE_LENGTH) {
            // Fixed at 240 characters; no setter changes it.
            trimEnd = DEFAULT_TRIM_LENGTH;
        } else {
            if (lineEndIndex < 0) {
                return fullText;
            }
            // leave room for "... Read more" on the last shown line
            trimEnd = Math.max(0, lineEndIndex - (ELLIPSIZE.length() + READ_MORE.length() + 1));
        }
        // In line mode trimEnd leaves room for the ellipsis, the label and one character:
        // lineEndIndex 120 gives 120 - (4 + 9 + 1) = 106, so text of at most 106 characters is
        // shown whole.
        if (fullText.length() <= trimEnd) {
            return fullText;
        }
        SpannableStringBuilder builder = new SpannableStringBuilder();
        // Collapsed shows the first trimEnd characters, the ellipsis and the toggle; expanded
        // shows the whole text and " Read less".
        if (readMore) {
            builder.append(fullText, 0, trimEnd).append(ELLIPSIZE);
            appendToggle(builder, READ_MORE);
        } else {
            builder.append(fullText);
            appendToggle(builder, READ_LESS);
        }
        return builder;
    }

    private void appendToggle(SpannableStringBuilder builder, String label) {
        // The span starts where the label starts, so only the label is clickable, not the
        // ellipsis.
        int start = builder.length();
        builder.append(label);
        builder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                // Rebuilding from fullText keeps lineEndIndex as measured, so expanding and
                // collapsing need no new layout pass.
                readMore = !readMore;
                ReadMoreTextView.super.setText(getDisplayableText(), bufferType);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint paint) {
                // Shows the label as accent-coloured text without the default link underline.
                paint.setUnderlineText(false);
                paint.setColor(ContextCompat.getColor(getContext(), R.color.colorAccent));
            }
        }, start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
