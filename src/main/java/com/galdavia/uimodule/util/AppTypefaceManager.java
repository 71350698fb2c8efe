package com.galdavia.uimodule.util;

import android.content.Context;
import android.graphics.Typeface;
import android.util.SparseArray;
import android.widget.TextView;

/**
 * The app's typefaces by id (the DIN family of the design, on the system sans-serif faces).
 */
public class AppTypefaceManager {

    public static final int REGULAR = 3;
    public static final int BOLD = 4;

    private static final SparseArray<Typeface> typefaces = new SparseArray<>();

    public static Typeface obtainTypeface(Context context, int typefaceId) {
        Typeface typeface = typefaces.get(typefaceId);
        if (typeface == null) {
            typeface = Typeface.create("sans-serif", typefaceId == BOLD ? Typeface.BOLD : Typeface.NORMAL);
            typefaces.put(typefaceId, typeface);
        }
        return typeface;
    }

    /** Gives an AppFont* view the app typeface, keeping a bold style set in XML. */
    public static void applyAppTypeface(TextView view) {
        Typeface current = view.getTypeface();
        boolean bold = current != null && current.isBold();
        view.setTypeface(obtainTypeface(view.getContext(), bold ? BOLD : REGULAR));
    }
}
