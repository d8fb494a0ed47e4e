/*
 * Wraps a string in a SpannableString that colors the first occurrence of a target substring, with
 * the color given either as a parseable color string or as an int.
 */
package com.norrerix.travel.util;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

public class TypefaceUtil {
    public static SpannableString textHighlighting(String str, String target, String colorString) {
        // Color.parseColor throws IllegalArgumentException for an unrecognized string, before any
        // span is built.
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor(colorString));
        SpannableString spannableString = new SpannableString(str);
        // Only the first match is colored: "abab" with target "ab" is colored from 0 to 2. An
        // empty target matches at 0 and gives a zero-length span, and no match leaves the text
        // plain.
        int startIndex = str.indexOf(target);
        if (startIndex >= 0) {
            spannableString.setSpan(colorSpan, startIndex, startIndex + target.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }

    public static SpannableString textHighlighting(String str, String target, int color) {
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(color);
        SpannableString spannableString = new SpannableString(str);
        int startIndex = str.indexOf(target);
        if (startIndex >= 0) {
            spannableString.setSpan(colorSpan, startIndex, startIndex + target.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }

}
