/*
 * Reformats the EditText it is attached to after each edit, so that the digits typed appear
 * grouped.
 */
package com.welleto.clinic.helper;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import java.text.DecimalFormat;

/**
 * Groups the digits of an amount by thousands as it is typed (1,250,000); readers strip the
 * commas.
 */
public class NumberTextWatcher implements TextWatcher {
    private final EditText editText;
    private final DecimalFormat format = new DecimalFormat("#,###");

    public NumberTextWatcher(EditText editText) {
        this.editText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Persian or Arabic digits become Latin and the existing commas are dropped. For example,
        // "۱۲,۵۰۰" becomes "12500".
        String digits = Converter.valueChecked(editable.toString()).replace(",", "");
        // Empty text, or text with anything besides digits, is left exactly as typed.
        if (digits.isEmpty() || !digits.matches("\\d+"))
            return;
        String formatted = format.format(Long.parseLong(digits));
        // Skips the rewrite when the text is already grouped. This stops the loop that each
        // setText would otherwise start.
        if (!formatted.equals(editable.toString())) {
            // Detached during setText so that this method is not re-entered. The cursor is then
            // moved to the end, because setText resets it.
            editText.removeTextChangedListener(this);
            editText.setText(formatted);
            editText.setSelection(formatted.length());
            editText.addTextChangedListener(this);
        }
    }
}
