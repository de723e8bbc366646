/*
 * Shows a text made only of digits as a number grouped by thousands; any other text is displayed
 * as given.
 */
package com.welleto.clinic.custom.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import java.text.DecimalFormat;

/**
 * A TextView for amounts: a text of digits alone is shown grouped by thousands (1,250,000).
 */
public class mPriceTextView extends AppCompatTextView {

    public mPriceTextView(Context context) {
        super(context);
    }

    public mPriceTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // The pattern allows 1 to 18 digits, so parseLong always fits in a long. For example,
        // "4500" is shown grouped as 4,500, while "4,500" or "-45" fails the match and passes
        // through unchanged.
        if (text != null && text.toString().matches("\\d{1,18}"))
            text = new DecimalFormat("#,###").format(Long.parseLong(text.toString()));
        super.setText(text, type);
    }
}
