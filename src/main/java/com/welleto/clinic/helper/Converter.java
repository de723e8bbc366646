package com.welleto.clinic.helper;

import java.util.Locale;

import ir.hamsaa.persiandatepicker.util.PersianCalendar;

public class Converter {

    /**
     * Null becomes "", and Persian or Arabic digits become Latin ones, so the server reads them.
     */
    public static String valueChecked(String value) {
        if (value == null)
            return "";
        StringBuilder builder = new StringBuilder(value.length());
        for (char c : value.toCharArray()) {
            if (c >= '\u06F0' && c <= '\u06F9')
                c = (char) ('0' + c - '\u06F0');
            else if (c >= '\u0660' && c <= '\u0669')
                c = (char) ('0' + c - '\u0660');
            builder.append(c);
        }
        return builder.toString();
    }

    /**
     * Amounts and day counts are never negative.
     */
    public static int valueChecked(int value) {
        return Math.max(value, 0);
    }

    /**
     * yyyy/MM/dd, the form Validator.date accepts.
     */
    public static String dateFormatter(PersianCalendar calendar) {
        return String.format(Locale.US, "%04d/%02d/%02d", calendar.getPersianYear(), calendar.getPersianMonth(), calendar.getPersianDay());
    }
}
