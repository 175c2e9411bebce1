/*
 * Stores the history of sent messages in one SQLite table. The helper creates the table when the
 * database is first opened. addMessageDetails writes all seven text columns. getMessageDetails
 * reads rows back newest first, with only the id, country, number, message and timestamp, and
 * clearMessagesHistoryItem deletes a row by its id.
 */
package com.ixdevex.wadirectchat.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ixdevex.wadirectchat.models.MessageDetails;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the history of sent messages in one table.
 */
public class DatabaseHandler extends SQLiteOpenHelper {

    /**
     * Raising this makes onUpgrade run, and that drops the table and erases all saved history.
     */
    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "wadc_messages";
    private static final String TABLE_MESSAGES = "messages_history";

    private static final String KEY_ID = "id";
    private static final String KEY_COUNTRY_NAME = "country_name";
    private static final String KEY_COUNTRY_CODE = "country_code";
    private static final String KEY_MOBILE_NUMBER = "mobile_number";
    private static final String KEY_MESSAGE = "message";
    private static final String KEY_APP = "app";
    private static final String KEY_STATUS = "status";
    private static final String KEY_TIME_STAMP = "time_stamp";

    public DatabaseHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // AUTOINCREMENT never reuses ids, so sorting by id descending gives the newest message
        // first even after deletions.
        db.execSQL("CREATE TABLE " + TABLE_MESSAGES + " (" + KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + KEY_COUNTRY_NAME + " TEXT, " + KEY_COUNTRY_CODE + " TEXT, " + KEY_MOBILE_NUMBER + " TEXT, "
                + KEY_MESSAGE + " TEXT, " + KEY_APP + " TEXT, " + KEY_STATUS + " TEXT, " + KEY_TIME_STAMP + " TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_MESSAGES);
        onCreate(db);
    }

    public void addMessageDetails(MessageDetails messageDetails) {
        ContentValues values = new ContentValues();
        values.put(KEY_COUNTRY_NAME, messageDetails.getCountryName());
        values.put(KEY_COUNTRY_CODE, messageDetails.getCountryCode());
        values.put(KEY_MOBILE_NUMBER, messageDetails.getMobileNumber());
        values.put(KEY_MESSAGE, messageDetails.getMessage());
        values.put(KEY_APP, messageDetails.getApp());
        values.put(KEY_STATUS, messageDetails.getStatus());
        values.put(KEY_TIME_STAMP, messageDetails.getTimeStamp());
        // The row id that insert assigns is not returned; callers learn it only by reading the
        // history back.
        getWritableDatabase().insert(TABLE_MESSAGES, null, values);
    }

    /**
     * Every saved message, newest first.
     */
    public List<MessageDetails> getMessageDetails() {
        List<MessageDetails> messageDetailsList = new ArrayList<>();
        // Null columns select all of them, and no selection returns every row.
        Cursor cursor = getReadableDatabase().query(TABLE_MESSAGES, null, null, null, null, null, KEY_ID + " DESC");
        while (cursor.moveToNext()) {
            // App and status are not read back; the six-argument constructor leaves them null.
            messageDetailsList.add(new MessageDetails(cursor.getInt(cursor.getColumnIndexOrThrow(KEY_ID)),
                    cursor.getString(cursor.getColumnIndexOrThrow(KEY_COUNTRY_NAME)),
                    cursor.getString(cursor.getColumnIndexOrThrow(KEY_COUNTRY_CODE)),
                    cursor.getString(cursor.getColumnIndexOrThrow(KEY_MOBILE_NUMBER)),
                    cursor.getString(cursor.getColumnIndexOrThrow(KEY_MESSAGE)),
                    cursor.getString(cursor.getColumnIndexOrThrow(KEY_TIME_STAMP))));
        }
        cursor.close();
        return messageDetailsList;
    }

    /**
     * Deletes one message and returns the number of rows deleted: 0 when no row has that id.
     */
    public int clearMessagesHistoryItem(int id) {
        // The id is bound as an argument instead of concatenated; the result is 1 for a deleted
        // row and 0 when no row has that id.
        return getWritableDatabase().delete(TABLE_MESSAGES, KEY_ID + " = ?", new String[]{String.valueOf(id)});
    }
}
