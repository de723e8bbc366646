package ir.hamsaa.persiandatepicker;

import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import androidx.appcompat.app.AlertDialog;

import ir.hamsaa.persiandatepicker.util.PersianCalendar;

/**
 * Stand-in for the persiandatepicker library (not served by any registry): an AlertDialog with
 * year, month and day pickers that reports the chosen Persian date to a {@link Listener}.
 * A year bound of -1 means the current year; unset, the years run from 1300 to 50 years ahead.
 */
public class PersianDatePickerDialog {

    private static final int UNSET = Integer.MIN_VALUE;
    private static final String[] MONTHS = {"فروردین", "اردیبهشت", "خرداد", "تیر", "مرداد",
            "شهریور", "مهر", "آبان", "آذر", "دی", "بهمن", "اسفند"};

    private final Context context;
    private String positiveText = "تایید";
    private String negativeText = "انصراف";
    private String todayText = "امروز";
    private boolean todayVisible;
    private boolean cancelable = true;
    private Integer actionTextColor;
    private PersianCalendar initDate;
    private boolean forceInitDate;
    private int minYear = 1300;
    private int maxYear = UNSET;
    private Listener listener;

    public PersianDatePickerDialog(Context context) {
        this.context = context;
    }

    public PersianDatePickerDialog setPositiveButtonString(String text) {
        positiveText = text;
        return this;
    }

    public PersianDatePickerDialog setNegativeButton(String text) {
        negativeText = text;
        return this;
    }

    public PersianDatePickerDialog setTodayButton(String text) {
        todayText = text;
        return this;
    }

    public PersianDatePickerDialog setTodayButtonVisible(boolean visible) {
        todayVisible = visible;
        return this;
    }

    public PersianDatePickerDialog setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public PersianDatePickerDialog setActionTextColor(int color) {
        actionTextColor = color;
        return this;
    }

    public PersianDatePickerDialog setInitDate(PersianCalendar date) {
        return setInitDate(date, false);
    }

    /** With force, the year range is widened to hold the date instead of clamping the date. */
    public PersianDatePickerDialog setInitDate(PersianCalendar date, boolean force) {
        initDate = date;
        forceInitDate = force;
        return this;
    }

    public PersianDatePickerDialog setMinYear(int year) {
        minYear = year;
        return this;
    }

    public PersianDatePickerDialog setMaxYear(int year) {
        maxYear = year;
        return this;
    }

    public PersianDatePickerDialog setListener(Listener listener) {
        this.listener = listener;
        return this;
    }

    public void show() {
        PersianCalendar today = new PersianCalendar();
        PersianCalendar start = initDate != null ? initDate : today;
        int year = start.getPersianYear();
        int month = Math.max(1, Math.min(12, start.getPersianMonth()));
        int day = Math.max(1, start.getPersianDay());
        int min = minYear == -1 ? today.getPersianYear() : minYear;
        int max = maxYear == -1 ? today.getPersianYear()
                : maxYear == UNSET ? today.getPersianYear() + 50 : maxYear;
        if (max < min)
            max = min;
        if (forceInitDate) {
            min = Math.min(min, year);
            max = Math.max(max, year);
        } else {
            year = Math.max(min, Math.min(max, year));
        }

        NumberPicker yearPicker = picker(min, max, year);
        NumberPicker monthPicker = picker(1, 12, month);
        monthPicker.setDisplayedValues(MONTHS);
        NumberPicker dayPicker = picker(1, 31, 1);
        updateDays(yearPicker, monthPicker, dayPicker, day);
        NumberPicker.OnValueChangeListener onChange = (picker, oldValue, newValue) ->
                updateDays(yearPicker, monthPicker, dayPicker, dayPicker.getValue());
        yearPicker.setOnValueChangedListener(onChange);
        monthPicker.setOnValueChangedListener(onChange);

        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER);
        layout.addView(yearPicker);
        layout.addView(monthPicker);
        layout.addView(dayPicker);

        boolean[] selected = {false};
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setView(layout)
                .setCancelable(cancelable)
                .setPositiveButton(positiveText, (dialog, which) -> {
                    selected[0] = true;
                    if (listener != null) {
                        PersianCalendar chosen = new PersianCalendar();
                        chosen.setPersianDate(yearPicker.getValue(), monthPicker.getValue(),
                                dayPicker.getValue());
                        listener.onDateSelected(chosen);
                    }
                })
                .setNegativeButton(negativeText, null)
                .setOnDismissListener(dialog -> {
                    if (!selected[0] && listener != null)
                        listener.onDismissed();
                });
        if (todayVisible)
            builder.setNeutralButton(todayText, null);
        AlertDialog dialog = builder.create();
        dialog.show();

        if (todayVisible) {
            // Jumps the pickers to today without closing the dialog.
            dialog.getButton(DialogInterface.BUTTON_NEUTRAL).setOnClickListener(v -> {
                int todayYear = today.getPersianYear();
                if (todayYear < yearPicker.getMinValue())
                    yearPicker.setMinValue(todayYear);
                if (todayYear > yearPicker.getMaxValue())
                    yearPicker.setMaxValue(todayYear);
                yearPicker.setValue(todayYear);
                monthPicker.setValue(today.getPersianMonth());
                updateDays(yearPicker, monthPicker, dayPicker, today.getPersianDay());
            });
        }
        if (actionTextColor != null) {
            for (int which : new int[]{DialogInterface.BUTTON_POSITIVE,
                    DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_NEUTRAL}) {
                Button button = dialog.getButton(which);
                if (button != null)
                    button.setTextColor(actionTextColor);
            }
        }
    }

    private NumberPicker picker(int min, int max, int value) {
        NumberPicker picker = new NumberPicker(context);
        picker.setMinValue(min);
        picker.setMaxValue(max);
        picker.setValue(value);
        picker.setWrapSelectorWheel(false);
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        return picker;
    }

    /** Limits the day picker to the chosen month's length and restores the wanted day. */
    private static void updateDays(NumberPicker year, NumberPicker month, NumberPicker day,
                                   int wanted) {
        int length = monthLength(year.getValue(), month.getValue());
        day.setMaxValue(length);
        day.setValue(Math.max(1, Math.min(length, wanted)));
    }

    /** Days from the first of the month to the first of the next, measured in real time. */
    private static int monthLength(int year, int month) {
        PersianCalendar first = new PersianCalendar();
        first.setPersianDate(year, month, 1);
        PersianCalendar next = new PersianCalendar();
        if (month == 12)
            next.setPersianDate(year + 1, 1, 1);
        else
            next.setPersianDate(year, month + 1, 1);
        return (int) Math.round((next.getTimeInMillis() - first.getTimeInMillis()) / 86400000.0);
    }
}
