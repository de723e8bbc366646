/*
 * Reads and writes single values in one private preferences file named "cache", reached through
 * App's static context. saveUser and saveUserAccounting write groups of related keys through the
 * typed set overloads, and deleteAll wipes every key at once. A key must be read with the getter
 * of the type it was written with. For example, a key stored with set(key, 5L) and read with
 * getInt fails, because preferences check the stored type.
 */
package com.welleto.clinic.helper;

import android.content.Context;
import android.content.SharedPreferences;

import com.welleto.clinic.App;
import com.welleto.clinic.Constant;
import com.welleto.clinic.model.UserAccountingModel;
import com.welleto.clinic.model.response.UserResponse;

/**
 * Static key/value store over the app's SharedPreferences. Keys are the short codes of
 * Constant.Cache; a missing key reads as "", 0 or false.
 */
public class Cache {
    /**
     * Looks up the file on every call. It needs App.onCreate to have run already, because
     * App.getContext is null before then.
     */
    private static SharedPreferences preferences() {
        return App.getContext().getSharedPreferences("cache", Context.MODE_PRIVATE);
    }

    /**
     * apply commits in the background, but the in-memory copy is updated at once, so a get right
     * after the set already sees the new value.
     */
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

    /**
     * Removes every key, including the user id and the signed-in flag that saveUser leaves to its
     * callers.
     */
    public static void deleteAll() {
        preferences().edit().clear().apply();
    }

    /**
     * Stores the account's profile fields; the callers store the user id and the signed-in flag.
     */
    public static void saveUser(UserResponse user) {
        set(Constant.Cache.PROFILE_ID, Converter.valueChecked(user.getProfileId()));
        set(Constant.Cache.FIRST_NAME, Converter.valueChecked(user.getName()));
        set(Constant.Cache.LAST_NAME, Converter.valueChecked(user.getLastName()));
        set(Constant.Cache.USER_IMAGE_URL, Converter.valueChecked(user.getImageUrl()));
        set(Constant.Cache.DISPLAY_NAME, Converter.valueChecked(user.getDisplayName()));
        set(Constant.Cache.BIRTHDAY, Converter.valueChecked(user.getBirthday()));
        set(Constant.Cache.GENDER, user.isGender());
        set(Constant.Cache.RELATIONSHIP_STATUS, user.getRelationStatus());
        set(Constant.Cache.EMAIL, Converter.valueChecked(user.getEmail()));
    }

    /**
     * Stores both counts as reported, with no clamping. Readers work out the remaining questions
     * from the two keys.
     */
    public static void saveUserAccounting(UserAccountingModel accounting) {
        set(Constant.Cache.USER_ACCOUNT_MAX_VALUE, accounting.getMaxQuestions());
        set(Constant.Cache.USER_ACCOUNT_CURRENT_VALUE, accounting.getUsedQuestions());
    }
}
