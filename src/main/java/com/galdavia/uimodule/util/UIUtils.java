/*
 * Static helpers for form fields and text: red error tint on a field and its removal,
 * capitalising, HTML parsing across API levels, dp and sp to px, and a span that draws text in the
 * app's regular face from AppTypefaceManager. Each error setter applies a red background tint
 * list, and its normal partner sets that tint list to null.
 */
package com.galdavia.uimodule.util;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Build;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.MetricAffectingSpan;
import android.util.TypedValue;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;

import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;

import com.galdavia.lms.R;

import java.util.Locale;

public class UIUtils {

    public static void setEditTextNormal(Context context, EditText editText) {
        ViewCompat.setBackgroundTintList(editText, null);
    }

    public static void setEditTextError(Context context, EditText editText) {
        // The red is R.color.theme_red, resolved through the given context.
        ViewCompat.setBackgroundTintList(editText, ColorStateList.valueOf(ContextCompat.getColor(context, R.color.theme_red)));
    }

    public static void setAutoCompleteEditTextNormal(Context context, AutoCompleteTextView textView) {
        ViewCompat.setBackgroundTintList(textView, null);
    }

    public static void setAutoCompleteEditTextError(Context context, AutoCompleteTextView textView) {
        ViewCompat.setBackgroundTintList(textView, ColorStateList.valueOf(ContextCompat.getColor(context, R.color.theme_red)));
    }

    /** "CORRECT" / "login" -> "Correct" / "Login". */
    public static String capitalize(String text) {
        // Null or empty input gives an empty string, never null.
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        // Only the first character is upper-cased and the rest lower-cased, so "hELLO wORLD"
        // becomes "Hello world"; words after the first are not capitalised, and case rules follow
        // the device locale.
        return text.substring(0, 1).toUpperCase(Locale.getDefault()) + text.substring(1).toLowerCase(Locale.getDefault());
    }

    public static Spannable getDinRegularText(String text, Context context) {
        // Null text becomes an empty spannable, and the span then covers zero characters.
        SpannableString spannable = new SpannableString(text == null ? "" : text);
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted later at either end from taking the span's
        // typeface.
        spannable.setSpan(new TypefaceSpan(getDinRegularTypeFace(context)), 0, spannable.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }

    public static Typeface getDinRegularTypeFace(Context context) {
        // Both getters go through AppTypefaceManager's cache, so repeated calls return the same
        // Typeface object.
        return AppTypefaceManager.obtainTypeface(context, AppTypefaceManager.REGULAR);
    }

    public static Typeface getDinBoldTypeFace(Context context) {
        return AppTypefaceManager.obtainTypeface(context, AppTypefaceManager.BOLD);
    }

    @SuppressWarnings("deprecation")
    public static Spanned fromHtml(String html) {
        if (html == null) {
            html = "";
        }
        // FROM_HTML_MODE_LEGACY on API 24 and above matches the spacing of the older one-argument
        // call below, so output looks alike on all versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
        }
        return Html.fromHtml(html);
    }

    public static int dpToPx(int dp) {
        // Uses the system display density rather than a context's: 10 dp at density 2.75 is 27.5,
        // rounded to 28 px.
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    public static int spToPx(Context context, int sp) {
        // Unlike dpToPx this truncates and includes the user's font scale: 14 sp at a scaled
        // density of 3.0 gives 42 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.getResources().getDisplayMetrics());
    }

    /**
     * Being a MetricAffectingSpan, it changes measurement as well as drawing, so line wrapping
     * follows the new face.
     */
    private static class TypefaceSpan extends MetricAffectingSpan {
        private final Typeface typeface;

        TypefaceSpan(Typeface typeface) {
            this.typeface = typeface;
        }

        @Override
        public void updateDrawState(TextPaint paint) {
            apply(paint);
        }

        @Override
        public void updateMeasureState(TextPaint paint) {
            apply(paint);
        }

        /**
         * Draw and measure states get the same settings, so widths used for layout match the drawn
         * text.
         */
        private void apply(Paint paint) {
            paint.setTypeface(typeface);
            paint.setFlags(paint.getFlags() | Paint.SUBPIXEL_TEXT_FLAG);
        }
    }
}
