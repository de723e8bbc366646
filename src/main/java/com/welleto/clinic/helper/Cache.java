package com.welleto.clinic.helper;

import android.content.Context;
import android.content.SharedPreferences;

import com.welleto.clinic.App;
import com.welleto.clinic.model.UserAccountingModel;
import com.welleto.clinic.model.response.UserResponse;

/**
 * Static key/value store over the app's SharedPreferences. Keys are the short codes of
 * Constant.Cache; a missing key reads as "", 0 or false.
 */
public class Cache {
    private static SharedPreferences preferences() {
        return App.getContext().getSharedPreferences("cache", Context.MODE_PRIVATE);
    }

    public static void set(String key, boolean value) {
        preferences().edit().putBoolean(key, value).apply();
    }

    public static void set(String key, int value) {
        preferences().edit().putInt(key, value).apply();
    }

    public static void set(String key, long value) {
        preferences().edit().putLong(key, value).apply();
    }

    public static void set(String key, String value) {
        preferences().edit().putString(key, value).apply();
    }

    public static String getString(String key) {
        return preferences().getString(key, "");
    }

    public static int getInt(String key) {
        return preferences().getInt(key, 0);
    }

    public static long getLong(String key) {
        return preferences().getLong(key, 0L);
    }

    public static boolean getBoolean(String key) {
        return preferences().getBoolean(key, false);
    }

    public static void deleteAll() {
        preferences().edit().clear().apply();
    }

    /**
     * Stores the account's profile fields; the callers store the user id and the signed-in flag.
     */
    public static void saveUser(UserResponse user) {
        set("05", Converter.valueChecked(user.getProfileId()));
        set("02", Converter.valueChecked(user.getName()));
        set("03", Converter.valueChecked(user.getLastName()));
        set("07", Converter.valueChecked(user.getImageUrl()));
        set("08", Converter.valueChecked(user.getDisplayName()));
        set("09", Converter.valueChecked(user.getBirthday()));
        set("0a", user.isGender());
        set("0b", user.getRelationStatus());
        set("0q", Converter.valueChecked(user.getEmail()));
    }

    public static void saveUserAccounting(UserAccountingModel accounting) {
        set("0o", accounting.getMaxQuestions());
        set("0p", accounting.getUsedQuestions());
    }
}
