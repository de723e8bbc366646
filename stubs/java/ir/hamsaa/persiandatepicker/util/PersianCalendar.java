package ir.hamsaa.persiandatepicker.util;

import java.util.GregorianCalendar;

/**
 * Stand-in for the persiandatepicker library (not served by any registry): a Gregorian calendar
 * that also reads and sets its date in the Persian (Solar Hijri) calendar. Starts at today.
 * Leap years follow the 33-year arithmetic cycle, exact for the years the app deals with.
 */
public class PersianCalendar extends GregorianCalendar {

    /** Julian day number of 1 Farvardin of year 1 under the arithmetic cycle used here. */
    private static final long EPOCH = 1948320L;

    // The Persian date last given to setPersianDate, kept as given while the time is unchanged.
    private int storedYear;
    private int storedMonth;
    private int storedDay;
    private long storedMillis = Long.MIN_VALUE;

    public PersianCalendar() {
        super();
    }

    /**
     * Sets the date to the given Persian year, month (1..12) and day, keeping the time of day.
     * Out-of-range months or days are kept as given by the getters; the Gregorian date rolls on
     * into the following years and months.
     */
    public void setPersianDate(int year, int month, int day) {
        long rolledYear = year + Math.floorDiv(month - 1, 12);
        int rolledMonth = Math.floorMod(month - 1, 12) + 1;
        int[] g = gregorianOf(julianDayOf(rolledYear, rolledMonth, day));
        set(g[0], g[1] - 1, g[2]);
        storedYear = year;
        storedMonth = month;
        storedDay = day;
        storedMillis = getTimeInMillis();
    }

    public int getPersianYear() {
        return persianDate()[0];
    }

    public int getPersianMonth() {
        return persianDate()[1];
    }

    public int getPersianDay() {
        return persianDate()[2];
    }

    private int[] persianDate() {
        if (storedMillis == getTimeInMillis())
            return new int[]{storedYear, storedMonth, storedDay};
        return persianOf(gregorianJulianDay(get(YEAR), get(MONTH) + 1, get(DAY_OF_MONTH)));
    }

    /** Leap years of the 33-year cycle: 1399, 1403, 1408, 1412, ... */
    private static long leapYearsBefore(long year) {
        return Math.floorDiv(8 * year + 21, 33);
    }

    private static long julianDayOf(long year, int month, int day) {
        long dayOfYear = month <= 7 ? 31L * (month - 1) : 30L * (month - 1) + 6;
        return EPOCH + 365 * (year - 1) + leapYearsBefore(year) + dayOfYear + day - 1;
    }

    private static int[] persianOf(long julianDay) {
        // 12053 days per 33 years; the estimate is corrected against the real year starts.
        long year = Math.floorDiv((julianDay - EPOCH) * 33, 12053) + 1;
        while (julianDayOf(year + 1, 1, 1) <= julianDay)
            year++;
        while (julianDayOf(year, 1, 1) > julianDay)
            year--;
        int dayOfYear = (int) (julianDay - julianDayOf(year, 1, 1));
        int month;
        int day;
        if (dayOfYear < 186) {
            month = dayOfYear / 31 + 1;
            day = dayOfYear % 31 + 1;
        } else {
            month = (dayOfYear - 186) / 30 + 7;
            day = (dayOfYear - 186) % 30 + 1;
        }
        return new int[]{(int) year, month, day};
    }

    /** Julian day number of a proleptic Gregorian date, month 1..12. */
    private static long gregorianJulianDay(int year, int month, int day) {
        long a = (14 - month) / 12;
        long y = year + 4800L - a;
        long m = month + 12 * a - 3;
        return day + (153 * m + 2) / 5 + 365 * y + y / 4 - y / 100 + y / 400 - 32045;
    }

    /** Gregorian year, month (1..12) and day of a Julian day number. */
    private static int[] gregorianOf(long julianDay) {
        long a = julianDay + 32044;
        long b = (4 * a + 3) / 146097;
        long c = a - 146097 * b / 4;
        long d = (4 * c + 3) / 1461;
        long e = c - 1461 * d / 4;
        long m = (5 * e + 2) / 153;
        int day = (int) (e - (153 * m + 2) / 5 + 1);
        int month = (int) (m + 3 - 12 * (m / 10));
        int year = (int) (100 * b + d - 4800 + m / 10);
        return new int[]{year, month, day};
    }
}
