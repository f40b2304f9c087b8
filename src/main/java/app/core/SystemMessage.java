/*
 * Plain holder for one message row, filled field by field by SystemMessageManager from the columns
 * of the same names.
 */
package app.core;

/**
 * One row of the messages provider table, as the system message screen shows it.
 */
public class SystemMessage {
    /**
     * The row id, used as the key when a message is marked read or deleted.
     */
    private int id;
    /**
     * Kept as text, as stored in the row.
     */
    private String time;
    private String title;
    private String text;
    private String url;
    private String type;
    private String custom;
    /**
     * "1" while unread; updateUnreadMessage writes "0", and queryUnreadNum counts only "1".
     */
    private String unRead;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCustom() {
        return custom;
    }

    public void setCustom(String custom) {
        this.custom = custom;
    }

    public String getUnRead() {
        return unRead;
    }

    public void setUnRead(String unRead) {
        this.unRead = unRead;
    }
}
