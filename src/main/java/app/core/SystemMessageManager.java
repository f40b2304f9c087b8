/*
 * Wraps content resolver calls on one fixed URI. getSystemMessages maps every row to a
 * SystemMessage, updateUnreadMessage and queryUnreadNum work on the unRead flag, and
 * deleteSystemMessage removes one row by id. getInstance hands out a single shared object that
 * holds only the URI.
 */
package app.core;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Reads, marks read and deletes the push messages that MessageStore writes to the messages
 * provider table.
 */
public class SystemMessageManager {
    private Uri uri = Uri.parse("content://quabedor.webusiness/messages");

    /**
     * Created on the first getInstance call and reused afterwards.
     */
    private static SystemMessageManager instance;

    public static SystemMessageManager getInstance() {
        if (instance == null) {
            instance = new SystemMessageManager();
        }
        return instance;
    }

    /**
     * Newest first; an empty list when there are none or the provider gives no cursor.
     */
    public ArrayList<SystemMessage> getSystemMessages(Context context) {
        ArrayList<SystemMessage> messages = new ArrayList<>();
        // A null projection returns every column, which the loop needs because it reads eight
        // columns by name. Sorting by id DESC puts the highest id first.
        Cursor cursor = context.getContentResolver().query(uri, null, null, null,
                AppDatabase.MessageColumns.id + " DESC");
        if (cursor == null) {
            return messages;
        }
        // The finally block closes the cursor even if reading a row throws partway through the
        // list.
        try {
            while (cursor.moveToNext()) {
                SystemMessage message = new SystemMessage();
                message.setId(cursor.getInt(cursor.getColumnIndex(AppDatabase.MessageColumns.id)));
                message.setTime(cursor.getString(cursor.getColumnIndex(AppDatabase.MessageColumns.time)));
                message.setTitle(cursor.getString(cursor.getColumnIndex(AppDatabase.MessageColumns.title)));
                message.setText(cursor.getString(cursor.getColumnIndex(AppDatabase.MessageColumns.text)));
                message.setUrl(cursor.getString(cursor.getColumnIndex(AppDatabase.MessageColumns.url)));
                message.setType(cursor.getString(cursor.getColumnIndex(AppDatabase.MessageColumns.type)));
                message.setCustom(cursor.getString(cursor.getColumnIndex(AppDatabase.MessageColumns.custom)));
                message.setUnRead(cursor.getString(cursor.getColumnIndex(AppDatabase.MessageColumns.unRead)));
                messages.add(message);
            }
        } finally {
            cursor.close();
        }
        return messages;
    }

    /**
     * Writes "0" to the row whose id matches; an id with no row updates nothing.
     */
    public void updateUnreadMessage(Context context, int id) {
        ContentValues values = new ContentValues();
        values.put(AppDatabase.MessageColumns.unRead, "0");
        context.getContentResolver().update(uri, values, AppDatabase.MessageColumns.id + "=?",
                new String[]{String.valueOf(id)});
    }

    /**
     * The id goes in as a selection argument rather than being joined into the SQL text.
     */
    public void deleteSystemMessage(Context context, String id) {
        context.getContentResolver().delete(uri, AppDatabase.MessageColumns.id + "=?", new String[]{id});
    }

    /**
     * The count of rows still flagged unread ("1"), for the personal centre's dot.
     */
    public int queryUnreadNum(Context context) {
        // Only the id column is fetched, since only the row count is used.
        Cursor cursor = context.getContentResolver().query(uri, new String[]{AppDatabase.MessageColumns.id},
                AppDatabase.MessageColumns.unRead + "=?", new String[]{"1"}, null);
        // With no cursor, zero is reported, the same as having no unread rows.
        if (cursor == null) {
            return 0;
        }
        try {
            return cursor.getCount();
        } finally {
            cursor.close();
        }
    }

    /**
     * Local time in the format MessageStore stamps on new messages.
     */
    public String getCurrentTime() {
        // Formats with the device's default locale and time zone.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis()));
    }
}
