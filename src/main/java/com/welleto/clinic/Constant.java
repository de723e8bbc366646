/*
 * Holds app-wide constants and one routine that stores a sync response. SaveUserInfo reads each
 * part of a SyncResponse. It passes non-empty lists to Database and passes positive version
 * numbers, a non-empty download URL and the first accounting entry to the helper Cache. Parts that
 * are null, empty or not positive are skipped, so this method writes nothing for them. The nested
 * Cache class supplies the string keys for those helper Cache calls, and RequestCode groups
 * integer codes.
 */
package com.welleto.clinic;

import com.welleto.clinic.helper.Database;
import com.welleto.clinic.model.response.SyncResponse;

public class Constant {

  // Saves the synced lists to the database and the app and account info to the cache
    public static void SaveUserInfo(SyncResponse response) {
        // Every list goes through the same null-and-size guard, so an absent list and an empty
        // list are both skipped rather than passed to Database. Each list that is saved gets the
        // same true flag.
        if (response.getClinic() != null && response.getClinic().size() > 0)
            Database.saveClinicList(response.getClinic(), true);
        if (response.getCategory() != null && response.getCategory().size() > 0)
            Database.saveProviderList(response.getCategory(), true);
        if (response.getKnowledge() != null && response.getKnowledge().size() > 0)
            Database.saveKnowledgeList(response.getKnowledge(), true);
        if (response.getLocation() != null && response.getLocation().size() > 0)
            Database.saveLocationList(response.getLocation(), true);
        if (response.getBudget() != null && response.getBudget().size() > 0)
            Database.saveBudgetList(response.getBudget(), true);
        if (response.getState() != null && response.getState().size() > 0)
            Database.saveStateList(response.getState(), true);
        if (response.getTodo() != null && response.getTodo().size() > 0)
            Database.saveTodoList(response.getTodo(), true);
        if (response.getTodoSetting() != null && response.getTodoSetting().size() > 0)
            Database.saveTodoSettingList(response.getTodoSetting(), true);
        // Numeric fields are written only when greater than zero, so a response with 0 as its
        // database version leaves that key unwritten by this call. Inside this class the bare name
        // Cache means the nested key holder below, while the fully qualified helper Cache does the
        // storing.
        if (response.getDbVersion() > 0)
            com.welleto.clinic.helper.Cache.set(Cache.DATABASE_VERSION, response.getDbVersion());
        if (response.getAppVersionCode() > 0)
            com.welleto.clinic.helper.Cache.set(Cache.LAST_APP_VERSION, response.getAppVersionCode());
        if (response.getAppMinVersionCode() > 0)
            com.welleto.clinic.helper.Cache.set(Cache.LAST_MIN_APP_VERSION, response.getAppMinVersionCode());
        if (response.getAppDownloadUrl() != null && !response.getAppDownloadUrl().isEmpty())
            com.welleto.clinic.helper.Cache.set(Cache.APK_DOWNLOAD_URL, response.getAppDownloadUrl());
        // Only the first accounting entry is stored.
        if (response.getUserAccounting() != null && response.getUserAccounting().size() > 0)
            com.welleto.clinic.helper.Cache.saveUserAccounting(response.getUserAccounting().get(0));
    }

    /**
     * String keys for the helper Cache. Each value must stay unique across the class, because two
     * constants with the same value would address the same cache entry. Values do not follow
     * declaration order (GENDER is 0a while RELATIONSHIP_STATUS, declared above it, is 0b), so a
     * new key has to be checked against all the existing ones.
     */
    public static class Cache {
        public static final String SIGNED_IN = "00";
        public static final String IS_DOCTOR = "01";
        public static final String FIRST_NAME = "02";
        public static final String LAST_NAME = "03";
        public static final String USER_ID = "04";
        public static final String PROFILE_ID = "05";
        public static final String MOBILE_NUMBER = "06";
        public static final String USER_IMAGE_URL = "07";
        public static final String DISPLAY_NAME = "08";
        public static final String BIRTHDAY = "09";
        public static final String RELATIONSHIP_STATUS = "0b";
        public static final String GENDER = "0a";
        public static final String LAST_APP_VERSION = "0c";
        public static final String LAST_MIN_APP_VERSION = "0d";
        public static final String APK_DOWNLOAD_URL = "0e";
        public static final String DATABASE_VERSION = "0f";
        public static final String USER_TOKEN = "0g";
        public static final String USER_BUDGET = "0h";
        public static final String USER_STATE = "0i";
        public static final String USER_STATE_LAST_POSITION = "_1";
        public static final String USER_STATE_TITLE = "0r";
        public static final String USER_PLANING_BUDGET = "0k";
        public static final String USER_WEDDING_TIME = "0l";
        public static final String SHOW_PRESENTER = "0m";
        public static final String PRESENTER_DIALOG_SHOWED_ONE_TIME = "0n";
        public static final String USER_ACCOUNT_MAX_VALUE = "0o";
        public static final String USER_ACCOUNT_CURRENT_VALUE = "0p";
        public static final String EMAIL = "0q";
    }

    /**
     * Codes are grouped by flow: 100 for choosing a state, the 200 range for sign-in started from
     * various screens, and 300 for sign-up. All values are distinct, so comparing a code
     * identifies exactly one constant.
     */
    public static class RequestCode {
        public static final int CHOOSE_STATE = 100;
        public static final int SIGN_IN = 200;
        public static final int SIGN_IN_FROM_PROFILE = 201;
        public static final int SIGN_IN_FROM_WEDDING_PLAN = 202;
        public static final int SIGN_IN_FROM_WEDDING_SHARE = 203;
        public static final int SIGN_IN_FROM_STUFF_LIST = 204;
        public static final int SIGN_IN_FROM_WEDDING_TELEPHONE = 205;
        public static final int SIGN_IN_FROM_PRICE_REQUEST = 210;
        public static final int SIGN_IN_FROM_MY_QUESTION = 211;
        public static final int SIGN_IN_FROM_ASK_QUESTION = 212;
        public static final int SIGN_IN_FROM_SUBMIT_LIKE = 215;
        public static final int SIGN_IN_FROM_SUBMIT_COMMENT = 216;
        public static final int SIGN_IN_FROM_PHOTO_FIGURE = 217;
        public static final int SIGN_IN_FROM_TODO = 218;
        public static final int SIGN_UP = 300;
    }
}
