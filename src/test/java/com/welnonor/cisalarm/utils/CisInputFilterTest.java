/*
 * Checks CisInputFilter with a limit of 5 through a helper that applies the filter the way an
 * EditText does, covering appending, typing at the limit, replacing a selection and a surrogate
 * pair at the limit.
 */
package com.welnonor.cisalarm.utils;

import static org.junit.Assert.assertEquals;

import android.text.SpannableStringBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CisInputFilterTest {

    /**
     * Follows the InputFilter contract: null from filter means the input is accepted as is,
     * otherwise the returned text replaces the selection selStart to selEnd.
     */
    private static String type(CisInputFilter filter, String text, int selStart, int selEnd, String input) {
        SpannableStringBuilder dest = new SpannableStringBuilder(text);
        CharSequence out = filter.filter(input, 0, input.length(), dest, selStart, selEnd);
        dest.replace(selStart, selEnd, out == null ? input : out);
        return dest.toString();
    }

    @Test
    public void cutsInputAtTheLimit() {
        CisInputFilter filter = new CisInputFilter(5);
        // With "abc" and a limit of 5 there is room for 2 of the 4 typed characters, so "de" is
        // kept.
        assertEquals("abcde", type(filter, "abc", 3, 3, "defg"));
        assertEquals("abcde", type(filter, "abcde", 5, 5, "f"));
        // a replaced selection frees its room
        assertEquals("a报警中心", type(filter, "abcde", 1, 5, "报警中心啊"));
        // a surrogate pair is not split at the limit
        assertEquals("abcd", type(filter, "abcd", 4, 4, "\uD83D\uDE00"));
    }
}
