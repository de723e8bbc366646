package com.welleto.clinic.helper;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.welleto.clinic.App;
import com.welleto.clinic.model.BaseModel;
import com.welleto.clinic.model.TodoSetting;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class Database {
    private static final String ROW_ID = "id", ROW_TITLE = "title", ROW_IMAGE = "image", ROW_QUERY = "type";
    /**
     * Table names; provider data is stored in TABLE_CATEGORY, and to-do display settings in the
     * table named setting.
     */
    private static final String TABLE_BUDGET = "budget", TABLE_CLINIC = "clinic", TABLE_CATEGORY = "category", TABLE_KNOWLEDGE = "knowledge", TABLE_LOCATION = "location", TABLE_STATE = "state", TABLE_TO_DO = "todo", TABLE_TODO_SETTING = "setting";
    /**
     * The schemas declare no primary key or unique constraint, so inserts never conflict, and
     * saving the same list twice without clearing stores every row twice; IF NOT EXISTS leaves
     * tables that already came with the copied asset untouched.
     */
    private static final String CREATE_BUDGET_TABLE_QUERY = "CREATE TABLE IF NOT EXISTS '" + TABLE_BUDGET + "' ('" + ROW_ID + "' TEXT, '" + ROW_TITLE + "' TEXT, '" + ROW_QUERY + "' TEXT)";
    private static final String CREATE_CLINIC_TABLE_QUERY = "CREATE TABLE IF NOT EXISTS '" + TABLE_CLINIC + "' ('" + ROW_ID + "' TEXT, '" + ROW_IMAGE + "' TEXT, '" + ROW_TITLE + "' TEXT)";
    private static final String CREATE_CATEGORY_TABLE_QUERY = "CREATE TABLE IF NOT EXISTS '" + TABLE_CATEGORY + "' ('" + ROW_ID + "' TEXT, '" + ROW_IMAGE + "' TEXT, '" + ROW_TITLE + "' TEXT, '" + ROW_QUERY + "' TEXT, 'shortTitle' TEXT)";
    private static final String CREATE_KNOWLEDGE_TABLE_QUERY = "CREATE TABLE IF NOT EXISTS '" + TABLE_KNOWLEDGE + "' ('" + ROW_ID + "' TEXT, '" + ROW_IMAGE + "' TEXT, '" + ROW_TITLE + "' TEXT)";
    /**
     * parentId is the only INTEGER column in location; getLocationList(String, int) filters on it
     * to fetch the rows under one parent.
     */
    private static final String CREATE_LOCATION_TABLE_QUERY = "CREATE TABLE IF NOT EXISTS '" + TABLE_LOCATION + "' ('" + ROW_ID + "' TEXT, '" + ROW_IMAGE + "' TEXT, '" + ROW_TITLE + "' TEXT, 'parentId' INTEGER, '" + ROW_QUERY + "' TEXT)";
    private static final String CREATE_STATE_TABLE_QUERY = "CREATE TABLE IF NOT EXISTS '" + TABLE_STATE + "' ('" + ROW_ID + "' TEXT, '" + ROW_IMAGE + "' TEXT, '" + ROW_TITLE + "' TEXT)";
    private static final String CREATE_TO_DO_TABLE_QUERY = "CREATE TABLE IF NOT EXISTS '" + TABLE_TO_DO + "' ('" + ROW_ID + "' TEXT, '" + ROW_TITLE + "' TEXT, '" + ROW_QUERY + "' INTEGER)";
    /**
     * Flags are stored as INTEGER 0 or 1; saveTodoSettingList writes them and getTodoSetting
     * treats only 1 as true.
     */
    private static final String CREATE_TODO_SETTING_TABLE_QUERY = "CREATE TABLE IF NOT EXISTS '" + TABLE_TODO_SETTING + "' ('" + ROW_QUERY + "' INTEGER, 'budget' INTEGER, 'realCost' INTEGER, 'prepayment' INTEGER, 'date' INTEGER, 'day' INTEGER, 'picture' INTEGER, 'dateTitle' TEXT, 'dayTitle' TEXT, 'pictureTitle' TEXT, 'checkBoxTitle' TEXT)";

    /**
     * Each DELETE has no WHERE clause, so it removes every row but keeps the table and its schema.
     */
    private static final String DELETE_BUDGET_TABLE_QUERY = "DELETE FROM '" + TABLE_BUDGET + "'";
    private static final String DELETE_CLINIC_TABLE_QUERY = "DELETE FROM '" + TABLE_CLINIC + "'";
    private static final String DELETE_CATEGORY_TABLE_QUERY = "DELETE FROM '" + TABLE_CATEGORY + "'";
    private static final String DELETE_KNOWLEDGE_TABLE_QUERY = "DELETE FROM '" + TABLE_KNOWLEDGE + "'";
    private static final String DELETE_LOCATION_TABLE_QUERY = "DELETE FROM '" + TABLE_LOCATION + "'";
    private static final String DELETE_STATE_TABLE_QUERY = "DELETE FROM '" + TABLE_STATE + "'";
    private static final String DELETE_TO_DO_TABLE_QUERY = "DELETE FROM '" + TABLE_TO_DO + "'";
    private static final String DELETE_TODO_SETTING_TABLE_QUERY = "DELETE FROM '" + TABLE_TODO_SETTING + "'";

    /**
     * Unfiltered selects; the location one is also the prefix to which getLocationList(String,
     * int) appends its WHERE clause.
     */
    private static final String SELECT_CLINIC_TABLE_QUERY = "SELECT * FROM '" + TABLE_CLINIC + "'";
    private static final String SELECT_CATEGORY_TABLE_QUERY = "SELECT * FROM '" + TABLE_CATEGORY + "'";
    private static final String SELECT_KNOWLEDGE_TABLE_QUERY = "SELECT * FROM '" + TABLE_KNOWLEDGE + "'";
    private static final String SELECT_LOCATION_TABLE_QUERY = "SELECT * FROM '" + TABLE_LOCATION + "'";
    private static final String SELECT_STATE_TABLE_QUERY = "SELECT * FROM '" + TABLE_STATE + "'";

    /**
     * The single connection used by every method; it stays null until the first checkDatabase call
     * and is never reset or closed in this class.
     */
    private static SQLiteDatabase database;

    /**
     * Because every public method calls this first, the file is opened and the tables created on
     * first use, and later calls return at once.
     */
    public static void checkDatabase() {
        if (database == null)
            createDatabase();
    }

    private static void createDatabase() {
        // The database lives in a Database directory under the app's private files directory.
        String databasePath = App.getContext().getFilesDir().getAbsolutePath() + "/Database";
        File f = new File(databasePath);
        // The asset is copied only when that directory is missing, so once the directory exists
        // the copy is not tried again, whether the first attempt worked or not.
        if (!f.exists()) try {
            // mkdirs creates the directory; createNewFile on that existing directory path returns
            // false and creates nothing, and the copy then writes application.db inside the
            // directory.
            f.mkdirs();
            f.createNewFile();
            // The asset is opened before the output stream is built, so a missing asset throws
            // before any file is created, and the exception is swallowed here.
            copyFromAssets(App.getContext().getAssets().open("application.db"), new FileOutputStream(databasePath + "/application.db"));
        } catch (IOException ignored) {
        }

        // Opens the copied file, or creates a new empty one when no copy was made.
        database = SQLiteDatabase.openOrCreateDatabase(databasePath + "/application.db", null);
        // Creating all eight tables after opening gives the needed schema both for a fresh empty
        // file and for an asset file that lacks some table.
        database.execSQL(CREATE_BUDGET_TABLE_QUERY);
        database.execSQL(CREATE_CLINIC_TABLE_QUERY);
        database.execSQL(CREATE_CATEGORY_TABLE_QUERY);
        database.execSQL(CREATE_KNOWLEDGE_TABLE_QUERY);
        database.execSQL(CREATE_LOCATION_TABLE_QUERY);
        database.execSQL(CREATE_STATE_TABLE_QUERY);
        database.execSQL(CREATE_TO_DO_TABLE_QUERY);
        database.execSQL(CREATE_TODO_SETTING_TABLE_QUERY);
    }

    /**
     * Copies in 1 KB chunks until read returns -1 at end of stream; for example, a 2500-byte asset
     * is written as 1024, 1024 and 452 bytes.
     */
    private static void copyFromAssets(InputStream is, FileOutputStream fs) {
        try {
            int size;
            byte[] buffer = new byte[1024];
            while ((size = is.read(buffer)) > 0) {
                fs.write(buffer, 0, size);
            }
            is.close();
            fs.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true even when single inserts fail, because those errors are caught per row; false
     * comes only from opening, clearing or looping failing, for example on a null list. When
     * deleteIfTableNotEmpty is false the rows are appended, and getTodoSetting reads whichever
     * matching row the query returns first.
     */
    public static boolean saveTodoSettingList(List<TodoSetting> items, boolean deleteIfTableNotEmpty) {
        try {
            checkDatabase();
            if (deleteIfTableNotEmpty) {
                database.execSQL(DELETE_TODO_SETTING_TABLE_QUERY);
            }
            for (TodoSetting item : items) {
                ContentValues values = new ContentValues();
                values.put(ROW_QUERY, item.getType());
                // Each boolean becomes 1 or 0 to fit the INTEGER columns.
                values.put("budget", item.showBudget() ? 1 : 0);
                values.put("realCost", item.showRealCost() ? 1 : 0);
                values.put("prepayment", item.showPrepayment() ? 1 : 0);
                values.put("date", item.showDate() ? 1 : 0);
                values.put("day", item.showDay() ? 1 : 0);
                values.put("picture", item.showPicture() ? 1 : 0);
                values.put("dateTitle", item.getDateTitle());
                values.put("dayTitle", item.getDayTitle());
                values.put("pictureTitle", item.getPictureTitle());
                values.put("checkBoxTitle", item.getCheckBoxTitle());
                // Catching each row's error separately lets the remaining items still be stored
                // after one insert fails.
                try {
                    database.insert(TABLE_TODO_SETTING, null, values);
                } catch (Exception ignored) {
                }
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Returns null both when no row has this type and on any error, so a caller cannot tell the
     * two cases apart; only the first matching row is read.
     */
    public static TodoSetting getTodoSetting(int todoType) {
        try {
            checkDatabase();
            Cursor cursor = database.rawQuery("SELECT * FROM '" + TABLE_TODO_SETTING + "' WHERE " + ROW_QUERY + " = " + todoType, null);
            // moveToFirst returns false for an empty result, and the cursor is closed before the
            // early return.
            if (!cursor.moveToFirst()) {
                cursor.close();
                return null;
            }
            TodoSetting item = new TodoSetting();
            // The type comes from the argument rather than from the row, since the WHERE clause
            // already made them equal.
            item.setType(todoType);
            // getColumnIndex finds columns by name, so the reads do not depend on the column order
            // of a table that came from the asset.
            item.setBudgetShowing(cursor.getInt(cursor.getColumnIndex("budget")) == 1);
            item.setRealCostShowing(cursor.getInt(cursor.getColumnIndex("realCost")) == 1);
            item.setPrepaymentShowing(cursor.getInt(cursor.getColumnIndex("prepayment")) == 1);
            item.setDateShowing(cursor.getInt(cursor.getColumnIndex("date")) == 1);
            item.setDayShowing(cursor.getInt(cursor.getColumnIndex("day")) == 1);
            item.setPictureShowing(cursor.getInt(cursor.getColumnIndex("picture")) == 1);
            item.setDateTitle(cursor.getString(cursor.getColumnIndex("dateTitle")));
            item.setDayTitle(cursor.getString(cursor.getColumnIndex("dayTitle")));
            item.setPictureTitle(cursor.getString(cursor.getColumnIndex("pictureTitle")));
            item.setCheckBoxTitle(cursor.getString(cursor.getColumnIndex("checkBoxTitle")));
            cursor.close();
            return item;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Same clear-then-insert steps as the other save methods but with no result: every failure,
     * including failure to open the database, is silently swallowed.
     */
    public static void saveTodoList(List<BaseModel> items, boolean deleteIfTableNotEmpty) {
        try {
            checkDatabase();
            if (deleteIfTableNotEmpty) {
                database.execSQL(DELETE_TO_DO_TABLE_QUERY);
            }
            for (BaseModel item : items) {
                ContentValues values = new ContentValues();
                values.put(ROW_ID, item.getId());
                values.put(ROW_TITLE, item.getTitle());
                // The item's query goes into the type column, which getTodoList filters on.
                values.put(ROW_QUERY, item.getQuery());
                try {
                    database.insert(TABLE_TO_DO, null, values);
                } catch (Exception ignored) {
                }
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Returns the rows whose type column equals the given int, in the order the query gives them;
     * an error gives an empty list rather than null.
     */
    public static List<BaseModel> getTodoList(int type) {
        try {
            checkDatabase();
            List<BaseModel> items = new ArrayList<>();
            Cursor cursor = database.rawQuery("SELECT * FROM '" + TABLE_TO_DO + "' WHERE " + ROW_QUERY + " = " + type, null);
            while (cursor.moveToNext()) {
                BaseModel item = new BaseModel();
                item.setId(cursor.getString(cursor.getColumnIndex(ROW_ID)));
                item.setTitle(cursor.getString(cursor.getColumnIndex(ROW_TITLE)));
                // Every returned item gets type 1, and the stored type column is not copied into
                // the model.
                item.setType(1);
                items.add(item);
            }
            cursor.close();
            return items;
        } catch (Exception e) {
            return new ArrayList<>();
        }
    }

    /**
     * Stores budget items in the budget table's id, title and type columns, with the same optional
     * clearing and swallowed errors.
     */
    public static void saveBudgetList(List<BaseModel> items, boolean deleteIfTableNotEmpty) {
        try {
            checkDatabase();
            if (deleteIfTableNotEmpty) {
                database.execSQL(DELETE_BUDGET_TABLE_QUERY);
            }
            for (BaseModel item : items) {
                ContentValues values = new ContentValues();
                values.put(ROW_ID, item.getId());
                values.put(ROW_TITLE, item.getTitle());
                values.put(ROW_QUERY, item.getQuery());
                try {
                    database.insert(TABLE_BUDGET, null, values);
                } catch (Exception ignored) {
                }
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * The int is compared against a TEXT type column; under SQLite's affinity rules the number is
     * turned into text first, so a stored 3 matches type 3 but a stored 03 does not.
     */
    public static List<BaseModel> getBudgetList(int type) {
        try {
            checkDatabase();
            List<BaseModel> items = new ArrayList<>();
            Cursor cursor = database.rawQuery("SELECT * FROM '" + TABLE_BUDGET + "' WHERE " + ROW_QUERY + " = " + type, null);
            while (cursor.moveToNext()) {
                BaseModel item = new BaseModel();
                item.setId(cursor.getString(cursor.getColumnIndex(ROW_ID)));
                item.setTitle(cursor.getString(cursor.getColumnIndex(ROW_TITLE)));
                // Unlike getTodoList, this copies the stored type string back into the model with
                // setQuery.
                item.setQuery(cursor.getString(cursor.getColumnIndex(ROW_QUERY)));
                items.add(item);
            }
            cursor.close();
            return items;
        } catch (Exception e) {
            return new ArrayList<>();
        }
    }

    /**
     * Clinic rows hold only id, image URL and title; the clinic table has no type column.
     */
    public static void saveClinicList(List<BaseModel> items, boolean deleteIfTableNotEmpty) {
        try {
            checkDatabase();
            if (deleteIfTableNotEmpty) {
                database.execSQL(DELETE_CLINIC_TABLE_QUERY);
            }
            for (BaseModel item : items) {
                ContentValues values = new ContentValues();
                values.put(ROW_ID, item.getId());
                values.put(ROW_IMAGE, item.getImageUrl());
                values.put(ROW_TITLE, item.getTitle());
                try {
                    database.insert(TABLE_CLINIC, null, values);
                } catch (Exception ignored) {
                }
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Reads every clinic row in query order; any failure gives an empty list.
     */
    public static List<BaseModel> getClinicList() {
        try {
            checkDatabase();
            List<BaseModel> items = new ArrayList<>();
            Cursor cursor = database.rawQuery(SELECT_CLINIC_TABLE_QUERY, null);
            while (cursor.moveToNext()) {
                BaseModel item = new BaseModel();
                item.setId(cursor.getString(cursor.getColumnIndex(ROW_ID)));
                item.setImageUrl(cursor.getString(cursor.getColumnIndex(ROW_IMAGE)));
                item.setTitle(cursor.getString(cursor.getColumnIndex(ROW_TITLE)));
                items.add(item);
            }
            cursor.close();
            return items;
        } catch (Exception e) {
            return new ArrayList<>();
        }
    }

    /**
     * Provider items are stored in the category table together with their type and short title.
     */
    public static void saveProviderList(List<BaseModel> items, boolean deleteIfTableNotEmpty) {
        try {
            checkDatabase();
            if (deleteIfTableNotEmpty) {
                database.execSQL(DELETE_CATEGORY_TABLE_QUERY);
            }
            for (BaseModel item : items) {
                ContentValues values = new ContentValues();
                values.put(ROW_ID, item.getId());
                values.put(ROW_IMAGE, item.getImageUrl());
                values.put(ROW_TITLE, item.getTitle());
                values.put(ROW_QUERY, item.getQuery());
                values.put("shortTitle", item.getShortTitle());
                try {
                    database.insert(TABLE_CATEGORY, null, values);
                } catch (Exception ignored) {
                }
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Reads every category row with all five columns; any failure gives an empty list.
     */
    public static List<BaseModel> getProviderList() {
        try {
            checkDatabase();
            List<BaseModel> items = new ArrayList<>();
            Cursor cursor = database.rawQuery(SELECT_CATEGORY_TABLE_QUERY, null);
            while (cursor.moveToNext()) {
                BaseModel item = new BaseModel();
                item.setId(cursor.getString(cursor.getColumnIndex(ROW_ID)));
                item.setImageUrl(cursor.getString(cursor.getColumnIndex(ROW_IMAGE)));
                item.setTitle(cursor.getString(cursor.getColumnIndex(ROW_TITLE)));
                item.setQuery(cursor.getString(cursor.getColumnIndex(ROW_QUERY)));
                item.setShortTitle(cursor.getString(cursor.getColumnIndex("shortTitle")));
                items.add(item);
            }
            cursor.close();
            return items;
        } catch (Exception e) {
            return new ArrayList<>();
        }
    }

    /**
     * Returns the short title of the first category row whose TEXT type column matches the int,
     * compared as in getBudgetList; it returns an empty string when nothing matches or on error.
     */
    public static String getProviderShortTitle(int type) {
        try {
            checkDatabase();
            Cursor cursor = database.rawQuery("SELECT " + "shortTitle" + " FROM '" + TABLE_CATEGORY + "' WHERE " + ROW_QUERY + " = " + String.valueOf(type), null);
            String shortTitle = cursor.moveToFirst() ? cursor.getString(cursor.getColumnIndex("shortTitle")) : "";
            cursor.close();
            return shortTitle;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Knowledge rows hold id, image URL and title, with the same optional clearing and swallowed
     * errors.
     */
    public static void saveKnowledgeList(List<BaseModel> items, boolean deleteIfTableNotEmpty) {
        try {
            checkDatabase();
            if (deleteIfTableNotEmpty) {
                database.execSQL(DELETE_KNOWLEDGE_TABLE_QUERY);
            }
            for (BaseModel item : items) {
                ContentValues values = new ContentValues();
                values.put(ROW_ID, item.getId());
                values.put(ROW_IMAGE, item.getImageUrl());
                values.put(ROW_TITLE, item.getTitle());
                try {
                    database.insert(TABLE_KNOWLEDGE, null, values);
                } catch (Exception ignored) {
                }
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Reads every knowledge row; any failure gives an empty list.
     */
    public static List<BaseModel> getKnowledgeList() {
        try {
            checkDatabase();
            List<BaseModel> items = new ArrayList<>();
            Cursor cursor = database.rawQuery(SELECT_KNOWLEDGE_TABLE_QUERY, null);
            while (cursor.moveToNext()) {
                BaseModel item = new BaseModel();
                item.setId(cursor.getString(cursor.getColumnIndex(ROW_ID)));
                item.setImageUrl(cursor.getString(cursor.getColumnIndex(ROW_IMAGE)));
                item.setTitle(cursor.getString(cursor.getColumnIndex(ROW_TITLE)));
                items.add(item);
            }
            cursor.close();
            return items;
        } catch (Exception e) {
            return new ArrayList<>();
        }
    }

    /**
     * Location rows also store the item's type and parentId, which getLocationList(String, int)
     * filters on.
     */
    public static void saveLocationList(List<BaseModel> items, boolean deleteIfTableNotEmpty) {
        try {
            checkDatabase();
            if (deleteIfTableNotEmpty) {
                database.execSQL(DELETE_LOCATION_TABLE_QUERY);
            }
            for (BaseModel item : items) {
                ContentValues values = new ContentValues();
                values.put(ROW_ID, item.getId());
                values.put(ROW_IMAGE, item.getImageUrl());
                values.put(ROW_TITLE, item.getTitle());
                values.put(ROW_QUERY, item.getQuery());
                values.put("parentId", item.getParentId());
                try {
                    database.insert(TABLE_LOCATION, null, values);
                } catch (Exception ignored) {
                }
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Unfiltered read of all locations; parentId is not read into the models here.
     */
    public static List<BaseModel> getLocationList() {
        try {
            checkDatabase();
            List<BaseModel> items = new ArrayList<>();
            Cursor cursor = database.rawQuery(SELECT_LOCATION_TABLE_QUERY, null);
            while (cursor.moveToNext()) {
                BaseModel item = new BaseModel();
                item.setId(cursor.getString(cursor.getColumnIndex(ROW_ID)));
                item.setImageUrl(cursor.getString(cursor.getColumnIndex(ROW_IMAGE)));
                item.setTitle(cursor.getString(cursor.getColumnIndex(ROW_TITLE)));
                item.setQuery(cursor.getString(cursor.getColumnIndex(ROW_QUERY)));
                items.add(item);
            }
            cursor.close();
            return items;
        } catch (Exception e) {
            return new ArrayList<>();
        }
    }

    /**
     * Returns only rows matching both values; for example, query q with parentId 5 yields the rows
     * whose type is q and whose parentId is 5, each with its parentId set.
     */
    public static List<BaseModel> getLocationList(String query, int parentId) {
        try {
            checkDatabase();
            List<BaseModel> items = new ArrayList<>();
            // query is bound through the ? placeholder, so its text is never parsed as SQL;
            // parentId is an int and is joined directly.
            Cursor cursor = database.rawQuery(SELECT_LOCATION_TABLE_QUERY + " WHERE " + ROW_QUERY + " = ? AND parentId = " + parentId, new String[]{query});
            while (cursor.moveToNext()) {
                BaseModel item = new BaseModel();
                item.setId(cursor.getString(cursor.getColumnIndex(ROW_ID)));
                item.setImageUrl(cursor.getString(cursor.getColumnIndex(ROW_IMAGE)));
                item.setTitle(cursor.getString(cursor.getColumnIndex(ROW_TITLE)));
                item.setQuery(cursor.getString(cursor.getColumnIndex(ROW_QUERY)));
                item.setParentId(cursor.getInt(cursor.getColumnIndex("parentId")));
                items.add(item);
            }
            cursor.close();
            return items;
        } catch (Exception e) {
            return new ArrayList<>();
        }
    }

    /**
     * State rows hold id, image URL and title, with the same optional clearing and swallowed
     * errors.
     */
    public static void saveStateList(List<BaseModel> items, boolean deleteIfTableNotEmpty) {
        try {
            checkDatabase();
            if (deleteIfTableNotEmpty) {
                database.execSQL(DELETE_STATE_TABLE_QUERY);
            }
            for (BaseModel item : items) {
                ContentValues values = new ContentValues();
                values.put(ROW_ID, item.getId());
                values.put(ROW_IMAGE, item.getImageUrl());
                values.put(ROW_TITLE, item.getTitle());
                try {
                    database.insert(TABLE_STATE, null, values);
                } catch (Exception ignored) {
                }
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Reads every state row; any failure gives an empty list.
     */
    public static List<BaseModel> getStateList() {
        try {
            checkDatabase();
            List<BaseModel> items = new ArrayList<>();
            Cursor cursor = database.rawQuery(SELECT_STATE_TABLE_QUERY, null);
            while (cursor.moveToNext()) {
                BaseModel item = new BaseModel();
                item.setId(cursor.getString(cursor.getColumnIndex(ROW_ID)));
                item.setImageUrl(cursor.getString(cursor.getColumnIndex(ROW_IMAGE)));
                item.setTitle(cursor.getString(cursor.getColumnIndex(ROW_TITLE)));
                items.add(item);
            }
            cursor.close();
            return items;
        } catch (Exception e) {
            return new ArrayList<>();
        }
    }

    /**
     * Looks up a state's title by id through a bound parameter; an empty string stands for both no
     * match and error.
     */
    public static String getStateName(String stateId) {
        try {
            checkDatabase();
            Cursor cursor = database.rawQuery("SELECT " + ROW_TITLE + " FROM '" + TABLE_STATE + "' WHERE " + ROW_ID + " = ?", new String[]{stateId});
            String name = cursor.moveToFirst() ? cursor.getString(cursor.getColumnIndex(ROW_TITLE)) : "";
            cursor.close();
            return name;
        } catch (Exception ignored) {
        }
        // Reached only after an exception, because the try block returns on success.
        return "";
    }

    /**
     * Matches the given string against the type column, not the title, and returns the id of the
     * first matching location, or an empty string when none matches or on error.
     */
    public static String findLocationIdByName(String query) {
        try {
            checkDatabase();
            Cursor cursor = database.rawQuery("SELECT " + ROW_ID + " FROM '" + TABLE_LOCATION + "' WHERE " + ROW_QUERY + " = ?", new String[]{query});
            String id = cursor.moveToFirst() ? cursor.getString(cursor.getColumnIndex(ROW_ID)) : "";
            cursor.close();
            return id;
        } catch (Exception ignored) {
        }
        return "";
    }
}
