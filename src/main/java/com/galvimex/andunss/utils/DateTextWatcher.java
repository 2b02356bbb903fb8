/*
 * Reformats a date field in afterTextChanged on every edit; the other two callbacks are left
 * empty.
 */
package com.galvimex.andunss.utils;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Keeps a date field as dd/MM/yyyy while it is typed: only digits are kept, and the slashes are
 * put in their places.
 */
public class DateTextWatcher implements TextWatcher {
    private final EditText editText;
    /**
     * True while this watcher rewrites the text. s.replace fires afterTextChanged again, which
     * would otherwise recurse.
     */
    private boolean formatting;

    public DateTextWatcher(EditText editText) {
        this.editText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (formatting) {
            return;
        }
        String digits = s.toString().replaceAll("\\D", "");
        if (digits.length() > 8) {
            digits = digits.substring(0, 8);
        }
        StringBuilder date = new StringBuilder(digits);
        // The slash at index 4 goes in before the one at index 2, so the earlier insert does not
        // shift the later index. For example, "12032" becomes "1203/2" and then "12/03/2".
        if (date.length() > 4) {
            date.insert(4, '/');
        }
        if (date.length() > 2) {
            date.insert(2, '/');
        }
        // Equal text is left alone, which avoids a needless rewrite and cursor jump. Deleting back
        // to "12/" yields "12", since two digits alone get no slash.
        if (!date.toString().equals(s.toString())) {
            formatting = true;
            s.replace(0, s.length(), date);
            editText.setSelection(s.length());
            formatting = false;
        }
    }
}
