/*
 * Static checks for user input and configuration strings, each returning false on null instead of
 * throwing. Most checks are length and prefix tests, date and email use patterns, and
 * string(input, defaultValue) supplies a fallback instead of a verdict.
 */
package com.welleto.clinic.helper;

import android.util.Patterns;

public class Validator {

    public static boolean serverUrl(String url) {
        return url != null
                && url.length() > 5
                && (url.toLowerCase().startsWith("http://") || url.toLowerCase().startsWith("https://"))
                && url.endsWith("/")
                && url.contains(".")
                && !url.contains(" ")
                && !url.contains("\n")
                && !url.contains("_");
    }

    /**
     * Unlike serverUrl, no trailing slash is required and newlines or underscores are allowed.
     */
    public static boolean downloadUrl(String url) {
        return url != null
                && url.length() > 5
                && (url.toLowerCase().startsWith("http://") || url.toLowerCase().startsWith("https://"))
                && url.contains(".")
                && !url.contains(" ");
    }

    public static boolean url(String url) {
        return url != null
                && url.length() > 5
                && (url.toLowerCase().startsWith("http://") || url.toLowerCase().startsWith("https://"))
                && url.contains(".")
                && !url.contains(" ");
    }

    /**
     * Example: "1402/05/09" matches the pattern and its year 1402 lies strictly between 1300 and
     * 1500, so it passes, while "2023/05/09" fails on the year. Month and day are not
     * range-checked, so "1402/99/99" passes. The regex runs before parseInt, so a non-digit year
     * never reaches the parse.
     */
    public static boolean date(String date) {
        return date != null
                && date.length() == 10
                && date.matches("\\d{4}/\\d\\d/\\d\\d")
                && Integer.parseInt(date.split("/")[0]) > 1300
                && Integer.parseInt(date.split("/")[0]) < 1500
                && date.split("/")[1].length() == 2
                && date.split("/")[2].length() == 2;
    }

    public static boolean imei(String imei) {
        return imei != null
                && imei.length() > 5;
    }

    public static boolean string(String string) {
        return string != null
                && string.length() > 0;
    }

    public static boolean name(String name) {
        return name != null
                && name.length() > 2;
    }

    /**
     * Accepts exactly 11 characters beginning with "09", such as "09" followed by nine digits; the
     * remaining characters are not checked to be digits.
     */
    public static boolean mobile(String mobile) {
        return mobile != null
                && mobile.length() == 11
                && mobile.startsWith("09");
    }

    public static boolean username(String username) {
        return username != null
                && username.length() > 1;
    }

    public static boolean password(String password) {
        return password != null
                && password.length() > 3;
    }

    /**
     * Two empty strings give false even though they are equal.
     */
    public static boolean match(String inputOne, String inputTwo) {
        return inputOne != null && inputTwo != null &&
                inputOne.length() > 0 && inputTwo.length() > 0 && inputOne.equals(inputTwo);
    }

    /**
     * Returns defaultValue for null or empty input, otherwise the input unchanged.
     */
    public static String string(String input, String defaultValue) {
        if (input == null || input.isEmpty())
            return defaultValue;
        return input;
    }

    public static boolean activationCode(String code) {
        return code != null
                && code.length() == 4;
    }

    public static boolean postalCode(String postalCode) {
        return postalCode != null
                && postalCode.length() == 10;
    }

    /**
     * A null or empty email counts as valid only when enabled is false; any non-empty value must
     * match Android's EMAIL_ADDRESS pattern whatever enabled is.
     */
    public static boolean email(String email, boolean enabled) {
        if (email == null || email.isEmpty())
            return !enabled;
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    public static boolean address(String address) {
        return address != null
                && address.length() > 14;
    }

}
