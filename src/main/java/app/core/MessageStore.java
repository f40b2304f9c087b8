/*
 * Saves incoming push messages through a content provider, sending general messages and
 * version-update notices to two separate URIs. insert copies the message's non-null fields, up to
 * three extra key/value pairs, a timestamp, the caller's type and an unread flag.
 * insertVersionUpdataMessage reads three known keys from the extra map and puts empty strings in
 * place of missing ones. Callers reach the class through a lazily created shared instance.
 */
package app.core;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;

import com.umeng.message.entity.UMessage;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

/**
 * Description : 消息存储帮助类
 */
public class MessageStore {

    /**
     * Target URI for general messages; version updates use a different URI, set inside
     * insertVersionUpdataMessage.
     */
    private Uri uri = Uri.parse("content://quabedor.webusiness/messages");

    private static MessageStore instance;

    /**
     * Lazily creates a single shared instance on first call.
     */
    public static MessageStore getInstance() {
        if (instance == null) {
            instance = new MessageStore();
        }
        return instance;
    }

    public void insert(Context context, UMessage msg, String type) {
        ContentValues values = new ContentValues();

        // Null fields are left out of the row rather than stored as null.
        if (msg.title != null) {
            values.put("title", msg.title);
        }

        if (msg.text != null) {
            values.put("text", msg.text);
        }

        if (msg.custom != null) {
            values.put("custom", msg.custom);
        }

        if (msg.url != null) {
            values.put("url", msg.url);
        }

        if (msg.activity != null) {
            values.put("openedActivity", msg.activity);
        }

        // Only the first three entries in the map's iteration order are stored, as key1/value1 to
        // key3/value3; with five entries, the last two are dropped.
        if (msg.extra != null) {
            int i = 0;
            for (Map.Entry<String, String> entry : msg.extra.entrySet()) {
                if (i == 0) {
                    values.put("key1", entry.getKey());
                    values.put("value1", entry.getValue());
                } else if (i == 1) {
                    values.put("key2", entry.getKey());
                    values.put("value2", entry.getValue());
                } else if (i == 2) {
                    values.put("key3", entry.getKey());
                    values.put("value3", entry.getValue());
                }
                i++;
            }
        }

        // Every row gets the local time in seconds, the caller's type, and "1" in unRead, which
        // loadData in SystemMessagePresenterImpl treats as unread.
        values.put("time", currentTimeString());
        values.put("type", type);
        values.put("unRead", "1");

        context.getContentResolver().insert(uri, values);
    }

    /**
     * 如果消息带有更新推送信息那么数据应该保存在另一张表里
     * @param context
     * @param msg
     */
    public void insertVersionUpdataMessage(Context context, UMessage msg) {
        Uri uri = Uri.parse("content://quabedor.webusiness/version_updata");
        // msg.extra must be non-null here; PushRegister calls this only after finding a
        // downloadUrl key in it.
        Map<String, String> extraMap = msg.extra;

        ContentValues values = new ContentValues();

        // Stores the integer 1 as the type, unlike insert, which stores whatever type string the
        // caller passes.
        values.put("type", 1);
        // A missing key is saved as an empty string so that every column gets a value.
        values.put("new_version_name", extraMap.get("newVersionName") != null ? extraMap.get("newVersionName") : "");
        values.put("update_message", extraMap.get("updateMsg") != null ? extraMap.get("updateMsg") : "");
        values.put("download_url", extraMap.get("downloadUrl") != null ? extraMap.get("downloadUrl") : "");

        context.getContentResolver().insert(uri, values);
    }

    private String currentTimeString() {
        // A new formatter is built on each call, using the device's default time zone, and
        // produces text in the form "yyyy-MM-dd HH:mm:ss".
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return format.format(new Date(System.currentTimeMillis()));
    }

}
