/*
 * Builds styled text by putting underline, color and bold spans on a string. Each call returns a
 * new SpannableString.
 */
package com.zenvalin.android.util;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;

public class CTextUtils {
    public static CharSequence getRedBoldUnderline(Context ctx, String string, int colorRes) {
        SpannableString sString = new SpannableString(string);
        sString.setSpan(new UnderlineSpan(), 0, string.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // colorRes is a color resource id, resolved through the context's resources, not a raw
        // color value.
        sString.setSpan(new ForegroundColorSpan(ctx.getResources().getColor(colorRes)), 0, string.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        sString.setSpan(new StyleSpan(Typeface.BOLD), 0, string.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return sString;
    }

    /**
     * Underline and color cover only [start, start + limit), while bold covers the whole string.
     * For example, "Total 12 items" with start 6 and limit 2 underlines and colors "12" and bolds
     * everything. A range past the end throws IndexOutOfBoundsException.
     */
    public static CharSequence getRedBoldUnderline(Context ctx, String string, int colorRes, int start, int limit) {
        SpannableString sString = new SpannableString(string);
        sString.setSpan(new UnderlineSpan(), start, start + limit, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        sString.setSpan(new ForegroundColorSpan(ctx.getResources().getColor(colorRes)), start, start + limit, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        sString.setSpan(new StyleSpan(Typeface.BOLD), 0, string.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return sString;
    }
}
