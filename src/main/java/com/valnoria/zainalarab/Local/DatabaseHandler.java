/*
 * Stores saved logins in a SQLite table and maps each row to and from a User. The helper opens
 * login.db on first use through getReadableDatabase or getWritableDatabase and creates the table
 * then. When GlobalSettings.DatabaseUpgradeVersion rises, it drops and recreates the table, so
 * every saved row is lost. addUser and updateUser share values() for the four text columns. Id is
 * the row key: addUser fills it in, and updateUser and deleteUser match on it.
 */
package com.valnoria.zainalarab.Local;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.valnoria.zainalarab.helper.GlobalSettings;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the saved login in one users table.
 */
public class DatabaseHandler extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "login.db";
    private static final String TABLE_USERS = "users";

    public DatabaseHandler(Context context) {
        super(context, DATABASE_NAME, null, GlobalSettings.DatabaseUpgradeVersion);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE_USERS + " (Id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "CustomerCode TEXT, UserCode TEXT, Password TEXT, LoginType TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_USERS);
        onCreate(db);
    }

    public int getUserCount() {
        Cursor cursor = getReadableDatabase().rawQuery("SELECT COUNT(*) FROM " + TABLE_USERS, null);
        try {
            // COUNT(*) always yields exactly one row, so moveToFirst succeeds even on an empty
            // table and getInt(0) gives 0.
            cursor.moveToFirst();
            return cursor.getInt(0);
        } finally {
            cursor.close();
        }
    }

    /**
     * In the order they were saved.
     */
    public List<User> getAllUsers() {
        List<User> users = new ArrayList<User>();
        Cursor cursor = getReadableDatabase().rawQuery("SELECT Id, CustomerCode, UserCode, Password, LoginType FROM "
                + TABLE_USERS + " ORDER BY Id", null);
        try {
            while (cursor.moveToNext()) {
                // Column indexes follow the SELECT list: 0 is Id, and 1 to 4 are the constructor's
                // four text arguments in the same order.
                User user = new User(cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getString(4));
                user.Id = cursor.getInt(0);
                users.add(user);
            }
        } finally {
            cursor.close();
        }
        return users;
    }

    public void addUser(User user) {
        // insert returns the new row id, or -1 if the insert fails, and that value becomes the
        // User's Id; the long is narrowed to int.
        user.Id = (int) getWritableDatabase().insert(TABLE_USERS, null, values(user));
    }

    public void updateUser(User user) {
        // A User whose Id matches no row changes nothing, and the call still returns normally,
        // since update just reports zero rows.
        getWritableDatabase().update(TABLE_USERS, values(user), "Id = ?", new String[]{String.valueOf(user.Id)});
    }

    public void deleteUser(User user) {
        getWritableDatabase().delete(TABLE_USERS, "Id = ?", new String[]{String.valueOf(user.Id)});
    }

    private ContentValues values(User user) {
        ContentValues values = new ContentValues();
        values.put("CustomerCode", user.CustomerCode);
        values.put("UserCode", user.UserCode);
        values.put("Password", user.Password);
        values.put("LoginType", user.LoginType);
        return values;
    }
}
