/*
 * Checks, under Robolectric, that CustomLableEditText passes only edits made in its inner et_value
 * field to the text-change listener. It also checks that setText never triggers the listener,
 * whether called before or after the listener is set, and that a tap on the inner field reaches
 * the view's own click listener with the view itself as the source.
 */
package com.welnonor.cisalarm.view;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;

import com.welnonor.cisalarm.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CustomLableEditTextTest {

    @Test
    public void typingIsReportedSetTextIsNotAndATapOnTheFieldClicksTheView() {
        final CustomLableEditText field = new CustomLableEditText(RuntimeEnvironment.getApplication(), null);
        final List<String> events = new ArrayList<>();
        field.setText("2021-01-01 00:00:00");
        field.setOnTextChangeListener(new CustomLableEditText.OnTextChangeListener() {
            @Override
            public void onTextChange(String text) {
                events.add(text);
            }
        });
        EditText value = (EditText) field.findViewById(R.id.et_value);
        // Appending to the inner EditText stands for typing; the listener is expected to get the
        // whole new text, the default plus the appended 9.
        value.append("9");
        // Called after the listener is attached, yet the expected events hold no entry for it,
        // while getText must still return this value.
        field.setText("recycled row");

        field.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                events.add("click " + (v == field));
            }
        });
        value.performClick();

        assertEquals("[2021-01-01 00:00:009, click true]", events.toString());
        assertEquals("recycled row", field.getText());
    }
}
