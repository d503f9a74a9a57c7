package com.welnonor.cisalarm.utils;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Keeps a text field at most maxLen characters long: typed or pasted text that would go beyond
 * the limit is cut to what still fits, never in the middle of a surrogate pair.
 */
public class CisInputFilter implements InputFilter {

    private final int mMaxLen;

    public CisInputFilter(int maxLen) {
        mMaxLen = maxLen;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        int keep = mMaxLen - (dest.length() - (dend - dstart));
        if (keep <= 0) {
            return "";
        }
        if (keep >= end - start) {
            // everything fits: keep the input as it is
            return null;
        }
        keep += start;
        if (Character.isHighSurrogate(source.charAt(keep - 1))) {
            keep--;
            if (keep == start) {
                return "";
            }
        }
        return source.subSequence(start, keep);
    }
}
