/*
 * Declares the event names the app can log and a put method with an empty body, so every call to
 * it has no effect.
 */
package com.welleto.clinic.helper;

public class LogEvent {

    public enum LogName {
        DELETE, OPEN_LIST, OPEN_CLINIC, OPEN_KNOWLEDGE, OPEN_MAGAZINE,
        OPEN_PROVIDER, PRICE_REQUEST, CALL_TO_PROVIDER, CREATE_LIST,
        CHECK_LIST_ITEM_SUBMIT, CHECK_LIST_ITEM_OPEN, CLINIC_ASK,
        MENU_ITEM_CLICK, OPEN_PROFILE, EDIT_PROFILE_SUCCESS, EDIT_PROFILE_ERROR,
        PROFILE_PICTURE;
    }

    // Event logging is disabled; calls are ignored.
    public static void put(String logName, String value) {
    }
}
