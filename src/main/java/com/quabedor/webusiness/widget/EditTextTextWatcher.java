/*
 * Only afterTextChanged acts. The watcher keeps its EditText to move the cursor, so it must be
 * added to that same EditText.
 */
package com.quabedor.webusiness.widget;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Keeps the text of an EditText to at most maxLength characters: anything typed or pasted past
 * the limit is cut off and the cursor goes to the end.
 */
public class EditTextTextWatcher implements TextWatcher {
    private EditText editText;
    private int maxLength;

    public EditTextTextWatcher(EditText editText, int maxLength) {
        this.editText = editText;
        this.maxLength = maxLength;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (s.length() > maxLength) {
            // Deleting from the Editable fires the watcher again, but the length is then within
            // the limit, so it stops. With maxLength 5, pasting that makes "abcdefg" leaves
            // "abcde".
            s.delete(maxLength, s.length());
            editText.setSelection(s.length());
        }
    }
}
