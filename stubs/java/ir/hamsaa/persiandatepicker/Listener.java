package ir.hamsaa.persiandatepicker;

import ir.hamsaa.persiandatepicker.util.PersianCalendar;

/**
 * Stand-in for the persiandatepicker library (not served by any registry): the picker's callbacks.
 */
public interface Listener {

    /** The positive button was pressed; the calendar holds the chosen Persian date. */
    void onDateSelected(PersianCalendar persianCalendar);

    /** The picker closed without a choice (negative button, back or outside touch). */
    void onDismissed();
}
