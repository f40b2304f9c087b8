package app.core;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

/**
 * The system messages kept in the app provider's messages table (rows stored unread as "1").
 */
public class SystemMessageManager {
    private static final Uri MESSAGES_URI = Uri.parse("content://quabedor.webusiness/messages");
    private static SystemMessageManager instance;

    public static synchronized SystemMessageManager getInstance() {
        if (instance == null) {
            instance = new SystemMessageManager();
        }
        return instance;
    }

    /**
     * Number of unread messages, 0 when the table can't be read.
     */
    public int queryUnreadNum(Context context) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(MESSAGES_URI, null,
                    AppDatabase.MessageColumns.unRead + " = ?", new String[]{"1"}, null);
            return cursor == null ? 0 : cursor.getCount();
        } catch (Exception e) {
            return 0;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
